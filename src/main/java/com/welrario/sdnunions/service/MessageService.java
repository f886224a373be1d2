package com.welrario.sdnunions.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

/**
 * Not bindable, since onBind returns null. Each onCreate starts one background thread, which
 * onDestroy ends.
 */
public class MessageService extends Service {
	int sleepTime = 10000;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** The tick thread of this service, started at create and ended at destroy. */
	Thread tick;

	@Override
	public void onCreate() {
		ThreadTick task = new ThreadTick();
		tick = new Thread(task);
		tick.start();
	}

	@Override
	public void onDestroy() {
		tick.interrupt();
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
			// Wakes every sleepTime ms (10000 = 10 s) until onDestroy interrupts it. Other
			// exceptions are caught inside, so the loop goes on.
			while (true) {
				Message msg = new Message();
				try {
					Thread.sleep(sleepTime);
					msg.what = 1;
				} catch (InterruptedException ex) {
					return;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};
}
