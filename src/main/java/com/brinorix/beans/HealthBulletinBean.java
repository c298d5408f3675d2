/*
 * Holds one health bulletin's id, text, image reference and date, all as plain strings. The date
 * is stored as given, with no parsing, so its format and ordering are left to whoever sets and
 * reads it.
 */
package com.brinorix.beans;

public class HealthBulletinBean {
	private String healthBulletinID;
	private String healthBulletinTxt;
	private String healthBulletinImg;
	private String healthBulletinDate;

	public String getHealthBulletinID() {
		return healthBulletinID;
	}

	public void setHealthBulletinID(String healthBulletinID) {
		this.healthBulletinID = healthBulletinID;
	}

	public String getHealthBulletinTxt() {
		return healthBulletinTxt;
	}

	public void setHealthBulletinTxt(String healthBulletinTxt) {
		this.healthBulletinTxt = healthBulletinTxt;
	}

	public String getHealthBulletinImg() {
		return healthBulletinImg;
	}

	public void setHealthBulletinImg(String healthBulletinImg) {
		this.healthBulletinImg = healthBulletinImg;
	}

	public String getHealthBulletinDate() {
		return healthBulletinDate;
	}

	public void setHealthBulletinDate(String healthBulletinDate) {
		this.healthBulletinDate = healthBulletinDate;
	}
}
