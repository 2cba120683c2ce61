/*
 * Wraps a single ImageButton reference so a receiver can act on that exact widget.
 */
package com.garvanex.xindb.event;

import android.widget.ImageButton;

public class GetBookmarkEvent {
    public ImageButton imageButton;

    public GetBookmarkEvent(ImageButton imageButton) {
        this.imageButton = imageButton;
    }
}
