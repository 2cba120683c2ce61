/*
 * Downloads the notification JSON and saves it as client/feed/notification.json under the app
 * folder, at a path that starts with FileUtils.getSDPATH(). Interpreter subscribes to the request,
 * builds the target path, writes the body and then reports completion. Any error, including an
 * HTTP 404, is printed and reported as a failure.
 */
package com.garvanex.xindb.network;

import android.content.Context;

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

public class NotificationJsonRequestProcess extends AbstractRequestsProcess {

    private Context context;

    public NotificationJsonRequestProcess(RxApiService rxApiService, RxRequestHelper rxRequestHelper, RequestsProcessCallback callback, Context context) {
        super(rxApiService, rxRequestHelper, callback);

        LogUtils.D("NotificationJsonRequestProcess", "Init", true);

        this.context = context;
    }

    @Override
    public void Interpreter() {
        // A single download is the whole sync, so the totals are 1, 0 and 0.
        totalSyncCount = 1;
        successCount = 0;
        failureCount = 0;

        @NonNull Observable<ResponseBody> notificationJsonObservable = rxApiService.getNotificationJson();
        // The request runs on an I/O thread; folder creation, the write and the callbacks run on
        // the Android main thread.
        disposables.add(notificationJsonObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(@NonNull ResponseBody responseBody) throws Exception {
                        LogUtils.D("NotificationJsonRequestProcess", "notificationJsonObsevable run", true);
                        // The folder is created only once a body has arrived, so a failed request
                        // leaves storage untouched.
                        File notificationJsonFile = getNotificationFilePathAfterFolderCreated();
                        writeJsonFileToFolder(responseBody, notificationJsonFile);
                        onTransactionComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogUtils.D("NotificationJsonRequestProcess", "notificationJsonObsevable fail", true);
                        // Unlike the image processes, a 404 gets no special case here.
                        throwable.printStackTrace();
                        onTransactionError(throwable);
                    }
                }));
    }

    /**
     * Creates client/feed when it is missing, so the write has a folder to go to.
     */
    private File getNotificationFilePathAfterFolderCreated() {

        LogUtils.D("NotificationJsonRequestProcess", "getNotificationFilePathAfterFolderCreated", true);

        //@Note: This method is based on the assumption that {context == null} will not happen.
        // 这个方法基于 context 永远不为空的假设，否则就会是出现异常
        FolderHelper appFolderHelper = new FolderHelper(context);
        // No separator is added between getSDPATH() and the folder name, so that value must
        // already end with one.
        String notificationSubPath   = FileUtils.getSDPATH() + appFolderHelper.getAppFolderName() + File.separator + "client" + File.separator + "feed";
        File   notificationFolder    = new File(notificationSubPath);
        // mkdirs also creates missing parents; its false result when the folder already exists is
        // ignored.
        notificationFolder.mkdirs();

        // Fixed name, so every download targets the same file.
        return new File(notificationFolder, "notification.json");
    }

    private void writeJsonFileToFolder(ResponseBody responseBody, File file) {
        LogUtils.D("NotificationJsonRequestProcess", "writeJsonFileToFolder", true);
        FileUtils.writeResponseBodyToFolder(responseBody, file);
    }
}
