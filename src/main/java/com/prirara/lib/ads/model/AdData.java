/*
 * An AdBase made with its network name and ad type set.
 */
package com.prirara.lib.ads.model;

public class AdData extends AdBase {

    public AdData(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
