/*
 * Three playback states: playing, paused or stopped.
 */
package com.garvanex.xindb.utils;

public enum PlaybackStatus {
    PLAYING, PAUSED, STOP
}
