package jp.co.galdanix.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import jp.co.galdanix.host.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityBaseTest
{
	@Test
	public void startChoosesGooglePlayAndInitsItWithTheGamesProducts() throws Exception
	{
		Game.reset(false, "jp.co.galdanix.item1", "jp.co.galdanix.item2");
		ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();

		Field field = ActivityBase.class.getDeclaredField("mInAppBilling");
		field.setAccessible(true);
		InAppBillingBase billing = (InAppBillingBase) field.get(activity);
		assertTrue(billing instanceof InAppBillingGooglePlay);
		assertEquals(2, billing.mPurchasedItem.size());
		assertEquals(activity, ActivityBase.self);
	}
}
