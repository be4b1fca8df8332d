// Stand-in for the maker's billing helper (a Google Play billing service, not here). The store is
// unpaid: setup succeeds, a purchase answers canceled, queries answer empty lists, unless a test's
// own call to addPurchase has paid for a product. Answers are posted to the main looper.
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class GoogleBillingUtil {

    private static final GoogleBillingUtil instance = new GoogleBillingUtil();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** What a test paid for, and of that what is not consumed yet. */
    static final List<Purchase> paid = new ArrayList<>();
    private static final List<Purchase> owned = new ArrayList<>();

    private OnStartSetupFinishedListener onStartSetupFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnConsumeFinishedListener onConsumeFinishedListener;
    private OnQueryPurchasesAsyncListener onQueryPurchasesAsyncListener;

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    /** A test's own call: the store has been paid for this purchase. */
    public static void addPurchase(Purchase purchase) {
        paid.add(purchase);
        owned.add(purchase);
    }

    public GoogleBillingUtil setDebugAble(boolean debugAble) {
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] skus) {
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] skus) {
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsume) {
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        onConsumeFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
        return this;
    }

    public GoogleBillingUtil setOnQueryPurchasesAsyncListener(OnQueryPurchasesAsyncListener listener) {
        onQueryPurchasesAsyncListener = listener;
        return this;
    }

    public GoogleBillingUtil build(Context context) {
        // Setup always succeeds on the main looper and never calls onSetupError or onSetupFail,
        // though a real Play Billing connection can fail.
        handler.post(() -> onStartSetupFinishedListener.onSetupSuccess());
        return this;
    }

    public void purchaseInApp(Activity activity, String sku) {
        handler.post(() -> {
            // A product in owned completes at once and any other product is canceled; a real store
            // opens its purchase flow instead.
            for (Purchase purchase : owned) {
                if (purchase.getSkus().contains(sku)) {
                    onPurchaseFinishedListener.onPurchaseCompleted(0, purchase);
                    return;
                }
            }
            onPurchaseFinishedListener.onPurchaseCanceled();
        });
    }

    public void purchaseSubs(Activity activity, String sku) {
        // Subscriptions go down the in-app path, so a purchase succeeds only for what addPurchase
        // added and has not been consumed.
        purchaseInApp(activity, sku);
    }

    public void queryPurchasesInApp() {
        List<Purchase> purchases = new ArrayList<>(owned);
        handler.post(() -> onQueryPurchasesAsyncListener.onQueryPurchasesAsyncCallback("inapp", purchases));
    }

    public void queryPurchasesSubs() {
        // Always empty, even after addPurchase added a subscription, where Play Billing would list
        // the subscriptions owned.
        handler.post(() -> onQueryPurchasesAsyncListener.onQueryPurchasesAsyncCallback("subs", new ArrayList<Purchase>()));
    }

    public void queryInventoryInApp() {
        // Product details always come back empty and the SKUs set above are ignored, unlike Play
        // Billing, which returns details for the products it knows.
        handler.post(() -> onQueryFinishedListener.onQuerySuccess("inapp", new ArrayList<GoogleDetails>()));
    }

    public void queryInventorySubs() {
        handler.post(() -> onQueryFinishedListener.onQuerySuccess("subs", new ArrayList<GoogleDetails>()));
    }

    public void consumeAsync(String purchaseToken) {
        handler.post(() -> {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    owned.remove(purchase);
                    onConsumeFinishedListener.onConsumeSuccess(purchaseToken);
                    return;
                }
            }
            onConsumeFinishedListener.onConsumeFail(8, "not owned");
        });
    }

    public void updateStatus(String orderId, int purchaseState) {
    }

    static boolean isPaid(String orderId, String purchaseToken) {
        for (Purchase purchase : paid) {
            if (purchase.getOrderId().equals(orderId) && purchase.getPurchaseToken().equals(purchaseToken)) {
                return true;
            }
        }
        return false;
    }

    static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupError();

        void onSetupFail(int errorCode);
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String type, List<GoogleDetails> detailsList);

        void onQueryError();

        void onQueryFail(int responseCode, String debugMessage, List<GoogleDetails> detailsList);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int code, Purchase purchase);

        void onPurchasePending(int code, Purchase purchase);

        void onPurchaseCanceled();

        void onPurchaseFailed(int code);

        void onPurchaseError(String msg);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFail(int responseCode, String msg);

        void onConsumeSuccess(String token);

        void onRepeatConsume(String msg);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String type, int code, List<Purchase> historyPurchases);
    }

    public interface OnQueryPurchasesAsyncListener {
        void onQueryPurchasesAsyncCallback(String type, List<Purchase> purchases);
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> purchases);

        void onQueryUnConsumeFail(int responseCode, String debugMessage);
    }
}
