/*
 * Covers purchase, restore and price lookups through ActivityBase's static calls, for Google Play
 * and for the Amazon store. start resets Game with the store choice and SKUs, runs AsyncTask work
 * inline, builds the activity and drains the main looper. Results are read from Game.calls, where
 * ProcEnd[id, code] gives 1 for a completed purchase, 2 for a failed one, 4 for a restore and 5
 * for nothing to restore, each matched with an alert message. A purchase or restore that succeeds
 * records PurchaseItem or RestoreItem before its ProcEnd.
 */
package jp.co.galdanix.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.Arrays;

import jp.co.galdanix.InAppBilling.IabHelper;
import jp.co.galdanix.host.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Purchase, restore and price through ActivityBase, on each store's stand-in.
 * Each test has SKUs of its own, since the stores keep what a test bought.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
	private ActivityBase start(boolean amazon, String... skus)
	{
		Game.reset(amazon, skus);
		// With an inline executor, AsyncTask background work runs on the calling thread, so its
		// results are posted and become visible after idle() rather than on a pool thread.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
		idle();
		return activity;
	}

	private static void idle()
	{
		// Runs every task queued on the main looper, which delivers billing callbacks and dialogs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the store's purchase screen answers OK; the stand-in store decides whether it was paid
	private static void answerPurchaseScreen(ActivityBase activity)
	{
		Intent screen = shadowOf(activity).getNextStartedActivity();
		// Fails here if PurchaseItem did not launch the store's purchase screen.
		assertEquals(IabHelper.ACTION_PURCHASE, screen.getAction());
		shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, null);
		idle();
	}

	private static String alert()
	{
		// Message of the most recent alert dialog, which is the outcome text shown to the user.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void googlePlayPurchaseIsPaidOnlyOnceBought()
	{
		ActivityBase activity = start(false, "gp.buy.a", "gp.buy.b");
		// Nothing has been bought yet, so the purchase fails with ProcEnd code 2 and no
		// PurchaseItem call.
		ActivityBase.PurchaseItem("gp.buy.b", 7);
		idle();
		answerPurchaseScreen(activity);
		assertEquals("The purchase failed.", alert());
		assertEquals(Arrays.asList("ProcEnd[7, 2]"), Game.calls);

		Game.calls.clear();
		// Once the SKU is bought in the store, the same flow records PurchaseItem and then ProcEnd
		// code 1.
		IabHelper.testBuy("gp.buy.b");
		ActivityBase.PurchaseItem("gp.buy.b", 8);
		idle();
		answerPurchaseScreen(activity);
		assertEquals("The purchase is complete.", alert());
		assertEquals(Arrays.asList("PurchaseItem[8, gp.buy.b]", "ProcEnd[8, 1]"), Game.calls);
	}

	@Test
	public void googlePlayRestoreGivesBackWhatWasBought()
	{
		start(false, "gp.restore.a", "gp.restore.b");
		// With nothing bought, restore ends with code 5. After one SKU is bought, it reports that
		// SKU and ends with code 4.
		ActivityBase.PurchaseRestore(9);
		idle();
		assertEquals("There was nothing to restore.", alert());
		assertEquals(Arrays.asList("ProcEnd[9, 5]"), Game.calls);

		Game.calls.clear();
		IabHelper.testBuy("gp.restore.a");
		ActivityBase.PurchaseRestore(10);
		idle();
		assertEquals("Your purchases have been restored.", alert());
		assertEquals(Arrays.asList("RestoreItem[10, gp.restore.a]", "ProcEnd[10, 4]"), Game.calls);
	}

	@Test
	public void googlePlayPriceComesFromTheStoreOrFallsBack()
	{
		// Set before start, so the store already has the price when billing initialises. The SKU
		// without a price gets "1" instead.
		IabHelper.testSetPrice("gp.price.a", "¥120");
		start(false, "gp.price.a", "gp.price.b");
		ActivityBase.GetPriceString("gp.price.a", 3);
		idle();
		ActivityBase.GetPriceString("gp.price.b", 4);
		idle();
		assertEquals(Arrays.asList("GetPriceString[3, gp.price.a, ¥120]", "GetPriceString[4, gp.price.b, 1]"), Game.calls);
	}

	@Test
	public void amazonPurchaseIsPaidOnlyOnceBoughtAndHasNoPrice()
	{
		start(true, "amz.buy.a", "amz.buy.b");
		// Amazon has no purchase screen to answer; the result comes straight after idling.
		ActivityBase.PurchaseItem("amz.buy.a", 7);
		idle();
		assertEquals(Arrays.asList("ProcEnd[7, 2]"), Game.calls);

		Game.calls.clear();
		PurchasingManager.testEntitle("amz.buy.a");
		ActivityBase.PurchaseItem("amz.buy.a", 8);
		idle();
		// Amazon gives an empty price string.
		ActivityBase.GetPriceString("amz.buy.a", 3);
		idle();
		assertEquals("The purchase is complete.", alert());
		assertEquals(Arrays.asList("PurchaseItem[8, amz.buy.a]", "ProcEnd[8, 1]", "GetPriceString[3, amz.buy.a, ]"), Game.calls);
	}

	@Test
	public void amazonRestoreAskedBeforeTheUserIdRunsOnceItArrives()
	{
		// The entitlement and reset are done before the activity is built. The restore is asked
		// for before any idling, so nothing is recorded until idle() delivers the pending
		// callbacks and the restore then runs.
		PurchasingManager.testEntitle("amz.restore.b");
		Game.reset(true, "amz.restore.a", "amz.restore.b");
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Robolectric.buildActivity(ActivityBase.class).setup();
		ActivityBase.PurchaseRestore(9);
		assertTrue(Game.calls.isEmpty());
		idle();
		assertEquals("Your purchases have been restored.", alert());
		assertEquals(Arrays.asList("RestoreItem[9, amz.restore.b]", "ProcEnd[9, 4]"), Game.calls);
	}
}
