/*
 * Wraps Google Play in-app billing behind the base billing class. Init builds the helper with the
 * key from app metadata and runs setup, then queries the inventory for each product identifier the
 * native side reports. The inventory listener fills the purchased flags and prices by index, then
 * resumes any purchase or restore that was queued while the helper was being rebuilt. PurchaseItem
 * and PurchaseRestore dispose a live helper and re-run Init unless a queued request is already
 * pending. Purchase results come back through onActivityResult to the helper and end in native
 * callbacks.
 */
package jp.co.galdanix.commonlib;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import jp.co.galdanix.InAppBilling.IabHelper;
import jp.co.galdanix.InAppBilling.IabResult;
import jp.co.galdanix.InAppBilling.Inventory;
import jp.co.galdanix.InAppBilling.Purchase;
import jp.co.galdanix.InAppBilling.SkuDetails;

/**
 * GooglePlay向けアプリ内課金処理のラッパークラス
 * @see IabHelper
 * @see IabHelper.OnIabPurchaseFinishedListener
 * @see IabHelper.QueryInventoryFinishedListener
 */
public class InAppBillingGooglePlay extends InAppBillingBase
{
	static final String TAG = "InAppBillingGooglePlay";		// ログ出力用タグ

	// 課金処理を呼び出すためのリクエストコード
	static final int RC_REQUEST = 10001;

	/**
	 * Null before Init and after a dispose; PurchaseItem, PurchaseRestore and onActivityResult all
	 * treat null as having no usable helper.
	 */
	private IabHelper mHelper = null;	// 課金処理制御用ヘルパークラス

	// 初期化完了後に購入する商品ID(空なら購入待ちなし)
	private String mWaitPurchaseItemProductIdentifier = "";

	/**
	 * 初期化
	 */
	public void Init()
	{
		super.Init();

		String base64EncodedPublicKey = ActivityBase.GetMetaDataString("iabhelper_key");
		mHelper = new IabHelper(ActivityBase.self, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(false);
        
		// Setup is asynchronous; on failure no inventory query is made, so nothing queued is
		// resumed from here.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
        	public void onIabSetupFinished(IabResult result) {
        		Log.d(TAG, "Setup finished.");

        		if (result.isSuccess()) {

        			Log.d(TAG, "Setup successful. Querying inventory.");
        	        ArrayList<String> moreSkus = new ArrayList<String>();
    				int cnt = NativeCallInAppPurchaseProductIdentifierCount();
    				// The list is built by index from the native side, and the listeners below
    				// look identifiers up by the same index.
    				for (int i = 0; i < cnt; i++) {
	        	        String ProductIdentifier = NativeCallGetInAppPurchaseProductIdentifier(i);
	        	        moreSkus.add(ProductIdentifier);
    				}

        	        // アイテムの種類、プレミアムユーザーかどうかの情報を問い合わせる
        			mHelper.queryInventoryAsync(true, moreSkus, mGotInventoryListener);
        		}
        	}
		});
	}

	/**
	 * アイテムを購入する
	 * @param inProductIdentifier	商品ID
	 * @param inCallBackPointer		コールバック関数
	 */
	public void PurchaseItem(String inProductIdentifier, int inCallBackPointer)
	{
		mPurchaseItemProductIdentifier = inProductIdentifier;
		mDelegate = inCallBackPointer;

		// Example: a first call finds no queued ID, disposes the helper, queues the ID and calls
		// Init; when the inventory listener calls back here the queued ID is non-empty, so the new
		// helper is kept and the purchase flow is launched.
		if (mWaitPurchaseItemProductIdentifier.isEmpty()) {
			// なにか復元やアイテム購入などの処理を行っている場合は中断
			if (mHelper != null) {
				mHelper.dispose();
				mHelper = null;
			}
		}

		if (mHelper == null) {
			// 購入処理待ちをセット
			mWaitPurchaseItemProductIdentifier = mPurchaseItemProductIdentifier;

			// 課金処理の初期化から行う
			Init();
		}
		else {
			// The flow's result returns through onActivityResult with RC_REQUEST and then reaches
			// mPurchaseFinishedListener.
			runOnUiThread(new Runnable() {
	            public void run() {
					mHelper.launchPurchaseFlow(ActivityBase.self, mPurchaseItemProductIdentifier, RC_REQUEST, mPurchaseFinishedListener, "");
	            }
	        });
		}
	}

	/**
	 * プレミアムアイテムを復元する
	 */
	public void PurchaseRestore(int inCallBackPointer)
	{
		mDelegate = inCallBackPointer;

		// Same queueing as PurchaseItem, with mWaitRestoreCheck as the pending flag.
		if (mWaitRestoreCheck == false) {
			// なにか復元やアイテム購入などの処理を行っている場合は中断
			if (mHelper != null) {
				mHelper.dispose();
				mHelper = null;
			}
		}

		if (mHelper == null) {
			// 復元処理待ちをセット
			mWaitRestoreCheck = true;

			// 課金処理の初期化から行う
			Init();
		}
		else {
			// 復元処理
			super.PurchaseRestore(inCallBackPointer);
		}
	}


	// アイテムの種類、プレミアムユーザーかどうかの情報変更のリスンナー
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			if (result.isFailure()) {
				return;
			}

			// すべてのアイテムの種類を列挙する
			int cnt = mPurchasedItem.size();
			// Relies on mPurchasedItem and the native identifier list sharing length and order,
			// since index i is used for both.
			for (int i = 0; i < cnt; i++) {
		        String ProductIdentifier = NativeCallGetInAppPurchaseProductIdentifier(i);
		        Purchase purchase;
		        purchase = inventory.getPurchase(ProductIdentifier);
		        mPurchasedItem.set(i, (purchase != null && verifyDeveloperPayload(purchase)));

		        SkuDetails skuDetails;
		        skuDetails = inventory.getSkuDetails(ProductIdentifier);
		        if (skuDetails != null) {
		        	mItemPrice.set(i, skuDetails.getPrice());
		        }
		        else {
		        	// Products with no details get the price string "1".
		        	mItemPrice.set(i, "1");
		        }
			}

			// 正常にアイテムの種類が取得できた
			Log.d(TAG, "Query inventory was successful.");

			// Each queued call is made before its flag is cleared, so the call sees the pending
			// state and keeps the current helper.
			if (mWaitRestoreCheck) {
				// 復元処理を呼び出す
				PurchaseRestore(mDelegate);
				mWaitRestoreCheck = false;
			}
			if (mWaitPurchaseItemProductIdentifier.isEmpty() == false) {
				// アイテムの購入処理を呼び出す
				PurchaseItem(mWaitPurchaseItemProductIdentifier, mDelegate);
				mWaitPurchaseItemProductIdentifier = "";
			}
		}
	};

	// アイテムを購入した後に呼び出されるリスンナー
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				// 購入途中で失敗
				ShowAlert(ActivityBase.LocalizedString("InAppPurchaseBuyNG", -1));
				// Failure reports 2 to the native callback; a matched purchase below reports 1.
				NativeCallInAppPurchaseProcEnd(mDelegate, 2);
				return;
			}
	      	if (!verifyDeveloperPayload(purchase)) {
				// 購入途中で失敗
				ShowAlert(ActivityBase.LocalizedString("InAppPurchaseBuyNG", -1));
				NativeCallInAppPurchaseProcEnd(mDelegate, 2);
			    return;
	      	}

			Log.d(TAG, "Purchase successful.");

			// すべてのアイテムの種類を列挙する
			int cnt = mPurchasedItem.size();
			// If the purchased SKU matches no listed identifier, the loop ends without any native
			// callback.
			for (int i = 0; i < cnt; i++) {
				String ProductIdentifier = NativeCallGetInAppPurchaseProductIdentifier(i);
		      	if (purchase.getSku().equals(ProductIdentifier)) {
		      		NativeCallInAppPurchasePurchaseItem(mDelegate, ProductIdentifier);
		      		ShowAlert(ActivityBase.LocalizedString("InAppPurchaseBuyOK", -1));
		      		NativeCallInAppPurchaseProcEnd(mDelegate, 1);
					return;
		      	}
			}
		}
	};

	/**
	 * Returns true for every purchase, so the payload checks in both listeners never reject one.
	 */
	boolean verifyDeveloperPayload(Purchase purchase) {
	    return true;
	}

	/**
	 * The helper gets the first chance at the result; results it does not claim, or any result
	 * while no helper exists, go to the base class.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

	    // Pass on the activity result to the helper for handling
		if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

}
