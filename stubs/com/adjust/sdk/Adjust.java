// Stand-in for the Adjust SDK (attribution service, not here): keeps the config it was started
// with, the session state and the events it was sent; the adid is made when it starts.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust {

    public static AdjustConfig config;
    public static boolean resumed;
    public static final List<AdjustEvent> events = new ArrayList<>();
    private static String adid;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        // The adid is made here; Adjust's servers assign it.
        adid = UUID.randomUUID().toString().replace("-", "");
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
    }

    public static String getAdid() {
        return adid;
    }
}
