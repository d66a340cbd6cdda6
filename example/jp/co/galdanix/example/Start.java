/*
 * Launches ActivityBase under Robolectric after Game.reset is given two product ids, then runs the
 * work queued on the main looper. It reads the private mInAppBilling field by reflection to print
 * which billing class the activity picked. It then sends a screen name, prints the
 * GoogleAnalytics-tagged log lines, and prints the cache path, the build version and whether its
 * own package counts as installed.
 */
package jp.co.galdanix.example;

import android.os.Looper;

import java.lang.reflect.Field;

import jp.co.galdanix.commonlib.ActivityBase;
import jp.co.galdanix.host.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the game's activity launched as the app launches it, with two
 * product ids in the game stand-in, and what it chose and found.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Game.reset(false, "jp.co.galdanix.item1", "jp.co.galdanix.item2");
		ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		// The field is private, so setAccessible is needed or get throws IllegalAccessException.
		Field billing = ActivityBase.class.getDeclaredField("mInAppBilling");
		billing.setAccessible(true);
		System.out.println("billing: " + billing.get(activity).getClass().getSimpleName());
		ActivityBase.GoogleAnalyticsSendScreenName("Start");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics"))
		{
			System.out.println("analytics: " + item.msg);
		}
		System.out.println("GetCachesPath: " + ActivityBase.GetCachesPath());
		System.out.println("GetBuildVersion: " + ActivityBase.GetBuildVersion());
		System.out.println("IsInstalledApp(" + activity.getPackageName() + "): " + ActivityBase.IsInstalledApp(activity.getPackageName()));
	}
}
