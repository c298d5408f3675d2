/*
 * Holds one uploaded report: its ids, name, type, dates, comment, file url and the owner's name
 * and relation as text, plus two Date fields and a selection flag. The Date fields are set on
 * their own; nothing here derives them from the string dates or keeps the two in step, so a caller
 * that changes one must change the other.
 */
package com.brinorix.beans;

import java.util.Date;

public class PreviousUploadsBean {
	/**
	 * report_ids is a single string and is stored as given, whatever it holds.
	 */
	private String report_ids;
	private String user_id;
	private String report_name;
	private String report_type;
	private String report_date;
	private String time_uploaded;
	private String comment;
	private String file_url;
	private String name;
	private String relation;
	/**
	 * Dates are stored by reference: the setter keeps and the getter returns the same Date object,
	 * so changing that object afterwards changes the bean too.
	 */
	private Date reportDateObject;
	private Date upLoadDateObject;
	private boolean selected;

	public String getReport_ids() {
		return report_ids;
	}

	public void setReport_ids(String report_ids) {
		this.report_ids = report_ids;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getReport_name() {
		return report_name;
	}

	public void setReport_name(String report_name) {
		this.report_name = report_name;
	}

	public String getReport_type() {
		return report_type;
	}

	public void setReport_type(String report_type) {
		this.report_type = report_type;
	}

	public String getReport_date() {
		return report_date;
	}

	public void setReport_date(String report_date) {
		this.report_date = report_date;
	}

	public String getTime_uploaded() {
		return time_uploaded;
	}

	public void setTime_uploaded(String time_uploaded) {
		this.time_uploaded = time_uploaded;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public Date getReportDateObject() {
		return reportDateObject;
	}

	public void setReportDateObject(Date reportDateObject) {
		this.reportDateObject = reportDateObject;
	}

	public Date getUpLoadDateObject() {
		return upLoadDateObject;
	}

	public void setUpLoadDateObject(Date upLoadDateObject) {
		this.upLoadDateObject = upLoadDateObject;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
