/*
 * Read-only holder of one message-board entry: its title, body and posting time, each a String
 * that starts out empty.
 */
package com.welrario.sdnunions.entity;

/**
 * Holds one message-board entry (lstGH_BI_LEAVE_MESSAGE_LIST_DATA).
 */
public class MessageBoard {
	String Title = ""; //标题
	String Contents = ""; //内容
	String CreateTime = ""; //留言时间

	public String getTitle() {
		return Title;
	}
	public String getContents() {
		return Contents;
	}
	public String getCreateTime() {
		return CreateTime;
	}
}
