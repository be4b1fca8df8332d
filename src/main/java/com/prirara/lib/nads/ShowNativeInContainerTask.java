/*
 * Runnable that holds a container, an int type and a page, and passes all three unchanged to
 * NativeManager.showNative when it runs.
 */
package com.prirara.lib.nads;

import android.view.ViewGroup;

import com.prirara.lib.nads.manager.NativeManager;

/**
 * Shows a native ad (type 1) or a banner (type 2) inside the given container.
 */
class ShowNativeInContainerTask implements Runnable {
    final AdManager manager;
    final ViewGroup contentView;
    /**
     * Forwarded as is with no range check here, so values other than 1 and 2 reach NativeManager
     * too.
     */
    final int type;
    final String page;

    ShowNativeInContainerTask(AdManager manager, ViewGroup contentView, int type, String page) {
        super();
        this.manager = manager;
        this.contentView = contentView;
        this.type = type;
        this.page = page;
    }

    public void run() {
        NativeManager.getInstance().showNative(this.contentView, this.type, this.page);
    }
}
