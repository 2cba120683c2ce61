/*
 * Carries no data, so every instance is interchangeable with any other.
 */
package com.garvanex.xindb.event;

public class DismissDialogEvent {
}
