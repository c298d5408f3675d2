package com.brinorix.healthrecords.cholestrol;

import java.util.Date;

/**
 * One cholesterol reading as CholestrolAsync reads it. Fields hold the server's strings;
 * dateUploaded is parsed from time_added and used for sorting.
 */
public class CholestrolBean {

	private String id;
	private String ldl;
	private String hdl;
	private String tg;
	private String tc;
	private String unit;
	private String comment;
	private String user_id;
	private String deleted;
	private String added_by;
	private String name;
	/**
	 * Display date in "dd-<month>-yyyy" form, from the timestamp's date part.
	 */
	private String colDate;
	/**
	 * Time of the timestamp, with its AM/PM part.
	 */
	private String colTime;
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
	public String getLdl() {
		return ldl;
	}
	public void setLdl(String ldl) {
		this.ldl = ldl;
	}
	public String getHdl() {
		return hdl;
	}
	public void setHdl(String hdl) {
		this.hdl = hdl;
	}
	public String getTg() {
		return tg;
	}
	public void setTg(String tg) {
		this.tg = tg;
	}
	public String getTc() {
		return tc;
	}
	public void setTc(String tc) {
		this.tc = tc;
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
	public String getColDate() {
		return colDate;
	}
	public void setColDate(String colDate) {
		this.colDate = colDate;
	}
	public String getColTime() {
		return colTime;
	}
	public void setColTime(String colTime) {
		this.colTime = colTime;
	}
	public Date getDateUploaded() {
		return dateUploaded;
	}
	public void setDateUploaded(Date dateUploaded) {
		this.dateUploaded = dateUploaded;
	}

}
