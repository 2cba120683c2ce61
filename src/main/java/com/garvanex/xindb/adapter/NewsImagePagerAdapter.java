/*
 * Feeds a pager of NewsImageFragment pages over a list of image URLs and titles, starting at
 * imageIndex. Each page's bundle carries both full lists plus the single index that page should
 * show.
 */
package com.garvanex.xindb.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garvanex.xindb.fragment.NewsImageFragment;
import com.garvanex.xindb.utils.LogUtils;

import java.util.ArrayList;

public class NewsImagePagerAdapter extends FragmentPagerAdapter {

    private int imageIndex;
    private ArrayList<String> imageArrayList;
    private ArrayList<String> titleArrayList;

    public NewsImagePagerAdapter(FragmentManager fragmentManager, ArrayList<String> imageArrayList, ArrayList<String> titleArrayList, int imageIndex) {
        super(fragmentManager);
        this.imageArrayList = imageArrayList;
        this.titleArrayList = titleArrayList;
        this.imageIndex = imageIndex;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imageArrayList", imageArrayList);
        bundle.putStringArrayList("imageTitleArrayList", titleArrayList);
        LogUtils.D("NewsImagePagerAdapter", imageArrayList + " - " + titleArrayList + " - " + imageIndex + " - " + position, true);
        // Pages past the end wrap round to the first image. With imageIndex 3 and 5 images,
        // positions 0 to 4 show 3, 4, 0, 1, 2.
        if ((imageIndex + position) < imageArrayList.size()) {
            // While the offset sum is still inside the list it is used as is; the else branch
            // applies the wrap described above.
            bundle.putInt("imageIndex", imageIndex + position);
        } else {
            bundle.putInt("imageIndex", (imageIndex + position) % imageArrayList.size());
        }
        NewsImageFragment newsImageFragment = new NewsImageFragment();
        newsImageFragment.setArguments(bundle);
        return newsImageFragment;
    }

    @Override
    public int getCount() {
        // The page count equals the image count, so each image appears once however imageIndex is
        // set; an empty list yields no pages and getItem is never reached.
        return imageArrayList.size();
    }

}
