/*
 * Shows a login page inside a WebView whose address comes from the loginHtmlPath extra. onCreate
 * binds the views, injects dependencies, sets up the toolbar, configures the WebView with
 * JavaScript and a JsInterface bridge, and loads the URL. The screen lives only while it is in the
 * foreground: onPause blanks the page and finishes the activity, and onDestroy releases the
 * WebView and the view bindings.
 */
package com.garvanex.xindb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvanex.xindb.BaseApplication;
import com.garvanex.xindb.JsInterface;
import com.garvanex.xindb.R;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.utils.LogUtils;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity {

    private Unbinder unbinder;

    /**
     * Set by ButterKnife.bind in onCreate and cleared by unbind in onDestroy.
     */
    @BindView(R.id.login_webview)
    WebView webView;
    @BindView(R.id.toolBar)
    Toolbar toolbar;

    /**
     * Set by LoginActivity_MembersInjector when the application component injects this activity.
     */
    @Inject
    DatabaseHelper databaseHelper;

    @Override
    protected void injectDependency(){

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        LogUtils.D(me, "onCreate", true);

        //Bind
        unbinder = ButterKnife.bind(this);
        BaseApplication.getApplicationComponent().inject(this);

        initiateToolbar(toolbar);

        Intent intent = getIntent();
        String url = intent.getStringExtra("loginHtmlPath");

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);
        // Exposes a JsInterface to page scripts under the global name jsInterface, so the login
        // page can call back into the app.
        webView.addJavascriptInterface(new JsInterface(this, webView), "jsInterface");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url); // 打開新網頁時不呼叫系統瀏覽器
                return false;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        LogUtils.D(me, "onPause", true);
        super.onPause();
        // Loading about:blank stops the current page and its scripts before the activity finishes.
        webView.loadUrl("about:blank");
        // Leaving the foreground ends the login screen, so returning to it means starting
        // LoginActivity again.
        finish();
    }

    @Override
    protected void onDestroy() {
        LogUtils.D(me, "onDestroy", true);
        super.onDestroy();
        // The WebView is destroyed before unbind runs, because unbind clears the webView field.
        webView.destroy();
        webView = null;
        // unbind throws IllegalStateException on a second call, and it is called only here.
        unbinder.unbind();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
