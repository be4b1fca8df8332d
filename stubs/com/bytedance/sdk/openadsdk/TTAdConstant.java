// Stand-in for Pangle/TouTiao's SDK (an ad service, not here): the scenes a rewarded video is shown in.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
