/*
 * Video adapter whose show records the page on adData; needRewarded is a public flag.
 */
package com.prirara.lib.nads.ad;

public abstract class VideoAdAdapter extends AdAdapter {
    public boolean needRewarded;

    public void show(String page) {
        adData.page = page;
    }
}
