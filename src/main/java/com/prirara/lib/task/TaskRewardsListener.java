/*
 * Host callback receiving rewards as a currency unit and integer count.
 */
package com.prirara.lib.task;

import android.content.Context;

public interface TaskRewardsListener {

    void onReward(Context context, String currencyUnit, int count);
}
