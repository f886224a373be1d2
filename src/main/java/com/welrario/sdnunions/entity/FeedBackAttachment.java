/*
 * Read-only holder of one feedback picture's file name, exposed through getUrl.
 */
package com.welrario.sdnunions.entity;

/**
 * Holds one picture of a notice feedback (lstGH_BI_NOTICES_FEEDBACK_ATTACHEMENT_INFO_DATA).
 */
public class FeedBackAttachment {
	String Url = ""; //图片文件名

	public String getUrl() {
		return Url;
	}
}
