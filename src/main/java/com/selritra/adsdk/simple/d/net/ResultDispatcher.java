/*
 * Moves request events from pool threads onto the main thread. Each call posts a new runnable to a
 * Handler on the main Looper, so events run there in the order they were posted.
 */
package com.selritra.adsdk.simple.d.net;

import android.os.Handler;
import android.os.Looper;

final class ResultDispatcher
{
	public String key;

	/**
	 * The default of 0 keeps ResultRunnable from writing a cache file.
	 */
	public int cacheSeconds;

	public RequestValidator listener;

	final HttpRequestManager manager;

	ResultDispatcher(HttpRequestManager manager)
	{
		this.manager = manager;
		key = "";
		cacheSeconds = 0;
		listener = null;
	}

	public final void dispatchProgress(int percent, long current, long total)
	{
		new Handler(Looper.getMainLooper()).post(new ProgressRunnable(this, percent, current, total));
	}

	/**
	 * Only this event reaches the listener; progress and speed runnables do nothing when they run.
	 */
	public final void dispatchResult(Object data, int code, String message, int requestId)
	{
		new Handler(Looper.getMainLooper()).post(new ResultRunnable(this, data, code, message, requestId));
	}

	public final void dispatchSpeed(int percent, long current, long total)
	{
		new Handler(Looper.getMainLooper()).post(new SpeedRunnable(this, percent, current, total));
	}
}
