/*
 * Shows a web page or media URL in a WebView. onCreateView configures the WebView and reads url
 * from the arguments, onViewCreated loads the URL, and onDestroyView stops and destroys the
 * WebView before unbinding. These calls must keep that order, because url is only set in
 * onCreateView and mWebView is nulled by unbind.
 */
package com.garvanex.xindb.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvanex.xindb.R;
import com.garvanex.xindb.utils.LogUtils;

public class NewsMediaFragment extends BaseFragment {
    private String url;
    private Unbinder unbinder;

    @BindView(R.id.media_web_view)
    WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        fragmentName = "NewsMediaFragment";
        LogUtils.D(fragmentName, "onCreateView", true);

        unbinder = ButterKnife.bind(this, view);

        // initWebView needs mWebView, so it has to follow the bind; it does not use url, which is
        // read on the next line.
        initWebView();
        url = getArguments().getString("url");

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtils.D(fragmentName, "onViewCreated", true);
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so url has already been read from the arguments here.
        mWebView.loadUrl(url);
    }

    @Override
    public void onStop() {
        LogUtils.D(fragmentName, "onStop", true);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtils.D(fragmentName, "onDestroyView", true);
        // The WebView is stopped and destroyed before unbind, because unbind nulls mWebView.
        mWebView.stopLoading();
        mWebView.destroy();
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Applies JavaScript, zoom, cache and file-access settings before any URL is loaded.
     */
    private void initWebView() {
        LogUtils.D(fragmentName, "initWebView", true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With overview mode on and the wide viewport off, pages are laid out at the screen width
        // instead of at a wider virtual width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // LOAD_NO_CACHE makes every load go to the network, so reopening the same URL does not
        // reuse cached content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app; onPageFinished only calls through to the default.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

}
