/*
 * Reports the network state that HttpRequestManager checks before each request, based on
 * DeviceInfo.networkType and the online switch.
 */
package com.selritra.adsdk.simple.d.net;

import android.net.Uri;

import com.selritra.adsdk.simple.runtime.DeviceInfo;

public final class NetworkUtil
{
	public static boolean online = true;

	public static String userAgent = "";

	public static boolean proxyEnabled = true;

	public static boolean retryEnabled = true;  

	final static Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");

	public static NetworkState getNetworkState()
	{
		// A networkType of 1 takes priority over the online flag.
		if (DeviceInfo.networkType == 1)
		{
			return NetworkState.NO_AVALIABLE_NETWORK;
		}

		if (online)
		{
			return NetworkState.NET_WORK_OK;
		}

		// The manager blocks only NO_AVALIABLE_NETWORK, so this state still lets requests run.
		return NetworkState.OFF_LINE_MODE;
	}

	public static String startTag = "start";
}
