// Stand-in for the Google Mobile Ads SDK, which no registry serves: the callbacks an AdView gives
// about loading. Callers override them and call super, so both do nothing here.
package com.google.android.gms.ads;

public class AdListener {

    public AdListener() {
    }

    /** Called on the main thread when an ad has loaded. */
    public void onAdLoaded() {
    }

    /** Called on the main thread when an ad could not load. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
