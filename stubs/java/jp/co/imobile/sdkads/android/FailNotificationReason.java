package jp.co.imobile.sdkads.android;

/**
 * Stand-in for the i-mobile SDK's failure reasons.
 */
public enum FailNotificationReason
{
	PARAM,
	AD_NOT_READY
}
