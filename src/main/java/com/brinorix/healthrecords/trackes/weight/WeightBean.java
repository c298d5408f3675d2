package com.brinorix.healthrecords.trackes.weight;

import java.util.Date;

/**
 * One weight record. Fields hold the server's strings as given, except dateUploaded, which is
 * parsed from time_added and used for sorting.
 */
public class WeightBean {

	private String id;
	private String weight;
	private String w_unit;
	private String comment;
	private String user_id;
	private String deleted;
	private String added_by;
	private String name;
	/**
	 * Display date in "dd-<month name>-yyyy" form, or the raw date part if reformatting failed.
	 */
	private String weightDate;
	/**
	 * Time token of the timestamp, plus the AM/PM token when the server sends one.
	 */
	private String weightTime;
	/**
	 * Null until set; WeightAsync sorts on it, so it must be set before the list is sorted.
	 */
	private Date dateUploaded;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getW_unit() {
		return w_unit;
	}
	public void setW_unit(String w_unit) {
		this.w_unit = w_unit;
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
	public String getWeightDate() {
		return weightDate;
	}
	public void setWeightDate(String weightDate) {
		this.weightDate = weightDate;
	}
	public String getWeightTime() {
		return weightTime;
	}
	public void setWeightTime(String weightTime) {
		this.weightTime = weightTime;
	}
	public Date getDateUploaded() {
		return dateUploaded;
	}
	public void setDateUploaded(Date dateUploaded) {
		this.dateUploaded = dateUploaded;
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

}
