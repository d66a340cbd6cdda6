package jp.co.imobile.sdkads.android;

import android.content.Context;

/**
 * Stand-in for the i-mobile SDK's entry point: it keeps the SDK's context.
 */
public class ImobileSdkAd
{
	static Context sdkContext = null;

	static Context getSdkContext()
	{
		return sdkContext;
	}
}
