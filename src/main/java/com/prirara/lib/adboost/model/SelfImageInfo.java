package com.prirara.lib.adboost.model;

import java.io.Serializable;

/**
 * One image of a campaign; imgtype is what getRandomImageByType selects on.
 */
public class SelfImageInfo implements Serializable {
    // "s" 500x500, "l" 1024x500, "p" 480x854
    public String imgtype;
    // relative to the image host (Constant.getUrlResource)
    public String imgurl;
}
