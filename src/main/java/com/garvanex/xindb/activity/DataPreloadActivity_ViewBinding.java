/*
 * Connects DataPreloadActivity's progress bar and cover image fields to views in its layout and
 * clears them again. Finding either view fails if its id is absent, and unbind can be used once,
 * since a second call throws.
 */
package com.garvanex.xindb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

public class DataPreloadActivity_ViewBinding implements Unbinder {
  private DataPreloadActivity target;

  @UiThread
  public DataPreloadActivity_ViewBinding(DataPreloadActivity target) {
    // Searches the window's decor view, so the content view must already be set, as onCreate does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataPreloadActivity_ViewBinding(DataPreloadActivity target, View source) {
    this.target = target;

    target.progressBar =
        Utils.findRequiredViewAsType(source, R.id.data_preload_progress_bar, "field 'progressBar'",
            ProgressBar.class);
    target.coverImage =
        Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataPreloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above.
    this.target = null;

    target.progressBar = null;
    target.coverImage = null;
  }
}
