/*
 * Formats the current time as text and trims date-time strings to their date part. Each call
 * builds a new SimpleDateFormat in Locale.US that uses the device's default time zone.
 */
package com.welrario.sdnunions.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

	private static String format(String pattern) {
		// Built per call because SimpleDateFormat holds mutable state and is not safe to share
		// between threads.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss (24 h)
	 */
	public static String getCurrentDatedetail() {
		return format("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss, same as getCurrentDatedetail.
	 */
	public static String getCurrentTime() {
		return getCurrentDatedetail();
	}

	/**
	 * 当前时间，只有数字 yyyyMMddHHmmss (used in file names)
	 */
	public static String getCurrentDate_digit() {
		return format("yyyyMMddHHmmss");
	}

	/**
	 * "2015-06-12T10:20:30" -> "2015-06-12". The text is cut at the first 'T' or space, and
	 * only the first 10 characters are kept. null gives "", and a plain date comes back as is.
	 */
	public static String getDateFromTString(String str) {
		if (str == null) {
			return "";
		}
		int t = str.indexOf('T');
		int s = str.indexOf(' ');
		// The earlier separator wins. For "2015-06-12T10:20:30", t is 10 and s is -1, so the cut
		// is at 10.
		int cut = t < 0 ? s : (s < 0 ? t : Math.min(t, s));
		String date = cut < 0 ? str : str.substring(0, cut);
		if (date.length() >= 10) {
			return date.substring(0, 10);
		}
		// When the part before the cut is shorter than 10, the whole input comes back, separators
		// and all: "6-12 10:00" is returned unchanged.
		return str;
	}
}
