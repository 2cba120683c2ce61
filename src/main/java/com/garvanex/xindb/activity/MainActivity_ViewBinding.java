/*
 * Binds MainActivity's seven view fields by looking each up by id: drawer, toolbar, tab layout,
 * swipeable pager, WebView, menu list and list container. unbind nulls all seven. The target field
 * records the bound state and allows exactly one unbind.
 */
package com.garvanex.xindb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;
import com.garvanex.xindb.custom_layout.SwipeableViewPager;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // With the decor view as root, the lookups succeed only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, and the quoted
        // field name appears in that error, so a layout change shows up here at bind time.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.main_tabLayout, "field 'mTabLayout'", TabLayout.class);
        // The cast type is SwipeableViewPager, so the layout must use that class at
        // main_view_pager rather than a plain ViewPager.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'mViewPager'", SwipeableViewPager.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.mainWebView, "field 'mWebView'", WebView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view_left_menu, "field 'mListView'", ListView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.main_list_linearlayout, "field 'layout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments, any use of the view fields in MainActivity sees null.
        target.mDrawerLayout = null;
        target.mToolbar = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mWebView = null;
        target.mListView = null;
        target.layout = null;
    }
}
