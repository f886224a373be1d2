package com.welrario.sdnunions.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

/**
 * Not bindable, since onBind returns null. Each onCreate starts one endless background thread.
 */
public class MessageService extends Service {
	int sleepTime = 10000;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		ThreadTick task = new ThreadTick();
		new Thread(task).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};

	private void loadData() {
		
	}

	class ThreadTick implements Runnable {
		@Override
		public void run() {
			// Wakes every sleepTime ms (10000 = 10 s). Exceptions, interrupts included, are caught
			// inside, so the loop never ends.
			while (true) {
				Message msg = new Message();
				try {
					Thread.sleep(sleepTime);
					msg.what = 1;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};
}
