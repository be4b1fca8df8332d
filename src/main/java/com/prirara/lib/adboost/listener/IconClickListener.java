/*
 * A single callback for a tap on an icon ad.
 */
package com.prirara.lib.adboost.listener;

public interface IconClickListener {

    void onIconClick();
}
