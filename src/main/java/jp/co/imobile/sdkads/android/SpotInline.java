/*
 * An inline ad spot that places an ad view inside a container given by the caller. show uses a
 * cached view when stockCount is non-zero and otherwise requests a fresh one. It then builds the
 * view's layout and keeps a SpotAdLayout as the close listener. A failure at either step is
 * reported through spotListener.onFailed, and close notifies the stored close listener and then
 * clears the show listener.
 */
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SpotInline extends SpotBase
{
	ImobileSdkAdListener closeListener = null;
	
	@Override
	final void show( final Activity activity, ImobileSdkAdListener listener, Point point, Boolean isAllScreen, ViewGroup container )
	{
		SpotAdView spotView = null;
		
		this.imobileSdkAdShowAdListener = listener;
		Rect rect = new Rect(point.x, point.y, this.adDisplayWidth, this.adDisplayHeight);

		// A non-zero stockCount means a prefetched view is used instead of a new request.
		if( this.stockCount != 0 )
		{
			spotView = getCachedView();
		}
		else
		{
			try {
				spotView = new SpotAdRequest(this, ImobileSdkAd.getSdkContext(),this.spotListener);
				spotView.request(this);
			} catch( SpotException ex ) {
				this.spotListener.onFailed( ex.getReason() );
			}
		}
		
		if( spotView != null )
		{
			try {
				AdUtil.setContext( null );
				RelativeLayout layout = spotView.createLayout(activity);
				// Kept in a field so that a later close() can notify the same layout.
				this.closeListener = new SpotAdLayout( this, container, layout, spotView, activity );
				spotView.show( this.closeListener, rect );
			} catch( SpotException ex ) {
				this.spotListener.onFailed( ex.getReason() );
			}
		}
		else
		{
			// Reached when no view could be obtained, including when getCachedView returns null.
			this.spotListener.onFailed( FailNotificationReason.AD_NOT_READY );
		}
	}

	@Override
	final boolean isStarted()
	{
		return this.getState() == SpotState.START;
	}
	
	@Override
	final void pause()
	{
		// Only START moves to PAUSE; every other state is left as it is.
		if( this.getState() == SpotState.START )
		{
			this.setState( SpotState.PAUSE );
		}
	}
	
	@Override
	final void close()
	{
		if( this.closeListener != null )
		{
			this.closeListener.onAdCloseCompleted();
		}
		// Runs whether or not a close listener was stored, so the show listener is always cleared
		// after close.
		setShowAdListener( null );
	}
}
