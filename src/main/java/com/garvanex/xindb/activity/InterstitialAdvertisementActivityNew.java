/*
 * Shows interstitial ads as swipeable pages in a ViewPager. onCreate reads an image string and one
 * link from the intent extras and splits the string into image URLs. It wraps each URL with the
 * shared link in an Ads item and hands the list to InterstitialAdsViewPagerAdapter, giving one
 * page per image.
 */
package com.garvanex.xindb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.garvanex.xindb.R;
import com.garvanex.xindb.adapter.InterstitialAdsViewPagerAdapter;
import com.garvanex.xindb.data.Ads;
import com.garvanex.xindb.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdvertisementActivityNew extends BaseActivity {

    ViewPager viewPager;
    InterstitialAdsViewPagerAdapter myPagerAdapter;
    /**
     * Image URLs parsed from the interstitialImage extra, one per page.
     */
    private String[] interstitialImages;
    /**
     * Link from the interstitialLink extra, shared by every page.
     */
    private String interstitialLink;

    @Override
    protected void injectDependency() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interstitial_advertisement_new);
        LogUtils.D(activityName, "onCreateView", true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        List<Ads> adsList = new ArrayList<>();
        Intent intent = getIntent();
        // The caller must supply extras holding an interstitialImage string, because it is read
        // and split below.
        String interstitial_image = intent.getExtras().getString("interstitialImage");
        interstitialLink = intent.getExtras().getString("interstitialLink");

        // several image URLs are joined with "@"
        if(interstitial_image.contains("@")){
            interstitialImages = interstitial_image.split("@");
        } else {
            interstitialImages = new String[]{interstitial_image};
        }

        for(int i = 0; i<interstitialImages.length; i++){
            adsList.add(new Ads(interstitialImages[i], interstitialLink));
        }

        myPagerAdapter = new InterstitialAdsViewPagerAdapter(this, adsList);
        viewPager.setAdapter(myPagerAdapter);

    }

    @Override
    protected void onDestroy() {
        LogUtils.D(me, "onDestroy", true);
        super.onDestroy();
    }

    /**
     * Back is consumed without calling super, so the back key cannot close this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
