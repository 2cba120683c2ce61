/*
 * checkVideoType reads the type from the screen's intent, and each init method hands a new
 * fragment to showFragment. showFragment forwards only the URL extra and places the fragment in
 * video_container, replacing what is there, so the later call wins.
 */
package com.garvanex.xindb.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.garvanex.xindb.Constants;
import com.garvanex.xindb.R;
import com.garvanex.xindb.fragment.NewsMediaFragment;
import com.garvanex.xindb.fragment.NewsVideoFragment;
import com.garvanex.xindb.mvpview.NewsVideoView;
import com.garvanex.xindb.utils.LogUtils;

/**
 * Shows an mp4 link in the video player and any other link in a web page.
 */
public class NewsVideoPresenter extends BasePresenter<NewsVideoView> {

    private FragmentActivity activity;

    public NewsVideoPresenter(FragmentActivity activity) {
        this.activity = activity;
        presenterName = "NewsVideoPresenter";
    }

    @Override
    protected void updateView() {
    }

    /**
     * The screen's videoType extra: 0 for mp4, 1 for other links, -1 when it has none.
     */
    public int checkVideoType() {
        // Reads the intent on each call instead of caching the value.
        return activity.getIntent().getIntExtra(Constants.BUNDLE_KEY_VIDEO_TYPE, -1);
    }

    public void initVideoFragment() {
        LogUtils.D(presenterName, "initVideoFragment", true);
        showFragment(new NewsVideoFragment());
    }

    public void initMediaFragment() {
        LogUtils.D(presenterName, "initMediaFragment", true);
        showFragment(new NewsMediaFragment());
    }

    private void showFragment(Fragment fragment) {
        Bundle arguments = new Bundle();
        // Other intent extras do not reach the fragment; if the URL extra is missing, null is
        // stored under the key.
        arguments.putString(Constants.BUNDLE_KEY_URL,
                activity.getIntent().getStringExtra(Constants.BUNDLE_KEY_URL));
        fragment.setArguments(arguments);
        // commit schedules the change, so the fragment is not in place when this method returns.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.video_container, fragment)
                .commit();
    }
}
