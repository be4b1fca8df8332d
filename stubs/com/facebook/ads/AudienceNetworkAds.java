// Stand-in for Facebook Audience Network (an ad service, not here): its start always succeeds.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Initialization in this stub always succeeds: at once for initialize, and posted to the main
 * looper for the builder. The real SDK can report failure.
 */
public class AudienceNetworkAds {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        public boolean isSuccess() {
            return initialized;
        }

        public String getMessage() {
            return "initialized";
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initialized = true;
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(new InitResult()));
        }
    }
}
