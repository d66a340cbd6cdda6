/*
 * Receives callbacks from the Amazon purchasing SDK and passes them to InAppBillingAmazon,
 * handling each response in an AsyncTask. When the SDK becomes available it requests the user ID
 * and stores it. It then requests purchase updates from an offset read from SharedPreferences
 * named after that user, defaulting to the beginning. Entitled receipts mark items as purchased,
 * and then the restore-ready signal is sent. Purchase responses are mapped to ResultOK or ResultNG
 * through ObserverCallBack. The current user ID stored on InAppBillingAmazon is the shared state
 * used to drop or resync responses that belong to another user.
 */
package jp.co.galdanix.commonlib;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

/*
 * InAppBillingAmazonObserver.java
 *
 * Amazonアプリ内課金情報クラス
 */

public class InAppBillingAmazonObserver extends BasePurchasingObserver {
	/**
	 * Key for the purchase-updates offset inside the preferences file named after the user ID.
	 */
	private static final String OFFSET = "offset";	// SharedPrefsのキー
	private final InAppBillingAmazon mBaseActivity;	// 課金処理クラス

	// コンストラクタ
	public InAppBillingAmazonObserver(InAppBillingAmazon baseActivity) {
		// The SDK observer is bound to ActivityBase.self as its context.
		super(ActivityBase.self);	// BasePurchasingObserver
		mBaseActivity = baseActivity;
	}

	// BasePurchasingObserverで利用できるコールバックを定義
	@Override
	public void onSdkAvailable(final boolean isSandboxMode) {
		// The user ID is fetched first because both kinds of later response are checked against
		// it.
		PurchasingManager.initiateGetUserIdRequest();
	}

	@Override
	public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse) {
		// Each handler passes the single response to a new AsyncTask, whose doInBackground reads
		// it as params[0].
		new GetUserIdAsyncTask().execute(getUserIdResponse);
	}

	@Override
	public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse) {
		new PurchaseUpdatesAsyncTask().execute(purchaseUpdatesResponse);
	}

	@Override
	public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
		new PurchaseAsyncTask().execute(purchaseResponse);
	}

	// 内部クラス(非同期処理を担当)
	private class GetUserIdAsyncTask extends AsyncTask<GetUserIdResponse, Void, Boolean> {
		@Override
		protected Boolean doInBackground(GetUserIdResponse... params) {
			final GetUserIdResponse response = params[0];
			boolean ret = false;

			// If the request fails, the stored user ID stays unchanged and no purchase-updates
			// request follows.
			if (response.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {
				final String userId = response.getUserId();
				mBaseActivity.setCurrentUser(userId);
				ret = true;
			}

			return ret;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			if (aBoolean) {
				// Runs on the UI thread. Each user has a separate preferences file and offset, and
				// a missing key yields Offset.BEGINNING, which asks for all receipts.
				PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(ActivityBase.self.getSharedPreferences(mBaseActivity.getCurrentUser(), 0).getString(OFFSET, Offset.BEGINNING.toString())));
			}
		}
	}

	private class PurchaseUpdatesAsyncTask extends AsyncTask<PurchaseUpdatesResponse, Void, Boolean> {
		@Override
		protected Boolean doInBackground(PurchaseUpdatesResponse... params) {
			final PurchaseUpdatesResponse response = params[0];
			boolean ret = false;
            String userId = mBaseActivity.getCurrentUser();

            // A response for another user returns before ObserverCallBackRestore, so any pending
            // restore stays parked.
            if (response.getUserId().equals(userId) == false) {
				// 課金処理中にユーザが替わったので取り消し
				return false;
			}

			switch (response.getPurchaseUpdatesRequestStatus()) {
				case SUCCESSFUL:
					// Only ENTITLED receipts set purchased flags; every other item type is
					// skipped.
					for (final Receipt receipt : response.getReceipts()) {
						switch (receipt.getItemType()) {
						case ENTITLED:
							mBaseActivity.PurchasedItem(receipt.getSku());
							break;
						default:
							break;
						}
					}
					
					ret = true;
					break;
				default:
					break;
			}

			// Reached for every status except a user mismatch, so a parked restore runs even after
			// a failed update, using whatever flags are already set.
			mBaseActivity.ObserverCallBackRestore();
			return ret;
		}
	}

	private class PurchaseAsyncTask extends AsyncTask<PurchaseResponse, Void, Boolean> {
		@Override
		protected Boolean doInBackground(PurchaseResponse... params) {
			final PurchaseResponse response = params[0];
			boolean ret = false;
            String userId = mBaseActivity.getCurrentUser();

			// When the user differs, the response's user is adopted and purchase updates are
			// requested from that user's saved offset. The purchase status below is still
			// reported.
			if (response.getUserId().equals(userId) == false) {
				// 課金処理中にユーザが替わったので、PurchaseUpdatesを再取得
				mBaseActivity.setCurrentUser(response.getUserId());
				final SharedPreferences settings = mBaseActivity.getSharedPreferences(mBaseActivity.getCurrentUser(), 0);
				final String offsetString = settings.getString(OFFSET, Offset.BEGINNING.toString());
				final Offset offset = Offset.fromString(offsetString);

				PurchasingManager.initiatePurchaseUpdatesRequest(offset);
			}

			switch (response.getPurchaseRequestStatus()) {
				case SUCCESSFUL:
					// 購入完了
					mBaseActivity.ObserverCallBack(InAppBillingBase.ResultOK, response.getReceipt().getSku());
					ret = true;
					break;
				case FAILED:
					mBaseActivity.ObserverCallBack(InAppBillingBase.ResultNG, "");
					break;
				case INVALID_SKU:
					mBaseActivity.ObserverCallBack(InAppBillingBase.ResultNG, "");
					break;
				// Reported to the app as ResultNG, although the task result is true.
				case ALREADY_ENTITLED:
					mBaseActivity.ObserverCallBack(InAppBillingBase.ResultNG, "");
					ret = true;
					break;
				// Any other status produces no ObserverCallBack, so native code receives no end
				// notice.
				default:
					break;
			}

			return ret;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);

			if (aBoolean) {
				//購入成功
			} else {
				//購入失敗
			}
		}
	}
}
