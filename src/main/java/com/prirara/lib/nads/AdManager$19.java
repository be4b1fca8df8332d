package com.prirara.lib.nads;

import com.prirara.lib.nads.manager.NativeManager;

/**
 * Asks the native manager to show its current native ad.
 */
class AdManager$19 implements Runnable {
    final AdManager manager;

    AdManager$19(AdManager manager) {
        super();
        this.manager = manager;
    }

    public void run() {
        NativeManager.getInstance().showNative();
    }
}
