/*
 * Sends the stored FCM token to the given registration URL as one form-encoded POST. Interpreter
 * reads the token from ConfigShared, builds a body of the form regId=<token>, and subscribes on
 * the IO scheduler, handling the result there as well. Any response body counts as success and any
 * error as failure. Each is reported through the base-class counters for a batch of one.
 */
package com.garvanex.xindb.network;

import android.content.Context;

import com.garvanex.xindb.ConfigShared;
import com.garvanex.xindb.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class FirebaseRequestProcess extends AbstractRequestsProcess {

    private Context context;
    private String gcmRegisterUrl;

    public FirebaseRequestProcess(RxApiService rxApiService, RxRequestHelper rxRequestHelper,
                                  RequestsProcessCallback callback, Context context, String gcmRegisterUrl) {
        super(rxApiService, rxRequestHelper, callback);
        LogUtils.D("FirebaseRequestProcess", "Init", true);
        this.context = context;
        this.disposables = new CompositeDisposable();
        this.gcmRegisterUrl = gcmRegisterUrl;
    }

    @Override
    public void Interpreter() {

        // With a single request, its one result decides the outcome reported to the callback.
        totalSyncCount = 1;
        successCount = 0;
        failureCount = 0;

        ConfigShared configShared = new ConfigShared(context);
        String fcmToken = configShared.getFcmToken();
        // The content type matches the key=value form of the body, which carries one field.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "regId="+fcmToken);
        // The registration URL is passed per call together with the body.
        Observable<ResponseBody> fcmObservable = rxApiService.postFcmToken(requestBody, gcmRegisterUrl);
        disposables.add(fcmObservable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@NonNull ResponseBody responseBody) throws Exception {
                        LogUtils.D("FirebaseRequestProcess", "fcmObservable run", true);
                        // The response body is not read; reaching this handler is enough for
                        // success.
                        onTransactionComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogUtils.D("FirebaseRequestProcess", "fcmObservable fail", true);
                        // Unlike the bookmark-image and advertisement requests, a 404 here counts
                        // as a failure.
                        onTransactionError(throwable);
                    }
                })
        );

    }
}
