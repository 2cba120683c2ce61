/*
 * An empty interface with no methods, so implementing it requires nothing.
 */
package com.garvanex.xindb.mvpview;

public interface BookmarkView {
}
