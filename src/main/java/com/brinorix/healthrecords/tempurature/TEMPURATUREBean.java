package com.brinorix.healthrecords.tempurature;

import java.util.Date;

/**
 * One temperature reading as TEMPURATUREAsync reads it. Fields hold the server's strings;
 * dateUploaded is parsed from time_added and used for sorting.
 */
public class TEMPURATUREBean {

	private String id;
	private String value;
	private String unit;
	private String comment;
	private String user_id;
	private String deleted;
	private String added_by;
	private String name;
	/**
	 * Display date in "dd-<month>-yyyy" form, from the timestamp's date part.
	 */
	private String tempdate;
	/**
	 * Time of the timestamp, with its AM/PM part.
	 */
	private String temptime;
	/**
	 * Null until set; the list is sorted on it.
	 */
	private Date dateUploaded;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getDeleted() {
		return deleted;
	}
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
	public String getAdded_by() {
		return added_by;
	}
	public void setAdded_by(String added_by) {
		this.added_by = added_by;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTempdate() {
		return tempdate;
	}
	public void setTempdate(String tempdate) {
		this.tempdate = tempdate;
	}
	public String getTemptime() {
		return temptime;
	}
	public void setTemptime(String temptime) {
		this.temptime = temptime;
	}
	public Date getDateUploaded() {
		return dateUploaded;
	}
	public void setDateUploaded(Date dateUploaded) {
		this.dateUploaded = dateUploaded;
	}

}
