// Stand-in for Chartboost Helium (an ad service, not here): its start answers initialized on the
// main looper; it keeps the COPPA flag it was given so that a test can read it.
package com.chartboost.heliumsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HeliumSdk {
    public static boolean subjectToCoppa;

    public static void setSubjectToCoppa(boolean subject) {
        subjectToCoppa = subject;
    }

    public static void setSubjectToGDPR(boolean subject) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void start(Context context, String appId, String appSignature, final HeliumSdkListener listener) {
        // Always succeeds here, unlike the real start.
        new Handler(Looper.getMainLooper()).post(() -> listener.didInitialize(null));
    }

    public interface HeliumSdkListener {
        void didInitialize(Error error);
    }
}
