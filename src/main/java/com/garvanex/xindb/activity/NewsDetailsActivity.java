/*
 * Shows a news article with a toolbar, a web view and image buttons, all set up by
 * NewsDetailsPresenter. The presenter is created and bound in onCreate before any setup call
 * reaches it, and onDestroy unbinds it after the views are released.
 */
package com.garvanex.xindb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvanex.xindb.R;
import com.garvanex.xindb.mvpview.NewsDetailsView;
import com.garvanex.xindb.presenter.NewsDetailsPresenter;
import com.garvanex.xindb.service.MediaPlayerService;
import com.garvanex.xindb.utils.LogUtils;

public class NewsDetailsActivity extends BaseActivity implements NewsDetailsView{

    public static final String Broadcast_PLAY_NEW_AUDIO = "com.garvanex.xindb.audioplayer.PlayNewAudio";
    private MediaPlayerService mpService;
    private Unbinder unbinder;

    @BindView(R.id.toolBar) Toolbar mToolbar;

    private NewsDetailsPresenter newsDetailsPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_details);
        LogUtils.D(me,"onCreate",true);

        unbinder = ButterKnife.bind(this);

        // The presenter must be bound before initNewsDetailsWebView and
        // initNewsDetailsImageButtons, because both calls go through it.
        newsDetailsPresenter = new NewsDetailsPresenter(this);
        newsDetailsPresenter.bindView(this);

        initiateToolbar(mToolbar);
        initNewsDetailsWebView();
        newsDetailsPresenter.initNewsDetailsImageButtons();
    }

    @Override
    protected  void onResume() {
        LogUtils.D(me,"onResume",true);
        super.onResume();
    }

    @Override
    protected void injectDependency() {

    }

    @Override
    protected void onDestroy() {
        LogUtils.D(me,"onDestroy",true);
        unbinder.unbind();
        newsDetailsPresenter.unbindView();
        super.onDestroy();
    }

    @Override
    public void initNewsDetailsWebView() {
        LogUtils.D(me,"initNewsDetailsWebView",true);
        // This implements NewsDetailsView; the work itself is done in the presenter.
        newsDetailsPresenter.initNewsDetailsWebView();
    }
}
