/*
 * Keeps one shared fixed pool of background threads, created on the first getInstance. addTask
 * wraps each task so that a failure is logged instead of reaching the thread.
 */
package com.welrario.sdnunions.utils;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池管理：所有网络请求都在这里的后台线程上运行。
 * A task that throws is logged and dropped, so it cannot take the app down.
 */
public class ThreadPoolManager {
	private static final String TAG = "ThreadPoolManager";
	/**
	 * At most four tasks run at once; newFixedThreadPool queues the rest without a limit.
	 */
	private static final int POOL_SIZE = 4;
	private static ThreadPoolManager instance;

	private final ExecutorService pool;

	private ThreadPoolManager() {
		pool = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
			private int count = 0;

			// Synchronized because the pool may ask for threads from several callers at once, and
			// count must not repeat.
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, TAG + "-" + (++count));
				// Daemon threads do not on their own keep the VM running.
				t.setDaemon(true);
				return t;
			}
		});
	}

	/**
	 * Synchronized so that two first callers cannot each create a pool.
	 */
	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	/**
	 * Runs the task on a pool thread. Nothing the task throws leaves this method's wrapper.
	 */
	public void addTask(final Runnable task) {
		pool.execute(new Runnable() {
			public void run() {
				try {
					task.run();
				} catch (Throwable t) {
					Log.e(TAG, "task failed", t);
				}
			}
		});
	}
}
