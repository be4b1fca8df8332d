package com.prirara.lib.plugin;

/**
 * Called after every geo update with Constant.iseu, which can still be -1.
 */
public interface ISEUListener {
    /**
     * EU or not
     *
     * @param iseu 1-true
     * */
    void iseu(int iseu);
}
