/*
 * Connects NewsMediaFragment's mWebView field to the media_web_view layout view and nulls it on
 * unbind.
 */
package com.garvanex.xindb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

public class NewsMediaFragment_ViewBinding implements Unbinder {
  private NewsMediaFragment target;

  @UiThread
  public NewsMediaFragment_ViewBinding(NewsMediaFragment target, View source) {
    this.target = target;

    // Throws if media_web_view is missing from the layout or is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.media_web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsMediaFragment target = this.target;
    // The target is nulled first, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
