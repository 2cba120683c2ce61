// Stand-in for the Google Mobile Ads SDK, which no registry serves: an empty request made by its
// Builder and passed to AdView.loadAd. Only the members this app uses are here.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    /** Makes an AdRequest. */
    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
