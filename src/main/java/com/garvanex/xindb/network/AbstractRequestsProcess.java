/*
 * Base for a batch of network requests that reports one overall outcome. A subclass's Interpreter
 * sets totalSyncCount, zeroes the counters and adds its subscriptions to disposables. Each
 * request's result handler then calls onTransactionComplete or onTransactionError. Those methods
 * count results, and once successes plus failures reach totalSyncCount they dispose the
 * subscriptions and report to the RequestsProcessCallback.
 */
package com.garvanex.xindb.network;

import com.garvanex.xindb.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;

public abstract class AbstractRequestsProcess implements NetworkTransactionCallback {

    protected RxApiService rxApiService;
    protected RxRequestHelper rxRequestHelper;
    protected RequestsProcessCallback callback;
    protected CompositeDisposable disposables;

    //request count flags//
    protected int totalSyncCount;
    protected int successCount;
    protected int failureCount;
    private Throwable lastError;

    /**
     * Starts the batch. Implementations must set totalSyncCount and zero both counters before
     * subscribing, because every result is compared against them.
     */
    public abstract void Interpreter();

    public AbstractRequestsProcess(RxApiService rxApiService, RxRequestHelper rxRequestHelper,
                RequestsProcessCallback callback) {
        LogUtils.D("AbstractRequestsProcess", "Init", true);
        this.rxApiService = rxApiService;
        this.rxRequestHelper = rxRequestHelper;
        this.callback = callback;
        disposables = new CompositeDisposable();
    }

    /**
     * Disposes every pending subscription and then drops the container. Afterwards disposables is
     * null, so Interpreter cannot add subscriptions on this instance again. The null check makes a
     * repeated call do nothing.
     */
    protected final void CleanProcess() {
        LogUtils.D("AbstractRequestsProcess", "CleanProcess", true);
        if (disposables != null) {
            if (!disposables.isDisposed()) {
                disposables.dispose();
                disposables.clear();
            }
        }
        disposables = null;
    }

    @Override
    public void onTransactionComplete() {
        LogUtils.D("AbstractRequestsProcess", "onTransactionComplete", true);
        successCount += 1;
        // Completion is reported only when every request in the batch has succeeded. A batch whose
        // last result is a success after a failure reports the last failure.
        if (successCount == totalSyncCount) {
            CleanProcess();
            callback.onProcessComplete();
        } else if (totalSyncCount == successCount + failureCount) {
            CleanProcess();
            callback.onProcessError(lastError);
        }
    }

    @Override
    public void onTransactionError(Throwable e) {
        LogUtils.D("AbstractRequestsProcess", "onTransactionError", true);
        failureCount += 1;
        lastError = e;
        if (totalSyncCount == successCount + failureCount) {
            CleanProcess();
            callback.onProcessError(e);
        }
    }

}
