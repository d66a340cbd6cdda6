package com.kyview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kyview.interfaces.AdInstlInterface;

/**
 * Stand-in for the AdView SDK's interstitial: no ad network is reached; a
 * request shows a plain coloured full-screen ad in its activity at once.
 */
public class AdInstlManager implements View.OnClickListener
{
	private final Activity activity;
	private AdInstlInterface adInstlInterface = null;

	public AdInstlManager(Activity activity)
	{
		this.activity = activity;
	}

	public void setAdViewInterface(AdInstlInterface adInstlInterface)
	{
		this.adInstlInterface = adInstlInterface;
	}

	public void requestAndshow()
	{
		View adView = new View(activity);
		adView.setBackgroundResource(R.drawable.stub_adview_instl);
		adView.setOnClickListener(this);
		activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (adInstlInterface != null)
		{
			adInstlInterface.onReceivedAd(0, adView);
			adInstlInterface.onDisplayAd();
		}
	}

	@Override
	public void onClick(View v)
	{
		if (adInstlInterface != null)
		{
			adInstlInterface.onClickAd();
		}
	}
}
