/*
 * Pager of MainFragment pages, one per enabled category. Each page position is turned into a
 * string, mapped through Shared.getCategoryFragmentMapping, and the result is handed to the
 * fragment as fragment_index.
 */
package com.garvanex.xindb.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.garvanex.xindb.Shared;
import com.garvanex.xindb.data.repository.CategoryRepository;
import com.garvanex.xindb.fragment.MainFragment;

import java.sql.SQLException;

public class ViewPagerAdapter extends SmartFragmentStatePagerAdapter {

    private Context context;
    private CategoryRepository categoryRepository;

    // constructor
    public ViewPagerAdapter(Context context, FragmentManager fm, CategoryRepository categoryRepository) {

        super(fm);
        this.context = context;
        this.categoryRepository = categoryRepository;
    }

    // return the fragment
    @Override
    public Fragment getItem(int position) {
        String sourceId = Shared.getCategoryFragmentMapping(context, String.valueOf(position));

        Bundle bundle = new Bundle();
        bundle.putString("fragment_index", sourceId);

        MainFragment mainFragment = new MainFragment();
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    // return the number of views
    @Override
    public int getCount() {

        int counter = 0;

        try {
            // The repository is queried on every getCount call; if it throws, the count stays 0
            // and the pager shows no pages.
            counter = categoryRepository.getAllByEnableSortByOrdering().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return counter;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    // always recreate fragments when the data set changes
    @Override
    public int getItemPosition(Object object) {
        // On notifyDataSetChanged, ViewPager then destroys and rebuilds every page, which also
        // clears their entries in the parent's registered-fragment map before new ones are added.
        return POSITION_NONE;
    }

}
