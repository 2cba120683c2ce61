/*
 * Builds the tabbed main screen from the enabled categories in their configured order and starts a
 * feed download when a tab is selected. initTabLayout adds one tab per category, records each tab
 * index's category id both in memory and in shared preferences, and then attaches the selection
 * listener; initViewPager sets the adapter and keeps the tab strip in step with paging. On
 * selection, the clicked category's id goes to a DownloadFeedRequestProcess with this presenter as
 * its callback, and onProcessComplete moves the pager to the tab remembered at that moment.
 * initTabLayout must run before onProcessComplete, because it stores the pager that the callback
 * uses.
 */
package com.garvanex.xindb.presenter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.adapter.ViewPagerAdapter;
import com.garvanex.xindb.custom_layout.SwipeableViewPager;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.data.repository.CategoryRepository;
import com.garvanex.xindb.fragment.MainFragment;
import com.garvanex.xindb.mvpview.MainView;
import com.garvanex.xindb.network.DownloadFeedRequestProcess;
import com.garvanex.xindb.network.RequestsProcessCallback;
import com.garvanex.xindb.network.RxApiService;
import com.garvanex.xindb.network.RxRequestHelper;
import com.garvanex.xindb.utils.LogUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class MainPresenter extends BasePresenter<MainView> implements RequestsProcessCallback {

    private Context context;
    private ViewPager viewPager;
    /**
     * Tab index to category id, filled by initTabLayout and read by the selection listener to
     * choose which feed to download.
     */
    private HashMap<Integer, String> tabCategoryMapping = new HashMap<>();
    private RxApiService rxApiService;
    /**
     * Held so the anonymous tab listener can pass this presenter as the download callback.
     */
    private RequestsProcessCallback requestsProcessCallback = this;
    /**
     * Index of the most recently selected tab; 0 until a tab has been selected.
     */
    private int tabPosition;

    public MainPresenter(Context context, RxApiService rxApiService) {
        this.context = context;
        this.rxApiService = rxApiService;
        presenterName = "MainPresenter";
        LogUtils.D(presenterName,"Init MainPresenter",true);

    }

    public void initTabLayout(FragmentManager fm,
                              SwipeableViewPager mViewPager,
                              TabLayout tabLayout,
                              CategoryRepository categoryRepo) {

        LogUtils.D(presenterName,"initTabLayout",true);

        try {
            // Stored before the query, so onProcessComplete has a pager even if loading the
            // categories fails.
            this.viewPager = mViewPager;
            List<Category> catLst = categoryRepo.getAllByEnableSortByOrdering();

	        // Tabs are added before the listener is attached, so selecting the first added tab
	        // does not start a download through this presenter's listener.
	        for (int i = 0; i < catLst.size(); i++) {
	            tabLayout.addTab(tabLayout.newTab().setText(catLst.get(i).getTitle()));
	            tabCategoryMapping.put(i, catLst.get(i).getId());
                // The index is saved as a string key; for example, tab 0 stores key "0" with the
                // first category's id.
                Shared.setCategoryFragmentMapping(context,String.valueOf(i),catLst.get(i).getId());
	        }

            tabLayoutAddOnChangeListener(fm, mViewPager, tabLayout, categoryRepo);
        } catch (SQLException err) {
            err.printStackTrace();
        }
    }

    public void initViewPager(FragmentManager fm,
                              SwipeableViewPager mViewPager,
                              TabLayout tabLayout,
                              CategoryRepository categoryRepo) {

        LogUtils.D(presenterName,"initViewPager",true);

        mViewPager.setAdapter(new ViewPagerAdapter(context, fm, categoryRepo));
        // Swiping the pager selects the matching tab, which then fires the tab listener and its
        // download.
        mViewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    public void initWebView() {
        LogUtils.D(presenterName,"initWebView",true);

	    // Replaces whatever occupies main_Container with a new MainFragment; context must be a
	    // FragmentActivity or the cast throws.
	    MainFragment newFragment = new MainFragment();

	    ((FragmentActivity)context)
			    .getSupportFragmentManager()
			    .beginTransaction()
			    .replace(R.id.main_Container, newFragment)
			    .commit();
    }


    private void tabLayoutAddOnChangeListener
            (FragmentManager fm,
             final SwipeableViewPager mViewPager,
             TabLayout tabLayout,
             final CategoryRepository categoryRepo) {
        LogUtils.D(presenterName,"tabLayoutAddOnChangeListener",true);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                String idClicked = tabCategoryMapping.get(tab.getPosition());

                RxRequestHelper rxRequestHelper = new RxRequestHelper();
                DownloadFeedRequestProcess feedRequestProcess
                        = new DownloadFeedRequestProcess(
                                context,
                                rxApiService,
                                rxRequestHelper,
                                requestsProcessCallback,
                                idClicked,
                                "1");

                // The process was given this presenter as its callback, so completion or failure
                // is reported through onProcessComplete or onProcessError.
                feedRequestProcess.Interpreter();

                // Remembered so onProcessComplete can return the pager to this tab.
                tabPosition = tab.getPosition();
                mViewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


    }

    @Override
    public void onProcessComplete() {
        LogUtils.D(presenterName,"onProcessComplete",true);

        // Re-applies the position saved on the last tab selection.
        viewPager.setCurrentItem(tabPosition);
    }

    @Override
    public void onProcessError(Throwable err) {
        LogUtils.D(presenterName,"onProcessError",true);

        // Only a short toast is shown; the pager position is left unchanged.
        Toast.makeText(context,R.string.connection_fail,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void updateView() {
    }
}
