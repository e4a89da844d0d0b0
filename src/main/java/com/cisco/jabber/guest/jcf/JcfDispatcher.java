/*
 * Runs a background thread that blocks until the native dispatcher has work, then posts a pump of
 * all pending tasks to the Handler of the thread that created the dispatcher. A one-permit
 * semaphore keeps at most one pump outstanding: the waiter blocks again only after the pump has
 * run and released the permit.
 */
package com.cisco.jabber.guest.jcf;

import android.os.Handler;

import com.cisco.jabber.guest.util.Log;
import com.cisco.jabber.jcf.ServiceFactory;

import java.util.concurrent.Semaphore;

class JcfDispatcher implements Runnable {
	private static Thread mThread = null;

	/* public interface to start the shared JCF dispatch thread */
	public static Thread startAsThread()
	{
		// A new thread is started only when none exists or the previous one has ended.
		if (mThread == null || !mThread.isAlive())
		{
			mThread = new Thread(new JcfDispatcher());
			mThread.start();
		}
		
		return mThread;
	}
	
	public JcfDispatcher()
	{
	}

	private final Semaphore mDispatchSemaphore = new Semaphore(1);

	private final Runnable mDispatchRunnable = new Runnable() {
		public void run() {
			Log.d("JabberGuestSDK", "JCF: pumping task.");
			ServiceFactory.getInstance().pumpAllDispatcherTasks();
			mDispatchSemaphore.release();
		}
	};

	private final Handler mDispatcherHandler;

	{
		// Handler() binds to the Looper of the thread calling startAsThread, so pumps run on that
		// thread, and it must have a Looper.
		mDispatcherHandler = new Handler();
	}

	public void run() {
		while (true) {
			try {
				mDispatchSemaphore.acquire();
				Log.d("JabberGuestSDK", "JCF: waiting for task.");
				ServiceFactory.getInstance().waitForDispatcherTask();
				mDispatcherHandler.post(mDispatchRunnable);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
