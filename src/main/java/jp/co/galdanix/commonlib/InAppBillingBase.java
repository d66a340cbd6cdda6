/*
 * A base Activity that keeps a purchased flag and a price string for each product, indexed in the
 * same order as the native product list. It forwards purchase, restore and price results to native
 * code through static native methods. Init sizes both lists from the native product count, and
 * every later lookup by index assumes that order is unchanged. Subclasses supply PurchaseItem.
 * Restore and price lookup run on the UI thread and report to the caller handle in mDelegate.
 */
package jp.co.galdanix.commonlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.util.ArrayList;

/*
 * InAppBillingBase.java
 *
 * アプリ内課金情報基底クラス
 * (単純に全ての処理をネイティブコードJniに処理させる)
 */

//課金処理完了時に渡す結果
public class InAppBillingBase extends Activity {
    /**
     * These codes are passed as the result to NativeCallInAppPurchaseProcEnd.
     */
    static final int ResultProc = 0;	//処理中
    static final int ResultOK = 1;		//処理完了
    static final int ResultNG = 2;		//処理失敗
    static final int ResultCancel = 3;	//処理キャンセル
    static final int ResultRestoreOK = 4;	//リストアOK
    static final int ResultRestoreNG = 5;	//リストアNG

	/**
	 * An opaque caller handle passed back on every native call. Zero means no caller has been set
	 * yet, which ObserverCallBackRestore checks.
	 */
	protected int mDelegate = 0;						//呼び出し元
	protected boolean mWaitRestoreCheck = false;		//リストア待ち中？
	protected String mPurchaseItemProductIdentifier = "";	//購入アイテム
	protected String mPriceStringProductIdentifier = "";		//価格アイテム
	/**
	 * Null until Init runs. Entry i belongs to native product i.
	 */
	protected ArrayList<Boolean> mPurchasedItem = null;	//購入済アイテム
	protected ArrayList<String> mItemPrice = null;	//アイテム価格

    /*
     * 初期化を行う
     */
    public void Init() {
    	// Every product starts as not purchased with an empty price, and a native count of 0 gives
    	// empty lists.
    	mPurchasedItem = new ArrayList<Boolean>();
    	mItemPrice = new ArrayList<String>();
    	int cnt = NativeCallInAppPurchaseProductIdentifierCount();
    	for (int i = 0; i < cnt; i ++) {
    		mPurchasedItem.add(false);
    		mItemPrice.add("");
    	}
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// なにもしない
	}

	/*
     * アイテムを購入する
     *
     * @param productIdentifier : 購入するアイテム
     * @param callBack : コールバック元
     */
	public void PurchaseItem(String productIdentifier, int callBack) {
		//サブクラスで処理
	}
	
	/*
     * アイテムのリストアを実行する
     *
     * @param callBack : コールバック元
     */
	public void PurchaseRestore(int callBack) {
		//UIスレッドで、指定されたメソッドを呼び出す
		runOnUiThread(new Runnable() {
			//実行したい処理
			public void run() {
				boolean restore = false;
				// The loop bound comes from the native count rather than the list size, and both
				// agree only if that count has not changed since Init.
				int cnt = NativeCallInAppPurchaseProductIdentifierCount();
				for (int i = 0; i < cnt; i ++) {
					// Each flagged product is restored to the app. For example, with flags false,
					// true, false, only index 1 is sent and the result becomes ResultRestoreOK.
					if (mPurchasedItem.get(i)) {
						//購入済アイテムをアプリにも反映させる
						String productIdentifier;
						productIdentifier = NativeCallGetInAppPurchaseProductIdentifier(i);
						NativeCallInAppPurchaseRestoreItem(mDelegate, productIdentifier);
						restore = true;
					}
				}

				//リストア終了を通知
				int result = ResultRestoreNG;
				String msg = "InAppPurchaseRestoreNG";
				if (restore) {
					result = ResultRestoreOK;
					msg = "InAppPurchaseRestoreOK";
				}
				ShowAlert(ActivityBase.LocalizedString(msg, -1));
				// The alert is shown before native code is told that the restore has ended.
				NativeCallInAppPurchaseProcEnd(mDelegate, result);
			}
		});
	}

	/*
     * アイテムの価格を取得する
     *
     * @param productIdentifier : 価格を取得するアイテム
     * @param callBack : コールバック元
     */
	public void GetPriceString(String productIdentifier, int callBack) {
		// Kept in fields because the UI-thread Runnable reads them later.
		mPriceStringProductIdentifier = productIdentifier;
		mDelegate = callBack;

        // UIスレッドで、指定されたメソッドを呼び出す
        runOnUiThread(new Runnable() {
            // 実行したい処理
        	public void run() {
        		int cnt = NativeCallInAppPurchaseProductIdentifierCount();

        		for (int i = 0; i < cnt; i ++) {
        			String productIdentifierTmp;
        			productIdentifierTmp = NativeCallGetInAppPurchaseProductIdentifier(i);
        			// Only the first matching product is answered. If none matches, no price
        			// callback is made.
        			if (mPriceStringProductIdentifier.equals(productIdentifierTmp)) {
        				NativeCallInAppPurchaseGetPriceString(mDelegate, mPriceStringProductIdentifier, mItemPrice.get(i));
						break;
        			}
        		}
        	}
        });
	}
	
	/**
	 * The dialog is built on ActivityBase.self rather than on this activity, and its OK button has
	 * no listener, so pressing it only closes the dialog.
	 */
	void ShowAlert(String msg) {
		AlertDialog.Builder bld = new AlertDialog.Builder(ActivityBase.self);

		bld.setMessage(msg);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}
	
	/**
	 * These static native methods are implemented in native code through JNI. Index arguments are
	 * expected to run from 0 to the product count minus 1.
	 */
	protected static native int NativeCallInAppPurchaseProductIdentifierCount();
	protected static native String NativeCallGetInAppPurchaseProductIdentifier(int index);
	protected static native void NativeCallInAppPurchaseRestoreItem(int delegate, String productIdentifier);
	protected static native void NativeCallInAppPurchasePurchaseItem(int delegate, String productIdentifier);
	protected static native void NativeCallInAppPurchaseProcEnd(int delegate, int result);
	protected static native void NativeCallInAppPurchaseGetPriceString(int delegate, String productIdentifier, String price);
}
