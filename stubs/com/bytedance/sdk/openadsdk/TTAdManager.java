// Stand-in for Pangle/TouTiao's SDK (an ad service, not here): its loader answers each load on the main looper (a
// banner's view is an empty view on the loader's Context); a show answers shown and the video's end
// (and the reward), then closed, to the listener set after the load.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTAdManager {

    public TTAdNative createAdNative(final Context context) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            public void loadBannerAd(AdSlot slot, final BannerAdListener listener) {
                final View view = new FrameLayout(context);
                handler.post(() -> listener.onBannerAdLoad(new TTBannerAd() {
                    public void setBannerInteractionListener(AdInteractionListener interaction) {
                    }

                    public View getBannerView() {
                        return view;
                    }
                }));
            }

            public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
                handler.post(() -> {
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd() {
                        FullScreenVideoAdInteractionListener interaction;

                        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
                            interaction = l;
                        }

                        public void showFullScreenVideoAd(Activity activity) {
                            handler.post(() -> {
                                interaction.onAdShow();
                                interaction.onVideoComplete();
                            });
                            handler.post(() -> interaction.onAdClose());
                        }
                    });
                    listener.onFullScreenVideoCached();
                });
            }

            public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
                handler.post(() -> {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd() {
                        RewardAdInteractionListener interaction;

                        public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
                            interaction = l;
                        }

                        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
                            handler.post(() -> {
                                interaction.onAdShow();
                                interaction.onVideoComplete();
                                interaction.onRewardVerify(true, 1, "reward");
                            });
                            handler.post(() -> interaction.onAdClose());
                        }
                    });
                    listener.onRewardVideoCached();
                });
            }
        };
    }
}
