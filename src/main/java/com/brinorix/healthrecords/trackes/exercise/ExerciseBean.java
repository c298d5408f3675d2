/*
 * Holds one exercise record from the tracker service: the server's fields as strings, plus the
 * display and sort values derived from them.
 */
package com.brinorix.healthrecords.trackes.exercise;

import java.util.Date;

/**
 * Plain mutable holder with no checks; ExerciseAsync fills it through the setters, and the
 * share/delete adapter reads the display fields.
 */
public class ExerciseBean {

	private String id;
	private String mActivity;
	/**
	 * Duration and distance are kept as text, each with a separate unit string, which the adapter
	 * joins with a space for display.
	 */
	private String duration;
	private String dur_unit;
	private String distance;
	private String dis_unit;
	private String step;
	/**
	 * Text as received from the service; the adapter shows it without a unit.
	 */
	private String calories_burned;
	/**
	 * ExerciseAsync reads timestamp and time_added from the JSON but stores only the values
	 * derived from them, in exerDate, exerTime and dateUploaded.
	 */
	private String timestamp;
	private String comment;
	private String user_id;
	private String time_added;
	private String deleted;
	private String added_by;
	private String name;
	/**
	 * Display date in day-monthName-year form, produced by ExerciseAsync.getReportDate.
	 */
	private String exerDate;
	/**
	 * Time part of the timestamp, with any third space-separated part appended.
	 */
	private String exerTime;
	/**
	 * Built from time_added; it is the only field that is not a string and the key the exercise
	 * list is sorted on.
	 */
	private Date dateUploaded;
	
	public String getmActivity() {
		return mActivity;
	}
	public void setmActivity(String mActivity) {
		this.mActivity = mActivity;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getDur_unit() {
		return dur_unit;
	}
	public void setDur_unit(String dur_unit) {
		this.dur_unit = dur_unit;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getDis_unit() {
		return dis_unit;
	}
	public void setDis_unit(String dis_unit) {
		this.dis_unit = dis_unit;
	}
	public String getStep() {
		return step;
	}
	public void setStep(String step) {
		this.step = step;
	}
	public String getCalories_burned() {
		return calories_burned;
	}
	public void setCalories_burned(String calories_burned) {
		this.calories_burned = calories_burned;
	}
	
	public String getExerDate() {
		return exerDate;
	}
	public void setExerDate(String exerDate) {
		this.exerDate = exerDate;
	}
	public String getExerTime() {
		return exerTime;
	}
	public void setExerTime(String exerTime) {
		this.exerTime = exerTime;
	}
	public Date getDateUploaded() {
		return dateUploaded;
	}
	public void setDateUploaded(Date dateUploaded) {
		this.dateUploaded = dateUploaded;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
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
	public String getTime_added() {
		return time_added;
	}
	public void setTime_added(String time_added) {
		this.time_added = time_added;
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
