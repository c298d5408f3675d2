/*
 * Holds one notification as strings, each with a getter and setter. Nothing here parses the
 * timestamp or url or checks status, so every field is stored exactly as set and stays null until
 * then.
 */
package com.brinorix.beans;

public class NotificationBean {
	/**
	 * screenID is plain text and is not checked against any screen here.
	 */
	private String screenID;
	private String title;
	private String url;
	private String message;
	private String notification_id;
	private String timestamp;
	private String status;

	public String getScreenID() {
		return screenID;
	}

	public void setScreenID(String screenID) {
		this.screenID = screenID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNotification_id() {
		return notification_id;
	}

	public void setNotification_id(String notification_id) {
		this.notification_id = notification_id;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
