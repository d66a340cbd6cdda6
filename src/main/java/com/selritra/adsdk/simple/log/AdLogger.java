/*
 * Writes event and debug messages to the Android log and sends events to MobclickAgent analytics.
 * All log calls share one lock and one reused StringBuilder, and the first call creates an
 * instance whose constructor sets userAgentTag.
 */
package com.selritra.adsdk.simple.log;

import android.util.Log;

import com.selritra.adsdk.simple.runtime.RT;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public final class AdLogger 
{  
	static AdLogger instance = null;

	private static Object lock = new Object();

	private static StringBuilder buffer;

	static String userAgentTag = null;  

	public AdLogger()
	{
		userAgentTag = "|UA:TEST|";
	}

	/**
	 * Writes to logcat under tag "event" first, then reports the event to analytics using
	 * RT.appContext.
	 */
	public static void logEvent (AdEvent eventId)
	{
		AdLogger.log("event", eventId.name());
		MobclickAgent.onEvent(RT.appContext, eventId.name());
	}

	public static void logEventWithParams (AdEvent eventId, Map attributes)
	{
		AdLogger.log("event", eventId.name());
		MobclickAgent.onEvent(RT.appContext, eventId.name(), attributes);
	}

	public static void log (String tag, String message)
	{
		// The level is fixed at DEBUG, so messages always go through Log.d.
		LogLevel level = LogLevel.DEBUG;

		synchronized (lock)  
		{
			if (buffer == null)
			{
				buffer = new StringBuilder();
			}
			else
			{
				// The shared builder is cleared under the lock, so concurrent calls cannot mix
				// their text.
				buffer.delete(0, buffer.length());
			}
			if (instance == null)  
			{  
				instance = new AdLogger();  
			}
			switch (level)
			{
			case DEBUG:
				Log.d(tag, buffer.append(message).toString());
				break;
			case ERROR:
				Log.e(tag, buffer.append(message).toString());
				break;
			case INFO:
				Log.i(tag, buffer.append(message).toString());
				break;
			default:
				break;
			}
		}
	}

}
