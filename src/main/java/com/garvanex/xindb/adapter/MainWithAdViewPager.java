/*
 * Supplies one MainWithAdFragment per enabled category to a pager. The page count is the number of
 * enabled categories from the repository, or zero if that query throws. Each fragment gets, as its
 * fragment_index argument, the category id stored in shared preferences under its page position,
 * along with the shared progress dialog. Returning POSITION_NONE makes the pager discard and
 * recreate its pages whenever notifyDataSetChanged is called.
 */
package com.garvanex.xindb.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.garvanex.xindb.Shared;
import com.garvanex.xindb.data.repository.CategoryRepository;
import com.garvanex.xindb.fragment.MainWithAdFragment;
import com.garvanex.xindb.utils.LogUtils;

public class MainWithAdViewPager extends SmartFragmentStatePagerAdapter {

    private Context context;
    private CategoryRepository categoryRepository;
    private ProgressDialog progressDialog;

    public MainWithAdViewPager(Context context, FragmentManager fragmentManager, CategoryRepository categoryRepository) {
        super(fragmentManager);
        this.context = context;
        this.categoryRepository = categoryRepository;
    }

    public MainWithAdViewPager(Context context, FragmentManager fragmentManager, CategoryRepository categoryRepository, ProgressDialog progressDialog) {
        super(fragmentManager);
        this.context = context;
        this.categoryRepository = categoryRepository;
        this.progressDialog = progressDialog;
    }

    @Override
    public Fragment getItem(int position) {

        // The lookup key is the position as text, so position 2 reads the mapping stored under
        // "2".
        String catId = Shared.getCategoryFragmentMapping(context,String.valueOf(position));

        Bundle bundle = new Bundle();
        bundle.putString("fragment_index", catId);

        MainWithAdFragment mainWithAdFragment = new MainWithAdFragment();
        // With the three-argument constructor this field is never assigned, so fragments get a
        // null dialog.
        mainWithAdFragment.progressDialog = progressDialog;
        mainWithAdFragment.setArguments(bundle);

        return mainWithAdFragment;
    }

    @Override
    public int getCount() {
        int categorySize = 0;
        try {
            categorySize = categoryRepository.getAllByEnableSortByOrdering().size();
        } catch (Exception e) {
            LogUtils.E("MainAdViewPager", e.getMessage());
        }

        return categorySize;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
