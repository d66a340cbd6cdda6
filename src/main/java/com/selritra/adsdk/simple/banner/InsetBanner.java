/*
 * Shows a full-screen in-house image ad over the activity: show inflates the layout, wires the
 * image and close button to this click listener, and starts an image load. When the load
 * completes, InsetLoadListener posts to InsetHandler, which logs the display and attaches
 * insetView with the match-parent layoutParams stored here, so the view is added only after the
 * image finishes. Tapping the image opens RT.clickUrl; the close button or hide only sets the
 * content view to GONE, leaving it attached.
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

public final class InsetBanner implements View.OnClickListener {
    public static InsetBanner instance = null;

    public static ViewGroup.LayoutParams layoutParams;

    public static View insetView;

    public static ImageView imageView;
    
    public static ImageView closeButton;
 
	public static Handler handler = new InsetHandler();
	
	public static InsetBanner getInstance()
	{
		if(instance == null)
		{
			instance = new InsetBanner();
		}
		
		return instance;
	}
	
	public RelativeLayout content;
	
	/**
	 * Returns true only if content exists and was visible and is now hidden; before any show, or
	 * when already hidden, it returns false.
	 */
	public boolean hide()
	{
	    if(content != null && content.getVisibility() == View.VISIBLE)
	    {
	        content.setVisibility(View.GONE);
	        return true;
	    }
	    return false;
	}
	
	public void show(final String img)
	{
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = RT.activity.getLayoutInflater();
		insetView = inflater.inflate(R.layout.mf_own_insert, null);
		
		content = (RelativeLayout)insetView.findViewById(R.id.mf_own_insert_content);
		imageView = (ImageView)insetView.findViewById(R.id.mf_inset_image);
		closeButton = (ImageView)insetView.findViewById(R.id.mf_close_btn);
		closeButton.setOnClickListener(this);
		imageView.setOnClickListener(this);
		ImageConfig config = new ImageConfig(img);
		ImageCallback listener =  new InsetLoadListener(this);
		config.setCallback(listener);
		ImageLoader.getInstance().load(config, imageView);
	}

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mf_inset_image) {
            AdLogger.logEvent(AdEvent.ClickSelritraScreenAD);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RT.clickUrl));  
            // NEW_TASK is needed because the intent is started from the application context rather
            // than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            RT.activity.getApplicationContext().startActivity(intent);
          
        }else if(v.getId() == R.id.mf_close_btn){
            content.setVisibility(View.GONE);
        }
    }
}
