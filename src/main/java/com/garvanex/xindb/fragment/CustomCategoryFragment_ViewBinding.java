/*
 * Sets the fragment's recyclerView field to custom_category_recycler_view under the root it is
 * given, and nulls it in unbind. There is no decor-view constructor, so the caller must pass the
 * root.
 */
package com.garvanex.xindb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

public class CustomCategoryFragment_ViewBinding implements Unbinder {
  private CustomCategoryFragment target;

  @UiThread
  public CustomCategoryFragment_ViewBinding(CustomCategoryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.custom_category_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomCategoryFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
