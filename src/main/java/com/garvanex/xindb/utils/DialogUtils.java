package com.garvanex.xindb.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.garvanex.xindb.R;

public class DialogUtils {

    /**
     * The one loading dialog of the app. hideLoadingDialog may be called from any thread, with or
     * without a dialog showing.
     */
    private static ProgressDialog loadingDialog;

    /**
     * A forced update shows the update button alone and cannot be cancelled. An optional one adds
     * a negative button, which the listener takes as "later".
     */
    public static void showUpdateDialog(Context context, DialogInterface.OnClickListener listener,
            String title, String message, boolean force) {
        LogUtils.D("DialogUtils", "showUpdateDialog", false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(!force)
                .setPositiveButton(R.string.enter, listener);
        if (!force) {
            builder.setNegativeButton(R.string.cancel, listener);
        }
        builder.show();
    }

    /**
     * One OK button; the dialog closes only through it.
     */
    public static void showAlertDialog(Context context, String title, String message,
            DialogInterface.OnClickListener listener) {
        LogUtils.D("DialogUtils", "showAlertDialog", false);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.enter, listener)
                .show();
    }

    public static void showLoadingDialog(Context context) {
        LogUtils.D("DialogUtils", "showLoadingDialog", false);
        hideLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void hideLoadingDialog() {
        LogUtils.D("DialogUtils", "hideLoadingDialog", false);
        final ProgressDialog dialog = loadingDialog;
        loadingDialog = null;
        if (dialog != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog(dialog);
                }
            });
        }
    }

    public static void displayProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public static void dismissProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
