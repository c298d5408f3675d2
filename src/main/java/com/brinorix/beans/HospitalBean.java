/*
 * Holds one lab receipt for the timeline: center, tests, report count and whose receipt it is, as
 * strings, plus the receipt date as a Date.
 */
package com.brinorix.beans;

import java.util.Date;

public class HospitalBean {
	private String receipt_id;
	private String user_id;
	private String center_name;
	private String tests;
	/**
	 * Kept as the server's text; TimeLineAsync shows it in "(N Reports)".
	 */
	private String count;
	/**
	 * TimeLineAsync stores the display text here, "yyyy-MM-dd" reshaped by getReportDate, or the
	 * raw text when that fails.
	 */
	private String receipt_date;
	private String relation;
	private String name;
	/**
	 * The parsed receipt date, null when receipt_date was not "yyyy-MM-dd"; it is kept apart from
	 * the display text above.
	 */
	private Date labReportDate;

	public String getReceipt_id() {
		return receipt_id;
	}

	public void setReceipt_id(String receipt_id) {
		this.receipt_id = receipt_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCenter_name() {
		return center_name;
	}

	public void setCenter_name(String center_name) {
		this.center_name = center_name;
	}

	public String getTests() {
		return tests;
	}

	public void setTests(String tests) {
		this.tests = tests;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getReceipt_date() {
		return receipt_date;
	}

	public void setReceipt_date(String receipt_date) {
		this.receipt_date = receipt_date;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getLabReportDate() {
		return labReportDate;
	}

	public void setLabReportDate(Date labReportDate) {
		this.labReportDate = labReportDate;
	}
}
