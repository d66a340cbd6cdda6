package com.kyview.interfaces;

import android.view.View;

/**
 * Stand-in for the AdView SDK's interstitial listener.
 */
public interface AdInstlInterface
{
	void onReceivedAd(int resultCode, View view);

	void onReceivedAdFailed(String reason);

	void onAdDismiss();

	void onClickAd();

	void onDisplayAd();
}
