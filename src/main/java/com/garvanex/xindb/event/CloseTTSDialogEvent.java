/*
 * Stateless signal that implements Serializable, though it has no fields to serialize.
 */
package com.garvanex.xindb.event;

import java.io.Serializable;

public class CloseTTSDialogEvent implements Serializable {
}
