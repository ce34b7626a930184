// Stand-in for Facebook's BiddingKit ad-bidding service (an AAR Maven cannot put on a class path): init is
// a no-op.
package com.facebook.biddingkit.bridge;

import android.content.Context;

public class BiddingKit {
    public static void init(Context context) {
    }
}
