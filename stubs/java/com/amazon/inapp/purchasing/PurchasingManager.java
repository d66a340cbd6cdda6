package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Amazon's in-app purchasing SDK. No store is reached and nothing
 * is paid: a purchase fails unless a test's own call to testEntitle has marked
 * that SKU bought. Answers reach the registered observer later, on the main looper.
 */
public class PurchasingManager
{
	private static final Set<String> entitled = new HashSet<String>();
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static BasePurchasingObserver observer = null;

	/** For tests only: the store's user owns this SKU from now on. */
	public static synchronized void testEntitle(String sku)
	{
		entitled.add(sku);
	}

	public static void registerObserver(final BasePurchasingObserver purchasingObserver)
	{
		observer = purchasingObserver;
		handler.post(new Runnable() {
			public void run() {
				purchasingObserver.onSdkAvailable(true);
			}
		});
	}

	public static void initiateGetUserIdRequest()
	{
		final BasePurchasingObserver target = observer;
		handler.post(new Runnable() {
			public void run() {
				target.onGetUserIdResponse(new GetUserIdResponse(GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, target.getUserId()));
			}
		});
	}

	public static synchronized void initiatePurchaseUpdatesRequest(Offset offset)
	{
		final BasePurchasingObserver target = observer;
		final Set<Receipt> receipts = new HashSet<Receipt>();
		for (String sku : entitled)
		{
			receipts.add(new Receipt(sku, Item.ItemType.ENTITLED));
		}
		handler.post(new Runnable() {
			public void run() {
				target.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(target.getUserId(), PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, receipts));
			}
		});
	}

	public static synchronized void initiatePurchaseRequest(String sku)
	{
		final BasePurchasingObserver target = observer;
		final PurchaseResponse response;
		if (entitled.contains(sku))
		{
			response = new PurchaseResponse(target.getUserId(), PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, new Receipt(sku, Item.ItemType.ENTITLED));
		}
		else
		{
			response = new PurchaseResponse(target.getUserId(), PurchaseResponse.PurchaseRequestStatus.FAILED, null);
		}
		handler.post(new Runnable() {
			public void run() {
				target.onPurchaseResponse(response);
			}
		});
	}
}
