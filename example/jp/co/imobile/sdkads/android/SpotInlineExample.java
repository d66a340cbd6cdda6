/*
 * Drives a SpotInline by hand in a Robolectric activity whose content view is a FrameLayout. The
 * spot gets a 320x50 display size and a failure listener, is set to START and is shown into the
 * container at (0, 100). After the main looper runs layout, the test prints the ad view's position
 * and size, then pauses and closes the spot, printing its state and the container's child count
 * after each step.
 */
package jp.co.imobile.sdkads.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An i-mobile inline spot shown in a container, paused and closed.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotInlineExample
{
	@Test
	public void inlineSpot()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		activity.setContentView(container);
		ImobileSdkAd.sdkContext = activity;

		SpotInline spot = new SpotInline();
		spot.adDisplayWidth = 320;
		spot.adDisplayHeight = 50;
		spot.spotListener = new ImobileSdkAdListener() {
			@Override
			public void onFailed(FailNotificationReason reason) {
				System.out.println("failed: " + reason);
			}
		};
		spot.setState(SpotState.START);
		spot.show(activity, new ImobileSdkAdListener() {}, new Point(0, 100), false, container);
		// Layout runs on the main looper, so positions and sizes read before this idle would still
		// be zero.
		shadowOf(Looper.getMainLooper()).idle();
		// The ad is the first child of the container's first child; if show added nothing,
		// getChildAt returns null and this line throws.
		View ad = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
		System.out.println("shown: " + container.getChildCount() + " ad in the container, started " + spot.isStarted()
			+ ", at " + ad.getLeft() + "," + ad.getTop() + " size " + ad.getWidth() + "x" + ad.getHeight() + " after layout");
		spot.pause();
		System.out.println("paused: state " + spot.getState() + ", started " + spot.isStarted());
		spot.close();
		System.out.println("closed: " + container.getChildCount() + " ad in the container");
	}
}
