/*
 * Read-only holder of one notice attachment: the file name in Url and the name shown for it in
 * Text.
 */
package com.welrario.sdnunions.entity;

/**
 * Holds one notice attachment or picture (lstGH_BI_NOTICES_ATTACHEMENT_INFO_DATA).
 */
public class NoticeDetails {
	String Url = ""; //文件名
	String Text = ""; //显示名称

	public String getUrl() {
		return Url;
	}
	public String getText() {
		return Text;
	}
}
