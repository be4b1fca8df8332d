/*
 * Wraps the in-app billing helper for the Unity activity. init splits a comma-separated product
 * list into mInApp, passes it with the other lists to GoogleBillingUtil and registers the
 * listeners below; buyItem, restore and queryInfo then forward to that same helper. Purchase
 * results come back through onPurchaseFinishedListener, which consumes allowed products and
 * reports to EventSystem with code 100 and a string such as "true|sku" or "canceled|". restore
 * stores its callback in mOnRestore, and both the purchase-query and unconsumed-order callbacks
 * call it. init must run before buyItem, whose lookups need the lists init creates.
 */
package magic.android.sdk;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.garmevik.solitaire.tripeaks.farm.harvest.UnityPlayerActivity;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GoogleDetails;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.ArrayList;
import java.util.List;

public class IAPUtils
{
	private static IAPUtils instance;

	/**
	 * Products that consumeIAP leaves unconsumed; they follow mInApp in the in-app array given to
	 * the billing helper.
	 */
	private ArrayList<String> mInAppUnConsume;
	private ArrayList<String> mInApp;
	/**
	 * Products bought through the subscription flow; consumeIAP also leaves these unconsumed.
	 */
	private ArrayList<String> mSubscription;
	/**
	 * Details from the last successful inventory query, replaced as a whole each time.
	 */
	private List<GoogleDetails> mSkuDetails;

	public interface OnIAPAction
	{
		public void OnComplete(Boolean buy);
	}

	public interface OnRestore
	{
		public void OnComplete(ArrayList<String> items);
	}

	private OnIAPAction iapListener = null;

	/**
	 * Set by restore and never cleared, so later query results reach the same callback.
	 */
	private OnRestore mOnRestore = null;

	public static IAPUtils getInstance()
	{
		if (instance == null)
		{
			instance = new IAPUtils();
		}
		return instance;
	}

	public IAPUtils()
	{

	}

	/**
	 * Each call appends to mInApp without clearing it, so two calls with "a,b" leave [a, b, a, b].
	 * Any exception, including one from a null szSkus, is caught here and the steps after it do
	 * not run.
	 */
	public void init(String szSkus)
	{
		try
		{
			Context mContext = UnityPlayerActivity.mContext;
			if (mInApp == null)
			{
				mInApp = new ArrayList<>();
			}
			if (mInAppUnConsume == null)
			{
				mInAppUnConsume = new ArrayList<>();
			}
			if (mSubscription == null)
			{
				mSubscription = new ArrayList<>();
			}

			// Splits on commas only, with no trimming, so "a, b" gives "a" and " b".
			String[] arrSkus = szSkus.split(",");
			for(int i = 0; i < arrSkus.length; i++){
				mInApp.add(arrSkus[i]);
			}

			// The in-app array is mInApp followed by mInAppUnConsume, so [a, b] and [c] give [a,
			// b, c].
			String[] allskus = new String[mInApp.size() + mInAppUnConsume.size()];
			String[] subskus = new String[mSubscription.size()];
			for (int i = 0; i < mInApp.size(); i++)
			{
				allskus[i] = mInApp.get(i);
			}
			for (int i = 0; i < mInAppUnConsume.size(); i++)
			{
				allskus[mInApp.size() + i] = mInAppUnConsume.get(i);
			}
			for (int i = 0; i < mSubscription.size(); i++)
			{
				subskus[i] = mSubscription.get(i);
			}

			// The verifier is built first because the purchase callbacks call verifyPurchase on
			// it.
			VerifyPurchaseUtil.getInstance()
					.setMaxVerifyTime(10)
					.setOnVerifyPurchaseListener(onVerifyPurchaseListener)
					.build(mContext);
			// Auto-consume is turned off so that only consumeIAP decides which purchases get
			// consumed.
			GoogleBillingUtil.getInstance()
					.setDebugAble(true)
					.setInAppSKUS(allskus)
					.setSubsSKUS(subskus)
					.setAutoConsumeAsync(false)
					.setOnStartSetupFinishedListener(onStartSetupFinishedListener)
					.setOnQueryFinishedListener(onQueryFinishedListener)
					.setOnQueryUnConsumeOrderListener(onQueryUnConsumeOrderListener)
					.setOnPurchaseFinishedListener(onPurchaseFinishedListener)
					.setOnConsumeFinishedListener(onConsumeFinishedListener)
					.setOnQueryHistoryQurchaseListener(onQueryHistoryQurchaseListener)
					.setOnQueryPurchasesAsyncListener(onQueryPurchasesAsyncListener)
					.build(mContext);
		} catch (Exception e)
		{

		}
	}

	/**
	 * An in-app or unconsumed id starts an in-app purchase and a subscription id starts a
	 * subscription purchase. An id in both lists starts both, and an unknown id starts nothing and
	 * sends no event.
	 */
	public void buyItem(String product)
	{
		Activity mContext = (Activity) UnityPlayerActivity.mContext;

		if (mInApp.contains(product) || mInAppUnConsume.contains(product))
		{
			GoogleBillingUtil.getInstance().purchaseInApp(mContext, product);
		}
		if (mSubscription.contains(product))
		{
			GoogleBillingUtil.getInstance().purchaseSubs(mContext, product);
		}
	}

	/**
	 * Queries subscriptions, then in-app purchases. The stored listener is called from
	 * onQueryPurchasesAsyncCallback for each non-null result, not once for both queries.
	 */
	public void restore(OnRestore listener)
	{
		mOnRestore = listener;
		GoogleBillingUtil.getInstance().queryPurchasesSubs();
		GoogleBillingUtil.getInstance().queryPurchasesInApp();
	}

	public void querySub()
	{
		GoogleBillingUtil.getInstance().queryPurchasesSubs();
	}

	/**
	 * A case-insensitive match in mInAppUnConsume or mSubscription returns false with nothing
	 * consumed. Any other product, including one in no list, is consumed by its token and true is
	 * returned.
	 */
	private boolean consumeIAP(String product, String purchaseToken)
	{
		for (String id : mInAppUnConsume)
		{
			if (product.equalsIgnoreCase(id))
				return false;
		}
		for (String id : mSubscription)
		{
			if (product.equalsIgnoreCase(id))
				return false;
		}
		GoogleBillingUtil.getInstance().consumeAsync(purchaseToken);
		return true;
	}

	public void queryInfo(boolean isSubs){
		if (isSubs)
		{
			GoogleBillingUtil.getInstance().queryInventorySubs();
		} else
		{
			GoogleBillingUtil.getInstance().queryInventoryInApp();
		}
	}

	public String getBuyPrice(String product){
		return "";
	}

	/**
	 * After a successful setup, owned in-app purchases are queried, so they pass through
	 * onQueryPurchasesAsyncListener and consumeIAP each time setup succeeds.
	 */
	private GoogleBillingUtil.OnStartSetupFinishedListener onStartSetupFinishedListener =
			new GoogleBillingUtil.OnStartSetupFinishedListener()
			{
				@Override
				public void onSetupSuccess()
				{
					GoogleBillingUtil.getInstance().queryPurchasesInApp();
				}

				@Override
				public void onSetupError()
				{
				}

				@Override
				public void onSetupFail(int errorCode)
				{
				}
			};

	private GoogleBillingUtil.OnQueryFinishedListener onQueryFinishedListener =
			new GoogleBillingUtil.OnQueryFinishedListener()
			{
				@Override
				public void onQuerySuccess(String type, List<GoogleDetails> detailsList)
				{
					// In-app and subscription queries overwrite each other, so this holds
					// whichever type finished last.
					mSkuDetails = detailsList;
				}

				@Override
				public void onQueryError()
				{
				}

				@Override
				public void onQueryFail(int responseCode, String debugMessage, List<GoogleDetails> detailsList)
				{
				}
			};

	private GoogleBillingUtil.OnPurchaseFinishedListener onPurchaseFinishedListener =
			new GoogleBillingUtil.OnPurchaseFinishedListener()
			{
				@Override
				public void onPurchaseCompleted(int code, Purchase purchase)
				{
					// A null purchase is reported as "false|" and nothing is consumed.
					if (purchase != null)
					{
						GoogleBillingUtil.getInstance().updateStatus(purchase.getOrderId(), purchase.getPurchaseState());

						VerifyPurchaseUtil.getInstance().verifyPurchase(code, purchase);

						ArrayList<String> arrItems = purchase.getSkus();
						// Every product in the purchase goes through consumeIAP, but the event
						// names only the first; products [x, y] give "true|x".
						for (String sku : arrItems)
						{
							boolean isConsume = consumeIAP(sku, purchase.getPurchaseToken());
						}
						EventSystem.getInstance().onReceiveEvent(100, "true|" + purchase.getSkus().get(0));
					}else {
						EventSystem.getInstance().onReceiveEvent(100, "false|");
					}
				}

				@Override
				public void onPurchasePending(int code, Purchase purchase)
				{
					// The purchase is verified before the code check, and "pending|" is sent
					// whatever the code.
					VerifyPurchaseUtil.getInstance().verifyPurchase(code, purchase);

					// 7: item already owned
					if (code == 7)
					{
						ArrayList<String> arrItems = purchase.getSkus();
						for (String sku : arrItems)
						{
							boolean isConsume = consumeIAP(sku, purchase.getPurchaseToken());
						}
					}
					EventSystem.getInstance().onReceiveEvent(100, "pending|");
				}

				// Cancel, fail and error each send code 100 with only a status word and no product
				// id.
				@Override
				public void onPurchaseCanceled()
				{
					EventSystem.getInstance().onReceiveEvent(100, "canceled|");
				}

				@Override
				public void onPurchaseFailed(int code)
				{
					EventSystem.getInstance().onReceiveEvent(100, "failed|");
				}

				@Override
				public void onPurchaseError(String msg)
				{
					EventSystem.getInstance().onReceiveEvent(100, "error|");
				}
			};

	private VerifyPurchaseUtil.OnVerifyPurchaseListener onVerifyPurchaseListener =
			new VerifyPurchaseUtil.OnVerifyPurchaseListener()
			{

				@Override
				public void onVerifyFinish(GooglePurchase purchase)
				{
				}

				@Override
				public void onVerifyError(int taskCode, GooglePurchase purchase)
				{
				}
			};

	private GoogleBillingUtil.OnConsumeFinishedListener onConsumeFinishedListener =
			new GoogleBillingUtil.OnConsumeFinishedListener()
			{

				@Override
				public void onConsumeFail(int responseCode, String msg)
				{
				}

				@Override
				public void onConsumeSuccess(String token)
				{
				}

				@Override
				public void onRepeatConsume(String msg)
				{
				}
			};

	private GoogleBillingUtil.OnQueryHistoryQurchaseListener onQueryHistoryQurchaseListener =
			new GoogleBillingUtil.OnQueryHistoryQurchaseListener()
			{

				@Override
				public void onPurchaseHistoryResponse(String s, int code, List<Purchase> historyPurchases)
				{

				}
			};

	private GoogleBillingUtil.OnQueryPurchasesAsyncListener onQueryPurchasesAsyncListener =
			new GoogleBillingUtil.OnQueryPurchasesAsyncListener()
			{
				@Override
				public void onQueryPurchasesAsyncCallback(String type, List<Purchase> purchases)
				{
					// A null list never reaches mOnRestore. Otherwise each purchase's products are
					// consumed where allowed and collected, repeats included, then passed on in
					// one list.
					if (purchases != null)
					{
						ArrayList<String> arrProducts = new ArrayList<>();
						for (int i = 0; i < purchases.size(); i++)
						{
							ArrayList<String> arrItems = purchases.get(i).getSkus();
							for (String sku : arrItems)
							{
								boolean isConsume = consumeIAP(sku, purchases.get(i).getPurchaseToken());
								mSubscription.contains(sku);
								arrProducts.add(sku);
							}
						}
						if (mOnRestore != null)
							mOnRestore.OnComplete(arrProducts);
					}
				}
			};

	private GoogleBillingUtil.OnQueryUnConsumeOrderListener onQueryUnConsumeOrderListener =
			new GoogleBillingUtil.OnQueryUnConsumeOrderListener()
			{
				@Override
				public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> purchases)
				{
					// Starting with an empty list means a null or empty result still reaches
					// mOnRestore, as an empty list, the same as the fail path.
					ArrayList<String> arrProducts = new ArrayList<>();
					if (purchases != null && purchases.size() > 0)
					{
						for (int i = 0; i < purchases.size(); i++)
						{
							arrProducts.add(purchases.get(i).getProductId());
						}
					}
					if (mOnRestore != null)
						mOnRestore.OnComplete(arrProducts);
				}

				@Override
				public void onQueryUnConsumeFail(int responseCode, String debugMessage)
				{
					if (mOnRestore != null)
						mOnRestore.OnComplete(new ArrayList<String>());
				}
			};
}
