package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Stand-in for the i-mobile SDK's ad layout holder: it puts the ad's layout
 * into the container, hidden until the view shows it, and takes it out again
 * when the ad closes.
 */
public class SpotAdLayout extends ImobileSdkAdListener
{
	private final ViewGroup container;
	private final RelativeLayout layout;

	SpotAdLayout(SpotBase spot, ViewGroup container, RelativeLayout layout, SpotAdView view, Activity activity)
	{
		this.container = container;
		this.layout = layout;
		layout.setVisibility(View.INVISIBLE);
		container.addView(layout);
	}

	@Override
	public void onAdCloseCompleted()
	{
		container.removeView(layout);
	}
}
