/*
 * All of this state lives in static fields, so it lasts only as long as the process and every
 * caller sees the same values; nothing here saves or restores it. The four private fields are
 * reached only through their getter and setter pairs and stay null until a setter runs. The public
 * arrays and flags can be read and overwritten directly by any screen.
 */
package com.brinorix.helper;

import android.content.SharedPreferences;

import com.brinorix.beans.Clients;
import com.brinorix.beans.GalleryItemBean;
import com.brinorix.beans.RelativeBean;

import java.util.ArrayList;

/**
 * Process-wide values shared by the screens: the saved-user preferences, the GCM id, the lists
 * fetched from the server and the choices that the pickers show.
 */
public class AppConstant {
	/**
	 * This is null until some caller assigns it, because the class never sets it itself.
	 */
	public static SharedPreferences SHARED_PREFERENCE;
	/**
	 * It starts true, and nothing in this class changes it.
	 */
	public static boolean isIndian = true;

	private static String userGCMId;
	/**
	 * The setters store the caller's own list and the getters hand back that same reference, so
	 * changes made through either side show up everywhere.
	 */
	private static ArrayList<RelativeBean> relativesList;
	private static ArrayList<Clients> clientList;
	private static ArrayList<GalleryItemBean> galleryItemList;

	/**
	 * Days of a month; Utill.showNewDate reads the shown day as a 1-based position.
	 */
	public static String[] dates = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
			"15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };
	public static String[] gender = { "Male", "Female" };
	public static String[] bloodGroup = { "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-" };
	public static String[] relation = { "Father", "Mother", "Son", "Daughter", "Brother", "Sister", "Husband", "Wife",
			"Grandfather", "Grandmother", "Other" };
	/**
	 * Hours 01..12; Utill.showHr reads the shown hour as a 1-based position.
	 */
	public static String[] HRS = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
	/**
	 * Minutes 00..59; Utill.showNewMinute reads the shown minute as the position itself.
	 */
	public static String[] MINUTES = { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12",
			"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
			"31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46", "47", "48",
			"49", "50", "51", "52", "53", "54", "55", "56", "57", "58", "59" };
	public static String[] AMPM = { "AM", "PM" };
	public static String[] TEMP_UNIT = { "F", "C" };
	public static String[] GLUCOSE_UNIT = { "mg/dL", "mmol/L" };
	// Entry 0 of bpContext and yes_no stands for none: AddBPFragment's pickers clear the field for it.
	public static String[] bpContext = { "None", "Sitting", "Standing", "Lying Down", "After Exercise" };
	/**
	 * Unlike bpContext and yes_no, position 0 here is a real choice and not a none entry.
	 */
	public static String[] glucoseContext = { "Fasting", "Before Meal", "After Meal", "Random" };
	public static String[] yes_no = { "None", "Yes", "No" };
	/**
	 * These arrays have a single entry, so a picker built on one of them offers just that one
	 * unit.
	 */
	public static String[] systo_UNIT = { "mmHg" };
	public static String[] diao_UNIT = { "mmHg" };
	public static String[] pulse_UNIT = { "bpm" };
	public static String[] weight_UNIT = { "kg", "lbs" };
	public static String[] heightUnit = { "cm", "inch" };
	public static String[] dist_UNIT = { "km", "miles" };
	public static String[] duration_UNIT = { "min", "hrs" };
	public static String[] medicationRemark = { "Before Food", "After Food", "With Food" };
	public static String[] medicationFrequency = { "Once a day", "Twice a day", "Thrice a day", "Four times a day" };
	public static String[] medicationDuration = { "1 Day", "3 Days", "5 Days", "7 Days", "10 Days", "15 Days",
			"1 Month", "3 Months" };
	public static String[] medicationDosQuality = { "1/2 Tablet", "1 Tablet", "2 Tablets", "5 ml", "10 ml" };

	public static String getUserGCMId() {
		return userGCMId;
	}

	/**
	 * This overwrites any earlier id, and passing null clears it.
	 */
	public static void setUserGCMId(String userGCMId) {
		AppConstant.userGCMId = userGCMId;
	}

	public static ArrayList<RelativeBean> getRelativesList() {
		return relativesList;
	}

	public static void setRelativesList(ArrayList<RelativeBean> relativesList) {
		AppConstant.relativesList = relativesList;
	}

	public static ArrayList<Clients> getClientList() {
		return clientList;
	}

	public static void setClientList(ArrayList<Clients> clientList) {
		AppConstant.clientList = clientList;
	}

	public static ArrayList<GalleryItemBean> getGalleryItemList() {
		return galleryItemList;
	}

	/**
	 * Replacing the list here leaves alone any reference that callers already got from
	 * getGalleryItemList.
	 */
	public static void setGalleryItemList(ArrayList<GalleryItemBean> galleryItemList) {
		AppConstant.galleryItemList = galleryItemList;
	}
}
