/*
 * Holds one client's id, name and file URL as plain strings, set and read through setters and
 * getters with no checks or defaults.
 */
package com.brinorix.beans;

public class Clients {
	private String client_id;
	private String name;
	private String file_url;

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}
}
