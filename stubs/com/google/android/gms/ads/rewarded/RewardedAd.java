// Stand-in for Google Mobile Ads (play-services-ads 19.x API): only what the code calls.
package com.google.android.gms.ads.rewarded;

import android.os.Handler;
import android.os.Looper;
import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Loads, then on show opens, grants the reward and closes (on the next loop turn). */
public class RewardedAd {
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        });
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        new Handler(Looper.getMainLooper()).post(() -> {
            // This reward has no type or amount, unlike the SDK's RewardItem.
            callback.onUserEarnedReward(new RewardItem() {
            });
            callback.onRewardedAdClosed();
        });
    }
}
