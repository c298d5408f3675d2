/*
 * Holds one lab test as plain strings, each with a getter and setter; nothing is parsed or
 * checked, so every field stays null until its setter runs.
 */
package com.brinorix.beans;

/**
 * One test of a lab receipt, as lab/tests lists it. status tells whether its report is ready.
 */
public class LabTestBean {
	/**
	 * test_id and user_id are the two values LabTestFragment sends when it asks for this test's
	 * report.
	 */
	private String test_id;
	private String receipt_id;
	private String user_id;
	private String test_name;
	private String test_date;
	private String status;

	public String getTest_id() {
		return test_id;
	}

	public void setTest_id(String test_id) {
		this.test_id = test_id;
	}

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

	public String getTest_name() {
		return test_name;
	}

	public void setTest_name(String test_name) {
		this.test_name = test_name;
	}

	public String getTest_date() {
		return test_date;
	}

	public void setTest_date(String test_date) {
		this.test_date = test_date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
