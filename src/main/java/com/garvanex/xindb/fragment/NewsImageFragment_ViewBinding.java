/*
 * Connects NewsImageFragment's PhotoView and caption TextView fields to their layout views, and
 * nulls both fields on unbind.
 */
package com.garvanex.xindb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

import uk.co.senab.photoview.PhotoView;

public class NewsImageFragment_ViewBinding implements Unbinder {
  private NewsImageFragment target;

  @UiThread
  public NewsImageFragment_ViewBinding(NewsImageFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has a different type, so
    // both views must exist in fragment_news_image.
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.news_image_photo_view, "field 'mPhotoView'", PhotoView.class);
    target.mCaptionTextView = Utils.findRequiredViewAsType(source, R.id.news_image_textview, "field 'mCaptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsImageFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch either view field.
    target.mPhotoView = null;
    target.mCaptionTextView = null;
  }
}
