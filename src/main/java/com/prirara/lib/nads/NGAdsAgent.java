package com.prirara.lib.nads;

import android.content.Context;

import com.prirara.lib.nads.service.AdConfigService;
import com.prirara.lib.plugin.BaseAgent;

/**
 * Starts the ads once the age is known: starts AdMob (its requests are tagged by the age), reads
 * the ad config, registers its adapters and schedules the first preload.
 */
public class NGAdsAgent {

    public static void initData(Context context) {
        if (AdPlatform.isPlatformSdkIn("admob")) {
            // Because this is posted, AdMob init may run after initData returns, while config
            // loading below starts at once.
            BaseAgent.HANDLER.post(new AdMobInitTask(AdManager.getInstance(), BaseAgent.currentActivity));
        }
        AdConfigService.getInstance().initData();
        AdManager.getInstance().initDataConfig();
    }
}
