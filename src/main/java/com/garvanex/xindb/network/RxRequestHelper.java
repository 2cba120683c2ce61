/*
 * Wraps Retrofit observables in subscriptions that report to small callback interfaces, and copies
 * a response body to a file. Each subscribing method returns its Disposable, which the caller must
 * keep to cancel the subscription. getData fetches on an I/O thread and answers on the main
 * thread, while getFile and pushData subscribe on the main thread and add no observeOn.
 * writeResponseBodyToDisk streams the body in 2 KB chunks and reports success as a boolean.
 */
package com.garvanex.xindb.network;

import com.garvanex.xindb.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class RxRequestHelper {

    /**
     * onDataReturn is a generic method, so implementations must accept any type and cast it to the
     * type they expect.
     */
    interface DataRequestCallback {
        <T>void onDataReturn(T t);
        void onDataRequestError(Throwable e);
    }

    interface FileRequestCallback {
        void onFileReturn(ResponseBody responseBody);
        void onFileRequestError(Throwable e);
    }

    interface DataPushCallback {
        <T>void onResponseReturn(T response);
        void onError(Throwable e);
    }

    /**
     * Get data
     *
     * @param observable An observable object provided by Retrofit after complete interface declaration
     * @param callback Callback interface that gives data to callers in case of success or error
     * @param <T> Type of the returned data
     * @return Disposable of the subscription
     */
    public <T> Disposable getData(Observable<T> observable, DataRequestCallback callback) {
        // The request runs on an I/O thread and both consumers run on the Android main thread, so
        // callbacks may touch the UI.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        LogUtils.D("RxRequestHelper", "getData run", true);
                        callback.onDataReturn(t);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.D("RxRequestHelper", "getData fail", true);
                        callback.onDataRequestError(throwable);
                    }
                });
    }

    public Disposable getFile(Observable<ResponseBody> observable, FileRequestCallback callback) {
        // Subscribing on the main thread with no observeOn means the callbacks run on whatever
        // thread the observable emits from.
        return observable.subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        LogUtils.D("RxRequestHelper", "getFile run", true);
                        callback.onFileReturn(responseBody);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.D("RxRequestHelper", "getFile fail", true);
                        callback.onFileRequestError(throwable);
                    }
                });
    }

    public  <T> Disposable pushData(Observable<T> observable, DataPushCallback callback) {
        // Same threading as getFile: subscribed on the main thread, with callbacks on the emitting
        // thread.
        return observable.subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        LogUtils.D("RxRequestHelper", "pushData run", true);
                        callback.onResponseReturn(t);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.D("RxRequestHelper", "pushData fail", true);
                        callback.onError(throwable);
                    }
                });
    }

    /**
     * Returns true only when the whole body was copied and flushed, and false when an IOException
     * occurs.
     */
    protected boolean writeResponseBodyToDisk(String filePath, ResponseBody responseBody) {
        try {
            LogUtils.D("RxRequestHelper", "writeResponseBodyToDisk", true);

            File outputFile = new File(filePath);
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[2048];
                // contentLength is -1 when the size is unknown, which only affects the progress
                // log.
                long fileSize = responseBody.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = responseBody.byteStream();
                outputStream = new FileOutputStream(outputFile);

                while (true) {
                    // read returns up to 2048 bytes, or -1 at the end; a 5000-byte body might
                    // arrive as 2048, 2048 and 904.
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    // Only the bytes actually read are written, since the last chunk is usually
                    // shorter than the buffer.
                    outputStream.write(buffer, 0, read);
                    fileSizeDownloaded += read;

                    LogUtils.D("RxRequestHelper", "ApiManager file download: " + fileSizeDownloaded + " of " + fileSize, true);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                LogUtils.E("RxRequestHelper", e.getMessage());

                return false;
            } finally {
                // Both streams are closed whether the copy returned or failed; an exception thrown
                // while closing reaches the outer catch, and the method then returns false even
                // after a full copy.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            LogUtils.E("RxRequestHelper", e.getMessage());

            return false;
        }
    }
}
