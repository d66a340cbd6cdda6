package jp.co.imobile.sdkads.android;

/**
 * Stand-in for the i-mobile SDK's ad listener.
 */
public abstract class ImobileSdkAdListener
{
	public void onAdCloseCompleted()
	{
	}

	public void onFailed(FailNotificationReason reason)
	{
	}
}
