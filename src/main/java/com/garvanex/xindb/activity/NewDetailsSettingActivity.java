/*
 * Takes the toolbar title from an optional title_name extra and places both settings fragments in
 * a single transaction. Back always starts MainWithAdActivity before the inherited back handling
 * runs.
 */
package com.garvanex.xindb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvanex.xindb.R;
import com.garvanex.xindb.fragment.NewsDetailsSettingFragment;
import com.garvanex.xindb.fragment.SettingFragment;
import com.garvanex.xindb.utils.LogUtils;

/**
 * Settings screen for news details. It hosts a NewsDetailsSettingFragment under the toolbar and a
 * SettingFragment below it.
 */
public class NewDetailsSettingActivity extends BaseActivity {
    private Unbinder unbinder;

    @BindView(R.id.toolBar) Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_details_setting);
        LogUtils.D(me,"onCreate",true);

        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        // With a title_name extra, the toolbar is restyled to show that text; without one, it gets
        // the default setup.
        if(intent.getStringExtra("title_name") != null) {
            changeToolbarStyle(toolbar, intent.getStringExtra("title_name"));
        } else {
            initiateToolbar(toolbar);
        }
        initFragment();
    }

    @Override
    protected void onDestroy() {
        LogUtils.D(me,"onDestroy",true);
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void injectDependency() {

    }

    private void initFragment() {
        LogUtils.D(me,"initFragment",true);
        NewsDetailsSettingFragment mNewsDetailsSettingFragment = new NewsDetailsSettingFragment();
        // Both replaces share one commit, so the two containers are filled together; each call
        // creates new fragments that replace any already present.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.news_details_setting_container,mNewsDetailsSettingFragment)
                .replace(R.id.setting_container,new SettingFragment())
                .commit();
    }

    @Override
    public void onBackPressed() {
        // The main screen is started first, and the inherited back handling then runs for this
        // screen, so leaving here always opens MainWithAdActivity.
        Intent intent = new Intent(NewDetailsSettingActivity.this, MainWithAdActivity.class);
        startActivity(intent);

        super.onBackPressed();
    }
}
