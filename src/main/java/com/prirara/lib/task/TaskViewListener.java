package com.prirara.lib.task;

/**
 * Told when a task banner, native view or interstitial has been shown.
 */
public interface TaskViewListener {
    /**
     * Called after the view is shown; it says nothing of which kind it was.
     */
    void onShow();
}
