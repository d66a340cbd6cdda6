package com.kyview.interfaces;

/**
 * Stand-in for the AdView SDK's banner listener.
 */
public interface AdViewInterface
{
	void onClosedAd();

	void onDisplayAd();

	void onClickAd();
}
