package com.brinorix.healthrecords.bmi;

import java.util.Date;

/**
 * One BMI record as BMIAsync reads it. Fields hold the server's strings; dateUploaded is parsed
 * from time_added and used for sorting.
 */
public class BMIBean {

	private String id;
	private String weight;
	private String w_unit;
	private String height;
	private String h_unit;
	private String bmi;
	private String comment;
	private String user_id;
	private String deleted;
	private String added_by;
	private String name;
	/**
	 * Display date in "dd-<month>-yyyy" form, from the timestamp's date part.
	 */
	private String bmiDate;
	/**
	 * Time of the timestamp, with its AM/PM part.
	 */
	private String bmiTime;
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
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getH_unit() {
		return h_unit;
	}
	public void setH_unit(String h_unit) {
		this.h_unit = h_unit;
	}
	public String getBmi() {
		return bmi;
	}
	public void setBmi(String bmi) {
		this.bmi = bmi;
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
	public String getBmiDate() {
		return bmiDate;
	}
	public void setBmiDate(String bmiDate) {
		this.bmiDate = bmiDate;
	}
	public String getBmiTime() {
		return bmiTime;
	}
	public void setBmiTime(String bmiTime) {
		this.bmiTime = bmiTime;
	}
	public Date getDateUploaded() {
		return dateUploaded;
	}
	public void setDateUploaded(Date dateUploaded) {
		this.dateUploaded = dateUploaded;
	}

}
