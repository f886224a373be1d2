/*
 * Downloads URLs to files with HttpURLConnection and keeps a per-URL cache of them. downloadBitmap
 * names each URL's file by the MD5 of the URL and calls fetch only when that file is missing.
 * fetch streams the body into a temp file beside the target and renames it into place only after
 * the whole body is read. Network and file errors reach the caller as exceptions, while a non-200
 * reply gives false or null.
 */
package com.welrario.sdnunions.https;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 图片缓存：每个 URL 只下载一次，保存在 cacheDir/ImageCache 下。
 */
public class CacheFetch {

	/**
	 * Returns the local file holding the body of a GET to url, downloading it only when it is
	 * not cached yet. A reply other than 200 gives null and caches nothing. Call off the UI
	 * thread.
	 */
	public static File downloadBitmap(Context ctx, String url) throws Exception {
		File dir = new File(ctx.getCacheDir(), "ImageCache");
		dir.mkdirs();
		// keyed by the whole url: the same file name can sit in different folders
		byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
		// BigInteger(1, …) reads the digest as a positive number, and %032x pads it to 32 hex
		// digits, so every URL maps to a fixed-length name with no sign.
		File file = new File(dir, String.format("%032x", new BigInteger(1, md5)));
		// An existing file is taken as complete, because fetch only ever renames a fully read temp
		// file into that name.
		if (file.isFile()) {
			return file;
		}
		return fetch(url, file) ? file : null;
	}

	/**
	 * Saves the body of a GET to url into file, through a temp file so that a reader never sees
	 * half a file. A reply other than 200 gives false and leaves file as it was.
	 */
	public static boolean fetch(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(30 * 1000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// Created in the target's own folder so that the later renameTo stays within one file
			// system.
			File temp = File.createTempFile("dl_", ".tmp", file.getParentFile());
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			// Set only after the last write, so the finally block deletes the partial temp file
			// when reading or writing throws.
			boolean done = false;
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				done = true;
			} finally {
				out.close();
				in.close();
				if (!done) {
					temp.delete();
				}
			}
			// renameTo reports failure by returning false rather than throwing. The temp file is
			// then removed and the fetch counts as failed.
			if (temp.renameTo(file)) {
				return true;
			}
			temp.delete();
			return false;
		} finally {
			// Runs on every exit, including the early non-200 return and thrown exceptions.
			conn.disconnect();
		}
	}
}
