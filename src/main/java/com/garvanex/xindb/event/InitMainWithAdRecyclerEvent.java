/*
 * Empty marker class that receivers tell apart by type, not content.
 */
package com.garvanex.xindb.event;

public class InitMainWithAdRecyclerEvent {
}
