/*
 * Holds one profile as plain strings: contact details, city, address, picture, gender, relation,
 * date of birth, blood group, location and two totals. None is parsed or checked, and each stays
 * null until its setter runs.
 */
package com.brinorix.beans;

public class UserProfileBean {
	private String user_id;
	private String name;
	private String mobile;
	private String email;
	private String city;
	/**
	 * user_pic is stored as text; nothing here loads or checks it.
	 */
	private String user_pic;
	private String address;
	private String gender;
	/**
	 * relation is free text and is not checked against any set of values here.
	 */
	private String relation;
	/**
	 * DOB is kept as text in whatever form it was set; turn it into a date before comparing it or
	 * computing an age.
	 */
	private String DOB;
	private String blood_group;
	private String location;
	/**
	 * total_records and total_relatives are counts held as text, so parse them before any
	 * arithmetic and expect null when unset.
	 */
	private String total_records;
	private String total_relatives;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getDOB() {
		return DOB;
	}

	public void setDOB(String DOB) {
		this.DOB = DOB;
	}

	public String getBlood_group() {
		return blood_group;
	}

	public void setBlood_group(String blood_group) {
		this.blood_group = blood_group;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTotal_records() {
		return total_records;
	}

	public void setTotal_records(String total_records) {
		this.total_records = total_records;
	}

	public String getTotal_relatives() {
		return total_relatives;
	}

	public void setTotal_relatives(String total_relatives) {
		this.total_relatives = total_relatives;
	}
}
