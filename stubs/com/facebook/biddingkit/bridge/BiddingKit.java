// Stand-in for Facebook Bidding Kit (an ad auction service, not here): its start, accepted.
package com.facebook.biddingkit.bridge;

import android.content.Context;

public class BiddingKit {

    public static void init(Context context) {
    }

    public static void setDebugBuild(boolean debugBuild) {
    }
}
