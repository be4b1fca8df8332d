package com.prirara.lib.nads.service;

/**
 * How long a loaded ad stays usable.
 */
public class AdTimeOutHelper {
    private static final long LOADED_TTL = 60 * 60 * 1000;
    private static final AdTimeOutHelper instance = new AdTimeOutHelper();

    public static AdTimeOutHelper getInstance() {
        return instance;
    }

    /** A loaded ad times out an hour after its load, whatever its network. */
    public boolean isAdLoadedTimeOut(String name, long adLoadedTime) {
        // A time of 0 or less never times out. Example: an ad loaded 61 minutes ago is timed out.
        return adLoadedTime > 0 && System.currentTimeMillis() - adLoadedTime > LOADED_TTL;
    }
}
