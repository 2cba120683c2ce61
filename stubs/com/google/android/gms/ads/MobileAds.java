// Stand-in for the Google Mobile Ads SDK, which no registry serves: initialize only writes a log
// line. Only the members this app calls are here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    private static final String TAG = "MobileAds";

    private MobileAds() {
    }

    /** Writes the app id to the log; nothing else is set up. */
    public static void initialize(Context context, String appId) {
        Log.d(TAG, "initialize " + appId);
    }
}
