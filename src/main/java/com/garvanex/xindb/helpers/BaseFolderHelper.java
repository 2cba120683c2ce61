/*
 * Locates the app's folder on device storage and creates it when absent; subclasses supply the
 * Context and the folder name. getAppFolder picks a root path from StoragePathsManager according
 * to isExternal. getAppSubFolder creates a named folder inside that result and returns null
 * whenever the parent could not be obtained.
 */
package com.garvanex.xindb.helpers;

import android.content.Context;
import android.os.Environment;

import com.garvanex.xindb.utils.FileUtils;
import com.garvanex.xindb.utils.StoragePathsManager;

import java.io.File;
import java.io.IOException;

public abstract class BaseFolderHelper {

    public abstract Context getContext();

    public abstract String getAppFolderName();
    /**
     * Recreated on each getAppFolder call from the current getContext().
     */
    private StoragePathsManager storagePathsManager;

    // get AppFolder
    public File getAppFolder(boolean isExternal) {

        storagePathsManager = new StoragePathsManager(getContext());
        File appFolder = null;
        // When isExternal is false, the folder is only created if external storage is mounted;
        // otherwise appFolder stays null.
        if (!isExternal) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // create folder && createFile
                appFolder = FileUtils.createFolderIfNotExist(new File(storagePathsManager.getInternalStoragePath()), getAppFolderName());
                if (appFolder != null) {
                    // .nomedia file hides the folder from the media scanner
                    File noMediaFile = new File(appFolder, ".nomedia");
                    try {
                        // createNewFile leaves an existing file untouched, so repeated calls are
                        // fine; an IOException is only printed and the folder is still returned.
                        noMediaFile.createNewFile();
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
            }
        } else {
            appFolder = FileUtils.createFolderIfNotExist(new File(storagePathsManager.getExternalStoragePath()), getAppFolderName());
        }
        return appFolder;
    }

    public File getAppSubFolder(String subFolderName, boolean isExternal) {
        File appSubFolder = null;
        File appFolder = getAppFolder(isExternal);
        if (appFolder != null) {
            appSubFolder = FileUtils.createFolderIfNotExist(appFolder, subFolderName);
        }
        return appSubFolder;
    }
}
