/*
 * Connects BookmarkFragment's two view fields to views found by id in the given source, and clears
 * them again on unbind.
 */
package com.garvanex.xindb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

public class BookmarkFragment_ViewBinding implements Unbinder {
  private BookmarkFragment target;

  @UiThread
  public BookmarkFragment_ViewBinding(BookmarkFragment target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes findRequiredViewAsType throw, naming the field from
    // the quoted text.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bookmark_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noneText = Utils.findRequiredViewAsType(source, R.id.bookmark_none_bookmark_text, "field 'noneText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookmarkFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noneText = null;
  }
}
