/*
 * Supplies the drawer rows: the enabled categories in their stored ordering, followed by three
 * fixed entries for custom category, bookmark and settings that addSettingItems builds. getCount
 * and getItem both call getCategoryList, which queries the repository afresh each time, so the
 * rows follow the current database but every call costs a query. Each row is a white label on its
 * category's colour, and the text view's id is set from the category id.
 */
package com.garvanex.xindb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvanex.xindb.R;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.data.repository.CategoryRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.utils.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NavigationListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private DatabaseHelper databaseHelper;


    public NavigationListAdapter(Context context, DatabaseHelper databaseHelper){
        LogUtils.D("NavigationListAdapter", "Init ", true);
        this.databaseHelper = databaseHelper;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return getCategoryList().size();
    }

    @Override
    public Object getItem(int position) {
        return getCategoryList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationListAdapter.ViewHolder holder;


        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.design_drawer_item, parent, false);
            holder = new NavigationListAdapter.ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.design_drawer_textview);
            convertView.setTag(holder);
        } else {
            holder = (NavigationListAdapter.ViewHolder) convertView.getTag();
        }

        Category category = (Category) getItem(position);

        // The category id becomes the text view's id, so getId must return a numeric string; the
        // fixed entries use 997 to 999.
        holder.textView.setId(Integer.parseInt(category.getId()));
        holder.textView.setText(category.getTitle());
        holder.textView.setTextColor(Color.WHITE);

        // Only a seven-character value such as #1A2B3C is passed to Color.parseColor; any other
        // length, for example #FFF, falls back to black.
        if (category.getColor().length() == 7) {
            holder.textView.setBackgroundColor(Color.parseColor(category.getColor()));
        } else {
            holder.textView.setBackgroundColor(Color.parseColor("#000000"));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }

    /**
     * A new CategoryRepository is built on each call, and the fixed entries are appended after the
     * query result, so they end the list.
     */
    private List<Category> getCategoryList() {
        LogUtils.D("NavigationListAdapter", "getCategoryList", true);
        CategoryRepository categoryRepository = new CategoryRepository(databaseHelper);
        List<Category> categoryList = null;
        try {
            categoryList = categoryRepository.getAllByEnableSortByOrdering();
            categoryList.addAll(addSettingItems());
        } catch (SQLException e) {
            e.printStackTrace();
            // If the query throws, the drawer still shows the three fixed entries and nothing
            // else.
            categoryList = addSettingItems();
        }
        return categoryList;
    }

    /**
     * Builds the three fixed entries, each with an id and ordering of 997, 998 or 999, a distinct
     * grey and a title from string resources; a new list is returned on every call.
     */
    private List<Category> addSettingItems() {
        LogUtils.D("NavigationListAdapter", "addSettingItems", true);
        List<Category> categoryList = new ArrayList<>();
        // add customcategory
        Category customCategory = new Category();
        customCategory.setId("997");
        customCategory.setColor("#999999");
        customCategory.setTitle(mContext.getResources().getString(R.string.customcategory_listitem));
        customCategory.setOrdering(997);
        categoryList.add(customCategory);
        // add bookmark
        Category bookmark = new Category();
        bookmark.setId("998");
        bookmark.setColor("#888888");
        bookmark.setTitle(mContext.getResources().getString(R.string.bookmark_listitem));
        bookmark.setOrdering(998);
        categoryList.add(bookmark);
        // add settings
        Category settings = new Category();
        settings.setId("999");
        settings.setColor("#777777");
        settings.setTitle(mContext.getResources().getString(R.string.settings_listitem));
        settings.setOrdering(999);
        categoryList.add(settings);
        return categoryList;
    }

}
