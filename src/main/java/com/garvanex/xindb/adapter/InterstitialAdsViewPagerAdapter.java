/*
 * Pages through a list of ads, each page showing the ad's image loaded with Glide and a close
 * button. Tapping the image opens a non-empty link through a browsable view intent. Tapping close
 * finishes the hosting activity, so the context passed in must be an Activity. Pages are added to
 * and removed from the pager's container directly, and each page view is also its own key object.
 */
package com.garvanex.xindb.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvanex.xindb.R;
import com.garvanex.xindb.data.Ads;
import com.garvanex.xindb.utils.LogUtils;

import java.util.List;

public class InterstitialAdsViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Ads> list;
    private LayoutInflater inflater;

    public InterstitialAdsViewPagerAdapter(Context context, List<Ads> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.ads_viewpager_cell, container, false);

        final Ads item = list.get(position);
        ImageView adsImage = (ImageView)itemView.findViewById(R.id.ads_viewpager_imageView);
        ImageView adsCloseView = (ImageView)itemView.findViewById(R.id.ads_viewpager_closeview);

        // Glide is tied to the given context, so the image load follows that context's lifecycle.
        Glide.with(context).load(item.image)
                .apply(new RequestOptions().fitCenter())
                .into(adsImage);

        adsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null link and an empty link both make the image tap do nothing.
                if (item.link != null && !"".equals(item.link)) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Uri.parse does not validate the link. A link that no app can view is
                    // left without action.
                    i.setData(Uri.parse(item.link));
                    try {
                        context.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.E("InterstitialAdsViewPagerAdapter", e.getMessage());
                    }
                }
            }
        });

        adsCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of the ads_viewpager_cell layout to be a RelativeLayout; any
        // other root type throws a ClassCastException here.
        container.removeView((RelativeLayout)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Because instantiateItem returns the inflated view itself, the pager matches a page to
        // its key by identity.
        return view == object;
    }
}
