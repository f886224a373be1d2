/*
 * A null-safe blank check. trim also strips tabs and newlines, so those count as blank.
 */
package com.welrario.sdnunions.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * true for null, "" and text of only whitespace.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
