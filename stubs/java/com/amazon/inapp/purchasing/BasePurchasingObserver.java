package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Stand-in for Amazon's purchasing observer base class. The store's user is
 * the one sandbox user of the app's package.
 */
public abstract class BasePurchasingObserver
{
	private final Context context;

	public BasePurchasingObserver(Context context)
	{
		this.context = context;
	}

	/**
	 * The user id is fixed from the package name in this stub. Amazon's store gives each signed-in
	 * customer their own id.
	 */
	String getUserId()
	{
		return "sandbox-user-" + context.getPackageName();
	}

	public void onSdkAvailable(boolean isSandboxMode)
	{
	}

	public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse)
	{
	}

	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse)
	{
	}

	public void onPurchaseResponse(PurchaseResponse purchaseResponse)
	{
	}
}
