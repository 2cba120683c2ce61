package com.garvanex.xindb.network;

/**
 * These are the outcome hooks for one network transaction, either success or failure.
 */
public interface NetworkTransactionCallback {

    /**
     * Callback after the observable subscribe successfully
     */
    void onTransactionComplete();

    /**
     * Callback after the observable subscribe fails
     * @param throwable Throwable
     */
    void onTransactionError(Throwable throwable);
}
