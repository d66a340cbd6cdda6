package jp.co.imobile.sdkads.android;

/**
 * Stand-in for the i-mobile SDK's spot states.
 */
public enum SpotState
{
	START,
	PAUSE
}
