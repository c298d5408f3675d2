package com.brinorix.healthrecords.bp;

import java.util.Date;

/**
 * One blood pressure reading as BPAsync reads it. Fields hold the server's strings; dateUploaded
 * is parsed from time_added and used for sorting.
 */
public class BPBean {

	private String id;
	private String systolic;
	private String diastolic;
	private String pulse;
	private String irregular_heart_beat;
	private String context;
	private String comment;
	private String user_id;
	private String deleted;
	private String added_by;
	private String name;
	/**
	 * Display date in "dd-<month>-yyyy" form, from the timestamp's date part.
	 */
	private String BPdate;
	/**
	 * Time of the timestamp, with its AM/PM part.
	 */
	private String BPtime;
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
	public String getSystolic() {
		return systolic;
	}
	public void setSystolic(String systolic) {
		this.systolic = systolic;
	}
	public String getDiastolic() {
		return diastolic;
	}
	public void setDiastolic(String diastolic) {
		this.diastolic = diastolic;
	}
	public String getPulse() {
		return pulse;
	}
	public void setPulse(String pulse) {
		this.pulse = pulse;
	}
	public String getIrregular_heart_beat() {
		return irregular_heart_beat;
	}
	public void setIrregular_heart_beat(String irregular_heart_beat) {
		this.irregular_heart_beat = irregular_heart_beat;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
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
	public String getBPdate() {
		return BPdate;
	}
	public void setBPdate(String BPdate) {
		this.BPdate = BPdate;
	}
	public String getBPtime() {
		return BPtime;
	}
	public void setBPtime(String BPtime) {
		this.BPtime = BPtime;
	}
	public Date getDateUploaded() {
		return dateUploaded;
	}
	public void setDateUploaded(Date dateUploaded) {
		this.dateUploaded = dateUploaded;
	}

}
