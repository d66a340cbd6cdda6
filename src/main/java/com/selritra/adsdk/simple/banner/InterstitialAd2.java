/*
 * Requests and shows an interstitial through the shared RT.instlAd, registering itself as listener
 * first so display and click callbacks are logged; the received, failed and dismiss callbacks do
 * nothing.
 */
package com.selritra.adsdk.simple.banner;

import android.view.View;

import com.kyview.interfaces.AdInstlInterface;
import com.selritra.adsdk.simple.log.AdEvent;
import com.selritra.adsdk.simple.log.AdLogger;
import com.selritra.adsdk.simple.runtime.RT;

public final class InterstitialAd2 implements AdInstlInterface {
	
	public static InterstitialAd2 instance = null;
	
	public static InterstitialAd2 getInstance()
	{
		if(instance == null)
		{
			instance = new InterstitialAd2();
		}
		return instance;
	}
	
	/**
	 * 显示插屏
	 */
	public void show() {
		// The listener is set before requestAndshow so callbacks fired during the request reach
		// this instance.
		RT.instlAd.setAdViewInterface(this);
        RT.instlAd.requestAndshow();
	}

	
	@Override
	public void onReceivedAd(int resultCode, View view) {
	}

	
	@Override
	public void onReceivedAdFailed(String reason) {
	}

	
	@Override
	public void onAdDismiss() {
	}

	
	@Override
	public void onClickAd() {
		AdLogger.logEvent(AdEvent.ClickScreenAD);
	}

	
	@Override
	public void onDisplayAd() {
		AdLogger.logEvent(AdEvent.ShowScreenAD);
	}

}
