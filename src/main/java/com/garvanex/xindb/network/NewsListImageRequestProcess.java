/*
 * Downloads one news-list image into the app's Cache/image folder and names the file after the
 * last path segment of its URL. Interpreter skips the request when that file is already on disk.
 * Otherwise it fetches the URL, rebuilds the target path once the body arrives, writes it on the
 * main thread and then reports completion.
 */
package com.garvanex.xindb.network;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.utils.FileUtils;
import com.garvanex.xindb.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class NewsListImageRequestProcess extends AbstractRequestsProcess {

    /**
     * Full image URL; it is passed to the request as it is, and its last segment becomes the cache
     * file name.
     */
    private String newsListImageUrl;
    private Context context;

    public NewsListImageRequestProcess(RxApiService rxApiService, RxRequestHelper rxRequestHelper, RequestsProcessCallback callback, String newsListImageUrl, Context context) {
        super(rxApiService, rxRequestHelper, callback);

        LogUtils.D("NewsListImageRequestProcess", "Init", true);

        this.newsListImageUrl = newsListImageUrl;
        this.context = context;
    }

    @Override
    public void Interpreter() {
        // One image is the whole sync, so the totals are 1, 0 and 0 before the existence check.
        totalSyncCount = 1;
        successCount = 0;
        failureCount = 0;

        // 如果资源已经下载相应的本地文件已经存在了就直接返回
        if (getImageFilePathAfterFolderCreated(newsListImageUrl).exists()) {
            // A file already downloaded counts as complete.
            onTransactionComplete();
            return;
        }

        @NonNull Observable<ResponseBody> newsListImageObservable = rxApiService.getNewsListImage(newsListImageUrl);
        // The request runs on an I/O thread; the write and both callbacks run on the Android main
        // thread.
        disposables.add(newsListImageObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@NonNull ResponseBody responseBody) throws Exception {
                        LogUtils.D("NewsListImageRequestProcess", "bookmarkImageObservable run", true);
                        // The path is rebuilt here rather than reused, which looks the folders up
                        // again before writing.
                        File newsListImageFile = getImageFilePathAfterFolderCreated(newsListImageUrl);
                        writeImageToFolder(responseBody, newsListImageFile);
                        onTransactionComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogUtils.D("NewsListImageRequestProcess", "bookmarkImageObservable fail", true);

                        // A 404 counts as complete; any other error as a failure.
                        if (throwable instanceof HttpException) {
                            if (((HttpException) throwable).code() == 404) {
                                onTransactionComplete();
                                return;
                            }
                        }
                        // Prints the trace for any non-404 error before failing the process.
                        throwable.printStackTrace();
                        onTransactionError(throwable);
                    }
                }));
    }

    /**
     * The name is the text after the last '/': "a/b/c.png" gives "c.png", and because split drops
     * trailing empty strings, "a/b/" gives "b".
     */
    private File getImageFilePathAfterFolderCreated(String newsListImageUrl) {

        LogUtils.D("NewsListImageRequestProcess", "getImageFilePathAfterFolderCreated", true);

        //@Note: This method is based on the assumption that {context == null} will not happen.
        // 这个方法基于 context 永远不为空的假设，否则就会是出现异常
        String imageName = newsListImageUrl.split("/") [ newsListImageUrl.split("/").length - 1];
        FolderHelper appFolderHelper = new FolderHelper(context);
        // Cache is requested before its child; only the File for Cache/image is used.
        appFolderHelper.getAppSubFolder("Cache", false);
        File newsListImageFolder = appFolderHelper.getAppSubFolder("Cache" + File.separator + "image", false);

        return new File(newsListImageFolder, imageName);
    }

    private void writeImageToFolder(ResponseBody responseBody, File file) {
        LogUtils.D("NewsListImageRequestProcess", "writeImageToFolder", true);
        FileUtils.writeResponseBodyToFolder(responseBody, file);
    }
}
