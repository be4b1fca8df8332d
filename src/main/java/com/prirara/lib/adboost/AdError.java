/*
 * An immutable pairing of an error code and a message for self-ad failures, with two shared
 * constants.
 */
package com.prirara.lib.adboost;

public class AdError {

    public static final AdError NETWORK_ERROR = new AdError(1000, "network error");
    public static final AdError NO_FILL = new AdError(1001, "no fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // For example, NO_FILL prints as 1001:no fill.
        return errorCode + ":" + errorMessage;
    }
}
