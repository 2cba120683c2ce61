/*
 * Fills the activity's toolbar field from the toolBar view, found under the decor view unless a
 * root is given. Calling unbind once empties the field again.
 */
package com.garvanex.xindb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

public class NewDetailsSettingActivity_ViewBinding implements Unbinder {
  private NewDetailsSettingActivity target;

  @UiThread
  public NewDetailsSettingActivity_ViewBinding(NewDetailsSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewDetailsSettingActivity_ViewBinding(NewDetailsSettingActivity target, View source) {
    this.target = target;

    // The lookup fails with an exception rather than leaving toolbar null when the layout lacks
    // the id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDetailsSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call hits the check above.
    this.target = null;

    target.toolbar = null;
  }
}
