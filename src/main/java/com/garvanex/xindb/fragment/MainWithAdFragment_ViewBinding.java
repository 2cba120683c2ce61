/*
 * Connects a MainWithAdFragment to its five views: a swipe refresh layout, two recycler views, a
 * WebView and a grid view. The constructor looks each one up by id in the source view. unbind
 * nulls all five fields and clears the target, so the fragment must not use them afterwards.
 */
package com.garvanex.xindb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

public class MainWithAdFragment_ViewBinding implements Unbinder {
  private MainWithAdFragment target;

  @UiThread
  public MainWithAdFragment_ViewBinding(MainWithAdFragment target, View source) {
    this.target = target;

    // Each lookup is required: a view that is missing from the layout or of another type makes
    // findRequiredViewAsType throw, with the field named in its message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.main_with_ad_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.main_with_ad_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.main_with_ad_web_view, "field 'webView'", WebView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.main_with_ad_gridview, "field 'gridView'", GridView.class);
    target.subCatRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_with_ad_subcat_recycler_view, "field 'subCatRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainWithAdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.webView = null;
    target.gridView = null;
    target.subCatRecyclerView = null;
  }
}
