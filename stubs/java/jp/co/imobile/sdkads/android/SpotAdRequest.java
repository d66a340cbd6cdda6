package jp.co.imobile.sdkads.android;

import android.content.Context;

/**
 * Stand-in for the i-mobile SDK's ad request. No ad server is reached; a
 * request needs the SDK's context, and fails without it.
 */
public class SpotAdRequest extends SpotAdView
{
	SpotAdRequest(SpotBase spot, Context context, ImobileSdkAdListener listener) throws SpotException
	{
		if (context == null)
		{
			throw new SpotException(FailNotificationReason.PARAM);
		}
	}
}
