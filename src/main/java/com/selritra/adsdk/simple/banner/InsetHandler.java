/*
 * Logs the in-house screen ad as shown and attaches InsetBanner's current view full-screen to the
 * activity; the message code is ignored.
 */
package com.selritra.adsdk.simple.banner;

import android.os.Handler;
import android.os.Message;

import com.selritra.adsdk.simple.log.AdEvent;
import com.selritra.adsdk.simple.log.AdLogger;
import com.selritra.adsdk.simple.runtime.RT;

final class InsetHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
	    AdLogger.logEvent(AdEvent.ShowSelritraScreenAD);
		RT.activity.addContentView(InsetBanner.insetView, InsetBanner.layoutParams);
	}
}
