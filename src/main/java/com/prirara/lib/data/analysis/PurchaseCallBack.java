package com.prirara.lib.data.analysis;

/**
 * The host's answer to PlatformManager.verifyPurchase: code 0 passed, 1 failed, 2 unknown, 3 not
 * verified.
 */
public interface PurchaseCallBack {
    /**
     * code is one of the four listed above, with the host's message.
     */
    void onVerificationFinished(int code, String message);
}
