/*
 * Runs on the main thread to deliver one request result to the listener, first writing byte
 * results to the file cache when caching applies.
 */
package com.selritra.adsdk.simple.d.net;

import com.selritra.adsdk.simple.util.StringUtil;

final class ResultRunnable implements Runnable
{
	private final Object data;

	private final int code;

	private final String message;

	private final int requestId;

	final ResultDispatcher dispatcher;

	ResultRunnable(ResultDispatcher dispatcher, Object data, int code, String message, int requestId)
	{
		super();
		this.dispatcher = dispatcher;
		this.data = data;
		this.code = code;
		this.message = message;
		this.requestId = requestId;
	}

	public final void run()
	{
		// A cache file is written only when caching is enabled, the data is a byte array, the key
		// is non-empty and cacheSeconds is above 0.
		if ((HttpRequestManager.cacheEnabled) && (data != null))
		{
			if ((data instanceof byte[]))
			{
				if ((!StringUtil.isEmpty(dispatcher.key)) && (dispatcher.cacheSeconds > 0))
				{
					FileCache.writeCacheFile(dispatcher.key, (byte[])data,dispatcher.cacheSeconds);
				}
			}
		}
		// The listener's return value is ignored.
		dispatcher.listener.accept(data, code, requestId);
	}
}
