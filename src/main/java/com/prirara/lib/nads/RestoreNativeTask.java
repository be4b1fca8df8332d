/*
 * Runnable whose only action is the no-argument NativeManager.showNative() call when it runs.
 */
package com.prirara.lib.nads;

import com.prirara.lib.nads.manager.NativeManager;

class RestoreNativeTask implements Runnable {
    final AdManager manager;

    RestoreNativeTask(AdManager manager) {
        super();
        this.manager = manager;
    }

    public void run() {
        NativeManager.getInstance().showNative();
    }
}
