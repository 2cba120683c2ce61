/*
 * Connects the fragment's mWebView field to the layout view with id news_details_web_view, and
 * clears that field again on unbind.
 */
package com.garvanex.xindb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

public class NewsDetailsWebViewFragment_ViewBinding implements Unbinder {
  private NewsDetailsWebViewFragment target;

  @UiThread
  public NewsDetailsWebViewFragment_ViewBinding(NewsDetailsWebViewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // WebView, so a layout change fails when the view is built.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.news_details_web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsWebViewFragment target = this.target;
    // The target is cleared before the field, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
