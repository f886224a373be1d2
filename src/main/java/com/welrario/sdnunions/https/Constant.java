/*
 * Holds shared request settings as statics: a service path, a project prefix, a charset name, a
 * port, a scheme name, and two non-final strings, UID and API_HOST.
 */
package com.welrario.sdnunions.https;

public class Constant {
    // info
    public static final String SEARCH_BASICINFO = "/sysPhone/admin/index/selectbasicinfo";

    public static String UID ="";

    // 通用UTF-8编码
    public static final String ECODING = "UTF-8";

    // 端口
    public static final int PORT80 = 81;

    public static final String HTTP = "http";

    /**
     * 远程服务器API引用地址
     */
    public static String API_HOST = "172.31.72.158";

    /**
     * 项目名称
     */
    public static final String PNAME = "/sysPhone/";

}
