/*
 * Declares two no-argument callbacks, both returning nothing, that an implementing view supplies.
 */
package com.garvanex.xindb.mvpview;

public interface NavView {
    void InitNavigationBar();
    void InitNavigationItem();
}
