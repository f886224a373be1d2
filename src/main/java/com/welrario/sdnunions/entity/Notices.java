/*
 * Read-only holder of one meeting notice: a numeric ID plus title, body, creation time and author
 * as Strings. ID is 0 until assigned, and the Strings start empty.
 */
package com.welrario.sdnunions.entity;

/**
 * Holds one meeting notice (lstGH_BI_NOTICES_INFO_DATA).
 */
public class Notices {
	int ID; //流水号
	String Title = ""; //标题
	String Contents = ""; //内容
	String CreateTime = ""; //创建时间
	String AddedBy = ""; //创建人

	public int getID() {
		return ID;
	}
	public String getTitle() {
		return Title;
	}
	public String getContents() {
		return Contents;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public String getAddedBy() {
		return AddedBy;
	}
}
