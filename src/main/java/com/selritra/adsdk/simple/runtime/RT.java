/*
 * Static, process-wide state for the SDK, filled by init, which must run before getString. init
 * records the activity, its application context and cache path, and creates the AdView
 * interstitial manager. It then sets DeviceInfo.networkType from ConnectivityManager, loads device
 * ids and logs the SDK start event.
 */
package com.selritra.adsdk.simple.runtime;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kyview.AdInstlManager;
import com.selritra.adsdk.simple.log.AdEvent;
import com.selritra.adsdk.simple.log.AdLogger;
import com.selritra.adsdk.simple.util.TelephonyUtil;

import java.io.File;

/**
 * SDK运行时环境
 */
public final class RT
{
	public static Activity activity = null;

	public static Context appContext = null;

	/**
	 * 广告点击后打开的地址, 由调用方设置
	 */
	public static String clickUrl = "";

	/**
	 * 缓存目录, 以分隔符结尾
	 */
	public static String cachePath = "";

	/**
	 * AdView插屏
	 */
	public static AdInstlManager instlAd = null;

	/**
	 * 初始化SDK
	 */
	public static void init(Activity activity)
	{
		RT.activity = activity;
		appContext = activity.getApplicationContext();
		// The trailing separator lets callers append a file name directly: a cache dir of /x/cache
		// gives /x/cache/.
		cachePath = activity.getCacheDir().getPath() + File.separator;
		instlAd = new AdInstlManager(activity);

		ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		DeviceInfo.networkType = (info != null && info.isConnected()) ? 0 : 1;

		TelephonyUtil.loadDeviceIds(activity);
		AdLogger.logEvent(AdEvent.SDKStart);
	}

	public static String getString(int resId)
	{
		// Throws NullPointerException if init has not run, since appContext starts null.
		return appContext.getString(resId);
	}
}
