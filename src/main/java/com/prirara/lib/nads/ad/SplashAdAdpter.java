/*
 * Splash adapter: show records the page on adData, and setAdListener does nothing unless
 * overridden.
 */
package com.prirara.lib.nads.ad;

import com.prirara.lib.adboost.listener.ExitListener;

public abstract class SplashAdAdpter extends AdAdapter {

    public void setAdListener(ExitListener listener) {
    }

    public void show(String page) {
        adData.page = page;
    }
}
