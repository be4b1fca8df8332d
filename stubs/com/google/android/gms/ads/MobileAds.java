// Stand-in for Google Mobile Ads (play-services-ads 19.x API): only what the code calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration(-1);

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // Completion is posted at once with an empty status; the real SDK first starts its
        // mediation adapters.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
