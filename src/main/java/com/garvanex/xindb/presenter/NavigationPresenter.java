/*
 * Drives the main screen's navigation drawer: it attaches a drawer toggle to the toolbar, lists
 * the enabled categories as menu items, and maps taps to tabs or screens. A NavigationView item is
 * matched by title against the titles recorded by initNavigationItem, and the tab at the matching
 * index is selected. setUpDrawer fills a separate ListView from a NavigationListAdapter. The ids
 * "997", "998" and "999" open their own activities; any other row moves the pager to that row's
 * position and posts ShowTabLayoutEvent and BackToSubCatEvent on the default EventBus.
 */
package com.garvanex.xindb.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garvanex.xindb.R;
import com.garvanex.xindb.activity.BookmarkActivity;
import com.garvanex.xindb.activity.CustomCategoryActivity;
import com.garvanex.xindb.activity.NewDetailsSettingActivity;
import com.garvanex.xindb.adapter.NavigationListAdapter;
import com.garvanex.xindb.custom_layout.SwipeableViewPager;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.data.repository.CategoryRepository;
import com.garvanex.xindb.event.BackToSubCatEvent;
import com.garvanex.xindb.event.ShowTabLayoutEvent;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.mvpview.NavView;
import com.garvanex.xindb.utils.LogUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NavigationPresenter extends BasePresenter<NavView>
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Menu index to category title; matches only work if this order is the same as the tab order.
     */
    private HashMap<Integer, String> navCategoryMapping = new HashMap<>();
    private TabLayout tabLayout;
    private DrawerLayout mDrawerLayout;
    private Context context;
    private FragmentManager fm;
    private ListView listView;
    /**
     * The drawer's content view, used to test and open that specific drawer.
     */
    private LinearLayout layout;

    public NavigationPresenter(TabLayout tabLayout,
                               DrawerLayout drawerLayout,
                               Context context,
                               FragmentManager fm,
                               ListView listView,
                               LinearLayout layout
    ) {
        this.tabLayout = tabLayout;
        this.mDrawerLayout = drawerLayout;
        this.context = context;
        this.fm = fm;
        this.listView = listView;
        this.layout = layout;
        presenterName = "NavigationPresenter";
        LogUtils.D(presenterName,"Init NavigationPresenter",true);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        LogUtils.D(presenterName,"onNavigationItemSelected",true);

        // Keys run from 0 to size-1 because initNavigationItem puts consecutive indices. The first
        // equal title wins, so duplicate titles select the lower index. equals succeeds only when
        // the menu title is a String, as menu.add with a String stores it.
        for(int i = 0 ; i < navCategoryMapping.size() ; i++){
            if(navCategoryMapping.get(i).equals(item.getTitle())){
                tabLayout.getTabAt(i).select();
                break;
            }
        }

        closeNavigationDrawer(mDrawerLayout);

        // Returning false leaves the tapped item unchecked in the NavigationView.
        return false;
    }

    public void setNavigationBar
            (Context context,
             ActionBarDrawerToggle drawerToggle,
             DrawerLayout drawerLayout,
             Toolbar toolbar,
             NavigationView navigationView
            ) {
        LogUtils.D(presenterName,"setNavigationBar",true);


        // Context must be an Activity for this cast.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                (Activity)context,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        // setDrawerListener replaces any earlier drawer listener instead of adding another.
        drawerLayout.setDrawerListener(toggle);
        // syncState makes the toggle icon match whether the drawer is currently open.
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

    }

    public void closeNavigationDrawer(DrawerLayout mDrawerLayout) {
        LogUtils.D(presenterName,"closeNavigationDrawer",true);

        // Closes only the start-edge drawer and only when it is open; a null layout is ignored.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public void initNavigationItem(NavigationView navigationView, CategoryRepository categoryRepo) {
        LogUtils.D(presenterName,"initNavigationItem",true);

        Menu menu = navigationView.getMenu();
        try {
            List<Category> catLst = categoryRepo.getAllByEnableSortByOrdering();

            // Items follow the same ordered category query that the main presenters use for tabs,
            // so index i lines up with tab i.
            for (int i = 0; i < catLst.size(); i++) {
                menu.add(catLst.get(i).getTitle());
                navCategoryMapping.put(i, catLst.get(i).getTitle());
            }
        } catch (SQLException err) {
            err.printStackTrace();
        }

    }

    public void setUpDrawer(ListView listView,
                            final SwipeableViewPager mViewPager,
                            DatabaseHelper databaseHelper) {
        LogUtils.D(presenterName,"setUpDrawer",true);

        NavigationListAdapter adapter = new NavigationListAdapter(context,databaseHelper);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long idInListView) {

                // The adapter's rows are Category objects and are cast directly.
                Category menuItem = (Category) parent.getItemAtPosition(position);

                LogUtils.D(presenterName,"ListViewClickItem "+
                        menuItem.getId()+"-"+position+" - "+idInListView,true);

                // Drawers close first, for every row.
                mDrawerLayout.closeDrawers();
                // The literal is compared first, so a null id does not throw and falls through to
                // the last branch.
                if("997".equals(menuItem.getId())){
                    Intent intent = new Intent(context, CustomCategoryActivity.class);
                    intent.putExtra("title_name",menuItem.getTitle());
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
                else if("998".equals(menuItem.getId())){
                    // Bookmarks is the only special screen that does not finish the current
                    // activity, so back returns here.
                    Intent intent = new Intent(context, BookmarkActivity.class);
                    intent.putExtra("title_name",menuItem.getTitle());
                    context.startActivity(intent);
                }
                else if("999".equals(menuItem.getId())){
                    Intent intent = new Intent(context, NewDetailsSettingActivity.class);
                    intent.putExtra("title_name",menuItem.getTitle());
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
                else{
                    // The row position is also used as the pager index, so category rows must
                    // appear in the same order as the pages.
                    mViewPager.setCurrentItem(position);
                    EventBus.getDefault().post(new ShowTabLayoutEvent());
                    EventBus.getDefault().post(new BackToSubCatEvent());
                }
            }
        });

    }

    public boolean isDrawerOpen() {
        // Checks the drawer whose content is the stored layout, not the start edge that
        // closeNavigationDrawer checks.
        return mDrawerLayout.isDrawerOpen(layout);
    }

    public void openDrawer() {
        LogUtils.D(presenterName,"openDrawer",true);

        // Opens that same layout-based drawer.
        mDrawerLayout.openDrawer(layout);
    }

    @Override
    protected void updateView() {
    }
}
