/*
 * Holds a name and the parts of an address (two address lines, city, state and postal code)
 * together with a numeric id. Each of the six strings is paired with a boolean flag that records
 * whether the value counts as null. The constructor runs Init, so every string starts null with
 * its flag true, and the id starts at Integer.MIN_VALUE. Callers then fill the fields with the
 * setters and read them with the getters. A value and its flag are set by separate calls, and
 * nothing in the class keeps the two in step.
 */
package corp.logistics.matrix.domainobjects;

import java.io.Serializable;

class ShipmentADI implements Serializable {
    private String ADDRESS;
    private String ADDRESS2;
    private boolean ADDRESS2IsNull;
    private boolean ADDRESSIsNull;
    /**
     * The id has no IsNull flag, so Init's Integer.MIN_VALUE is the only sign that it was never
     * set.
     */
    private int ADDRESS_DETAIL_ID;               // int
    private String CITY;
    private boolean CITYIsNull;
    private String NAME;
    private boolean NAMEIsNull;
    private String POSTAL_CODE;
    private boolean POSTAL_CODEIsNull;
    private String STATE;
    private boolean STATEIsNull;

    /**
     * Init() : Inits the object data
     *
     */
    private void Init() {
        // An int cannot hold null, so Integer.MIN_VALUE marks the id as unset. Every string gets
        // null plus a true flag.
        this.ADDRESS_DETAIL_ID = Integer.MIN_VALUE;
        this.NAME = null;
        this.NAMEIsNull = true;
        this.ADDRESS = null;
        this.ADDRESSIsNull = true;
        this.ADDRESS2 = null;
        this.ADDRESS2IsNull = true;
        this.CITY = null;
        this.CITYIsNull = true;
        this.STATE = null;
        this.STATEIsNull = true;
        this.POSTAL_CODE = null;
        this.POSTAL_CODEIsNull = true;
    }

    /**
     * ShipmentADI() : Constructor
     *
     */
    public ShipmentADI() {
        Init();
    }

    /**
     * Getters
     *
     */

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getADDRESS2() {
        return ADDRESS2;
    }

    public int getADDRESS_DETAIL_ID() {
        return ADDRESS_DETAIL_ID;
    }

    public String getCITY() {
        return CITY;
    }

    public String getNAME() {
        return NAME;
    }

    public String getPOSTAL_CODE() {
        return POSTAL_CODE;
    }

    public String getSTATE() {
        return STATE;
    }

    /**
     * The IsNull getters return only what Init or the matching flag setter last stored. They never
     * look at the string itself.
     */
    public boolean isADDRESS2IsNull() {
        return ADDRESS2IsNull;
    }

    public boolean isADDRESSIsNull() {
        return ADDRESSIsNull;
    }

    public boolean isCITYIsNull() {
        return CITYIsNull;
    }

    public boolean isNAMEIsNull() {
        return NAMEIsNull;
    }

    public boolean isPOSTAL_CODEIsNull() {
        return POSTAL_CODEIsNull;
    }

    public boolean isSTATEIsNull() {
        return STATEIsNull;
    }

    /**
     * Setters
     *
     */

    public void setADDRESS(String _value){
        // The setter leaves ADDRESSIsNull unchanged. A caller that stores a real value must also
        // call setADDRESSIsNull(false), or isADDRESSIsNull keeps returning true from Init.
        this.ADDRESS = _value;
    }

    public void setADDRESS2(String _value){
        this.ADDRESS2 = _value;
    }

    public void setADDRESS2IsNull(boolean _value){
        this.ADDRESS2IsNull = _value;
    }

    public void setADDRESSIsNull(boolean _value){
        this.ADDRESSIsNull = _value;
    }

    public void setADDRESS_DETAIL_ID(int _value){
        this.ADDRESS_DETAIL_ID = _value;
    }

    public void setCITY(String _value){
        this.CITY = _value;
    }

    public void setCITYIsNull(boolean _value){
        this.CITYIsNull = _value;
    }

    public void setNAME(String _value){
        this.NAME = _value;
    }

    public void setNAMEIsNull(boolean _value){
        this.NAMEIsNull = _value;
    }

    public void setPOSTAL_CODE(String _value){
        this.POSTAL_CODE = _value;
    }

    public void setPOSTAL_CODEIsNull(boolean _value){
        this.POSTAL_CODEIsNull = _value;
    }

    public void setSTATE(String _value){
        this.STATE = _value;
    }

    public void setSTATEIsNull(boolean _value){
        this.STATEIsNull = _value;
    }
}
