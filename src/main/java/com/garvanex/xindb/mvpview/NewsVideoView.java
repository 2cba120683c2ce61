/*
 * Declares two no-argument callbacks with no return value for an implementing view.
 */
package com.garvanex.xindb.mvpview;

public interface NewsVideoView {
    void InitVideoFragment();
    void InitMediaFragment();
}
