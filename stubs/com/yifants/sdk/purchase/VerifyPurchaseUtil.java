// Stand-in for the maker's purchase verification (a billing service, not here): a purchase
// verifies only when a test's own call paid for it (GoogleBillingUtil.addPurchase).
package com.yifants.sdk.purchase;

import android.content.Context;

import com.android.billingclient.api.Purchase;

public class VerifyPurchaseUtil {

    private static final VerifyPurchaseUtil instance = new VerifyPurchaseUtil();

    private OnVerifyPurchaseListener listener;

    public static VerifyPurchaseUtil getInstance() {
        return instance;
    }

    public VerifyPurchaseUtil setMaxVerifyTime(int maxVerifyTime) {
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        this.listener = listener;
        return this;
    }

    public VerifyPurchaseUtil build(Context context) {
        return this;
    }

    public void verifyPurchase(int code, Purchase purchase) {
        GooglePurchase verified = new GooglePurchase(purchase.getOrderId(), purchase.getSkus().get(0));
        boolean paid = GoogleBillingUtil.isPaid(purchase.getOrderId(), purchase.getPurchaseToken());
        GoogleBillingUtil.post(() -> {
            if (paid) {
                listener.onVerifyFinish(verified);
            } else {
                listener.onVerifyError(VerifyHelper.NOT_VERIFIED, verified);
            }
        });
    }

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase purchase);

        void onVerifyError(int taskCode, GooglePurchase purchase);
    }
}
