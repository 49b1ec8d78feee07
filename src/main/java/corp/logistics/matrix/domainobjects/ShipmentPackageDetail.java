/*
 * Holds one package line: a detail id, a package id, an optional stop-detail requirement id with
 * an IsNull flag, a part number and a quantity. The no-arg constructor builds it empty, with Init
 * setting every int to Integer.MIN_VALUE, the part number to null and the flag to true. The JSON
 * constructor runs Init and then Deserialize. Unlike the address and shipment classes, this JSON
 * path sets the IsNull flag from the data itself instead of leaving it to the caller.
 */
package corp.logistics.matrix.domainobjects;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

class ShipmentPackageDetail implements Serializable {
    private int EM_SHIPMENT_PACKAGE_DETAIL_ID;      // int
    private int EM_SHIPMENT_PACKAGE_ID;             // int
    private int STOP_DETAIL_REQ_ID;                 // int
    private boolean STOP_DETAIL_REQ_IDIsNull;
    private String PART_NUMBER;
    /**
     * QUANTITY has no IsNull flag, so Integer.MIN_VALUE is the only sign that it was never filled.
     */
    private int QUANTITY;                           // int

    /**
     * Init() : Inits data
     */
    private void Init() {
        this.EM_SHIPMENT_PACKAGE_DETAIL_ID = Integer.MIN_VALUE;
        this.EM_SHIPMENT_PACKAGE_ID = Integer.MIN_VALUE;
        this.STOP_DETAIL_REQ_ID = Integer.MIN_VALUE;
        this.STOP_DETAIL_REQ_IDIsNull = true;
        this.PART_NUMBER = null;
        this.QUANTITY = Integer.MIN_VALUE;
    }

    /**
     * Deserialize() : Fills out a ShipmentPackageDetail object using the JSON data
     *
     * @param jsonData JSONObject: The JSON data to parse
     */
    public void Deserialize(JSONObject jsonData) throws JSONException {
        this.EM_SHIPMENT_PACKAGE_DETAIL_ID = jsonData.getInt("m_EM_SHIPMENT_PACKAGE_DETAIL_ID");
        this.EM_SHIPMENT_PACKAGE_ID = jsonData.getInt("m_EM_SHIPMENT_PACKAGE_ID");
        // The key is read with getInt even when the JSON marks the value as null. The key must
        // therefore still hold a number, because a JSON null makes getInt throw. The flag read on
        // the next line says whether to trust that number.
        this.STOP_DETAIL_REQ_ID = jsonData.getInt("m_STOP_DETAIL_REQ_ID");
        this.STOP_DETAIL_REQ_IDIsNull = jsonData.getBoolean("m_STOP_DETAIL_REQ_IDIsNull");
        this.PART_NUMBER = jsonData.getString("m_PART_NUMBER");
        // All six keys are required. A JSONException on any of them stops the method, and the
        // fields already assigned keep their new values.
        this.QUANTITY= jsonData.getInt("m_QUANTITY");
    }

    /**
     * ShipmentPackageDetail(): Constructor
     *
     */
    public ShipmentPackageDetail() {
        Init();
    }

    /**
     * getters
     *
     */

    public int getEM_SHIPMENT_PACKAGE_DETAIL_ID() {
        return EM_SHIPMENT_PACKAGE_DETAIL_ID;
    }

    public int getEM_SHIPMENT_PACKAGE_ID() {
        return EM_SHIPMENT_PACKAGE_ID;
    }

    public String getPART_NUMBER() {
        return PART_NUMBER;
    }

    public int getQUANTITY() {
        return QUANTITY;
    }

    public int getSTOP_DETAIL_REQ_ID() {
        return STOP_DETAIL_REQ_ID;
    }

    public boolean isSTOP_DETAIL_REQ_IDIsNull() {
        return STOP_DETAIL_REQ_IDIsNull;
    }

    /**
     * Setters
     *
     */

    public void setEM_SHIPMENT_PACKAGE_DETAIL_ID(int _value){
        this.EM_SHIPMENT_PACKAGE_DETAIL_ID = _value;
    }

    public void setEM_SHIPMENT_PACKAGE_ID(int _value){
        this.EM_SHIPMENT_PACKAGE_ID = _value;
    }

    public void setPART_NUMBER(String _value){
        this.PART_NUMBER = _value;
    }

    public void setQUANTITY(int _value){
        this.QUANTITY = _value;
    }

    public void setSTOP_DETAIL_REQ_ID(int _value){
        this.STOP_DETAIL_REQ_ID = _value;
    }

    public void setSTOP_DETAIL_REQ_IDIsNull(boolean _value){
        this.STOP_DETAIL_REQ_IDIsNull = _value;
    }

    /**
     * ShipmentPackageDetail(): Constructor
     *
     * @param jsonData JSONObject: The JSON data to parse
     */
    public ShipmentPackageDetail(JSONObject jsonData) throws JSONException {
        // Init gives every field a defined starting value. Deserialize then overwrites all of
        // them, or throws, in which case the constructor returns no object.
        Init();
        Deserialize(jsonData);
    }
}
