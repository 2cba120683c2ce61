/*
 * Downloads the HTML bundle as a zip, saves it in the app's temp folder, unpacks it into the
 * client folder and then removes the zip. Interpreter subscribes to the request and passes the
 * body to writeZipFileToFolder. Only a write and unzip that return normally lead to
 * onTransactionComplete; a request error or a thrown exception goes to onTransactionError.
 */
package com.garvanex.xindb.network;

import android.content.Context;

import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.utils.FileUtils;
import com.garvanex.xindb.utils.LogUtils;
import com.garvanex.xindb.utils.UnzipUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class HtmlFileRequestProcess extends AbstractRequestsProcess {

    private Context context;

    public HtmlFileRequestProcess(RxApiService rxApiService, RxRequestHelper rxRequestHelper, RequestsProcessCallback callback, Context context) {
        super(rxApiService, rxRequestHelper, callback);

        LogUtils.D("HTMLFileRequestProcess", "Init", true);

        this.context = context;
    }

    @Override
    public void Interpreter() {
        // One download is the whole sync, so each run starts with totals of 1, 0 and 0.
        totalSyncCount = 1;
        successCount = 0;
        failureCount = 0;

        @NonNull Observable<ResponseBody> htmlZipFileObservable = rxApiService.getHtmlZipFile();
        // The request runs on an I/O thread, but observeOn moves the write and the unzip onto the
        // Android main thread.
        disposables.add(htmlZipFileObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@NonNull ResponseBody responseBody) throws Exception {
                        LogUtils.D("HTMLFileRequestProcess", "htmlZipFileObservable run", true);
                        writeZipFileToFolder(responseBody);
                        onTransactionComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogUtils.D("HTMLFileRequestProcess", "htmlZipFileObservable fail", true);
                        onTransactionError(throwable);
                    }
                }));
    }

    /**
     * Any exception from the folder lookup, the write or the unzip is logged and rethrown, so the
     * subscription passes it to the error consumer instead of calling onTransactionComplete.
     */
    public void writeZipFileToFolder(ResponseBody responseBody) {

        try {
            LogUtils.D("HTMLFileRequestProcess", "writeZipFileToFolder", true);

            FolderHelper appFolderHelper = new FolderHelper(context);
            // Its return value is discarded; only the client and temp subfolders below are used.
            appFolderHelper.getAppFolder(false);

            File clientFolder = appFolderHelper.getAppSubFolder("client", false);

            File tempFolder = appFolderHelper.getAppSubFolder("temp", false);
            // Fixed name, so every run uses the same temp path.
            File htmlZipFile = new File(tempFolder, "HtmlZipFile.zip");

            LogUtils.D("writeZipFileToFolder", "Unzip HtmlZipFile", true);

            FileUtils.writeResponseBodyToFolder(responseBody, htmlZipFile);

            LogUtils.D("writeZipFileToFolder", htmlZipFile.getAbsolutePath() + " - " + clientFolder.getAbsolutePath(), true);
            // Must follow the write, since it reads the saved archive back by its path.
            UnzipUtils.unzip(htmlZipFile.getAbsolutePath(), clientFolder.getAbsolutePath());

            // Runs only after unzip returned; the result of delete is ignored.
            htmlZipFile.delete();

        } catch (Exception ex) {
            LogUtils.E("HTMLFIleRequestProcess", ex.getMessage());
            // Wrapped as unchecked because the method declares no checked exceptions.
            throw new RuntimeException(ex);
        }
    }
}
