/*
 * Binds a list of setting labels to a RecyclerView, one SettingViewHolder per row, with the label
 * set at bind time.
 */
package com.garvanex.xindb.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvanex.xindb.R;
import com.garvanex.xindb.viewholder.SettingViewHolder;
import com.garvanex.xindb.viewholder.viewholderInterface.ViewHolderClickListener;

import java.util.List;

/**
 * Row count follows settingItemList. Rows are inflated from partial_ui_setting_list_item and show
 * their entry's label.
 */
public class SettingRecyclerViewAdapter extends RecyclerView.Adapter<SettingViewHolder> {

    private List<String> settingItemList;

    /**
     * The list is kept by reference, not copied, so later changes to it show up once the adapter
     * is notified.
     */
    public SettingRecyclerViewAdapter(List<String> settingItemList) {
        this.settingItemList = settingItemList;
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.partial_ui_setting_list_item, parent, false);
        return new SettingViewHolder(view, new ViewHolderClickListener() {
            @Override
            public void clickOnView(View v, int pos) {

            }
        });
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        // The label is looked up by adapter position, so settingItemList must not shrink without
        // notifying the adapter, or get throws IndexOutOfBoundsException.
        holder.settingFunctionTextView.setText(settingItemList.get(position));
    }

    @Override
    public int getItemCount() {

        return settingItemList.size();
    }

}
