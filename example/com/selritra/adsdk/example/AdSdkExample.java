/*
 * Shows an own banner the way the SDK's caller would, inside a Robolectric test. A local WebHost
 * serves an image from WebHost.png(320, 50), RT.init binds the SDK to a built activity, and
 * OwnBanner shows the served address. The test then waits for the banner to sit in the content
 * view and prints what it found.
 */
package com.selritra.adsdk.example;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.selritra.adsdk.simple.banner.OwnBanner;
import com.selritra.adsdk.simple.runtime.RT;

import jp.co.galdanix.host.WebHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The ad SDK as its caller uses it: RT.init on an activity, then an own banner
 * from an image on a local web host.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkExample
{
	@Test
	public void ownBanner() throws Exception
	{
		WebHost host = new WebHost();
		try
		{
			String img = host.serve("/banner.png", WebHost.png(320, 50));
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			// RT.init does not touch clickUrl, so setting it afterwards keeps the caller's value.
			RT.init(activity);
			RT.clickUrl = "https://example.com/app";

			OwnBanner.getInstance().show(false, img);
			final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			WebHost.idleUntil(() -> OwnBanner.bannerView != null && OwnBanner.bannerView.getParent() == content);

			BitmapDrawable image = (BitmapDrawable) OwnBanner.imageView.getDrawable();
			System.out.println("own banner from " + host.requests + ": in the content " + (OwnBanner.bannerView.getParent() == content)
					+ ", image " + image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight());
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent"))
			{
				System.out.println("logged: " + item.msg);
			}
		}
		finally
		{
			// In finally, so the host is stopped even when a step above throws.
			host.stop();
		}
	}
}
