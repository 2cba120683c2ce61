/*
 * Looks up the view with id toolBar in the activity's window, or in a given root, and stores it in
 * the activity's toolbar field. The field is set back to null on unbind.
 */
package com.garvanex.xindb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

public class CustomCategoryActivity_ViewBinding implements Unbinder {
  private CustomCategoryActivity target;

  @UiThread
  public CustomCategoryActivity_ViewBinding(CustomCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomCategoryActivity_ViewBinding(CustomCategoryActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomCategoryActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target drops this binder's hold on the activity.
    this.target = null;

    target.toolbar = null;
  }
}
