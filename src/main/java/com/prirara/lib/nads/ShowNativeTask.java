/*
 * Runnable that captures an Activity, a left/top position, a width, a height and a page, and hands
 * them unchanged to NativeManager.showNative when it runs, so placement is fixed when the task is
 * built rather than when it runs.
 */
package com.prirara.lib.nads;

import android.app.Activity;

import com.prirara.lib.nads.manager.NativeManager;

class ShowNativeTask implements Runnable {
    final AdManager manager;
    final Activity context;
    final int left;
    final int top;
    final int width;
    final int height;
    final String page;

    ShowNativeTask(AdManager manager, Activity context, int left, int top, int width, int height, String page) {
        super();
        this.manager = manager;
        this.context = context;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.page = page;
    }

    public void run() {
        NativeManager.getInstance().showNative(this.context, this.left, this.top, this.width, this.height, this.page);
    }
}
