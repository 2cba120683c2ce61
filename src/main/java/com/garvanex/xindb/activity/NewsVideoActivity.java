/*
 * Shows a news video by asking NewsVideoPresenter which kind of content it has and loading the
 * matching fragment through the presenter. The presenter is bound before checkVideoType is called
 * and is unbound in onDestroy.
 */
package com.garvanex.xindb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garvanex.xindb.R;
import com.garvanex.xindb.mvpview.NewsVideoView;
import com.garvanex.xindb.presenter.NewsVideoPresenter;
import com.garvanex.xindb.utils.LogUtils;

public class NewsVideoActivity extends BaseActivity implements NewsVideoView {

    private NewsVideoPresenter newsVideoPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);
        LogUtils.D(me,"onCreate",true);

        newsVideoPresenter = new NewsVideoPresenter(this);
        newsVideoPresenter.bindView(this);

        // Type 0 loads the video fragment and type 1 the media fragment; any other value falls to
        // the empty default, so no fragment is added here.
        switch (newsVideoPresenter.checkVideoType()) {
            case 0:
                InitVideoFragment();
                break;
            case 1:
                InitMediaFragment();
                break;
            default:
        }
    }

    @Override
    protected void injectDependency() {

    }

    @Override
    protected void onDestroy() {
        LogUtils.D(me,"onDestroy",true);
        newsVideoPresenter.unbindView();
        super.onDestroy();
    }

    @Override
    public void InitVideoFragment() {
        LogUtils.D(me,"InitVideoFragment",true);
        newsVideoPresenter.initVideoFragment();
    }

    @Override
    public void InitMediaFragment() {
        LogUtils.D(me,"InitMediaFragment",true);
        newsVideoPresenter.initMediaFragment();
    }
}
