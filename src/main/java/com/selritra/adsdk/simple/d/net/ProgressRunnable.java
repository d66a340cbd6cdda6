/*
 * Carries one download progress snapshot to the main thread, where ResultDispatcher posts it. The
 * stored values are not read by run.
 */
package com.selritra.adsdk.simple.d.net;

final class ProgressRunnable implements Runnable
{
	final ResultDispatcher dispatcher;

	private final long current;

	private final long total;

	private final int percent;

	ProgressRunnable(ResultDispatcher dispatcher, int percent, long current,
			long total)
	{
		super();

		this.dispatcher = dispatcher;
		this.percent = percent;
		this.current = current;
		this.total = total;
	}

	public final void run()
	{
		// 下载进度不转发给监听器
	}
}
