/*
 * Compares the installed version code with the latest, minimum and force-update values held in the
 * first Android row. When the installed app is behind, it shows a forced or optional update
 * dialog. The dialog's listener sends the negative button to the caller's VersionControlCallback
 * and any other button to the store page built from the package name.
 */
package com.garvanex.xindb.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.j256.ormlite.dao.Dao;
import com.garvanex.xindb.Constants;
import com.garvanex.xindb.R;
import com.garvanex.xindb.data.Android;
import com.garvanex.xindb.utils.DialogUtils;
import com.garvanex.xindb.utils.LogUtils;

public class VersionControlHelper {

    /**
     * Returns true only when a dialog was shown. An equal or newer installed version, and any
     * exception, give false. callback must be non-null by the time the negative button is pressed.
     */
    public static Boolean checkNeedUpdateVersion(final Context context, final DatabaseHelper databaseHelper, final VersionControlCallback callback) {
        int versionCodeNow = 0;
        int appVersionCodeNow = 0;
        int appMinVersionCode = 0;
        try {
            LogUtils.D("VersionControlHelper", "checkNeedUpdateVersion", true);
            versionCodeNow = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
            Dao<Android, ?> androidDao;

            androidDao = databaseHelper.getDao(Android.class);
            // queryForFirst runs three times against the same table. On an empty table it returns
            // null and the getter throws, and a non-numeric string makes parseInt throw; both end
            // in the catch.
            String appVersionCode = androidDao.queryBuilder().queryForFirst().getAppVersionCode();
            appVersionCodeNow = Integer.parseInt(appVersionCode);
            String minVersionCode = androidDao.queryBuilder().queryForFirst().getAppMinVersionCode();
            appMinVersionCode = Integer.parseInt(minVersionCode);

            // A null flag makes equals throw below, which also lands in the catch.
            String forceUpdate = androidDao.queryBuilder().queryForFirst().getAppForceUpdate();

            LogUtils.D("VersionControlHelper", "versionCodeNow: " + versionCodeNow + " - appVersionCodeNow: " + appVersionCodeNow + " - appMinVersionCode: " + appMinVersionCode, true);

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            callback.onDialogCancelClicked();
                            break;

                        default:
                            // Any button other than the negative one, positive included, opens the
                            // store page.
                            String url = Constants.PLAY_STORE_DOMAIN + context.getPackageName();
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(browserIntent);
                            break;
                    }
                }
            };

            // Equal codes end the check before the minimum or the force flag is looked at.
            if (versionCodeNow == appVersionCodeNow) {
                return false;
            } else {
                // The force flag, for installed versions older than the latest, is checked before
                // the minimum. For example, with latest 42, minimum 41 and no force flag, an
                // installed 40 gets the forced dialog, 41 the optional one, and 43 none.
                if (forceUpdate.equals("1") && versionCodeNow < appVersionCodeNow) {
                    // The last argument is true for both forced dialogs and false for the optional
                    // one below.
                    DialogUtils.showUpdateDialog(context,
                            dialogClickListener,
                            context.getString(R.string.dialog_update_title),
                            context.getString(R.string.dialog_force_update_message),
                            true);
                    return true;
                }

                if (versionCodeNow < appMinVersionCode) {
                    DialogUtils.showUpdateDialog(context,
                            dialogClickListener,
                            context.getString(R.string.dialog_update_title),
                            context.getString(R.string.dialog_force_update_message),
                            true);
                    return true;
                }

                // Equality has already returned above, so this means strictly older than the
                // latest. An installed 43 against a latest 42 skips it and returns false.
                if (versionCodeNow <= appVersionCodeNow) {
                    DialogUtils.showUpdateDialog(context,
                            dialogClickListener,
                            context.getString(R.string.dialog_update_title),
                            context.getString(R.string.dialog_optional_update_message),
                            false);
                    return true;
                }
            }
        } catch (Exception e) {
            // Missing package info, an empty table or a bad number all end here. They are only
            // logged, and the method returns false.
            LogUtils.E("VersionControlHelper", e.getMessage());
        }

        return false;
    }

}
