package com.prirara.lib.nads;

import android.content.Context;

import com.prirara.lib.nads.service.AdConfigService;

/**
 * Starts the ads once the age is known: reads the ad config, registers its adapters and schedules
 * the first preload.
 */
public class NGAdsAgent {

    public static void initData(Context context) {
        AdConfigService.getInstance().initData();
        AdManager.getInstance().initDataConfig();
    }
}
