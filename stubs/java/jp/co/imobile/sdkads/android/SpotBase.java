package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;

/**
 * Stand-in for the i-mobile SDK's ad spot base class (SpotInline is the one
 * class of that SDK here). It keeps the spot's listeners, size, stock and state.
 */
public abstract class SpotBase
{
	ImobileSdkAdListener imobileSdkAdShowAdListener = null;
	ImobileSdkAdListener spotListener = null;
	int adDisplayWidth = 0;
	int adDisplayHeight = 0;
	int stockCount = 0;
	SpotAdView cachedView = null;
	private SpotState state = null;

	abstract void show(Activity activity, ImobileSdkAdListener listener, Point point, Boolean isAllScreen, ViewGroup container);

	abstract boolean isStarted();

	abstract void pause();

	abstract void close();

	SpotAdView getCachedView()
	{
		return cachedView;
	}

	SpotState getState()
	{
		return state;
	}

	void setState(SpotState state)
	{
		this.state = state;
	}

	void setShowAdListener(ImobileSdkAdListener listener)
	{
		imobileSdkAdShowAdListener = listener;
	}
}
