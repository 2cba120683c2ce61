/*
 * Carries one play flag, and its false initializer is always overwritten by the only constructor.
 */
package com.garvanex.xindb.event;

public class PlayPauseMediaPlayerEvent {
    public boolean play = false;

    public PlayPauseMediaPlayerEvent(boolean shouldPlay) {
        play = shouldPlay;
    }
}
