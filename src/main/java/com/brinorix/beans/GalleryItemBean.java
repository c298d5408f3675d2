/*
 * Holds one gallery item's name and two image references, a URL and a URI, as plain strings;
 * nothing here checks which of them is set.
 */
package com.brinorix.beans;

public class GalleryItemBean {
	private String bitmapURL;
	private String bitmapImageURI;
	private String name;

	public String getBitmapURL() {
		return bitmapURL;
	}

	public void setBitmapURL(String bitmapURL) {
		this.bitmapURL = bitmapURL;
	}

	public String getBitmapImageURI() {
		return bitmapImageURI;
	}

	public void setBitmapImageURI(String bitmapImageURI) {
		this.bitmapImageURI = bitmapImageURI;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
