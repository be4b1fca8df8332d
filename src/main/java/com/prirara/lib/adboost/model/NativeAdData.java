package com.prirara.lib.adboost.model;

import android.content.Context;

import com.prirara.lib.adboost.SelfConstant;
import com.prirara.lib.adboost.utils.ActionUtils;
import com.prirara.lib.adboost.utils.EventUtils;

/**
 * A campaign handed to the host to draw itself; the host reports its show and click here.
 */
public class NativeAdData {
    private SelfAdData selfAdData;
    private String adType;

    public void setSelfAdData(SelfAdData selfAdData, String adType) {
        this.selfAdData = selfAdData;
        this.adType = adType;
    }

    // null when there was no campaign
    public SelfAdData getSelfAdData() {
        return selfAdData;
    }

    public void onAdShow() {
        if (selfAdData != null && SelfConstant.hasDataAgent) {
            EventUtils.event(adType, null, "show", selfAdData);
        }
    }

    public void onAdClick(Context context) {
        if (selfAdData != null) {
            ActionUtils.gotoAction(context, selfAdData, adType);
            if (SelfConstant.hasDataAgent) {
                EventUtils.event(adType, null, "click", selfAdData);
            }
        }
    }
}
