/*
 * Shows a non-cancelable dialog built from a layout, lets the caller attach a click handler to its
 * button, and dismisses it. showDialog must run first, because setListener and dismiss use the
 * fields it sets.
 */
package com.garvanex.xindb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garvanex.xindb.R;

public class PermissionDialog {

    private Dialog dialog;
    private TextView dialogButton;

    public void showDialog(Activity activity){
        LogUtils.D("PermissionDialog"," showDialog", false);
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.overlay_datapreload_permission);
        dialogButton = dialog.findViewById(R.id.overlay_datapreload_next_btn);

        dialog.show();

    }

    public void setListener(View.OnClickListener listener){
        dialogButton.setOnClickListener(listener);

    }

    public void dismiss(){
        dialog.dismiss();

    }
}
