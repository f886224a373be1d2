/*
 * Fetches an attachment on a background thread and hands it to another app for viewing.
 * downloadAndOpen queues download on ThreadPoolManager. download picks the file name and calls
 * CacheFetch.fetch. open runs back on the main thread to start ACTION_VIEW or show a toast. Every
 * call fetches again and never checks for an earlier copy.
 */
package com.welrario.sdnunions.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.welrario.sdnunions.commons.Constant;
import com.welrario.sdnunions.https.CacheFetch;

import java.io.File;

/**
 * 下载附件并打开。The file is saved under Constant.DOC_PATH and opened with ACTION_VIEW.
 */
public class DownLoadUtil {
	private static final String TAG = "DownLoadUtil";

	/**
	 * Call on the UI thread. The download runs on ThreadPoolManager, and the file is opened (or
	 * a toast shown) back on the UI thread.
	 */
	public static void downloadAndOpen(final Context context, final String url, final String title) {
		// Bound to the main looper so that open, which shows toasts and starts activities, runs on
		// the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			public void run() {
				File file = null;
				try {
					file = download(url, title);
				} catch (Exception e) {
					Log.e(TAG, "download failed: " + url, e);
				}
				// A final copy, because the inner Runnable can capture only final locals.
				final File result = file;
				handler.post(new Runnable() {
					public void run() {
						open(context, result);
					}
				});
			}
		});
	}

	/**
	 * 文件名：title (or the url's last segment), with the url's extension added when missing.
	 * Returns null on a reply other than 200.
	 */
	private static File download(String url, String title) throws Exception {
		String last = url.substring(url.lastIndexOf('/') + 1);
		String ext = extension(last);
		// Slashes in the title become underscores, so the name cannot point into a subfolder.
		String name = StringUtils.isEmpty(title) ? last : title.trim().replace('/', '_');
		if (ext.length() > 0 && !name.toLowerCase().endsWith("." + ext.toLowerCase())) {
			name = name + "." + ext;
		}
		File dir = new File(Constant.DOC_PATH);
		dir.mkdirs();
		File file = new File(dir, name);
		return CacheFetch.fetch(url, file) ? file : null;
	}

	private static void open(Context context, File file) {
		// null covers both a non-200 reply and an exception during the download.
		if (file == null) {
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		String ext = extension(file.getName()).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an Activity requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
		}
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		// "a.tar.gz" gives "gz", and a name without a dot gives an empty extension.
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
