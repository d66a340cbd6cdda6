/*
 * Shows an in-house image banner pinned to the top or bottom of the activity. show inflates the
 * banner layout into static fields, aligns the image, wires clicks to this listener and loads img;
 * OwnBannerLoadListener then posts to OwnBannerHandler, which logs the display and adds bannerView
 * to the activity, so the banner appears only after its image loads. A tap logs a click and opens
 * RT.clickUrl.
 */
package com.selritra.adsdk.simple.banner;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selritra.adsdk.simple.R;
import com.selritra.adsdk.simple.image.ImageCallback;
import com.selritra.adsdk.simple.image.ImageConfig;
import com.selritra.adsdk.simple.image.ImageLoader;
import com.selritra.adsdk.simple.log.AdEvent;
import com.selritra.adsdk.simple.log.AdLogger;
import com.selritra.adsdk.simple.runtime.RT;

public final class OwnBanner implements View.OnClickListener {
	public static OwnBanner instance = null;
	
	public static ViewGroup.LayoutParams layoutParams; 
	
	public static View bannerView;
	
	public static ImageView imageView;
	
	public static OwnBanner getInstance()
	{
		if(instance == null)
		{
			instance = new OwnBanner();
		}
		return instance;
	}
	
	static Handler handler = new OwnBannerHandler();
	
	public void show(boolean top,final String img)
	{
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = RT.activity.getLayoutInflater();
		bannerView = inflater.inflate(R.layout.mf_own_banner, null);
		imageView = (ImageView)bannerView.findViewById(R.id.mf_own_baner_image);
		// The cast needs the image to sit in a RelativeLayout; the alignment rule is added to that
		// params object and reapplied below.
		RelativeLayout.LayoutParams param =(RelativeLayout.LayoutParams) imageView.getLayoutParams();
		if(!top)
		{
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}else{
			param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		imageView.setLayoutParams(param);
		
		imageView.setOnClickListener(this);
		ImageConfig config = new ImageConfig(img);
		ImageCallback listener =  new OwnBannerLoadListener(this);
		config.setCallback(listener);
		ImageLoader.getInstance().load(config, imageView);
	}

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mf_own_baner_image) {
            AdLogger.logEvent(AdEvent.ClickSelritraBannerAD);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RT.clickUrl));  
            // NEW_TASK is required because the intent is started from the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            RT.activity.getApplicationContext().startActivity(intent);
        }
    }
}
