/*
 * One entry of a campaign's videos list.
 */
package com.prirara.lib.adboost.model;

import java.io.Serializable;

public class SelfVideoInfo implements Serializable {
    public String videourl;
}
