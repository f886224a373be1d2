/*
 * Keeps app-wide state in a single Application object, published as instance in onCreate. That
 * state covers screen size, version code, a default preferences store and flags that one screen
 * sets for another, such as refreshMemberList, which the member list reads and clears on resume.
 * The static helpers read instance, so they work only after onCreate has run.
 */
package com.welrario.sdnunions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyApp extends Application {

	public static MyApp instance;

	/**
	 * Display size in raw pixels, read once at start-up.
	 */
	public int mDv_width, mDv_height;
	public SharedPreferences mPreference;
	public int versionCode;
	public List<Activity> activitylist = new ArrayList<Activity>();

	public int pageIndex = 0;
	public int newsItemPicHeight = 0;
	public boolean refreshCreateUnion=false;
	public boolean refreshMemberList=false;//是否刷新成员表接口
	public boolean refreshFeedBackList=false;//是否刷新意见表接口
	public boolean refreshMessageboard=false;
	public int union_build_num = 0;
	public int twocommit_select_num = 0;
	public boolean lock=false;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// instance is assigned first because getWidth, getHeight and getVersionCode all reach the
		// application through it.
		mPreference = PreferenceManager.getDefaultSharedPreferences(this);
		mDv_width = getWidth();
		mDv_height = getHeight();
		versionCode = getVersionCode();
		activitylist = new ArrayList<Activity>();
	}

	public int getWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The value is the default display's width in pixels, not scaled by density.
		@SuppressWarnings("deprecation")
		int w = display.getWidth();
		float density = getResources().getDisplayMetrics().density;
		return w;
	}

	public int getHeight() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int h = display.getHeight();
		float density = getResources().getDisplayMetrics().density;
		return h;
	}

	public static MyApp getContext() {
		return instance;
	}

	/**
	 * commit writes synchronously on the calling thread; each save opens its own editor and writes
	 * one key.
	 */
	public void save(String key, String value) {
		SharedPreferences.Editor editor = mPreference.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void save(String key, boolean value) {
		SharedPreferences.Editor editor = mPreference.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void save(String key, int value) {
		SharedPreferences.Editor editor = mPreference.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getVersionCode() {
		int versionCode = 0;
		try {
			// If the package lookup fails, 0 is returned here and the empty string in
			// getVersionName.
			PackageInfo pi = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersionName() {
		String versionName = "";
		try {
			PackageInfo pi = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public boolean isNetworkConnected() {
		boolean connected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// Connected means an active network exists and reports itself available; no active
			// network, or no connectivity service, gives false.
			if (networkInfo != null && networkInfo.isAvailable()) {
				connected = true;
			}
		}
		return connected;
	}

	public String getDate() {
		// hh is a 12-hour field with no AM/PM marker, so 3 AM and 3 PM both print as 03. Date and
		// time are separated by two spaces.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd  hh:mm:ss");
		return sDateFormat.format(new Date());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
