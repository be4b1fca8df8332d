/*
 * Callback with no arguments, used for geo replies and consent updates.
 */
package com.prirara.lib.plugin;

public interface InfoUpdateCallback {
    void onCall();
}
