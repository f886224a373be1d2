package com.welrario.sdnunions.utils;

/**
 * 上传图片。Only the progress listener is used (EditProgressActivity implements it).
 */
public class UploadPicture {

	/**
	 * 上传进度监听
	 */
	public interface OnUploadProcessListener {
		/**
		 * 上传完成
		 */
		void onUploadDone(int responseCode, String message);

		/**
		 * 上传中，uploadSize 为已上传的字节数
		 */
		void onUploadProcess(int uploadSize);

		/**
		 * 准备上传，fileSize 为文件总大小
		 */
		void initUpload(int fileSize);
	}
}
