/*
 * Downloads one share image into the app's WeChat Share Image folder and names the file after the
 * last path segment of its URL. Interpreter fetches the image on every run, with no check for an
 * existing file. It writes the image and calls back on an I/O thread rather than the main thread.
 */
package com.garvanex.xindb.network;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.utils.FileUtils;
import com.garvanex.xindb.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class WeChatShareImageRequestProcess extends AbstractRequestsProcess {

    /**
     * Passed to the request unchanged; the text after its last '/' becomes the file name.
     */
    private String shareImageUrl;
    private Context context;

    public WeChatShareImageRequestProcess(RxApiService rxApiService, RxRequestHelper rxRequestHelper, RequestsProcessCallback callback, String shareImageUrl, Context context) {
        super(rxApiService, rxRequestHelper, callback);

        LogUtils.D("WeChatShareImageRequestProcess", "Init", true);

        this.shareImageUrl = shareImageUrl;
        this.context = context;
    }

    @Override
    public void Interpreter() {
        // One image is the whole sync, so the totals are 1, 0 and 0.
        totalSyncCount = 1;
        successCount = 0;
        failureCount = 0;

        @NonNull Observable<ResponseBody> weChatImageObservable = rxApiService.getWeChatShareImage(shareImageUrl);
        // Both subscribeOn and observeOn use I/O threads, so onTransactionComplete and
        // onTransactionError are not called on the main thread.
        disposables.add(weChatImageObservable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@NonNull ResponseBody responseBody) throws Exception {
                        LogUtils.D("WeChatShareImageRequestProcess", "weChatImageObservable run", true);
                        // Built only on success; an error never resolves the folder.
                        File weChatShareImageFile = getImageFilePathAfterFolderCreated(shareImageUrl);
                        writeImageToFolder(responseBody, weChatShareImageFile);
                        onTransactionComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogUtils.D("WeChatShareImageRequestProcess", "weChatImageObservable fail", true);

                        // A 404 counts as complete. Any other error is printed and fails the
                        // process.
                        if (throwable instanceof HttpException) {
                            if (((HttpException) throwable).code() == 404) {
                                onTransactionComplete();
                                return;
                            }
                        }
                        throwable.printStackTrace();
                        onTransactionError(throwable);
                    }
                }));
    }

    /**
     * For example "a/b/c.png" yields "c.png"; a URL with no '/' is used whole as the name.
     */
    private File getImageFilePathAfterFolderCreated(String shareImageUrl) {

        LogUtils.D("WeChatShareImageRequestProcess", "getImageFilePathAfterFolderCreated", true);

        //@Note: This method is based on the assumption that {context == null} will not happen.
        // 这个方法基于 context 永远不为空的假设，否则就会是出现异常
        String imageName = shareImageUrl.split("/") [ shareImageUrl.split("/").length - 1];
        // A single subfolder lookup; unlike the news image path, no parent folder is requested
        // first.
        File weChatShareImageFolder = new FolderHelper(context).getAppSubFolder("WeChat Share Image", false);

        return new File(weChatShareImageFolder, imageName);
    }

    /**
     * Any exception thrown by the FileUtils call is not caught here, so it reaches the error
     * consumer instead of onTransactionComplete.
     */
    private void writeImageToFolder(ResponseBody responseBody, File file) {
        LogUtils.D("WeChatShareImageRequestProcess", "writeImageToFolder", true);
        FileUtils.writeResponseBodyToFolder(responseBody, file);
    }
}
