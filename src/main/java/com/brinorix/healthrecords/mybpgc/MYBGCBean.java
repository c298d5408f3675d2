package com.brinorix.healthrecords.mybpgc;

import java.util.Date;

/**
 * One blood glucose reading as MYBGCAsync reads it. Fields hold the server's strings;
 * dateUploaded is parsed from time_added and used for sorting.
 */
public class MYBGCBean {

	private String id;
	private String value;
	private String unit;
	/**
	 * The reading's "context" field.
	 */
	private String glucoseContext;
	private String insulin;
	private String comment;
	private String user_id;
	private String deleted;
	private String added_by;
	private String name;
	/**
	 * Display date in "dd-<month>-yyyy" form, from the timestamp's date part.
	 */
	private String glucoseDate;
	/**
	 * Time of the timestamp, with its AM/PM part.
	 */
	private String glucoseTime;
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
	public String getGlucoseContext() {
		return glucoseContext;
	}
	public void setGlucoseContext(String glucoseContext) {
		this.glucoseContext = glucoseContext;
	}
	public String getInsulin() {
		return insulin;
	}
	public void setInsulin(String insulin) {
		this.insulin = insulin;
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
	public String getGlucoseDate() {
		return glucoseDate;
	}
	public void setGlucoseDate(String glucoseDate) {
		this.glucoseDate = glucoseDate;
	}
	public String getGlucoseTime() {
		return glucoseTime;
	}
	public void setGlucoseTime(String glucoseTime) {
		this.glucoseTime = glucoseTime;
	}
	public Date getDateUploaded() {
		return dateUploaded;
	}
	public void setDateUploaded(Date dateUploaded) {
		this.dateUploaded = dateUploaded;
	}

}
