/*
 * Holds fixed lookup tables for other classes to read: an array of drawable ids for eight
 * main-screen icons and several arrays of Chinese category labels, one array per section name.
 */
package com.welrario.sdnunions;

public final class TestDatas {
	/**
	 * Eight drawable ids, main_icon_1 through main_icon_8 in that order; the array reference is
	 * final but its elements can still be reassigned by any caller.
	 */
	public static final int[] icons = new int[] { R.drawable.main_icon_1,
			R.drawable.main_icon_2, R.drawable.main_icon_3,
			R.drawable.main_icon_4, R.drawable.main_icon_5,
			R.drawable.main_icon_6, R.drawable.main_icon_7,
			R.drawable.main_icon_8, };
	public static final String[] XINWENZHONGXIN = new String[] { "区内新闻",
			"工会新闻", "基层信息" };

	public static final String[] TONGZHIGONGGAO = new String[] { "新政通知",
			"学习提醒", "活动通知" };

	public static final String[] JIAGOUZHINENG = new String[] { "组织架构",
			"工会职能" };
	/**
	 * JIAGOUZHINENG holds two labels, ZHENGCEFAGUI four, and the other label arrays three each.
	 */
	public static final String[] ZHENGCEFAGUI = new String[] { "国家总工会政策",
			"江苏总工会政策", "苏州总工会政策", "区工会政策" };
	public static final String[] GONGHUIFENGCAI = new String[] { "人物风采",
			"基层活动", "组织生活" };

}
