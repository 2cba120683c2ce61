/*
 * Each init method creates one fragment and passes it to showFragment, which builds its arguments
 * and replaces the contents of one container. The two use different containers, so they can be
 * called in either order. Calling one again replaces its earlier fragment.
 */
package com.garvanex.xindb.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.garvanex.xindb.R;
import com.garvanex.xindb.fragment.NewsDetailsFragment;
import com.garvanex.xindb.fragment.NewsDetailsWebViewFragment;
import com.garvanex.xindb.mvpview.NewsDetailsView;
import com.garvanex.xindb.utils.LogUtils;

/**
 * Puts the article's web page and its button bar on the news details screen. Both fragments get
 * the screen's intent extras as their arguments.
 */
public class NewsDetailsPresenter extends BasePresenter<NewsDetailsView> {

    private FragmentActivity activity;

    public NewsDetailsPresenter(FragmentActivity activity) {
        this.activity = activity;
        presenterName = "NewsDetailsPresenter";
    }

    @Override
    protected void updateView() {
    }

    public void initNewsDetailsWebView() {
        LogUtils.D(presenterName, "initNewsDetailsWebView", true);
        showFragment(new NewsDetailsWebViewFragment(), R.id.news_details_web_view_container);
    }

    public void initNewsDetailsImageButtons() {
        LogUtils.D(presenterName, "initNewsDetailsImageButtons", true);
        showFragment(new NewsDetailsFragment(), R.id.news_details_image_buttons_container);
    }

    private void showFragment(Fragment fragment, int containerId) {
        Bundle arguments = new Bundle();
        // Defaults come first: putAll below overwrites them when the intent has its own
        // isFromBookmark or isFromFcm, so "no" stands only when the caller sent none.
        arguments.putString("isFromBookmark", "no");
        arguments.putString("isFromFcm", "no");
        // getExtras() is null for an intent without extras, and then only the defaults are passed.
        if (activity.getIntent().getExtras() != null) {
            arguments.putAll(activity.getIntent().getExtras());
        }
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }
}
