/*
 * Groups one shipment's data. This covers an id, a service-level id and description, a
 * hazardous-material flag and four optional dates. It also holds origin and destination address
 * strings, origin and destination ShipmentADI objects, and arrays of ServiceInstance and
 * ShipmentInstruction. Most scalar fields carry a matching IsNull flag. The constructor runs Init,
 * which sets each flag true and each reference null, so a new object reads as empty. The setters
 * store what they are given without checks or copies, and callers must set each IsNull flag
 * themselves when they supply a value. The getters return the stored Date, array and ShipmentADI
 * instances themselves, so changes made through them alter this object.
 */
package corp.logistics.matrix.domainobjects;

import java.io.Serializable;
import java.util.Date;

public class ShipmentEx implements Serializable {
    // Private data
    private String DEST_ADDRESS;
    private boolean DEST_ADDRESSIsNull;
    /**
     * DestADI and OriginADI have no IsNull flags, so a null reference is their only empty state.
     */
    private ShipmentADI DestADI;
    /**
     * EM_SHIPMENT_ID has no IsNull flag. Only Init's Integer.MIN_VALUE marks it as unset.
     */
    private int EM_SHIPMENT_ID;                      // int
    private Date FDD;                                // Date - optional
    private boolean FDDIsNull;
    private Date FPD;                                // Date - optional
    private boolean FPDIsNull;
    /**
     * A primitive boolean cannot be null, so HAZARDOUS_MATERIALIsNull is what tells a stored false
     * apart from an unknown value.
     */
    private boolean HAZARDOUS_MATERIAL;              // Boolean - optional
    private boolean HAZARDOUS_MATERIALIsNull;
    private String MODE_TYPE_SERVICE_LEVEL_DESC;     // string
    private boolean MODE_TYPE_SERVICE_LEVEL_DESCIsNull;
    private int MODE_TYPE_SERVICE_LEVEL_ID;          // int
    private boolean MODE_TYPE_SERVICE_LEVEL_IDIsNull;
    private String ORIGIN_ADDRESS;                   // String
    private boolean ORIGIN_ADDRESSIsNull;
    private ShipmentADI OriginADI;
    /**
     * Init leaves both arrays null rather than empty, so callers must check for null before
     * looping over getServices or getShipmentInstructions.
     */
    private ServiceInstance[] Services;
    private ShipmentInstruction[] ShipmentInstructions;
    private Date TDD;                               // Date - optional
    private boolean TDDIsNull;
    private Date TPD;                               // Date - optional
    private boolean TPDIsNull;

    /**
     * Init() : Inits the object data
     *
     */
    private void Init() {
        this.EM_SHIPMENT_ID = Integer.MIN_VALUE;
        // Integer.MIN_VALUE stands for "unset" in the int fields, since they cannot hold null.
        this.MODE_TYPE_SERVICE_LEVEL_ID = Integer.MIN_VALUE;
        this.MODE_TYPE_SERVICE_LEVEL_IDIsNull = true;
        this.MODE_TYPE_SERVICE_LEVEL_DESC = null;
        this.MODE_TYPE_SERVICE_LEVEL_DESCIsNull = true;
        // A false value with its flag true means "unknown", not "not hazardous".
        this.HAZARDOUS_MATERIAL = false;
        this.HAZARDOUS_MATERIALIsNull = true;
        this.FPD = null;
        this.FPDIsNull = true;
        this.TPD = null;
        this.TPDIsNull = true;
        this.FDD = null;
        this.FDDIsNull = true;
        this.TDD = null;
        this.TDDIsNull = true;
        this.ORIGIN_ADDRESS = null;
        this.ORIGIN_ADDRESSIsNull = true;
        this.DEST_ADDRESS = null;
        this.DEST_ADDRESSIsNull = true;
        this.ShipmentInstructions = null;
        this.Services = null;
        this.OriginADI = null;
        this.DestADI = null;
    }

    /**
     * ShipmentEx() : Constructor
     *
     */
    public ShipmentEx() {
        Init();
    }

    /**
     * Getters
     *
     */

    public String getDEST_ADDRESS() {
        return DEST_ADDRESS;
    }

    public ShipmentADI getDestADI() {
        return DestADI;
    }

    public int getEM_SHIPMENT_ID() {
        return EM_SHIPMENT_ID;
    }

    /**
     * Returns the stored Date itself. Date is mutable, so calling setTime on the result changes
     * this shipment's date.
     */
    public Date getFDD() {
        return FDD;
    }

    public Date getFPD() {
        return FPD;
    }

    public String getMODE_TYPE_SERVICE_LEVEL_DESC() {
        return MODE_TYPE_SERVICE_LEVEL_DESC;
    }

    /**
     * Returns Integer.MIN_VALUE when the id was never set. Check
     * isMODE_TYPE_SERVICE_LEVEL_IDIsNull before using the number.
     */
    public int getMODE_TYPE_SERVICE_LEVEL_ID() {
        return MODE_TYPE_SERVICE_LEVEL_ID;
    }

    public String getORIGIN_ADDRESS() {
        return ORIGIN_ADDRESS;
    }

    public ShipmentADI getOriginADI() {
        return OriginADI;
    }

    /**
     * Returns the held array, not a copy, so writing into an element slot changes this shipment's
     * services.
     */
    public ServiceInstance[] getServices() {
        return Services;
    }

    public ShipmentInstruction[] getShipmentInstructions() {
        return ShipmentInstructions;
    }

    public Date getTDD() {
        return TDD;
    }

    public Date getTPD() {
        return TPD;
    }

    public boolean isDEST_ADDRESSIsNull() {
        return DEST_ADDRESSIsNull;
    }

    public boolean isFDDIsNull() {
        return FDDIsNull;
    }

    public boolean isFPDIsNull() {
        return FPDIsNull;
    }

    /**
     * Returns false both for a real false and for the unset default. Use
     * isHAZARDOUS_MATERIALIsNull to tell the two apart.
     */
    public boolean isHAZARDOUS_MATERIAL() {
        return HAZARDOUS_MATERIAL;
    }

    public boolean isHAZARDOUS_MATERIALIsNull() {
        return HAZARDOUS_MATERIALIsNull;
    }

    public boolean isMODE_TYPE_SERVICE_LEVEL_DESCIsNull() {
        return MODE_TYPE_SERVICE_LEVEL_DESCIsNull;
    }

    public boolean isMODE_TYPE_SERVICE_LEVEL_IDIsNull() {
        return MODE_TYPE_SERVICE_LEVEL_IDIsNull;
    }

    public boolean isORIGIN_ADDRESSIsNull() {
        return ORIGIN_ADDRESSIsNull;
    }

    public boolean isTDDIsNull() {
        return TDDIsNull;
    }

    public boolean isTPDIsNull() {
        return TPDIsNull;
    }

    /**
     * Setters
     *
     */

    public void setDEST_ADDRESS(String _value){
        this.DEST_ADDRESS = _value;
    }

    public void setDEST_ADDRESSIsNull(boolean _value){
        this.DEST_ADDRESSIsNull = _value;
    }

    public void setDestADI(ShipmentADI _value){
        this.DestADI = _value;
    }

    public void setEM_SHIPMENT_ID(int _value){
        this.EM_SHIPMENT_ID = _value;
    }

    /**
     * FDDIsNull stays as it was. A caller that stores a date must also call setFDDIsNull(false),
     * or the flag still reports the date as null.
     */
    public void setFDD(Date _value){
        this.FDD = _value;
    }

    public void setFDDIsNull(boolean _value){
        this.FDDIsNull = _value;
    }

    public void setFPD(Date _value){
        this.FPD = _value;
    }

    public void setFPDIsNull(boolean _value){
        this.FPDIsNull = _value;
    }

    public void setHAZARDOUS_MATERIAL(boolean _value){
        this.HAZARDOUS_MATERIAL = _value;
    }

    public void setHAZARDOUS_MATERIALIsNull(boolean _value){
        this.HAZARDOUS_MATERIALIsNull = _value;
    }

    public void setMODE_TYPE_SERVICE_LEVEL_DESC(String _value){
        this.MODE_TYPE_SERVICE_LEVEL_DESC = _value;
    }

    public void setMODE_TYPE_SERVICE_LEVEL_DESCIsNull(boolean _value){
        this.MODE_TYPE_SERVICE_LEVEL_DESCIsNull = _value;
    }

    public void setMODE_TYPE_SERVICE_LEVEL_ID(int _value){
        this.MODE_TYPE_SERVICE_LEVEL_ID = _value;
    }

    public void setMODE_TYPE_SERVICE_LEVEL_IDIsNull(boolean _value){
        this.MODE_TYPE_SERVICE_LEVEL_IDIsNull = _value;
    }

    public void setORIGIN_ADDRESS(String _value){
        this.ORIGIN_ADDRESS = _value;
    }

    public void setORIGIN_ADDRESSIsNull(boolean _value){
        this.ORIGIN_ADDRESSIsNull = _value;
    }

    public void setOriginADI(ShipmentADI _value){
        this.OriginADI = _value;
    }

    /**
     * Keeps the caller's array reference as given, so later changes the caller makes to that array
     * show up here.
     */
    public void setServices(ServiceInstance[] _value){
        this.Services = _value;
    }

    public void setShipmentInstructions(ShipmentInstruction[] _value){
        this.ShipmentInstructions = _value;
    }

    public void setTDD(Date _value){
        this.TDD = _value;
    }

    public void setTDDIsNull(boolean _value){
        this.TDDIsNull = _value;
    }

    public void setTPD(Date _value){
        this.TPD = _value;
    }

    public void setTPDIsNull(boolean _value){
        this.TPDIsNull = _value;
    }
}
