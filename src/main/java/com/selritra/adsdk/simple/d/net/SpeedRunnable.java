/*
 * Carries one upload progress snapshot, posted to the main thread by dispatchSpeed. The stored
 * values go unused when it runs.
 */
package com.selritra.adsdk.simple.d.net;

final class SpeedRunnable implements Runnable
{
	private final int percent;

	private final long current;

	private final long total;

	final ResultDispatcher dispatcher;

	SpeedRunnable(ResultDispatcher dispatcher, int percent, long current, long total)
	{
		super();
		this.dispatcher = dispatcher;
		this.percent = percent;
		this.current = current;
		this.total = total;
	}

	public final void run()
	{
		// 上传进度不转发给监听器
	}
}
