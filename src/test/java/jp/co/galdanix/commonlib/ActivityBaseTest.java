/*
 * Drives ActivityBase's static helpers on a Robolectric-built activity: billing selection,
 * manifest meta-data, localized strings, connectivity, paths, country, intent-starting links,
 * other-app lookup, sound, save-data copies, keep-screen-on, analytics and tweet text. Before each
 * test, Game is reset with the Amazon flag off and two product ids, and the activity is set up;
 * that makes it ActivityBase.self, so the static calls act on it. Started intents are taken one at
 * a time through nextStarted, which dequeues them.
 */
package jp.co.galdanix.commonlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Locale;

import jp.co.galdanix.host.Game;
import jp.co.galdanix.host.WebHost;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityBaseTest
{
	private ActivityController<ActivityBase> controller;
	private ActivityBase activity;

	@Before
	public void start()
	{
		// false selects Google Play billing, and the two ids become its two purchased-item entries
		// checked in the first test.
		Game.reset(false, "jp.co.galdanix.item1", "jp.co.galdanix.item2");
		controller = Robolectric.buildActivity(ActivityBase.class).setup();
		activity = controller.get();
	}

	@Test
	public void startChoosesGooglePlayAndInitsItWithTheGamesProducts() throws Exception
	{
		// Read by reflection with setAccessible, since the billing object is not otherwise exposed
		// to the test.
		Field field = ActivityBase.class.getDeclaredField("mInAppBilling");
		field.setAccessible(true);
		InAppBillingBase billing = (InAppBillingBase) field.get(activity);
		assertTrue(billing instanceof InAppBillingGooglePlay);
		assertEquals(2, billing.mPurchasedItem.size());
		assertEquals(activity, ActivityBase.self);
	}

	@Test
	public void metaDataAndLocalizedStrings()
	{
		// Missing meta-data keys give 0 for values and false for booleans.
		assertEquals("placeholder_consumer_key", ActivityBase.GetMetaDataString("twitter_consumer_key"));
		assertEquals(0, ActivityBase.GetMetaDataValue("no_such_key"));
		assertFalse(ActivityBase.GetMetaDataBoolean("no_such_key"));

		// The second argument selects the language: -1 gives the English text and 0 the Japanese.
		// An unknown string name gives "".
		assertEquals("The purchase failed.", ActivityBase.LocalizedString("InAppPurchaseBuyNG", -1));
		assertEquals("購入に失敗しました。", ActivityBase.LocalizedString("InAppPurchaseBuyNG", 0));
		// a language asked for leaves the activity's own configuration as it was
		assertEquals("The purchase failed.", ActivityBase.LocalizedString("InAppPurchaseBuyNG", -1));
		assertEquals("The purchase failed.", activity.getString(R.string.InAppPurchaseBuyNG));
		assertEquals(Locale.getDefault(), activity.getResources().getConfiguration().locale);
		assertEquals("", ActivityBase.LocalizedString("NoSuchString", -1));
	}

	@Test
	public void connectionPathsVersionAndCountry()
	{
		assertTrue(ActivityBase.IsInternetConnection());
		// Clearing the active network info makes the connection check false.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(ActivityBase.IsInternetConnection());

		// Unlike RT.cachePath, this path has no trailing separator.
		assertEquals(activity.getCacheDir().getPath(), ActivityBase.GetCachesPath());
		assertEquals("1.0", ActivityBase.GetBuildVersion());
		Locale previous = Locale.getDefault();
		// The country code follows the default Locale, which is put back afterwards so later tests
		// keep their locale.
		Locale.setDefault(Locale.JAPAN);
		assertEquals("JP", ActivityBase.GetCountryCodeString());
		Locale.setDefault(previous);
	}

	@Test
	public void linksAndSharingStartTheirIntents()
	{
		ActivityBase.moreGames(0);
		assertEquals("market://search?q=pub:%22SAMPLE-GAMES Inc.%22", nextStarted().getDataString());
		ActivityBase.moreGames(1);
		assertEquals("amzn://apps/android?s=SAMPLE-GAMES%20Inc.", nextStarted().getDataString());
		ActivityBase.OpenURL("https://example.com/news");
		assertEquals("https://example.com/news", nextStarted().getDataString());
		ActivityBase.ShowMyAppWebView();
		assertEquals("http://www.samplegames.example/app/", nextStarted().getDataString());
		ActivityBase.ShowPostFacebookView();
		assertEquals("https://www.facebook.com/samplegames", nextStarted().getDataString());

		// The share text goes out as an ACTION_SEND wrapped in a chooser intent.
		ActivityBase.SendShareText("I cleared stage 3");
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("I cleared stage 3", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void otherAppsAreOpenedAndFoundOnlyWhenInstalled()
	{
		// Before the package is registered, nothing is started and the install check is false.
		ActivityBase.OpenOtherApp("nothere");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(ActivityBase.IsInstalledApp("jp.co.galdanix.other"));

		ComponentName other = new ComponentName("jp.co.galdanix.other", "jp.co.galdanix.other.Main");
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		// The app only counts once it has an activity with a MAIN/LAUNCHER filter. The activity is
		// then paused and resumed before the checks that expect it installed.
		pm.addActivityIfNotPresent(other);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(other, launcher);
		controller.pause().resume();

		assertTrue(ActivityBase.IsInstalledApp("jp.co.galdanix.other"));
		assertTrue(ActivityBase.IsInstalledApp(activity.getPackageName()));
		// The short name "other" resolves to the installed package's launcher component.
		ActivityBase.OpenOtherApp("other");
		assertEquals(other, nextStarted().getComponent());
	}

	@Test
	public void soundReachesTheEngineAndTheGame() throws Exception
	{
		// PlayEffectAsync reaches Cocos2dxHelper asynchronously, hence the wait, while
		// CallPlayEffectAsync is recorded as a call on Game.
		ActivityBase.PlayEffectAsync(1, "se01");
		ActivityBase.CallPlayEffectAsync("se02");
		assertTrue(WebHost.idleUntil(() -> "se01".equals(Cocos2dxHelper.lastEffect)));
		assertTrue(Game.calls.contains("PlayEffectAsync[se02]"));

		ActivityBase.PlayBackgroundMusicAsync("bgm01");
		assertTrue(WebHost.idleUntil(() -> "bgm01".equals(Cocos2dxHelper.backgroundMusic)));
		assertFalse(Cocos2dxHelper.backgroundMusicPaused);

		// The volume is set before load-and-pause and must still be 0.7 once the new track is
		// loaded and paused.
		Cocos2dxHelper.setBackgroundMusicVolume(0.7f);
		ActivityBase.LoadAndPauseBackgroundMusicAsync("bgm02");
		assertTrue(WebHost.idleUntil(() -> "bgm02".equals(Cocos2dxHelper.backgroundMusic) && Cocos2dxHelper.backgroundMusicPaused
				&& Cocos2dxHelper.getBackgroundMusicVolume() == 0.7f));
	}

	@Test
	public void saveDataGoesToTheSdCardAndBack() throws Exception
	{
		File save = new File(activity.getFilesDir(), "save.dat");
		File restored = new File(activity.getFilesDir(), "restored.dat");
		// Returns false while no backup exists on external storage.
		assertFalse(ActivityBase.CopySaveDataFromSDCard(restored.getPath(), "save.dat"));

		Files.write(save.toPath(), new byte[] { 1, 2, 3 });
		// Writes a copy under a fixed folder of external storage, named by the second argument.
		// The From copy below returns true and restores the same bytes.
		ActivityBase.CopySaveDataToSDCard(save.getPath(), "save.dat");
		File backup = new File(Environment.getExternalStorageDirectory(), "urara-works/commonlib/save.dat");
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(backup.toPath()));

		assertTrue(ActivityBase.CopySaveDataFromSDCard(restored.getPath(), "save.dat"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(restored.toPath()));
	}

	@Test
	public void keepScreenOnAnalyticsAndTweetText()
	{
		ActivityBase.SetKeepScreenON(true);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		ActivityBase.SetKeepScreenON(false);
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ActivityBase.GoogleAnalyticsSendScreenName("Title");
		// The screen name is sent as an appview hit with the tracking id and cd set to the name,
		// and is logged under the "GoogleAnalytics" tag.
		assertEquals("hit t=appview tid=UA-00000000-1 cd=Title", ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg);

		// GetTweetText asks Game for the text by id, and Game records the call.
		Game.tweetTexts.put(5, "My score is 120");
		assertEquals("My score is 120", ActivityBase.GetTweetText(5));
		assertTrue(Game.calls.contains("GetTweetText[5]"));
	}

	/**
	 * Dequeues the next intent this activity started; it is null when none is queued.
	 */
	private Intent nextStarted()
	{
		return shadowOf(activity).getNextStartedActivity();
	}
}
