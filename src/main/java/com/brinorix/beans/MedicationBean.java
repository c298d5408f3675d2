/*
 * Carries one medication row as strings only: the owner's id, name, contact details and two
 * totals, beside the medicine's name, dose, frequency, duration and remarks. No field is parsed,
 * checked or derived here, and each stays null until its setter runs.
 */
package com.brinorix.beans;

/**
 * One medication of a user as show_medication lists it. status is "1" while its duration has not
 * run out, "0" after.
 */
public class MedicationBean {
	/**
	 * status is text, so compare it as a string ("1".equals(status)) rather than as a number.
	 */
	private String status;
	private String userID;
	private String userName;
	private String mobile;
	private String email;
	/**
	 * totalRelative and totalRecord are counts held as text; parse them before any arithmetic and
	 * expect null when unset.
	 */
	private String totalRelative;
	private String totalRecord;
	private String id;
	private String medicineName;
	/**
	 * doseQuantity and frequency are free text, stored exactly as given.
	 */
	private String doseQuantity;
	private String frequency;
	/**
	 * duration is text as well, so whether it has run out is worked out outside this class and
	 * only its result lands in status.
	 */
	private String duration;
	private String remarks;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTotalRelative() {
		return totalRelative;
	}

	public void setTotalRelative(String totalRelative) {
		this.totalRelative = totalRelative;
	}

	public String getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(String totalRecord) {
		this.totalRecord = totalRecord;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMedicineName() {
		return medicineName;
	}

	public void setMedicineName(String medicineName) {
		this.medicineName = medicineName;
	}

	public String getDoseQuantity() {
		return doseQuantity;
	}

	public void setDoseQuantity(String doseQuantity) {
		this.doseQuantity = doseQuantity;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
