/*
 * Holds the signed-in user's id, names, contact details and two flag strings as text, plus a
 * registered flag. Nothing here reads or writes the preferences itself; it only carries the
 * values.
 */
package com.brinorix.beans;

/**
 * The signed-in user as saved in the preferences; every field stays null until it is set.
 */
public class User {
	private String userId;
	private String name;
	private String mobile;
	private String email;
	/**
	 * change_pswd and check_name are strings, so any test of them is a string comparison made by
	 * the caller.
	 */
	private String change_pswd;
	private String check_name;
	private String first_name;
	/**
	 * isRegistered is a primitive boolean, so it starts false rather than null; its accessors are
	 * isRegistered and setRegistered.
	 */
	private boolean isRegistered;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getChange_pswd() {
		return change_pswd;
	}

	public void setChange_pswd(String change_pswd) {
		this.change_pswd = change_pswd;
	}

	public String getCheck_name() {
		return check_name;
	}

	public void setCheck_name(String check_name) {
		this.check_name = check_name;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public boolean isRegistered() {
		return isRegistered;
	}

	public void setRegistered(boolean isRegistered) {
		this.isRegistered = isRegistered;
	}
}
