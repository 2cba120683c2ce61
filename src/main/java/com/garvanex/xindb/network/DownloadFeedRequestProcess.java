/*
 * Downloads one page of a category feed and saves the raw response as
 * client/feed/<category>/<page>.json in the app's folder. Interpreter sets up a batch of one and
 * subscribes on the IO scheduler. The response is handled on the Android main thread, where the
 * file is written. Reaching the end of the write reports completion. Any error, HTTP or thrown
 * while writing, reports failure. The two constructors differ only in whether a Context is
 * supplied, which decides how FolderHelper is built.
 */
package com.garvanex.xindb.network;

import android.content.Context;

import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.utils.FileUtils;
import com.garvanex.xindb.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class DownloadFeedRequestProcess extends AbstractRequestsProcess {

    private OrmliteCacheHelper ormliteCacheHelper;
    private Context context;
    private String categoryNumber;
    private String pageNumber;

    /**
     * Leaves context null, so the folder lookup uses FolderHelper's no-argument constructor.
     */
    public DownloadFeedRequestProcess(RxApiService rxApiService, RxRequestHelper rxRequestHelper,
                                      RequestsProcessCallback callback, String categoryNumber, String pageNumber) {
        super(rxApiService, rxRequestHelper, callback);
        LogUtils.D("DownloadFeedRequestProcess", "Init", true);
        this.rxApiService = rxApiService;
        this.categoryNumber = categoryNumber;
        this.pageNumber = pageNumber;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Keeps the Context so FolderHelper is built from it when the file path is resolved.
     */
    public DownloadFeedRequestProcess(Context context, RxApiService rxApiService, RxRequestHelper rxRequestHelper,
                                      RequestsProcessCallback callback, String categoryNumber, String pageNumber) {
        super(rxApiService, rxRequestHelper, callback);
        LogUtils.D("DownloadFeedRequestProcess", "Init", true);
        this.context = context;
        this.rxApiService = rxApiService;
        this.categoryNumber = categoryNumber;
        this.pageNumber = pageNumber;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void Interpreter() {
        // With a single request, its one result decides the process outcome.
        totalSyncCount = 1;
        successCount = 0;
        failureCount = 0;

        // Both strings go to getFeed unchanged and also name the output folder and file.
        Observable<ResponseBody> feedObservable = rxApiService.getFeed(categoryNumber, pageNumber);
        disposables.add(
                feedObservable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(@NonNull ResponseBody responseBody) throws Exception {
                                LogUtils.D("DownloadFeedRequestProcess", "feedObservable run", true);
                                // The path is resolved and the body written before completion is
                                // reported, so the callback runs after the write call has
                                // returned. A failure thrown by either step is routed by RxJava to
                                // the error consumer below.
                                File file = getFeedFilePathAfterFolderCreated(categoryNumber);
                                writeJsonFileToFolder(responseBody, file);
                                onTransactionComplete();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                LogUtils.D("DownloadFeedRequestProcess", "feedObservable fail", true);
                                throwable.printStackTrace();
                                onTransactionError(throwable);
                            }
                        })
        );
    }

    /**
     * For example, category 12 and page 3 give client/feed/12/3.json. client/feed is requested
     * before the category subfolder, and the File returned by that first call is not used.
     */
    private File getFeedFilePathAfterFolderCreated(String categoryNumber) {
        LogUtils.D("DownloadFeedRequestProcess", "getFeedFilePathAfterFolderCreated", true);

        String folderPath = "client";
        folderPath += File.separator + "feed";
        FolderHelper folderHelper;
        // Which base folder FolderHelper resolves to differs with the constructor used and is
        // decided inside FolderHelper.
        if (context != null) {
            folderHelper = new FolderHelper(context);
        } else {
            folderHelper = new FolderHelper();
        }
        folderHelper.getAppSubFolder(folderPath, false);
        folderPath += File.separator + categoryNumber;
        File folderFile = folderHelper.getAppSubFolder(folderPath, false);

        // The page number comes from the field, while the category comes from the parameter.
        // Interpreter passes the field, so both match the request that was made.
        return new File(folderFile, pageNumber + ".json");
    }

    private void writeJsonFileToFolder(ResponseBody body, File file) {
        LogUtils.D("DownloadFeedRequestProcess", "writeJsonFileToFolder", true);
        FileUtils.writeResponseBodyToFolder(body, file);
    }


}
