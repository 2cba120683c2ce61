/*
 * Holds the name label and switch of one category row and passes a tap on the row to a
 * ViewHolderClickListener, together with the row's position.
 */
package com.garvanex.xindb.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.garvanex.xindb.R;
import com.garvanex.xindb.utils.LogUtils;
import com.garvanex.xindb.viewholder.viewholderInterface.ViewHolderClickListener;

public class CustomCategoryViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public Switch customCategorySwitch;
    public TextView customCategoryTitleTextView;

    public ViewHolderClickListener viewHolderClickListener;

    public CustomCategoryViewHolder(View itemView, ViewHolderClickListener listener) {
        super(itemView);

        LogUtils.D("CustomCategoryViewHolder", "Init", true);

        // Only taps on the row view itself are routed here; the switch gets no listener of its own
        // in this class, so its toggling is handled wherever the adapter binds it.
        customCategoryTitleTextView = (TextView) itemView.findViewById(R.id.category_name);
        customCategorySwitch = (Switch) itemView.findViewById(R.id.category_switch);

        viewHolderClickListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        LogUtils.D("CustomCategoryViewHolder", "onClick", true);
        // Passes the tapped row view and its position from the latest layout pass; the listener
        // must be non-null.
        viewHolderClickListener.clickOnView(view, getLayoutPosition());
    }
}
