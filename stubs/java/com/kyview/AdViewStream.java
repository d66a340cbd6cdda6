package com.kyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.kyview.interfaces.AdViewInterface;

/**
 * Stand-in for the AdView SDK's banner view: it shows a plain coloured ad (no
 * ad network is reached), reports the display once it is attached to a window,
 * and reports a click.
 */
public class AdViewStream extends View implements View.OnClickListener
{
	private AdViewInterface adViewInterface = null;

	public AdViewStream(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
		setBackgroundResource(R.drawable.stub_adview_banner);
		setOnClickListener(this);
	}

	public void setAdViewInterface(AdViewInterface adViewInterface)
	{
		this.adViewInterface = adViewInterface;
	}

	// a banner is as tall as its ad, not as its container
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (adViewInterface != null)
		{
			adViewInterface.onDisplayAd();
		}
	}

	@Override
	public void onClick(View v)
	{
		if (adViewInterface != null)
		{
			adViewInterface.onClickAd();
		}
	}
}
