/*
 * Connects an InterstitialAdvertisementFragment to its image button and image view: the
 * constructor looks each up by id in the source view and assigns it to the fragment's field, and
 * unbind nulls those fields again.
 */
package com.garvanex.xindb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

public class InterstitialAdvertisementFragment_ViewBinding implements Unbinder {
  private InterstitialAdvertisementFragment target;

  @UiThread
  public InterstitialAdvertisementFragment_ViewBinding(InterstitialAdvertisementFragment target,
      View source) {
    this.target = target;

    target.imageButton = Utils.findRequiredViewAsType(source, R.id.interstitial_advertisement_image_button, "field 'imageButton'", ImageButton.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.interstitial_advertisement_image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterstitialAdvertisementFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButton = null;
    target.imageView = null;
  }
}
