package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng analytics (not served by any registry here): events and
 * errors are logged instead of being sent.
 */
public class MobclickAgent
{
	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String eventId)
	{
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map map)
	{
		Log.i(TAG, "event " + eventId + " " + map);
	}

	public static void reportError(Context context, String error)
	{
		Log.i(TAG, "error " + error);
	}
}
