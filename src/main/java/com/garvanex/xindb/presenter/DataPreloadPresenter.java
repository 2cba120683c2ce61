/*
 * Runs the start-up checks and asset extraction for a preload screen. isHtmlFileUpdated compares
 * the HTML version stored in the database with the one saved in shared preferences, then
 * overwrites the preference with the database value, so a repeat call reports a match until the
 * database value changes. copyAssetToAppFolder copies each entry listed at the asset root into the
 * temp app subfolder and, after each copy, tries to unzip a fixed HtmlZipFile.zip from there into
 * the client subfolder. The other checks report whether three permissions are granted, whether a
 * client/baiduTTS path exists, and whether the stored ad config has both insert fields filled.
 */
package com.garvanex.xindb.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.support.v4.content.ContextCompat;

import com.garvanex.xindb.Shared;
import com.garvanex.xindb.data.Advertisement;
import com.garvanex.xindb.data.repository.AdvertisementRepository;
import com.garvanex.xindb.data.repository.AndroidRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.mvpview.DataPreloadView;
import com.garvanex.xindb.utils.FileUtils;
import com.garvanex.xindb.utils.LogUtils;
import com.garvanex.xindb.utils.UnzipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataPreloadPresenter extends BasePresenter<DataPreloadView> {

    private Context context;
    private DatabaseHelper databaseHelper;

    public DataPreloadPresenter(Context context, DatabaseHelper helper) {
        this.context = context;
        this.databaseHelper = helper;
        presenterName = "DataPreloadPresenter";
        LogUtils.D(presenterName,"Init()",true);
    }

    /**
     * Left empty because every public method here returns its result directly instead of pushing
     * it to the view.
     */
    @Override
    protected void updateView() {
    }

    public boolean isHtmlFileUpdated() {
        LogUtils.D(presenterName,"isHtmlFileUpdated",true);

        String versionInPref = Shared.getHtmlFileVersion(context);
        String versionInDb = getHtmlVersion();

        // The comparison is made before the preference is overwritten; afterwards the preference
        // always holds the database version.
        boolean htmlVersionSame = versionInDb.equals(versionInPref);
//        replace value in shared pref.
        Shared.setHtmlFileVersion(context, versionInDb);
        return htmlVersionSame;
    }

    private String getHtmlVersion() {
        LogUtils.D(presenterName,"getHtmlVersion",true);

        AndroidRepository dbRepo = new AndroidRepository(databaseHelper);

        // Falls back to the empty string when the repository returns null or throws, so callers
        // never get null.
        String htmlVer = "";

        try {
            // The repository is queried twice, once for the null check and once for the value.
            if (dbRepo.getHtmlDownloadVer() != null) {
                htmlVer = dbRepo.getHtmlDownloadVer();
            }
        } catch (Exception e) {
            LogUtils.E(presenterName,e.getMessage());

            e.printStackTrace();
        }

        return htmlVer;
    }

    public boolean isPermissionsGranted() {

        LogUtils.D(presenterName,"isPermissionsGranted",true);

        // All three permissions must be granted; a single denial makes the result false.
        return (ContextCompat.checkSelfPermission(context,
                Manifest.permission.INTERNET) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED
        );
    }

    public void copyAssetToAppFolder() {

        LogUtils.D(presenterName,"copyAssetToAppFolder",true);

        AssetManager assetManager = context.getAssets();

        // If listing fails, files stays null and the loop below throws, which the outer catch only
        // logs, so nothing is copied.
        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            LogUtils.E(presenterName,"Failed to get asset file list." + e);
            LogUtils.E(presenterName,e.getMessage());
        }
        try {
            // Each asset is handled on its own: an IOException for one is logged and the loop
            // moves on to the next.
            for (String filename : files) {
                InputStream in = null;

                try {
                    in = assetManager.open(filename);

                    FolderHelper folderHelper = new FolderHelper(context);

                    File clientFolder = folderHelper.getAppSubFolder("client", false);
                    File tmpFolder = folderHelper.getAppSubFolder("temp", false);

                    // The zip path is fixed and the file is deleted after every unzip attempt, so
                    // extraction has a file to work on only in the iteration whose asset is named
                    // HtmlZipFile.zip.
                    File zipFileName = new File(tmpFolder, "HtmlZipFile.zip");

                    // The copy keeps the asset's own name inside the temp folder.
                    File outFileName = new File(tmpFolder + File.separator + filename);
                    OutputStream out = new FileOutputStream(outFileName);
                    copyFile(in, out);
                    in.close();
                    in = null;
                    out.flush();
                    out.close();
                    out = null;

                    // Called after every asset copy, not only after the zip; unzip errors are
                    // logged in the helper.
                    unzipAndDeleteZipFile(zipFileName, clientFolder);

                } catch (IOException e) {
                    LogUtils.E(presenterName,e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtils.E(presenterName,e.getMessage());
        }
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {

        LogUtils.D(presenterName,"copyFile",true);

        // Copies in 1 KB chunks until read returns -1 at end of stream; the caller owns and closes
        // both streams.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private void unzipAndDeleteZipFile(File zipFileName, File appSubFolder) throws IOException {

        LogUtils.D(presenterName,"unzipAndDeleteZipFile " + zipFileName.getAbsolutePath() + " - " + appSubFolder.getAbsolutePath(),true);
        try {
            UnzipUtils.unzip(zipFileName.getAbsolutePath(),
                    appSubFolder.getAbsolutePath());
        } catch (Exception err) {
            LogUtils.E(presenterName,err.getMessage());
        }
        // Deletion runs even when unzip threw, so a failed archive does not stay in temp.
        zipFileName.delete();
    }

    public boolean isHtmlFileContentExist() {

        LogUtils.D(presenterName,"isHtmlFileContentExist",true);

        FolderHelper folderHelper = new FolderHelper(context);

        // The path is the FileUtils storage root followed by the app folder name and
        // client/baiduTTS; only its existence is checked.
        String filePath =
                FileUtils.getSDPATH() +
                folderHelper.getAppFolderName() + File.separator + "client/baiduTTS";

        File file = new File(filePath);

        return file.exists();
    }


    public boolean isAdConfigValid() {

        LogUtils.D(presenterName,"isAdConfigValid",true);

        AdvertisementRepository advRepo = new AdvertisementRepository(databaseHelper);

        Advertisement adConfig = null;

        // Stays false on a null config, a missing or empty field, or any repository exception.
        boolean isValid = false;
        try {
            adConfig = advRepo.getAdvertisementConfig();

            if (adConfig != null) {
                // Both fields must be non-null and non-empty.
                if (adConfig.getInsertAdCat() != null && !"".equals(adConfig.getInsertAdCat()) &&
                        adConfig.getInsertAdPosition() != null && !"".equals(adConfig.getInsertAdPosition())) {
                    isValid = true;
                }
            }
        } catch (Exception err) {
            LogUtils.E(presenterName,err.getMessage());
        }

        return isValid;
    }
}
