package com.brinorix.beans;

import java.util.ArrayList;
import java.util.Date;

/**
 * One optical record (a spectacle prescription) that an optical center filed: per eye the sphere,
 * cylinder, axis, addition and vision, with the center, the date and the person.
 *
 * The records listed last (by the optical list or the timeline) are kept in listed, each new list
 * replacing the one before, and a record's index is its place there, so optical_table_Fragment
 * finds a record from its index alone.
 */
public class opticalBean {
	private static ArrayList<opticalBean> listed = new ArrayList<opticalBean>();

	private int index;
	private String optical_id;
	private String user_id;
	private String name;
	private String relation;
	private String center_name;
	private String optical_date;
	private String right_sph;
	private String right_cyl;
	private String right_axis;
	private String right_add;
	private String right_vision;
	private String left_sph;
	private String left_cyl;
	private String left_axis;
	private String left_add;
	private String left_vision;
	private Date opticalDateObject;

	/**
	 * Makes list the records that optical_table_Fragment opens, each with its place as its index.
	 */
	public static void setListed(ArrayList<opticalBean> list) {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).index = i;
		}
		listed = list;
	}

	/**
	 * The listed record whose getIndex() is index.
	 */
	public static opticalBean getRecord(int index) {
		return listed.get(index);
	}

	public int getIndex() {
		return index;
	}

	public String getOptical_id() {
		return optical_id;
	}

	public void setOptical_id(String optical_id) {
		this.optical_id = optical_id;
	}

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

	public String getCenter_name() {
		return center_name;
	}

	public void setCenter_name(String center_name) {
		this.center_name = center_name;
	}

	public String getOptical_date() {
		return optical_date;
	}

	public void setOptical_date(String optical_date) {
		this.optical_date = optical_date;
	}

	public String getRight_sph() {
		return right_sph;
	}

	public void setRight_sph(String right_sph) {
		this.right_sph = right_sph;
	}

	public String getRight_cyl() {
		return right_cyl;
	}

	public void setRight_cyl(String right_cyl) {
		this.right_cyl = right_cyl;
	}

	public String getRight_axis() {
		return right_axis;
	}

	public void setRight_axis(String right_axis) {
		this.right_axis = right_axis;
	}

	public String getRight_add() {
		return right_add;
	}

	public void setRight_add(String right_add) {
		this.right_add = right_add;
	}

	public String getRight_vision() {
		return right_vision;
	}

	public void setRight_vision(String right_vision) {
		this.right_vision = right_vision;
	}

	public String getLeft_sph() {
		return left_sph;
	}

	public void setLeft_sph(String left_sph) {
		this.left_sph = left_sph;
	}

	public String getLeft_cyl() {
		return left_cyl;
	}

	public void setLeft_cyl(String left_cyl) {
		this.left_cyl = left_cyl;
	}

	public String getLeft_axis() {
		return left_axis;
	}

	public void setLeft_axis(String left_axis) {
		this.left_axis = left_axis;
	}

	public String getLeft_add() {
		return left_add;
	}

	public void setLeft_add(String left_add) {
		this.left_add = left_add;
	}

	public String getLeft_vision() {
		return left_vision;
	}

	public void setLeft_vision(String left_vision) {
		this.left_vision = left_vision;
	}

	public Date getOpticalDateObject() {
		return opticalDateObject;
	}

	public void setOpticalDateObject(Date opticalDateObject) {
		this.opticalDateObject = opticalDateObject;
	}
}
