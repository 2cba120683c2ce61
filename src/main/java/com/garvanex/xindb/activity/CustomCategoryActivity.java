/*
 * Screen that hosts CustomCategoryFragment under a toolbar titled from the optional "title_name"
 * extra, in the same way as the bookmark screen. It replaces the container's fragment with a new
 * one on every create, including recreation. Pressing back first starts MainWithAdActivity and
 * then closes this screen.
 */
package com.garvanex.xindb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvanex.xindb.R;
import com.garvanex.xindb.fragment.CustomCategoryFragment;
import com.garvanex.xindb.utils.LogUtils;

public class CustomCategoryActivity extends BaseActivity {
  private Unbinder unbinder;
  @BindView(R.id.toolBar) Toolbar toolbar;

  @Override protected void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_custom_category);
    LogUtils.D(me, "onCreate", true);
    unbinder = ButterKnife.bind(this);
    Intent intent = getIntent();
    if (intent.getStringExtra("title_name") != null) {
      changeToolbarStyle(toolbar, intent.getStringExtra("title_name"));
    } else {
      initiateToolbar(toolbar);
    }
    CustomCategoryFragment customCategoryFragment = new CustomCategoryFragment();
    // No savedInstanceState check here, so any restored fragment is swapped for the new one.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.custom_category_container, customCategoryFragment)
        .commit();
  }

  @Override protected void onDestroy() {
    LogUtils.D(me, "onDestroy", true);
    unbinder.unbind();
    super.onDestroy();
  }

  @Override public void onBackPressed() {
    // The main screen is started before super.onBackPressed finishes this one, so back leads to
    // the main screen.
    Intent intent = new Intent(this, MainWithAdActivity.class);
    startActivity(intent);
    super.onBackPressed();
  }

  /**
   * Empty: nothing is injected into this screen.
   */
  @Override protected void injectDependency() {

  }
}
