// Stand-in for Facebook Audience Network (an ad service, not here): the token a bid request carries.
package com.facebook.ads;

import android.content.Context;

public class BidderTokenProvider {

    public static String getBidderToken(Context context) {
        return "bidder-token-" + context.getPackageName();
    }
}
