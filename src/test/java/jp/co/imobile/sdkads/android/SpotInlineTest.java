/*
 * Tests SpotInline's show, close and pause on a bare activity whose content is a FrameLayout
 * container. Setup points ImobileSdkAd.sdkContext at the activity and gives the spot a 300x250
 * display size and a listener that records failure reasons. A successful show adds one wrapper to
 * the container, with the ad view inside it at the given point. With no stocked view and no
 * sdkContext, show reports PARAM and then AD_NOT_READY. A stock count of 1 with no cached view
 * reports AD_NOT_READY alone and leaves the container empty.
 */
package jp.co.imobile.sdkads.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpotInlineTest
{
	private final List<FailNotificationReason> failures = new ArrayList<FailNotificationReason>();
	/**
	 * Passed to show; the spot keeps it until close clears it.
	 */
	private final ImobileSdkAdListener showListener = new ImobileSdkAdListener() {};
	private Activity activity;
	private FrameLayout container;
	private SpotInline spot;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
		activity.setContentView(container);
		ImobileSdkAd.sdkContext = activity;
		spot = new SpotInline();
		spot.adDisplayWidth = 300;
		spot.adDisplayHeight = 250;
		spot.spotListener = new ImobileSdkAdListener() {
			@Override
			public void onFailed(FailNotificationReason reason) {
				failures.add(reason);
			}
		};
	}

	private void assertShownAt(int x, int y)
	{
		// Idles so the posted layout runs. It then expects a single wrapper whose first child is
		// the ad at (x, y) with the 300x250 size, and no failures.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, container.getChildCount());
		View ad = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
		assertEquals(Arrays.asList(x, y, 300, 250), Arrays.asList(ad.getLeft(), ad.getTop(), ad.getWidth(), ad.getHeight()));
		assertTrue(failures.isEmpty());
	}

	@Test
	public void showsTheStockedViewAndClosesIt()
	{
		SpotAdView stocked = new SpotAdView();
		// A view requested for this spot is stocked by hand. sdkContext is then nulled to show
		// that the stocked path does not need it, unlike the failing case below.
		stocked.request(spot);
		spot.cachedView = stocked;
		spot.stockCount = 1;
		ImobileSdkAd.sdkContext = null;
		spot.show(activity, showListener, new Point(10, 20), false, container);
		assertShownAt(10, 20);
		assertEquals(showListener, spot.imobileSdkAdShowAdListener);

		// Close removes the wrapper from the container and drops the show listener.
		spot.close();
		assertEquals(0, container.getChildCount());
		assertNull(spot.imobileSdkAdShowAdListener);
	}

	@Test
	public void requestsAViewWhenNoneIsStocked()
	{
		// With nothing stocked but sdkContext set, show requests a view itself and places it.
		spot.show(activity, showListener, new Point(0, 100), false, container);
		assertShownAt(0, 100);
	}

	@Test
	public void failsWithoutTheSdkContextOrAView()
	{
		ImobileSdkAd.sdkContext = null;
		spot.show(activity, showListener, new Point(0, 0), false, container);
		assertEquals(Arrays.asList(FailNotificationReason.PARAM, FailNotificationReason.AD_NOT_READY), failures);

		failures.clear();
		// sdkContext is still null here, yet PARAM is no longer reported once stockCount is 1. The
		// missing cached view still fails with AD_NOT_READY.
		spot.stockCount = 1;
		spot.show(activity, showListener, new Point(0, 0), false, container);
		assertEquals(Arrays.asList(FailNotificationReason.AD_NOT_READY), failures);
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void pauseTurnsOnlyAStartedSpotToPause()
	{
		assertFalse(spot.isStarted());
		// Pausing a spot that never started leaves its state null. Only a START state turns into
		// PAUSE.
		spot.pause();
		assertNull(spot.getState());
		spot.setState(SpotState.START);
		assertTrue(spot.isStarted());
		spot.pause();
		assertEquals(SpotState.PAUSE, spot.getState());
		assertFalse(spot.isStarted());
	}
}
