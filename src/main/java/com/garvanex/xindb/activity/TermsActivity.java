/*
 * Shows an HTML terms page from the device's shared storage in a WebView that ButterKnife binds in
 * onCreate and unbinds in onDestroy.
 */
package com.garvanex.xindb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvanex.xindb.R;
import com.garvanex.xindb.utils.LogUtils;

/**
 * Shows the terms page of the html bundle, beside the login pages in the client folder.
 */
public class TermsActivity extends BaseActivity {

    private Unbinder unbinder;

    @BindView(R.id.terms_web_view)
    WebView webView;

    @Override
    protected void injectDependency() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        LogUtils.D(me, "onCreate", true);

        // Binding has to follow setContentView, since webView is looked up in the inflated layout.
        unbinder = ButterKnife.bind(this);
        webView.getSettings().setAllowFileAccess(true);
        // The page loads only if client/terms.html exists under the folder named by the app_folder
        // string.
        webView.loadUrl("file:/sdcard/" + getString(R.string.app_folder) + "/client/terms.html");
    }

    @Override
    protected void onDestroy() {
        LogUtils.D(me, "onDestroy", true);
        unbinder.unbind();
        super.onDestroy();
    }
}
