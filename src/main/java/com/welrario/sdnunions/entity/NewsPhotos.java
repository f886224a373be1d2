/*
 * Read-only holder of one news picture's file name, exposed through getPhotoUrl.
 */
package com.welrario.sdnunions.entity;

/**
 * Holds one picture of a news item (lstGH_BI_NEWS_PHOTOS_INFO_DATA).
 */
public class NewsPhotos {
	String PhotoUrl = ""; //图片文件名

	public String getPhotoUrl() {
		return PhotoUrl;
	}
}
