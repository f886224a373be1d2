/*
 * Only Content has a field here, so a reply's Status is not kept.
 */
package com.welrario.sdnunions.entity;

/**
 * The whole reply of a call whose Content is plain text, e.g. HasAccessRight
 * {"Status":1,"Content":"2"}.
 */
public class ReturnInfo {
	String Content = ""; //返回内容

	public String getContent() {
		return Content;
	}
}
