/*
 * File helpers for pictures. One makes sure a file's folder exists; the other reads a whole image
 * into memory and returns it as Base64 text.
 */
package com.welrario.sdnunions.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 图片文件工具类
 */
public class PhotoUtils {

	/**
	 * 创建文件所在的目录 (nothing happens if it already exists).
	 */
	public static void createParentPath(String filePath) {
		File parent = new File(filePath).getParentFile();
		// A bare file name has no parent, so nothing is created for it.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	/**
	 * 读取图片文件，返回 Base64 文本 (android.util.Base64.DEFAULT) for the form field strImage.
	 * A missing or unreadable file gives "".
	 */
	public static String getImageByte(String localPath) {
		InputStream in = null;
		try {
			File file = new File(localPath);
			// isFile is false both for a missing path and for a directory, so both give "".
			if (!file.isFile()) {
				return "";
			}
			in = new FileInputStream(file);
			// The whole file is buffered in memory before encoding, so memory use grows with the
			// file's size.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// DEFAULT inserts a line break after every 76 characters of output.
			return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			return "";
		} finally {
			// A failure while closing is ignored, because the result has already been decided.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
