package jp.co.imobile.sdkads.android;

import android.content.Context;

/**
 * Stand-in for the i-mobile SDK's utility holder of a context.
 */
class AdUtil
{
	static Context context = null;

	static void setContext(Context context)
	{
		AdUtil.context = context;
	}
}
