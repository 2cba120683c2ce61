/*
 * Shows a full-screen, non-cancellable tutorial overlay for custom categories. Tapping its OK
 * button records in Shared that the tutorial was confirmed and is no longer showing, then
 * dismisses the overlay, so the user can only leave through that button.
 */
package com.garvanex.xindb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;

public class TutorialCustomCategoryDialog {

    /**
     * Replaced on each showDialog call; the click listener dismisses whichever dialog the field
     * holds at that moment.
     */
    private Dialog dialog;

    public void showDialog(final Activity context) {
        LogUtils.D("TutorialCustomCategoryDialog", " showDialog", false);
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.overlay_fragment_custom_category_tutorial);
        Window window = dialog.getWindow();
        // MATCH_PARENT in both directions makes the overlay cover the whole screen instead of the
        // default dialog size.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button okButton = dialog.findViewById(R.id.overlay_fragment_cc_ok_button);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are written before the dismiss, so they are saved by the time the
                // overlay closes.
                Shared.setTutorialCCSettingConfirm(context,true);
                Shared.setTutorialCCSettingShowing(context,false);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }
}
