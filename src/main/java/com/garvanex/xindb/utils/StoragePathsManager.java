package com.garvanex.xindb.utils;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * Where the app folder may live: the shared storage root, which the file:/sdcard/ pages and
 * FileUtils also read, or a removable card when the device has one.
 */
public class StoragePathsManager {

    private Context context;

    public StoragePathsManager(Context context) {
        this.context = context;
    }

    public String getInternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The root of a removable card, or null when there is none.
     */
    public String getExternalStoragePath() {
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                return path.substring(0, path.indexOf("/Android/"));
            }
        }
        return null;
    }
}
