package com.welrario.sdnunions.commons;

/**
 * @Package com.welrario.sdnunions.commons
 * @Description: 存储
 */
public class AbAppData {
	
	//是否监测URL
	public static boolean mMonitorOpened = false;
	
	//存放监测URL的开始时间
	public static long startLogTimeInMillis = 0;

	public static boolean DEBUG = false;
	
}
