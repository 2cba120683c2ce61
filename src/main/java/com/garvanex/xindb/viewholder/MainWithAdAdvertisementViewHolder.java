/*
 * Builds a banner ad inside a list row. Both constructors call initAdView, which creates a
 * smart-banner AdView, requests an ad and adds the view to the row's RelativeLayout. The view
 * starts hidden. The listener from setAdListener then shows it when an ad loads and hides it again
 * when loading fails, so a row with no ad takes no space.
 */
package com.garvanex.xindb.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garvanex.xindb.R;
import com.garvanex.xindb.utils.LogUtils;

public class MainWithAdAdvertisementViewHolder extends RecyclerView.ViewHolder {

    private String insertAdId;

    /**
     * Leaves insertAdId unset, so initAdView passes a null ad unit id to the AdView.
     */
    public MainWithAdAdvertisementViewHolder(View itemView) {
        super(itemView);

        LogUtils.D("MainWithAdAdvertisementViewHolder", "Init", true);

        initAdView(itemView);
    }

    public MainWithAdAdvertisementViewHolder(View itemView, String adsId) {
        super(itemView);

        LogUtils.D("MainWithAdAdvertisementViewHolder", "Init", true);

        // This must be assigned before initAdView runs, because initAdView reads the field when it
        // sets the ad unit id.
        this.insertAdId = adsId;

        initAdView(itemView);
    }

    /**
     * Creates an AdView, requests an ad and adds it to the item layout.
     * The AdView stays hidden until an ad has loaded.
     */
    private void initAdView(View itemView) {

        LogUtils.D("MainWithAdAdvertisementViewHolder", "initAdView", true);

        final AdView adView = new AdView(itemView.getContext());
        // The banner is centred horizontally and placed above the view with id setting_container,
        // so both must share the same RelativeLayout parent for the rules to apply.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.setting_container);
        adView.setLayoutParams(layoutParams);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(insertAdId);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Hidden before the request starts, so the row shows no blank banner space while the ad is
        // loading.
        adView.setVisibility(View.GONE);
        adView.loadAd(adRequest);
        adView.setAdListener(setAdListener(adView));

        // The banner is added to this container, so the row layout must give it this id and make
        // it a RelativeLayout.
        RelativeLayout container = (RelativeLayout) itemView.findViewById(R.id.partial_ui_main_with_ad_advertisement_list_item);
        container.addView(adView);
    }

    /**
     * Returns a listener bound to the given AdView rather than to a field, so each row toggles
     * only its own banner.
     */
    private AdListener setAdListener(final AdView adView) {

        LogUtils.D("MainWithAdAdvertisementViewHolder", "setAdListener", true);

        return new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adView.setVisibility(View.GONE);
            }
        };
    }
}
