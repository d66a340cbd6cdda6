package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker: a hit is logged with its tracking id
 * and screen name instead of being sent.
 */
public class Tracker
{
	private final Map<String, String> params = new HashMap<String, String>();

	Tracker(String trackingId)
	{
		params.put("&tid", trackingId);
	}

	public void setScreenName(String screenName)
	{
		params.put("&cd", screenName);
	}

	public void send(Map<String, String> hit)
	{
		Map<String, String> all = new HashMap<String, String>(params);
		all.putAll(hit);
		Log.i("GoogleAnalytics", "hit t=" + all.get("&t") + " tid=" + all.get("&tid") + " cd=" + all.get("&cd"));
	}
}
