/*
 * Holds one typed date-time value for a package: two ids, a type id, the value, an optional
 * revision time, and a type description with an IsNull flag. There is no Init method, so the
 * constructor only sets the description flag true. The ints start at Java's default of 0, and the
 * Dates and description start at null. Everything else is stored and read through plain setters
 * and getters.
 */
package corp.logistics.matrix.domainobjects;

import java.io.Serializable;
import java.util.Date;

class ShipmentPackageDateTime implements Serializable {
    private String DATETIME_TYPE_DESCRIPTION;
    private boolean DATETIME_TYPE_DESCRIPTIONIsNull;
    /**
     * These ints are not set to Integer.MIN_VALUE as in the sibling classes, so an unset id reads
     * as 0.
     */
    private int DATETIME_TYPE_ID;                         // int
    private Date DATETIME_VALUE;                          // Date
    private int EM_SHIPMENT_PACKAGE_DATETIME_ID;          // int
    private int EM_SHIPMENT_PACKAGE_ID;                   // int
    /**
     * Neither date has an IsNull flag, so null is their only empty state.
     */
    private Date REVISION_DATETIME;                       // Date - Optional

    public ShipmentPackageDateTime()
    {
        // Only the description gets a null flag, and it starts true even though the description
        // starts out null anyway.
        DATETIME_TYPE_DESCRIPTIONIsNull = true;
    }

    /**
     * Getters
     *
     */

    public String getDATETIME_TYPE_DESCRIPTION() {
        return DATETIME_TYPE_DESCRIPTION;
    }

    public int getDATETIME_TYPE_ID() {
        return DATETIME_TYPE_ID;
    }

    public Date getDATETIME_VALUE() {
        return DATETIME_VALUE;
    }

    public int getEM_SHIPMENT_PACKAGE_DATETIME_ID() {
        return EM_SHIPMENT_PACKAGE_DATETIME_ID;
    }

    public int getEM_SHIPMENT_PACKAGE_ID() {
        return EM_SHIPMENT_PACKAGE_ID;
    }

    public Date getREVISION_DATETIME() {
        return REVISION_DATETIME;
    }

    public boolean isDATETIME_TYPE_DESCRIPTIONIsNull() {
        return DATETIME_TYPE_DESCRIPTIONIsNull;
    }

    /**
     * Setters
     *
     */

    public void setDATETIME_TYPE_DESCRIPTION(String _value){
        this.DATETIME_TYPE_DESCRIPTION = _value;
    }

    public void setDATETIME_TYPE_DESCRIPTIONIsNull(boolean _value){
        this.DATETIME_TYPE_DESCRIPTIONIsNull = _value;
    }

    public void setDATETIME_TYPE_ID(int _value){
        this.DATETIME_TYPE_ID = _value;
    }

    /**
     * Stores the caller's Date reference without copying it, so later changes to that Date show up
     * here.
     */
    public void setDATETIME_VALUE(Date _value){
        this.DATETIME_VALUE = _value;
    }

    public void setEM_SHIPMENT_PACKAGE_DATETIME_ID(int _value){
        this.EM_SHIPMENT_PACKAGE_DATETIME_ID = _value;
    }

    public void setEM_SHIPMENT_PACKAGE_ID(int _value){
        this.EM_SHIPMENT_PACKAGE_ID = _value;
    }

    public void setREVISION_DATETIME(Date _value){
        this.REVISION_DATETIME = _value;
    }
}
