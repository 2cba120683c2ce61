/*
 * Resolves the app's storage folders and builds file paths for voice recordings, choosing internal
 * or external storage from a user preference. getAppSubFolder checks that preference against the
 * external path that StoragePathsManager reports, then passes the folder name and the choice to
 * the inherited two-argument getAppSubFolder.
 */
package com.garvanex.xindb.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garvanex.xindb.R;
import com.garvanex.xindb.utils.StoragePathsManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FolderHelper extends BaseFolderHelper {

    private Context context;

    /**
     * Leaves context null. Every method here goes through getContext, so this instance needs the
     * Context constructor before use.
     */
    public FolderHelper() {
    }

    public FolderHelper(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAppFolderName() {
        return getContext().getString(R.string.app_folder);
    }

    public File getAppSubFolder(int folderNameResId) {
        String folderName = getContext().getString(folderNameResId);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean useSdcardStorage = sharedPref.getBoolean("sdcardStorage", false);

        if (useSdcardStorage) {
            // check if ext storage can be used
            StoragePathsManager sm = new StoragePathsManager(getContext());
            String extStorage = sm.getExternalStoragePath();
            if (extStorage == null) {
                // Writes the preference back to false when no external path exists, so later calls
                // skip this check until the preference is set again.
                sharedPref.edit().putBoolean("sdcardStorage", false).apply();
                useSdcardStorage = false;
            }
        }
        return getAppSubFolder(folderName, useSdcardStorage);
    }

    /**
     * Only builds a path; no file is created. fileName must not be null, and a null folder gives
     * null. Two calls with an empty name in the same unit of the date format get the same path.
     */
    public String VoiceFilePathCreate(int folderResId, String fileName) {
        File file = null;
        File folder = getAppSubFolder(folderResId);
        if (folder != null) {
            if (!fileName.isEmpty()) {
                file = new File(folder, fileName + ".aac");
            } else {
                // no name given: use the current date as file name
                String formatString = getContext().getString(R.string.file_date_format);
                SimpleDateFormat formatter = new SimpleDateFormat(formatString);
                fileName = String.format("%s", formatter.format(new Date()));

                file = new File(folder, fileName + ".aac");
            }
        }
        return file != null ? file.getAbsolutePath() : null;
    }

}
