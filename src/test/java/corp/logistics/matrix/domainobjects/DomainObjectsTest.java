/*
 * Checks the domain objects through their real constructors and adapter. ReasonCodeArrayAdapter
 * must show a code's description in both the spinner and its drop-down, and an empty text for a
 * null item. The JSON constructors read m_-prefixed keys into getters, use an IsNull flag to
 * decide whether a value is read, and throw JSONException when a needed key is missing. Each JSON
 * literal uses unquoted keys and single-quoted strings, which the lenient org.json parser accepts.
 */
package corp.logistics.matrix.domainobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import corp.logistics.matrix.domainobjects.utils.ReasonCodeArrayAdapter;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DomainObjectsTest {

    @Test
    public void reasonCodesShowTheirDescriptionInTheSpinnerAndItsList() {
        ReasonCode damaged = new ReasonCode();
        damaged.setREASON_CODE_DESCRIPTION("Damaged");
        // simple_spinner_item holds the android.R.id.text1 TextView read below.
        ReasonCodeArrayAdapter adapter = new ReasonCodeArrayAdapter(RuntimeEnvironment.getApplication(), android.R.layout.simple_spinner_item);
        adapter.add(damaged);
        // A null item at position 1 checks rendering with no reason code.
        adapter.add(null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        assertEquals("Damaged", ((TextView) adapter.getView(0, null, parent).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Damaged", ((TextView) adapter.getDropDownView(0, null, parent).findViewById(android.R.id.text1)).getText().toString());
        // The null item renders as an empty string, not as a text for null.
        assertEquals("", ((TextView) adapter.getView(1, null, parent).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void shipmentReferenceReadsItsKeysAndWeightOnlyWhenSet() throws JSONException {
        // Both m_WEIGHT and m_WEIGHTIsNull are given, so the weight is read only because the flag
        // is false.
        JSONObject json = new JSONObject("{m_EM_SHIPMENT_REFERENCE_ID: 1, m_EM_SHIPMENT_ID: 2, m_REFERENCE_TYPE_ID: 3,"
                + " m_REFERENCE_NUMBER: 'PO-4', m_PIECES: 5, m_PIECESIsNull: false, m_WEIGHTIsNull: false, m_WEIGHT: 6.5,"
                + " m_UPDATED: true, m_UPDATEDIsNull: false}");
        ShipmentReference reference = new ShipmentReference(json);
        assertEquals(1, reference.getEM_SHIPMENT_REFERENCE_ID());
        assertEquals(2, reference.getEM_SHIPMENT_ID());
        assertEquals(3, reference.getREFERENCE_TYPE_ID());
        assertEquals("PO-4", reference.getREFERENCE_NUMBER());
        assertEquals(5, reference.getPIECES());
        assertEquals(6.5, reference.getWEIGHT(), 0);
        assertTrue(reference.isUPDATED());
        assertFalse(reference.isUPDATEDIsNull());

        // With the flag true, getWEIGHT stays 0.0 although m_WEIGHT still holds 6.5.
        json.put("m_WEIGHTIsNull", true);
        assertEquals(0.0, new ShipmentReference(json).getWEIGHT(), 0);
        // m_UPDATED is required: without it the constructor throws.
        json.remove("m_UPDATED");
        assertThrows(JSONException.class, () -> new ShipmentReference(json));
    }

    @Test
    public void shipmentDetailsAndPackagesReadTheirKeys() throws JSONException {
        JSONObject detail = new JSONObject("{m_EM_SHIPMENT_DETAIL_REFERENCE_ID: 1, m_EM_SHIPMENT_DETAIL_ID: 2, m_REFERENCE_TYPE_ID: 3, m_REFERENCE_NUMBER: 'D-4'}");
        ShipmentDetailReference detailReference = new ShipmentDetailReference(detail);
        assertEquals(1, detailReference.getEM_SHIPMENT_DETAIL_REFERENCE_ID());
        assertEquals(2, detailReference.getEM_SHIPMENT_DETAIL_ID());
        assertEquals(3, detailReference.getREFERENCE_TYPE_ID());
        assertEquals("D-4", detailReference.getREFERENCE_NUMBER());

        JSONObject pack = new JSONObject("{m_EM_SHIPMENT_PACKAGE_REFERENCE_ID: 5, m_EM_SHIPMENT_PACKAGE_ID: 6, m_REFERENCE_TYPE_ID: 7, m_REFERENCE_NUMBER: 'P-8'}");
        ShipmentPackageReference packageReference = new ShipmentPackageReference(pack);
        assertEquals(5, packageReference.getEM_SHIPMENT_PACKAGE_REFERENCE_ID());
        assertEquals(6, packageReference.getEM_SHIPMENT_PACKAGE_ID());
        assertEquals(7, packageReference.getREFERENCE_TYPE_ID());
        assertEquals("P-8", packageReference.getREFERENCE_NUMBER());

        // With m_STOP_DETAIL_REQ_IDIsNull false, the value 10 is read.
        JSONObject part = new JSONObject("{m_EM_SHIPMENT_PACKAGE_DETAIL_ID: 9, m_EM_SHIPMENT_PACKAGE_ID: 6, m_STOP_DETAIL_REQ_ID: 10,"
                + " m_STOP_DETAIL_REQ_IDIsNull: false, m_PART_NUMBER: 'PN-11', m_QUANTITY: 12}");
        ShipmentPackageDetail packageDetail = new ShipmentPackageDetail(part);
        assertEquals(9, packageDetail.getEM_SHIPMENT_PACKAGE_DETAIL_ID());
        assertEquals(6, packageDetail.getEM_SHIPMENT_PACKAGE_ID());
        assertEquals(10, packageDetail.getSTOP_DETAIL_REQ_ID());
        assertFalse(packageDetail.isSTOP_DETAIL_REQ_IDIsNull());
        assertEquals("PN-11", packageDetail.getPART_NUMBER());
        assertEquals(12, packageDetail.getQUANTITY());

        // One needed key is removed from each object, so each constructor must throw. For part,
        // the id is gone while its IsNull flag still says false.
        detail.remove("m_REFERENCE_NUMBER");
        pack.remove("m_EM_SHIPMENT_PACKAGE_ID");
        part.remove("m_STOP_DETAIL_REQ_ID");
        assertThrows(JSONException.class, () -> new ShipmentDetailReference(detail));
        assertThrows(JSONException.class, () -> new ShipmentPackageReference(pack));
        assertThrows(JSONException.class, () -> new ShipmentPackageDetail(part));
    }
}
