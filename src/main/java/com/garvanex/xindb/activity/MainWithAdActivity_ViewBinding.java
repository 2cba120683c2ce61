/*
 * Connects MainWithAdActivity's eight view fields to views in its layout and clears them again.
 * The one-argument constructor searches the window's decor view, and the two-argument one searches
 * the root it is given. unbind nulls every field and succeeds only once per binding.
 */
package com.garvanex.xindb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;
import com.garvanex.xindb.custom_layout.SwipeableViewPager;

public class MainWithAdActivity_ViewBinding implements Unbinder {
  private MainWithAdActivity target;

  @UiThread
  public MainWithAdActivity_ViewBinding(MainWithAdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainWithAdActivity_ViewBinding(MainWithAdActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the field's type. The quoted
    // field name goes into the error that is raised when a view is missing or has another type, so
    // the layout must contain all eight ids.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.main_with_ad_drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.main_with_ad_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_with_ad_view_pager, "field 'viewPager'", SwipeableViewPager.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.main_with_ad_list_view_left_menu, "field 'listView'", ListView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.main_with_ad_list_linearlayout, "field 'layout'", LinearLayout.class);
    target.termsVersionLayout = Utils.findRequiredViewAsType(source, R.id.main_with_ad_list_version_term_linearlayout, "field 'termsVersionLayout'", LinearLayout.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.main_with_ad_list_view_version, "field 'versionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainWithAdActivity target = this.target;
    // Clearing target first means a second unbind call fails with IllegalStateException instead of
    // quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.listView = null;
    target.layout = null;
    target.termsVersionLayout = null;
    target.versionText = null;
  }
}
