/*
 * Holds the icon, label and arrow views of one settings row and passes a tap on the row to a
 * ViewHolderClickListener, which tells the options apart by the row's position.
 */
package com.garvanex.xindb.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvanex.xindb.R;
import com.garvanex.xindb.utils.LogUtils;
import com.garvanex.xindb.viewholder.viewholderInterface.ViewHolderClickListener;

public class SettingViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public ImageView settingFunctionImageView;
    public TextView settingFunctionTextView;
    public ImageView settingArrowImageView;

    public ViewHolderClickListener viewHolderClickListener;

    public SettingViewHolder(View itemView, ViewHolderClickListener listener) {
        super(itemView);

        LogUtils.D("SettingViewHolder", "Init", true);

        // Finds the child views once at creation; the settings row layout must hold each id with
        // the matching view type, or the casts fail.
        settingFunctionImageView = (ImageView) itemView.findViewById(R.id.setting_function_image_view);
        settingFunctionTextView = (TextView) itemView.findViewById(R.id.setting_function_name);
        settingArrowImageView = (ImageView) itemView.findViewById(R.id.setting_list_item_arrow_image_view);

        viewHolderClickListener = listener;
        // The whole row is clickable, so a tap on the icon, label or arrow all land in onClick.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        LogUtils.D("SettingViewHolder", "onClick", true);
        // getLayoutPosition reports the position from the latest layout pass; the listener must be
        // non-null.
        viewHolderClickListener.clickOnView(view, getLayoutPosition());
    }
}
