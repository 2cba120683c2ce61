/*
 * Shows the main-screen tutorial overlay as a non-cancellable dialog that the user leaves only
 * through its OK button, which marks the main tutorial as confirmed and no longer showing in
 * Shared. Unlike the custom-category overlay, the window size is left at the dialog default.
 */
package com.garvanex.xindb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;

public class TutorialMainDialog {

    private Dialog dialog;

    public void showDialog(final Activity context) {
        LogUtils.D("TutorialCustomCategoryDialog", " showDialog", false);
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.overlay_fragment_main_tutorial);
        Window window = dialog.getWindow();
        // The transparent window background removes the default dialog frame behind the layout.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button okButton = dialog.findViewById(R.id.overlay_main_ok_button);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Shared.setTutorialMainConfirm(context,true);
                Shared.setTutorialMainShowing(context,false);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

}
