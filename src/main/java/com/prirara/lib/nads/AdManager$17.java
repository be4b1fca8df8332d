package com.prirara.lib.nads;

import android.view.ViewGroup;

import com.prirara.lib.nads.manager.NativeManager;

/**
 * Shows a native ad inside the given container, placed marginTop below its top edge.
 */
class AdManager$17 implements Runnable {
    final AdManager manager;
    final ViewGroup contentView;
    final int marginTop;
    final String page;

    AdManager$17(AdManager manager, ViewGroup contentView, int marginTop, String page) {
        super();
        this.manager = manager;
        this.contentView = contentView;
        this.marginTop = marginTop;
        this.page = page;
    }

    public void run() {
        NativeManager.getInstance().showNative(this.contentView, this.marginTop, this.page);
    }
}
