// Stand-in for the maker's purchase verification (a billing service, not here): a purchase
// verifies only when a test's own call paid for it (GoogleBillingUtil.addPurchase); the rest
// answers NOT_VERIFIED.
package com.yifants.sdk.purchase;

import android.content.Context;

public class VerifyHelper {

    public static final int NOT_VERIFIED = 1;

    private static final VerifyHelper instance = new VerifyHelper();

    private VerifyPurchaseListener listener;

    public static VerifyHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void setOnVerifyPurchaseListener(VerifyPurchaseListener listener) {
        this.listener = listener;
    }

    public void verifyPurchase(String orderId, String packageName, String productId, long purchaseTime,
                               String purchaseToken, String developerPayload, String signatureData,
                               long deadline, String signature) {
        GooglePurchase purchase = new GooglePurchase(orderId, productId);
        boolean paid = GoogleBillingUtil.isPaid(orderId, purchaseToken);
        GoogleBillingUtil.post(() -> {
            if (paid) {
                listener.onVerifyFinish(purchase);
            } else {
                listener.onVerifyError(NOT_VERIFIED, purchase);
            }
        });
    }

    public interface VerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase purchase);

        void onVerifyError(int responseCode, GooglePurchase purchase);
    }
}
