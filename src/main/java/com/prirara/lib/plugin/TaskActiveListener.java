package com.prirara.lib.plugin;

import android.content.Context;

/**
 * in-app getCoins
 *
 */


public interface TaskActiveListener {
    /**
     *  reward coins
     * @param context context
     * @param  coins reward amount
     **/
    void onReward(Context context, int coins);
}
