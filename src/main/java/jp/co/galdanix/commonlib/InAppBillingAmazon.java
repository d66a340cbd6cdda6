/*
 * Handles Amazon in-app purchases on top of InAppBillingBase. Init registers an observer with
 * PurchasingManager, and that observer calls back here with the user ID, the entitled SKUs and the
 * purchase results. Purchases start on the UI thread through initiatePurchaseRequest, and their
 * outcome comes back through ObserverCallBack, which informs native code via mDelegate. A restore
 * requested before the first purchase-updates pass has finished is parked in mWaitRestoreCheck and
 * replayed by ObserverCallBackRestore.
 */
package jp.co.galdanix.commonlib;

import com.amazon.inapp.purchasing.PurchasingManager;

/*
 * InAppBillingAmazon.java
 *
 * Amazonアプリ内課金情報クラス
 */

public class InAppBillingAmazon extends InAppBillingBase {
	private String mCurrentUser;						//現在ユーザID
	/**
	 * Starts true, so every PurchaseRestore call is deferred until ObserverCallBackRestore has run
	 * once.
	 */
	private boolean mWaitInitRestore = true;			//リストア待ち中？
	private String mObserverCallBackProductIdentifier;	//購入アイテム
	/**
	 * This field and the one above carry ObserverCallBack's arguments into its UI-thread Runnable,
	 * which reads whatever values they hold when it runs.
	 */
	private int mObserverCallBackResult;			//処理完了結果
	
    /*
     * 初期化を行う
     */
    public void Init() {
    	// Must run before the observer is registered, because PurchasedItem and ObserverCallBack
    	// index mPurchasedItem, which is null until the base Init fills it.
    	super.Init();

    	// purchase observerを初期化
        final InAppBillingAmazonObserver purchaseObserver = new InAppBillingAmazonObserver(this);
        PurchasingManager.registerObserver(purchaseObserver);
    }

    /*
     * 現在ユーザIDを取得する
     *
     * @return ユーザID
     */
    String getCurrentUser() {
    	return mCurrentUser;
    }

    /*
     * 現在ユーザIDを設定する
     *
     * @param userId : ユーザID
     */
    void setCurrentUser(String userId) {
    	mCurrentUser = userId;
    }

    /*
     * 購入済アイテムを設定する
     *
     * @param productIdentifier : アイテム
     */
	void PurchasedItem(String productIdentifier) {
		String productIdentifierTmp;
		// Index i of mPurchasedItem matches native product index i. With three products and the
		// SKU at index 1, only entry 1 becomes true. An unknown SKU changes nothing, and flags are
		// never cleared here.
		int cnt = mPurchasedItem.size();

		for (int i = 0; i < cnt; i ++) {
			productIdentifierTmp = NativeCallGetInAppPurchaseProductIdentifier(i);
			boolean purchased = productIdentifier.equals(productIdentifierTmp);
			if (purchased) {
				mPurchasedItem.set(i, purchased);
			}
		}
	}

	/*
     * ObserverからのCallBack
     *
     * @param result : 処理結果
     * @param productIdentifier : アイテム
     */
	void ObserverCallBack(int result, String productIdentifier) {
		mObserverCallBackResult = result;
		mObserverCallBackProductIdentifier = productIdentifier;
		
		// UIスレッドで、指定されたメソッドを呼び出す
		runOnUiThread(new Runnable() {
			// 実行したい処理
			public void run() {
				if (mObserverCallBackResult == ResultOK) {
					int cnt = mPurchasedItem.size();
					for (int i = 0; i < cnt; i ++) {
						String productIdentifierTmp;
						productIdentifierTmp = NativeCallGetInAppPurchaseProductIdentifier(i);
						if (mObserverCallBackProductIdentifier.equals(productIdentifierTmp)) {
							//購入したアイテムをアプリにも反映させる
							NativeCallInAppPurchasePurchaseItem(mDelegate, productIdentifierTmp);
							ShowAlert(ActivityBase.LocalizedString("InAppPurchaseBuyOK", -1));

							//購入完了を通知
							NativeCallInAppPurchaseProcEnd(mDelegate, ResultOK);
							break;
						}
					}
				} else {
					//購入失敗を通知
					NativeCallInAppPurchaseProcEnd(mDelegate, ResultNG);
				}
			}
		});
	}

	/*
     * ObserverからのCallBack(Restore処理完了)
     */
	void ObserverCallBackRestore() {
		//ユーザID等の準備が完了
		mWaitInitRestore = false;

		//リストアを実行
		if (mWaitRestoreCheck && (mDelegate != 0)) {
			// The flag is cleared before the replay so that a later ObserverCallBackRestore does
			// not run the restore again.
			mWaitRestoreCheck = false;
			super.PurchaseRestore(mDelegate);
		}
	}
	
	/*
     * アイテムを購入する
     *
     * @param productIdentifier : 購入するアイテム
     * @param callBack : コールバック元
     */
	@Override
    public void PurchaseItem(String productIdentifier, int callBack) {
		// Kept in a field because the Runnable reads it later on the UI thread.
		mPurchaseItemProductIdentifier = productIdentifier;
        mDelegate = callBack;

        // UIスレッドで、指定されたメソッドを呼び出す
        runOnUiThread(new Runnable() {
            // 実行したい処理
        	public void run() {
        		PurchasingManager.initiatePurchaseRequest(mPurchaseItemProductIdentifier);
        	}
        });
	}
	
	/*
     * アイテムのリストアを実行する
     *
     * @param callBack : コールバック元
     */
	@Override
    public void PurchaseRestore(int callBack) {
		mDelegate = callBack;
		// The caller handle is already saved in mDelegate, so the deferred restore reports to the
		// same caller.
		if (mWaitInitRestore) {
			//ユーザID等の準備が出来ていないので後で処理
			mWaitRestoreCheck = true;
		} else {
			super.PurchaseRestore(mDelegate);
		}
	}
}
