package jp.co.galdanix.host;

import jp.co.galdanix.commonlib.InAppBillingBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The game's native side of in-app billing (C++ in the real app).
 */
@Implements(InAppBillingBase.class)
public class ShadowInAppBillingBase extends ShadowActivity
{
	@Implementation
	protected static int NativeCallInAppPurchaseProductIdentifierCount()
	{
		return Game.productIds.size();
	}

	@Implementation
	protected static String NativeCallGetInAppPurchaseProductIdentifier(int index)
	{
		return Game.productIds.get(index);
	}

	@Implementation
	protected static void NativeCallInAppPurchaseRestoreItem(int delegate, String productIdentifier)
	{
		Game.called("RestoreItem", delegate, productIdentifier);
	}

	@Implementation
	protected static void NativeCallInAppPurchasePurchaseItem(int delegate, String productIdentifier)
	{
		Game.called("PurchaseItem", delegate, productIdentifier);
	}

	@Implementation
	protected static void NativeCallInAppPurchaseProcEnd(int delegate, int result)
	{
		Game.called("ProcEnd", delegate, result);
	}

	@Implementation
	protected static void NativeCallInAppPurchaseGetPriceString(int delegate, String productIdentifier, String price)
	{
		Game.called("GetPriceString", delegate, productIdentifier, price);
	}
}
