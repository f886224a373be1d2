/*
 * Answers network-state questions from the system ConnectivityManager and TelephonyManager, and
 * can switch mobile data by reflection. Availability and roaming look at the currently active
 * network through activeNetwork. The mobile and Wi-Fi checks ask about one network type through
 * isConnected, whether or not it is the active one. A missing ConnectivityManager reads as "not
 * connected" in every query.
 */
package com.welrario.sdnunions.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * 网络状态：查询 ConnectivityManager / TelephonyManager。
 */
public class NetWorkHelper {

	/**
	 * true when the active network is available or connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Either flag is enough, so a network that is available but still connecting already
		// counts.
		return info != null && (info.isAvailable() || info.isConnected());
	}

	/**
	 * true when mobile data is connected.
	 */
	public static boolean isMobileDataEnable(Context context) throws Exception {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * true when Wi-Fi is connected.
	 */
	public static boolean isWifiDataEnable(Context context) throws Exception {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Switches mobile data through ConnectivityManager's hidden setMobileDataEnabled. Newer
	 * systems do not have it, and then this throws (HttpUtils logs it).
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled) throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Method method = cm.getClass().getMethod("setMobileDataEnabled", boolean.class);
		// invoke wraps any failure inside the hidden method in an InvocationTargetException.
		method.invoke(cm, enabled);
	}

	/**
	 * true when the active network is mobile data and the phone is roaming.
	 */
	public static boolean isNetworkRoaming(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Roaming is reported only when the active network is mobile. On Wi-Fi this gives false
		// even if the phone is roaming.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.isNetworkRoaming();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	private static boolean isConnected(Context context, int type) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// Asks about this one network type whether or not it is active. A null result, as on a
		// device without that kind of network, gives false.
		NetworkInfo info = cm.getNetworkInfo(type);
		return info != null && info.isConnected();
	}
}
