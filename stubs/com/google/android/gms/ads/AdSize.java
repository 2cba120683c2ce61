// Stand-in for the Google Mobile Ads SDK, which no registry serves: the banner size passed to
// AdView.setAdSize. Only the members this app uses are here.
package com.google.android.gms.ads;

public final class AdSize {

    /** A banner as wide as the space it is given. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
