/*
 * Stateless signal class with nothing to carry beyond its type.
 */
package com.garvanex.xindb.event;

public class PostFcmTokenToServerEvent {
}
