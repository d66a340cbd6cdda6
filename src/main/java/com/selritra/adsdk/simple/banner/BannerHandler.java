/*
 * Attaches BannerAd's current banner view to the activity's content when any message arrives.
 */
package com.selritra.adsdk.simple.banner;

import android.os.Handler;
import android.os.Message;

import com.selritra.adsdk.simple.runtime.RT;

final class BannerHandler extends Handler
{
	@Override
	public void handleMessage(Message msg) {
		RT.activity.addContentView(BannerAd.bannerView, BannerAd.layoutParams);
	}
}
