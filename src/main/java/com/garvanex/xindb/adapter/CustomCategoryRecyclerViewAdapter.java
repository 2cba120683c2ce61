/*
 * Lists categories, each with an on/off switch, and writes every switch change straight to the
 * database through the helper's Category DAO. Binding sets the switch from the category's enable
 * flag while no listener is attached, then attaches a new listener tied to the holder. A change
 * updates the category object in the shared list, marks it modified and saves it. Row clicks do
 * nothing.
 */
package com.garvanex.xindb.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.garvanex.xindb.R;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.viewholder.CustomCategoryViewHolder;
import com.garvanex.xindb.viewholder.viewholderInterface.ViewHolderClickListener;

import java.sql.SQLException;
import java.util.List;

public class CustomCategoryRecyclerViewAdapter extends RecyclerView.Adapter<CustomCategoryViewHolder> {

    private List<Category> categoryList;
    private DatabaseHelper databaseHelper;

    /**
     * The list is kept by reference, so the switch listener's changes to its categories are seen
     * by whoever passed the list in.
     */
    public CustomCategoryRecyclerViewAdapter(List<Category> categoryList, DatabaseHelper databaseHelper) {
        this.categoryList = categoryList;
        this.databaseHelper = databaseHelper;
    }

    @Override
    public CustomCategoryViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.partial_ui_custom_category_list_item, parent, false);
        // The row click listener has an empty body, so tapping a row outside the switch has no
        // effect here.
        CustomCategoryViewHolder viewHolder = new CustomCategoryViewHolder(view, new ViewHolderClickListener() {
            @Override
            public void clickOnView(View v, final int position) {

            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomCategoryViewHolder holder, final int position) {
        TextView customCategoryTitleTextView = holder.customCategoryTitleTextView;
        Switch customCategorySwitch = holder.customCategorySwitch;

        customCategoryTitleTextView.setText(categoryList.get(position).getTitle());

        // The previous category's listener must not see this row's new state.
        customCategorySwitch.setOnCheckedChangeListener(null);
        if (categoryList.get(position).getbEnable()) {
            customCategorySwitch.setChecked(true);
        } else {
            customCategorySwitch.setChecked(false);
        }

        // The listener is replaced on every bind so that it captures this row's holder.
        setCategorySwitch(customCategorySwitch, holder);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    private void setCategorySwitch(Switch categorySwitch, final CustomCategoryViewHolder holder) {
        categorySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Rereads the category at the holder's current position and changes it in place
                // in the shared list.
                Category category = categoryList.get(holder.getAdapterPosition());
                category.setbEnable(isChecked);

                // The modified flag is only ever set here, never cleared, so switching a category
                // back to its first state still leaves it marked modified.
                if (!category.getbIsModified()) {
                    category.setbIsModified(true);
                }

                updateCategory(category);
            }
        });
    }

    /**
     * A failed update is printed and otherwise ignored, so the in-memory category keeps its new
     * state even when the database row was not changed.
     */
    private void updateCategory(Category category) {
        try {
            databaseHelper.getDao(Category.class).update(category);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
