/*
 * Stores login and user profile data as key-value pairs in one private preferences file and reads
 * them back with fixed defaults. Savers put values through an Editor and call commit, which writes
 * synchronously, so a getter called right afterwards sees the new values. Keys are string literals
 * repeated in each method, so renaming one means changing every saver, getter and loginOff
 * together. saveLoginInfo sets the login flag, saveUserInfo fills the profile, and loginOff
 * overwrites both with blank values.
 */
package com.welrario.sdnunions.commons;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrario.sdnunions.entity.UserInfoEntity;

/**
 * 共享参数
 */
public class MySharedPreferences {
	/**
	 * Every method opens this name with MODE_PRIVATE, so all reads and writes share one store.
	 */
	private static final String SHAREDPREFERENCES_NAME = "loginInfo"; // 保存的xml文件名

	/**
	 * 保存登录的信息
	 * 
	 * @param userID
	 * @param password
	 * @param islogin
	 * @param context
	 */
	public static void saveLoginInfo(String userID, String password,
			Boolean islogin, Context context) {
		// islogin is unboxed for putBoolean, so a null Boolean throws NullPointerException before
		// anything is committed.
		SharedPreferences sp = context.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("UserID", userID);
		editor.putString("Password", password);
		editor.putBoolean("islogin", islogin);
		editor.commit();
	}
	/**
	 * 保存上级工会的信息
	 * 
	 * @param ParentUnionID
	 * @param parentUnionName
	 * @param context
	 */
	public static void saveParentUnionInfo(String ParentUnionID, String parentUnionName,
			 Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("ParentUnionID", ParentUnionID);
		editor.putString("ParentUnionName", parentUnionName);
		editor.commit();
	}

	// 工会ID
	public static String getUnionID_(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// Returns the default when the key is absent, which includes a null saved through
		// saveUserInfo.
		return sp.getString("UnionID", "");
	}

	public static String getUnionName(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("UnionName", "");
	}
	// 届数
	public static int getSeasonNumber(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// Defaults to 1, not 0, when the key is absent; getUserInfo uses the same default so both
		// paths agree.
		return sp.getInt("SeasonNumber", 1);
	}
	// 上级工会名称
	public static String getParentUnionName(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("ParentUnionName", "");
	}
	// 用户ID

	public static String getUserID(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("UserID", "");
	}

	// 用户类型
	public static String getUserType(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("UserType", "");
	}
	//密码
	public static String getPassword(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("Password", "");
	}
	//用户名
	public static String getUserName(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("UserName", "");
	}
	//上级工会ID
	public static String getParentUnionID(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("ParentUnionID", "");
	}
	//是否有换届权限
	public static String getHasReBuildRight(Context c) {
		// Unlike the two rights below, this one is returned as the raw stored string with no
		// true/false conversion.
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("HasReBuildRight", "");
	}

	/**
	 * Writes the profile but neither Password nor islogin, so isLogin is unchanged. Android treats
	 * putString with null as removing the key, so a null field from the entity later reads back as
	 * the getter's default.
	 */
	public static void saveUserInfo(Context c, UserInfoEntity entity) {
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("UserID", entity.getUserID());
		editor.putString("UserType", entity.getUserType());
		editor.putString("UnionID", entity.getUnionID());
		editor.putString("UnionName", entity.getUnionName());
		editor.putString("ParentUnionName", entity.getParentUnionName());
		editor.putString("ParentUnionID", entity.getParentUnionID());
		editor.putInt("State", entity.getState());
		editor.putString("HasBuildUnionRight", entity.getHasBuildUnionRight());
		editor.putString("HasBuildTwoCommitteRight", entity.getHasBuildTwoCommitteRight());
		editor.putString("HasReBuildRight", entity.getHasReBuildRight());
		editor.putString("UserName", entity.getUserName());
		editor.putInt("SeasonNumber", entity.getSeasonNumber());
		editor.commit();
	}

	/**
	 * Rebuilds an entity from the keys saveUserInfo writes, using the single getters' defaults: ""
	 * for strings, 1 for SeasonNumber and 0 for State, so unsaved fields never come back null.
	 */
	public static UserInfoEntity getUserInfo(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		UserInfoEntity entity = new UserInfoEntity();
		entity.setUserID(sp.getString("UserID", ""));
		entity.setUserName(sp.getString("UserName", ""));
		entity.setUserType(sp.getString("UserType", ""));
		entity.setUnionID(sp.getString("UnionID", ""));
		entity.setUnionName((sp.getString("UnionName", "")));
		entity.setParentUnionID(sp.getString("ParentUnionID", ""));
		entity.setParentUnionName(sp.getString("ParentUnionName", ""));
		entity.setSeasonNumber(sp.getInt("SeasonNumber", 1));
		entity.setState(sp.getInt("State", 0));
		entity.setHasBuildTwoCommitteRight(sp.getString("HasBuildTwoCommitteRight", ""));
		entity.setHasBuildUnionRight(sp.getString("HasBuildUnionRight", ""));
		entity.setHasReBuildRight(sp.getString("HasReBuildRight", ""));
		return entity;
	}


	public static boolean getHasBuildUnionRight(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		String value= sp.getString("HasBuildUnionRight", "");
		// Only the last character counts: "1" and "01" give true, while "0", "10" and the
		// never-saved default give false.
		if (value.endsWith("1")){
			return true;
		}
		else{
			return false;
		}
	}
	public static boolean getHasBuildTwoCommitteRight(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		String value= sp.getString("HasBuildTwoCommitteRight", "");
		// Same last-character test as getHasBuildUnionRight, on its own key.
		if (value.endsWith("1")){
			return true;
		}
		else{
			return false;
		}
	}
	/**
	 * 保存是否有提交两级委员的权限
	 * @param c
	 * @param hasRight
	 */
	public static void saveHasBuildTwoCommitteRight(Context c, String hasRight) {
		// Stores the raw string that getHasBuildTwoCommitteRight later tests by its last
		// character.
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("HasBuildTwoCommitteRight", hasRight);
		editor.commit();
	}

	/**
	 * 保存是否有提交工会的权限
	 * @param c
	 * @param hasRight
	 */
	public static void saveHasBuildUnionRight(Context c, String hasRight) {
		// Read back by getHasBuildUnionRight with the same last-character test.
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("HasBuildUnionRight", hasRight);
		editor.commit();
	}


	public static boolean isLogin(Context c) {
		SharedPreferences sp = c.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// False until saveLoginInfo stores true, and false again after loginOff.
		return sp.getBoolean("islogin", false);
	}

	/**
	 * 退出登录
	 * 
	 * @param context
	 */
	public static void loginOff(Context context) {
		// Overwrites keys with blank values instead of removing them; for these keys the getters
		// then return their usual defaults, and all changes go out in one commit.
		SharedPreferences sp = context.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("UserID", "");
		editor.putString("UserName", "");
		editor.putString("UnionID", "");
		editor.putString("ParentUnionName", "");
		editor.putString("ParentUnionID", "");
		editor.putString("Password", "");
		editor.putString("Phone", "");	
		editor.putString("HasBuildUnionRight", "");
		editor.putString("HasBuildTwoCommitteRight", "");
		editor.putBoolean("islogin", false);
		editor.putString("UserType","");
		editor.putInt("State", 0);
		editor.putBoolean("createUnionInfoPart1",false);
		editor.commit();
	}
}
