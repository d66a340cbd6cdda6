/*
 * Shows a third-party stream banner pinned to the top or bottom of the current activity and logs
 * its display and click callbacks. show inflates the banner layout into shared static fields, then
 * schedules BannerHandler to attach that view to the activity content three seconds later, so the
 * handler adds whatever view and params the latest show call stored.
 */
package com.selritra.adsdk.simple.banner;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.kyview.AdViewStream;
import com.kyview.interfaces.AdViewInterface;
import com.selritra.adsdk.simple.R;
import com.selritra.adsdk.simple.log.AdEvent;
import com.selritra.adsdk.simple.log.AdLogger;
import com.selritra.adsdk.simple.runtime.RT;

public final class BannerAd implements AdViewInterface {
	
	public static ViewGroup.LayoutParams layoutParams; 
	
	public static View bannerView; 
	
	public static AdViewStream adViewStream;
	
	public static BannerAd instance = null;
	
	public static BannerAd getInstance()
	{
		if(instance == null)
		{
			instance = new BannerAd();
		}
		return instance;
	}
	
	private static Handler handler = new BannerHandler();
	/**
	 * 显示广告横幅
	 * @param top 位置
	 */
	public void show(boolean top) {
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = RT.activity.getLayoutInflater();
		bannerView = inflater.inflate(R.layout.mf_bubble, null);
		adViewStream = (AdViewStream) bannerView.findViewById(R.id.adview_ayout);
		// The cast needs the ad view to sit inside a RelativeLayout; the alignment rule is added
		// to the existing params object and then reapplied.
		RelativeLayout.LayoutParams param =(RelativeLayout.LayoutParams) adViewStream.getLayoutParams();
		
		if(!top)
		{
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}else{
			param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		adViewStream.setLayoutParams(param);
		adViewStream.setAdViewInterface(this);
		adViewStream.setVisibility(View.VISIBLE);
		// The handler ignores the message code and attaches bannerView with layoutParams once the
		// 3000 ms delay passes.
		handler.sendEmptyMessageDelayed(1, 3000);
	}


	@Override
	public void onClosedAd() {
	}

	
	@Override
	public void onDisplayAd() {
		AdLogger.logEvent(AdEvent.ShowBannerAD);
	}

	
	@Override
	public void onClickAd() {
		AdLogger.logEvent(AdEvent.ClickBannerAD);
	}


}
