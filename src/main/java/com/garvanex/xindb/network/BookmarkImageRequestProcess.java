/*
 * Downloads one bookmark image and stores it in the app's Bookmark/image folder, named after the
 * last path segment of its URL. Interpreter sets up a batch of one request and subscribes on the
 * IO scheduler. It also handles the result on the IO scheduler, so the file write stays off the
 * main thread. A completed write, or a 404, reports completion through the base class; any other
 * error reports failure. If rxApiService is null, nothing is subscribed and the callback is never
 * called.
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

public class BookmarkImageRequestProcess extends AbstractRequestsProcess {

    private Context context;
    private String bookmarkImageUrl;

    public BookmarkImageRequestProcess(RxApiService rxApiService, RxRequestHelper rxRequestHelper,
                                       RequestsProcessCallback callback, String bookmarkImageUrl, Context context) {
        super(rxApiService, rxRequestHelper, callback);
        LogUtils.D("BookmarkImageRequestProcess", "Init", true);
        this.bookmarkImageUrl = bookmarkImageUrl;
        this.context = context;
    }

    @Override
    public void Interpreter() {

        // With a single request, the first result decides the outcome of the whole process.
        totalSyncCount = 1;
        successCount = 0;
        failureCount = 0;

        if (rxApiService != null) {
            Observable<ResponseBody> bookmarkImageObservable = rxApiService.getBookmarkImage(bookmarkImageUrl);
            disposables.add(bookmarkImageObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(@NonNull ResponseBody responseBody) throws Exception {
                            LogUtils.D("BookmarkImageRequestProcess", "bookmarkImageObservable Run", true);
                            File file = getImageFilePathAfterFolderCreated(bookmarkImageUrl);
                            writeImageToFolder(responseBody, file);
                            // Called after the write call returns, on an IO thread, so the
                            // callback also runs there.
                            onTransactionComplete();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            LogUtils.D("BookmarkImageRequestProcess", "bookmarkImageObservable Fail", true);
                            // A 404 counts as success, so a missing image does not hold up the
                            // process. Any other error fails it.
                            if (throwable instanceof HttpException) {
                                if (((HttpException) throwable).code() == 404) {
                                    onTransactionComplete();
                                    return;
                                }
                            }
                            throwable.printStackTrace();
                            onTransactionError(throwable);
                        }
                    })
            );
        }

    }

    /**
     * Uses the text after the last slash as the file name. For example, a URL ending in
     * /img/a1.jpg gives a1.jpg. Java's split drops trailing empty strings, so a URL ending in a
     * slash yields the segment before it.
     */
    private File getImageFilePathAfterFolderCreated(String bookmarkImageUrl) {
        LogUtils.D("BookmarkImageRequestProcess", "getImageFilePathAfterFolderCreated", true);
        String[] fileArry = bookmarkImageUrl.split("/");
        String imageName = fileArry[fileArry.length - 1];

        FolderHelper folderHelper = new FolderHelper(context);
        String folderPath = "Bookmark";
        // Bookmark is requested before the nested Bookmark/image path; the File returned by this
        // first call is not used.
        folderHelper.getAppSubFolder(folderPath, false);
        folderPath += File.separator + "image";
        File folderFile = folderHelper.getAppSubFolder(folderPath, false);
        return new File(folderFile, imageName);
    }

    private void writeImageToFolder(ResponseBody body, File file) {
        LogUtils.D("BOokmarkImageRequestProcess", "writeImageToFolder", true);
        FileUtils.writeResponseBodyToFolder(body, file);
    }
}
