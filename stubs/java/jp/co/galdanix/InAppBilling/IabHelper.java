package jp.co.galdanix.InAppBilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Google Play in-app billing helper and the store behind it.
 * No store is reached and nothing is paid. The inventory holds a purchase only
 * for a SKU that a test's own call to testBuy has marked bought, and a price
 * only for a SKU given one by testSetPrice. The purchase screen is an intent
 * that nothing answers here; its result, handed back through
 * handleActivityResult, is a failure unless the SKU was bought.
 */
public class IabHelper
{
	public static final String ACTION_PURCHASE = "jp.co.galdanix.InAppBilling.PURCHASE";

	private static final Set<String> bought = new HashSet<String>();
	private static final Map<String, String> prices = new HashMap<String, String>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private boolean mDisposed = false;
	private int mRequestCode = 0;
	private String mPurchasingSku = null;
	private OnIabPurchaseFinishedListener mPurchaseListener = null;

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/** For tests only: the store's user owns this SKU from now on. */
	public static synchronized void testBuy(String sku)
	{
		bought.add(sku);
	}

	/** For tests only: the store's price of this SKU. */
	public static synchronized void testSetPrice(String sku, String price)
	{
		prices.put(sku, price);
	}

	public IabHelper(Context ctx, String base64PublicKey)
	{
	}

	public void enableDebugLogging(boolean enable)
	{
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener)
	{
		final Inventory inv = new Inventory();
		synchronized (IabHelper.class)
		{
			for (String sku : moreSkus)
			{
				if (bought.contains(sku))
				{
					inv.purchases.put(sku, new Purchase(sku));
				}
				if (querySkuDetails && prices.containsKey(sku))
				{
					inv.skuDetails.put(sku, new SkuDetails(prices.get(sku)));
				}
			}
		}
		post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
	{
		mRequestCode = requestCode;
		mPurchasingSku = sku;
		mPurchaseListener = listener;
		act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != mRequestCode || mPurchaseListener == null)
		{
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		boolean paid;
		synchronized (IabHelper.class)
		{
			paid = (resultCode == Activity.RESULT_OK) && bought.contains(mPurchasingSku);
		}
		if (mDebugLog)
		{
			Log.d("IabHelper", "purchase of " + mPurchasingSku + " paid=" + paid);
		}
		if (paid)
		{
			listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(mPurchasingSku));
		}
		else
		{
			listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid"), null);
		}
		return true;
	}

	public void dispose()
	{
		mDisposed = true;
		mPurchaseListener = null;
	}

	private void post(final Runnable answer)
	{
		mHandler.post(new Runnable() {
			public void run() {
				if (!mDisposed)
				{
					answer.run();
				}
			}
		});
	}
}
