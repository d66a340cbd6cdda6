package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for the i-mobile SDK's ad view: a plain coloured ad that, once requested,
 * lays itself out at the given place inside its own layout.
 */
public class SpotAdView
{
	private boolean loaded = false;
	private RelativeLayout layout = null;
	private View ad = null;

	void request(SpotBase spot)
	{
		loaded = true;
	}

	RelativeLayout createLayout(Activity activity) throws SpotException
	{
		if (!loaded)
		{
			throw new SpotException(FailNotificationReason.AD_NOT_READY);
		}
		layout = new RelativeLayout(activity);
		ad = new View(activity);
		ad.setBackgroundResource(R.drawable.stub_imobile_spot);
		layout.addView(ad);
		return layout;
	}

	// rect holds the place (left, top) and the size (right, bottom) that SpotInline gives
	void show(ImobileSdkAdListener listener, Rect rect)
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.right, rect.bottom);
		params.leftMargin = rect.left;
		params.topMargin = rect.top;
		ad.setLayoutParams(params);
		layout.setVisibility(View.VISIBLE);
	}
}
