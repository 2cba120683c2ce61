/*
 * Binds NewsImageActivity's pager field to news_image_view_pager in its layout and clears it on
 * unbind. The lookup fails if the id is absent or is not a ViewPager, and a second unbind throws
 * IllegalStateException.
 */
package com.garvanex.xindb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

public class NewsImageActivity_ViewBinding implements Unbinder {
  private NewsImageActivity target;

  @UiThread
  public NewsImageActivity_ViewBinding(NewsImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsImageActivity_ViewBinding(NewsImageActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.news_image_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
