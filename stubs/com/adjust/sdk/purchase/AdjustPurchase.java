// Stand-in for Adjust's purchase verification SDK (a billing service, not here). It answers on
// the main looper with the state a test has set, else ADJPVerificationStateNotVerified.
package com.adjust.sdk.purchase;

import android.os.Handler;
import android.os.Looper;

public class AdjustPurchase {

    public static ADJPConfig config;
    /** The answer of the next verifications; only a test sets it. */
    public static ADJPVerificationState verificationState = ADJPVerificationState.ADJPVerificationStateNotVerified;

    public static void init(ADJPConfig adjpConfig) {
        config = adjpConfig;
    }

    public static void verifyPurchase(String itemSku, String itemToken, String developerPayload,
                                      final OnADJPVerificationFinished callback) {
        final ADJPVerificationInfo info = new ADJPVerificationInfo(verificationState,
                config == null ? "not initialised" : verificationState.name() + " " + itemSku);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onVerificationFinished(info);
            }
        });
    }
}
