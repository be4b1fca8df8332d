/*
 * Shows a notification for the first available push campaign when pushes are enabled; the mutex
 * flag is read from Push.
 */
package com.prirara.lib.adboost.model;

import android.content.Context;

import com.prirara.lib.adboost.SelfConstant;

/**
 * A notification for a "push" campaign.
 */
public class OptionPush {

    private static final OptionPush instance = new OptionPush();

    public static OptionPush getInstance() {
        return instance;
    }

    public boolean hasMutex() {
        return Push.getInstance().mutex == 1;
    }

    public boolean hasOptPush() {
        return SelfConstant.pushEnable && DataAdapter.hasAdDataByType("push");
    }

    public void show(Context context) {
        SelfAdData ad = DataAdapter.getPushSelfAdData();
        // hasOptPush looks at the unfiltered push list, and the filtered pick can still be null,
        // so both checks are needed.
        if (hasOptPush() && ad != null) {
            Push.notify(context, ad.title, ad.sdesc);
        }
    }
}
