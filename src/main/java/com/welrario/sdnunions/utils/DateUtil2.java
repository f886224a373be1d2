/*
 * Tells whether two "yyyy-MM" strings name different months, using one strict formatter per call.
 */
package com.welrario.sdnunions.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 月份比较
 */
public class DateUtil2 {

	/**
	 * Compares two "yyyy-MM" months. Returns the distance between them in milliseconds, so a
	 * positive value means the months differ. Equal months, null or unparseable text give 0.
	 */
	public static long compareDateString(String a, String b) {
		if (a == null || b == null) {
			return 0;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.US);
		// Strict parsing rejects a month such as 13 instead of rolling it into the next year.
		format.setLenient(false);
		try {
			// parse reads from the start and ignores trailing text, so "2015-06-12" counts as
			// 2015-06. "2015-01" against "2015-02" gives 31 days of milliseconds, in either order.
			return Math.abs(format.parse(a).getTime() - format.parse(b).getTime());
		} catch (ParseException e) {
			return 0;
		}
	}
}
