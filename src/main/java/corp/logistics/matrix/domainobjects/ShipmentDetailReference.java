/*
 * Holds one reference number with its type id and the two ids that tie it to a detail record. The
 * object is filled either through setters or from a JSONObject. The JSON constructor runs Init and
 * then Deserialize. A missing or unconvertible key makes org.json throw JSONException out of the
 * constructor, so no object is returned. The no-arg constructor leaves the ints at
 * Integer.MIN_VALUE and the string null for later setters.
 */
package corp.logistics.matrix.domainobjects;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentDetailReference implements Serializable {
    private int EM_SHIPMENT_DETAIL_REFERENCE_ID;  // int
    private int EM_SHIPMENT_DETAIL_ID;            // int
    private int REFERENCE_TYPE_ID;                // int
    /**
     * There is no IsNull flag here, so a null REFERENCE_NUMBER is the only sign that it was never
     * filled.
     */
    private String REFERENCE_NUMBER;              // string

    /**
     * Init() : Inits the object
     */
    private void Init() {
        this.EM_SHIPMENT_DETAIL_REFERENCE_ID = Integer.MIN_VALUE;
        this.EM_SHIPMENT_DETAIL_ID = Integer.MIN_VALUE;
        this.REFERENCE_TYPE_ID = Integer.MIN_VALUE;
        this.REFERENCE_NUMBER = null;
    }

    /**
     * Deserialize() : Fills out a ShipmentDetailReference object using the JSON data
     *
     * @param jsonData JSONObject: The JSON data to parse
     */
    public void Deserialize(JSONObject jsonData) throws JSONException {
        // Reads four keys with the "m_" prefix. getInt and getString throw JSONException when a
        // key is absent or cannot be converted. If a later key fails, the fields assigned before
        // it already hold their new values.
        this.EM_SHIPMENT_DETAIL_REFERENCE_ID = jsonData.getInt("m_EM_SHIPMENT_DETAIL_REFERENCE_ID");
        this.EM_SHIPMENT_DETAIL_ID = jsonData.getInt("m_EM_SHIPMENT_DETAIL_ID");
        this.REFERENCE_TYPE_ID = jsonData.getInt("m_REFERENCE_TYPE_ID");
        this.REFERENCE_NUMBER = jsonData.getString("m_REFERENCE_NUMBER");
    }

    /**
     * Getters
     */

    public int getEM_SHIPMENT_DETAIL_ID() {
        return EM_SHIPMENT_DETAIL_ID;
    }

    public int getEM_SHIPMENT_DETAIL_REFERENCE_ID() {
        return EM_SHIPMENT_DETAIL_REFERENCE_ID;
    }

    public String getREFERENCE_NUMBER() {
        return REFERENCE_NUMBER;
    }

    public int getREFERENCE_TYPE_ID() {
        return REFERENCE_TYPE_ID;
    }

    /**
     * Setters
     */

    public void setEM_SHIPMENT_DETAIL_ID(int _value){
        this.EM_SHIPMENT_DETAIL_ID = _value;
    }

    public void setEM_SHIPMENT_DETAIL_REFERENCE_ID(int _value){
        this.EM_SHIPMENT_DETAIL_REFERENCE_ID = _value;
    }

    public void setREFERENCE_NUMBER(String _value){
        this.REFERENCE_NUMBER = _value;
    }

    public void setREFERENCE_TYPE_ID(int _value){
        this.REFERENCE_TYPE_ID = _value;
    }

    /**
     * ShipmentDetailReference(): Constructor
     *
     * @param jsonData JSONObject: The JSON data to parse
     */
    public ShipmentDetailReference(JSONObject jsonData) throws JSONException {
        // Init runs first so the fields have defined values before Deserialize overwrites them
        // from the JSON.
        Init();
        Deserialize(jsonData);
    }

    /**
     * ShipmentDetailReference(): Constructor
     */
    public ShipmentDetailReference() {
        Init();
    }
}
