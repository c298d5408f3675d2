package com.brinorix.helper;

import java.text.SimpleDateFormat;

public class DateValidator {

	/**
	 * True when date is a real calendar date in the given format; 31/2/2015 is not.
	 */
	public boolean isThisDateValid(String date, String format) {
		if (date == null) {
			return false;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setLenient(false);
		try {
			sdf.parse(date);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
