/*
 * Runnable that marks the manager's native ad as not shown and removes it through NativeManager,
 * logging any exception rather than letting it escape run.
 */
package com.prirara.lib.nads;

import com.prirara.lib.utils.DLog;
import com.prirara.lib.nads.manager.NativeManager;

class HideNativeTask implements Runnable {
    final AdManager manager;

    HideNativeTask(AdManager manager) {
        super();
        this.manager = manager;
    }

    public void run() {
        try {
            // The flag is cleared before removal, so it stays false even if removeNative throws.
            this.manager.nativeIsShow = false;
            NativeManager.getInstance().removeNative();
            return;
        }
        catch(Exception e) {
            DLog.e("AdsAgent hideNative error", e);
            return;
        }
    }
}
