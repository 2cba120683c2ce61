/*
 * Carries one category name string, stored as given, including null.
 */
package com.garvanex.xindb.event;

public class HideTabLayoutEvent {
    public String catName;

    public HideTabLayoutEvent(String categoryName) {
        catName = categoryName;
    }
}
