/*
 * Screen that shows bookmarks by hosting BookmarkFragment in the RecyclerViewContainer view under
 * a toolbar. An optional "title_name" intent extra picks the toolbar style: with it the toolbar
 * shows that text, and without it initiateToolbar leaves the layout's own header views as they
 * are. View binding is made in onCreate and released in onDestroy.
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
import com.garvanex.xindb.fragment.BookmarkFragment;
import com.garvanex.xindb.mvpview.BookmarkView;
import com.garvanex.xindb.utils.LogUtils;

public class BookmarkActivity extends BaseActivity implements BookmarkView {
  @BindView(R.id.toolBar) Toolbar toolbar;
  private Unbinder unbinder;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bookmark);
    LogUtils.D(me, "onCreate", true);
    // Binding must follow setContentView so the toolbar view exists to be found.
    unbinder = ButterKnife.bind(this);
    // Set after super.onCreate, so BaseActivity's own logging still sees the empty name.
    activityName = this.getClass().getSimpleName();

    Intent intent = getIntent();
    if (intent.getStringExtra("title_name") != null) {
      changeToolbarStyle(toolbar, intent.getStringExtra("title_name"));
    } else {
      initiateToolbar(toolbar);
    }

    BookmarkFragment bookmarkFragment = new BookmarkFragment();
    // Only on a first create: after recreation the restored fragment stays.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.RecyclerViewContainer, bookmarkFragment)
          .commit();
    }
  }

  @Override protected void onDestroy() {
    LogUtils.D(me, "onDestroy", true);
    // Drops the bound toolbar reference before the activity goes away.
    unbinder.unbind();
    super.onDestroy();
  }

  /**
   * Empty: this screen takes nothing from the injection component.
   */
  @Override protected void injectDependency() {

  }
}
