/*
 * Holds one trip instance attribute record: ids, a revision timestamp and the code and description
 * strings for the attribute's type and value. There is no parsing or logic here, only getters,
 * setters and the Init defaults that the no-arg constructor applies. Every int id starts at
 * Integer.MIN_VALUE and every object field starts at null, so a caller can tell an unfilled record
 * from one that holds a real id of 0. The class is Serializable, and its Date and String fields
 * are serializable as well.
 */
package corp.logistics.matrix.domainobjects;

import java.io.Serializable;
import java.util.Date;

public class TripInstanceAttribute implements Serializable
{
	private int TRIP_INSTANCE_ATTRIBUTE_ID;
	private int TRIP_ATTRIBUTE_VALUE_ID;
	private int TRIP_INSTANCE_ID;
	/**
	 * Stays null until set; the getter hands back the same Date object, so changing it changes
	 * this record.
	 */
	private Date REVISION_DATETIME;
	private int TRIP_ATTRIBUTE_TYPE_ID;
	private String CODE_VALUE;
	private String TRIP_ATTRIBUTE_VALUE_DESCRIPTION;
	private String TRIP_ATTRIBUTE_TYPE_CODE;
	public String getCODE_VALUE() {
		return CODE_VALUE;
	}
	public Date getREVISION_DATETIME() {
		return REVISION_DATETIME;
	}
	public String getTRIP_ATTRIBUTE_TYPE_CODE() {
		return TRIP_ATTRIBUTE_TYPE_CODE;
	}
	public int getTRIP_ATTRIBUTE_TYPE_ID() {
		return TRIP_ATTRIBUTE_TYPE_ID;
	}
	public String getTRIP_ATTRIBUTE_VALUE_DESCRIPTION() {
		return TRIP_ATTRIBUTE_VALUE_DESCRIPTION;
	}
	public int getTRIP_ATTRIBUTE_VALUE_ID() {
		return TRIP_ATTRIBUTE_VALUE_ID;
	}
	public int getTRIP_INSTANCE_ATTRIBUTE_ID() {
		return TRIP_INSTANCE_ATTRIBUTE_ID;
	}
	public int getTRIP_INSTANCE_ID() {
		return TRIP_INSTANCE_ID;
	}
	public void setCODE_VALUE(String cODE_VALUE) {
		CODE_VALUE = cODE_VALUE;
	}
	public void setREVISION_DATETIME(Date rEVISION_DATETIME) {
		REVISION_DATETIME = rEVISION_DATETIME;
	}
	public void setTRIP_ATTRIBUTE_TYPE_CODE(String tRIP_ATTRIBUTE_TYPE_CODE) {
		TRIP_ATTRIBUTE_TYPE_CODE = tRIP_ATTRIBUTE_TYPE_CODE;
	}
	public void setTRIP_ATTRIBUTE_TYPE_ID(int tRIP_ATTRIBUTE_TYPE_ID) {
		TRIP_ATTRIBUTE_TYPE_ID = tRIP_ATTRIBUTE_TYPE_ID;
	}
	public void setTRIP_ATTRIBUTE_VALUE_DESCRIPTION(String tRIP_ATTRIBUTE_VALUE_DESCRIPTION) {
		TRIP_ATTRIBUTE_VALUE_DESCRIPTION = tRIP_ATTRIBUTE_VALUE_DESCRIPTION;
	}
	public void setTRIP_ATTRIBUTE_VALUE_ID(int tRIP_ATTRIBUTE_VALUE_ID) {
		TRIP_ATTRIBUTE_VALUE_ID = tRIP_ATTRIBUTE_VALUE_ID;
	}
	public void setTRIP_INSTANCE_ATTRIBUTE_ID(int tRIP_INSTANCE_ATTRIBUTE_ID) {
		TRIP_INSTANCE_ATTRIBUTE_ID = tRIP_INSTANCE_ATTRIBUTE_ID;
	}
	public void setTRIP_INSTANCE_ID(int tRIP_INSTANCE_ID) {
		TRIP_INSTANCE_ID = tRIP_INSTANCE_ID;
	}
	
	/**
	 * No fields are taken as arguments; the values are assigned afterwards through the setters.
	 */
	public TripInstanceAttribute()
	{
		Init();
	}
	
	/**
	 * Sets the unset markers: Integer.MIN_VALUE for ids rather than Java's default 0, so that 0
	 * stays usable as a real id.
	 */
	private void Init()
	{
		TRIP_INSTANCE_ATTRIBUTE_ID =Integer.MIN_VALUE;
		TRIP_ATTRIBUTE_VALUE_ID =Integer.MIN_VALUE;
		TRIP_INSTANCE_ID =Integer.MIN_VALUE;
		REVISION_DATETIME =null;
		TRIP_ATTRIBUTE_TYPE_ID =Integer.MIN_VALUE;
		CODE_VALUE =null;
		TRIP_ATTRIBUTE_VALUE_DESCRIPTION =null;
		TRIP_ATTRIBUTE_TYPE_CODE =null;
	}
}
