/*
 * Sets the activity's toolbar field to the view with id toolBar and clears it in unbind. The
 * one-argument constructor searches the window's decor view, and the other searches a root the
 * caller passes.
 */
package com.garvanex.xindb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

public class BookmarkActivity_ViewBinding implements Unbinder {
  private BookmarkActivity target;

  @UiThread
  public BookmarkActivity_ViewBinding(BookmarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookmarkActivity_ViewBinding(BookmarkActivity target, View source) {
    this.target = target;

    // Throws if no view has that id or the view is not a Toolbar, naming the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookmarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
