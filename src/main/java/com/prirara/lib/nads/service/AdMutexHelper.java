package com.prirara.lib.nads.service;

import com.prirara.lib.nads.AdManager;
import com.prirara.lib.nads.util.SparseArrayUtils;

/**
 * Which ads cannot share the screen: a full-screen ad (interstitial, video, splash) hides the
 * banner and the native ad while it is on screen.
 */
public class AdMutexHelper {
    private static final String[] FULL_SCREEN = {"interstitial", "video", "splash"};
    private static final AdMutexHelper instance = new AdMutexHelper();

    public static AdMutexHelper getInstance() {
        return instance;
    }

    public boolean isFullScreen(String type) {
        for (String t : FULL_SCREEN) {
            if (t.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** Whether an ad of this type may show now: a banner or native not over a full-screen ad. */
    public boolean checkAdMutex(String type, String page) {
        // Full-screen ads are never held back by this check.
        if (isFullScreen(type)) {
            return true;
        }
        for (String t : FULL_SCREEN) {
            // onShowMap is keyed by the type string's hashCode, so entries must be stored with the
            // same key.
            if (SparseArrayUtils.containsKey(AdManager.getInstance().onShowMap, t.hashCode())) {
                return false;
            }
        }
        return true;
    }
}
