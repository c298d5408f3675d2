/*
 * Holds one relative as three strings, user_id, name and relation, each null until its setter
 * runs.
 */
package com.brinorix.beans;

public class RelativeBean {
	private String user_id;
	private String name;
	private String relation;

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

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}
}
