/*
 * Marker type without fields, so its presence is the whole message.
 */
package com.garvanex.xindb.event;

public class StopSpeechEvent {
}
