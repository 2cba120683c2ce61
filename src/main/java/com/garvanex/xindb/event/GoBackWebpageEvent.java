/*
 * Holds one int, and the Integer constructor argument is unboxed, so passing null throws a
 * NullPointerException.
 */
package com.garvanex.xindb.event;

public class GoBackWebpageEvent {
    public int showingItem;

    public GoBackWebpageEvent(Integer showingItem) {
        this.showingItem = showingItem;
    }
}
