package com.brinorix.beans;

import java.util.Date;

/**
 * One record of the timeline: its type, the record's own bean (as its own screen parses it), the
 * date the timeline sorts by, and the texts a timeline row shows.
 */
public class TimeLineModel {
	public static final int BMI = 1;
	public static final int BP = 2;
	public static final int CHOLESTEROL = 3;
	public static final int GLUCOSE = 4;
	public static final int TEMPERATURE = 5;
	public static final int UPLOAD = 6;
	/** Bean is an opticalBean. */
	public static final int OPTICAL = 7;
	/** Bean is a HospitalBean. */
	public static final int LAB = 8;
	public static final int WEIGHT = 9;
	public static final int EXERCISE = 10;

	private int type;
	private Object beanObect;
	private Date timeLineDate;
	private String kind;
	private String date;
	private String time;
	private String name;
	private String values;
	private String comment;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getBeanObect() {
		return beanObect;
	}

	public void setBeanObect(Object beanObect) {
		this.beanObect = beanObect;
	}

	public Date getTimeLineDate() {
		return timeLineDate;
	}

	public void setTimeLineDate(Date timeLineDate) {
		this.timeLineDate = timeLineDate;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
