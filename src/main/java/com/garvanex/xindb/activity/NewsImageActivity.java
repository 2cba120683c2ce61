/*
 * Shows a pager of news images. The image list, the title list and the image index come from
 * intent extras and are passed unchanged to NewsImagePagerAdapter.
 */
package com.garvanex.xindb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvanex.xindb.R;
import com.garvanex.xindb.adapter.NewsImagePagerAdapter;
import com.garvanex.xindb.utils.LogUtils;

import java.util.ArrayList;

public class NewsImageActivity extends BaseActivity {

    private Unbinder unbinder;

    private ArrayList<String> imageArrayList;
    private ArrayList<String> imageTitleArrayList;
    private int imageIndex;

    @BindView(R.id.news_image_view_pager) ViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_image);
        LogUtils.D(me,"onCreate",true);

        unbinder = ButterKnife.bind(this);

        // The launching intent must carry extras, otherwise getExtras returns null and the next
        // line throws. A missing list comes back as null, and a missing imageIndex as 0.
        Bundle b = getIntent().getExtras();
        imageArrayList = b.getStringArrayList("imageArrayList");
        imageTitleArrayList = b.getStringArrayList("imageTitleArrayList");
        imageIndex = b.getInt("imageIndex");

        FragmentManager fm = getSupportFragmentManager();
        NewsImagePagerAdapter adapter = new NewsImagePagerAdapter(fm, imageArrayList, imageTitleArrayList, imageIndex);
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        LogUtils.D(me,"onDestroy",true);
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void injectDependency() {}
}
