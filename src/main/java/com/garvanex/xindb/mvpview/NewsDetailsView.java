/*
 * Declares a single no-argument callback that an implementing view must provide.
 */
package com.garvanex.xindb.mvpview;

public interface NewsDetailsView {
    void initNewsDetailsWebView();
}
