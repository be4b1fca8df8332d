/*
 * Common type for self-ad adapters, so an owner can release any of them through onDestroy.
 */
package com.prirara.lib.adboost.adapter;

public interface AdAdapter {

    void onDestroy();
}
