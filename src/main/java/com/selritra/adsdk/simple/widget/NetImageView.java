/*
 * An ImageView that carries three caller-set values: an image URL (empty by default), an int key
 * (zero by default) and an ImageConfig. It exposes them through plain getters and setters and does
 * not use them itself.
 */
package com.selritra.adsdk.simple.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selritra.adsdk.simple.image.ImageConfig;

public class NetImageView extends ImageView {

	private String url = "";
	private int key = 0;
	private ImageConfig param;
	public NetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getKey() {
		return key;
	}

	public ImageConfig getParam() {
		return param;
	}


	public String getUrl() {
		return url;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setKey(int key) {
		this.key = key;
	}

	public void setParam(ImageConfig param) {
		this.param = param;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
