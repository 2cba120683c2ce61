/*
 * Abstract activity base that gives subclasses the application context, the app's version name and
 * two toolbar setups. onCreate fills me and versionName, so subclass code that runs after
 * super.onCreate can use both. initiateToolbar installs the toolbar as a white, untitled action
 * bar, and changeToolbarStyle does the same and then swaps the layout's logo image for a text
 * title.
 */
package com.garvanex.xindb.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvanex.xindb.R;
import com.garvanex.xindb.utils.LogUtils;

public abstract class BaseActivity extends AppCompatActivity {

  /**
   * Empty until a subclass assigns it, so a subclass that sets it after super.onCreate still logs
   * with an empty tag in onCreate below.
   */
  protected String activityName = "";
  /**
   * Holds the application context, not the activity, so it is not tied to one screen's lifetime.
   */
  protected Context me;

  /**
   * Stays null if the package lookup fails.
   */
  protected String versionName;

  protected abstract void injectDependency();

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    me = getApplicationContext();
    PackageInfo pInfo = null;
    try {
      // Flag 0 asks for the basic package record only; a lookup failure is only logged.
      pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      versionName = pInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      LogUtils.E(activityName, e.getMessage());
    }
  }

  protected void initiateToolbar(Toolbar toolbar) {
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(false);
      ColorDrawable colorDrawable =
          new ColorDrawable(getResources().getColor(R.color.white));
      actionBar.setBackgroundDrawable(colorDrawable);
    }
    actionBar.setDisplayShowTitleEnabled(false);
    // Empty title and subtitle keep the toolbar from drawing text of its own beside the layout's
    // header views.
    toolbar.setTitle("");
    toolbar.setSubtitle("");
  }

  protected void changeToolbarStyle(Toolbar toolbar, String title) {
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(false);
      ColorDrawable colorDrawable =
          new ColorDrawable(getResources().getColor(R.color.white));
      actionBar.setBackgroundDrawable(colorDrawable);
    }
    actionBar.setDisplayShowTitleEnabled(false);
    toolbar.setTitle("");
    toolbar.setSubtitle("");
    // The ids toolbar_imageview and toolbar_textview must exist in the activity's layout, because
    // they are looked up from the toolbar's root view.
    View view = toolbar.getRootView();
    ImageView logoImageView = (ImageView) view.findViewById(R.id.toolbar_imageview);
    TextView titleTextView = (TextView) view.findViewById(R.id.toolbar_textview);
    logoImageView.setVisibility(View.GONE);
    titleTextView.setVisibility(View.VISIBLE);
    titleTextView.setText(title);
  }
}
