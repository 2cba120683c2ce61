/*
 * Receives a request process's final outcome: completion or the error.
 */
package com.garvanex.xindb.network;

public interface RequestsProcessCallback {

    void onProcessComplete();
    void onProcessError(Throwable throwable);
}
