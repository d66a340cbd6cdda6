package jp.co.imobile.sdkads.android;

/**
 * Stand-in for the i-mobile SDK's failure of a spot.
 */
public class SpotException extends Exception
{
	private final FailNotificationReason reason;

	SpotException(FailNotificationReason reason)
	{
		super(reason.name());
		this.reason = reason;
	}

	FailNotificationReason getReason()
	{
		return reason;
	}
}
