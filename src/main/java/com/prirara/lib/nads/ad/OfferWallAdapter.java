/*
 * Offer-wall adapter whose subclasses open the wall for a page.
 */
package com.prirara.lib.nads.ad;

public abstract class OfferWallAdapter extends AdAdapter {

    public abstract void show(String page);
}
