/*
 * Declares three no-argument initialisation callbacks, each returning nothing, for an implementing
 * view.
 */
package com.garvanex.xindb.mvpview;

public interface MainView {
    void InitTabLayout();
    void InitViewPager();
    void InitWebView();
}
