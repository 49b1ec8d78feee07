/*
 * Holds one shipment reference record and can fill it from a JSON object whose keys are the field
 * names prefixed with "m_". Pieces, weight and the updated flag each have a companion IsNull flag,
 * because a primitive field cannot hold null. Both constructors run Init first, so ids start at
 * Integer.MIN_VALUE as the "unset" marker and every IsNull flag starts true. The JSON constructor
 * then overwrites everything through Deserialize, except WEIGHT when the JSON marks it null. The
 * setters change a value and its flag separately, so callers must keep the two in step.
 */
package corp.logistics.matrix.domainobjects;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipmentReference implements Serializable
{
	/**
	 * Integer.MIN_VALUE here, and in the other int ids, means the value was never set rather than
	 * a real id.
	 */
	private int EM_SHIPMENT_REFERENCE_ID;
	private int EM_SHIPMENT_ID;
	private int REFERENCE_TYPE_ID;
	private String REFERENCE_NUMBER;
	private int PIECES;
	/**
	 * True means PIECES carries no real value, whatever number it holds.
	 */
	private boolean PIECESIsNull;
	private double WEIGHT;
	private boolean WEIGHTIsNull;
	private boolean UPDATED;
	private boolean UPDATEDIsNull;
	
	public ShipmentReference()
	{
		Init();
	}
	
	/**
	 * Gives every field its "no data" state; the JSON constructor calls this before Deserialize,
	 * so a field that Deserialize skips keeps this value.
	 */
	private void Init()
	{
		EM_SHIPMENT_REFERENCE_ID = Integer.MIN_VALUE;
		EM_SHIPMENT_ID = Integer.MIN_VALUE;
		REFERENCE_TYPE_ID = Integer.MIN_VALUE;
		REFERENCE_NUMBER = null;
		PIECES = Integer.MIN_VALUE;
		PIECESIsNull = true;
		WEIGHT = 0.0;
		WEIGHTIsNull = true;
		UPDATED = false;
		UPDATEDIsNull = true;
	}
	
	public ShipmentReference(JSONObject jsonBody) throws JSONException 
	{
		Init();
		Deserialize(jsonBody);
	}
	
	/**
	 * Every key except m_WEIGHT must be present and convertible, or org.json throws JSONException
	 * partway through, leaving the fields read so far already overwritten. m_PIECES is read even
	 * when m_PIECESIsNull is true, so the key is still required.
	 */
	public void Deserialize(JSONObject jsonBody) throws JSONException
	{
		this.EM_SHIPMENT_REFERENCE_ID  = jsonBody.getInt("m_EM_SHIPMENT_REFERENCE_ID");
		this.EM_SHIPMENT_ID  = jsonBody.getInt("m_EM_SHIPMENT_ID");
		this.REFERENCE_TYPE_ID  = jsonBody.getInt("m_REFERENCE_TYPE_ID");
		this.REFERENCE_NUMBER  = jsonBody.getString("m_REFERENCE_NUMBER");
		this.PIECES  = jsonBody.getInt("m_PIECES");
		this.PIECESIsNull  = jsonBody.getBoolean("m_PIECESIsNull");
		// The flag is read before the value so that a null weight needs no m_WEIGHT key.
		this.WEIGHTIsNull  = jsonBody.getBoolean("m_WEIGHTIsNull");
		// When the weight is null, WEIGHT keeps its current value: 0.0 after Init, but the old
		// weight if Deserialize is called again on a used object.
		if (!this.WEIGHTIsNull )
		{
			this.WEIGHT  = jsonBody.getDouble("m_WEIGHT");
		}
		this.UPDATED  = jsonBody.getBoolean("m_UPDATED");
		this.UPDATEDIsNull  = jsonBody.getBoolean("m_UPDATEDIsNull");
	}
	public int getEM_SHIPMENT_ID() {
		return EM_SHIPMENT_ID;
	}
	public int getEM_SHIPMENT_REFERENCE_ID() {
		return EM_SHIPMENT_REFERENCE_ID;
	}
	public int getPIECES() {
		return PIECES;
	}
	public String getREFERENCE_NUMBER() {
		return REFERENCE_NUMBER;
	}
	public int getREFERENCE_TYPE_ID() {
		return REFERENCE_TYPE_ID;
	}
	public double getWEIGHT() {
		return WEIGHT;
	}
	public boolean isPIECESIsNull() {
		return PIECESIsNull;
	}
	public boolean isUPDATED() {
		return UPDATED;
	}
	public boolean isUPDATEDIsNull() {
		return UPDATEDIsNull;
	}
	public boolean isWEIGHTIsNull() {
		return WEIGHTIsNull;
	}
	public void setEM_SHIPMENT_ID(int eM_SHIPMENT_ID) {
		EM_SHIPMENT_ID = eM_SHIPMENT_ID;
	}
	public void setEM_SHIPMENT_REFERENCE_ID(int eM_SHIPMENT_REFERENCE_ID) {
		EM_SHIPMENT_REFERENCE_ID = eM_SHIPMENT_REFERENCE_ID;
	}
	public void setPIECES(int pIECES) {
		PIECES = pIECES;
	}
	public void setPIECESIsNull(boolean pIECESIsNull) {
		PIECESIsNull = pIECESIsNull;
	}
	public void setREFERENCE_NUMBER(String rEFERENCE_NUMBER) {
		REFERENCE_NUMBER = rEFERENCE_NUMBER;
	}
	public void setREFERENCE_TYPE_ID(int rEFERENCE_TYPE_ID) {
		REFERENCE_TYPE_ID = rEFERENCE_TYPE_ID;
	}
	public void setUPDATED(boolean uPDATED) {
		UPDATED = uPDATED;
	}
	public void setUPDATEDIsNull(boolean uPDATEDIsNull) {
		UPDATEDIsNull = uPDATEDIsNull;
	}
	public void setWEIGHT(double wEIGHT) {
		WEIGHT = wEIGHT;
	}
	public void setWEIGHTIsNull(boolean wEIGHTIsNull) {
		WEIGHTIsNull = wEIGHTIsNull;
	}
	
}
