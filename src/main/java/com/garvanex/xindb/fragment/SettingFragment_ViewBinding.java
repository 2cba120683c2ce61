/*
 * Links SettingFragment's three view fields to views in an inflated layout: the constructor fills
 * them, and unbind sets them back to null.
 */
package com.garvanex.xindb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has another type, and uses the quoted
    // field name in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.setting_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTermTextView = Utils.findRequiredViewAsType(source, R.id.term, "field 'mTermTextView'", TextView.class);
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.setting_login_button, "field 'mLoginButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTermTextView = null;
    target.mLoginButton = null;
  }
}
