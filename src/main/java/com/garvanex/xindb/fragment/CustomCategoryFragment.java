/*
 * Shows the categories in a vertical list that the user reorders by dragging, and saves the new
 * order to the database on each move. onCreateView loads the categories sorted by their stored
 * ordering and hands that list to the adapter. It also attaches a drag helper whose onMove
 * rearranges the same list in place and saves each row's index as its custom ordering. When the
 * tutorial has not been shown before, a tutorial dialog is scheduled one second later unless a
 * stored setting says to hide it.
 */
package com.garvanex.xindb.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.adapter.CustomCategoryRecyclerViewAdapter;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.data.repository.CategoryRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.utils.LogUtils;
import com.garvanex.xindb.utils.TutorialCustomCategoryDialog;

import java.sql.SQLException;
import java.util.List;

public class CustomCategoryFragment extends BaseFragment {

    @BindView(R.id.custom_category_recycler_view) RecyclerView recyclerView;

    private Unbinder unbinder;
    private DatabaseHelper databaseHelper;
    /**
     * Passed to the adapter in onCreateView and rearranged in place by onMove; null when the load
     * threw.
     */
    private List<Category> categoryList;
    private CustomCategoryRecyclerViewAdapter customCategoryRecyclerViewAdapter;


    //region InitialTuto
    Handler tutorialHandler = new Handler();
    /**
     * Posted only from InitTutorial after dialog has been assigned, so dialog is set when this
     * runs; getActivity() is read at run time, one second after posting.
     */
    Runnable showTutorialRunnable = new Runnable() {
        @Override
        public void run() {
            dialog.showDialog(getActivity());
        }
    };

    private TutorialCustomCategoryDialog dialog;
    /**
     * The showing flag is set to true before any dialog is shown, so the tutorial is scheduled at
     * most once while that stored flag stays true; the comment flag alone decides whether the
     * delayed show is posted.
     */
    private void InitTutorial() {
        LogUtils.D(me, "InitTutorial", true);
        boolean tutorialCCSettingShowing = Shared.getTutorialCCSettingShowing(me);
        LogUtils.D(me, "Tutorial Showing: "+tutorialCCSettingShowing, true);
        if(!tutorialCCSettingShowing){
            dialog = new TutorialCustomCategoryDialog();
            Shared.setTutorialCCSettingShowing(me, true);

            LogUtils.D(me, "InitTutorial", true);
            boolean tutorialCCSettingComment = Shared.getTutorialCCSettingComment(me);
            if(!tutorialCCSettingComment){
                LogUtils.D(me, "Show Tutorial", true);
                tutorialHandler.postDelayed(showTutorialRunnable, 1000);
            }else{
                LogUtils.D(me, "Hide Tutorial", true);
            }
        }
    }
    //endregion

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_category, container, false);
        fragmentName = "CustomCategoryFragment";
        LogUtils.D(fragmentName, "onCreateView", true);

        unbinder = ButterKnife.bind(this, view);
        databaseHelper = new DatabaseHelper(getContext());
        // getCategoryList returns null on SQLException, and that null is what the adapter and
        // onMove then hold.
        categoryList = getCategoryList(databaseHelper);
        customCategoryRecyclerViewAdapter = new CustomCategoryRecyclerViewAdapter(categoryList, databaseHelper);
        recyclerView.setAdapter(customCategoryRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        new ItemTouchHelper(setItemTouchHelperCallback()).attachToRecyclerView(recyclerView);

        InitTutorial();

        return view;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        LogUtils.D(fragmentName, "onViewCreated", true);
        super.onViewCreated(rootView, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        LogUtils.D(fragmentName, "onDestroyView", true);
        // unbinder is assigned in onCreateView, so this needs the view to have been created;
        // unbinding clears the bound recyclerView.
        unbinder.unbind();
        super.onDestroyView();
    }

    private List<Category> getCategoryList(DatabaseHelper databaseHelper) {
        LogUtils.D(fragmentName, "getCategoryList", true);
        CategoryRepository categoryRepository = new CategoryRepository(databaseHelper);
        List<Category> categoryList = null;
        try {
            categoryList = categoryRepository.getAllSortByOrdering();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return categoryList;
    }

    private ItemTouchHelper.Callback setItemTouchHelperCallback() {
        LogUtils.D(fragmentName, "setItemTouchHelperCallback", true);
        // UP|DOWN lets rows be dragged vertically; the START|END swipe flags are given, but
        // isItemViewSwipeEnabled returns false, so swiping is switched off and onSwiped is left
        // empty.
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder fromViewHolder, RecyclerView.ViewHolder toViewHolder) {
                int fromPosition = fromViewHolder.getAdapterPosition();
                int toPosition = toViewHolder.getAdapterPosition();

                // The shown list takes the move, then every row stores its list position as
                // its order.
                categoryList.add(toPosition, categoryList.remove(fromPosition));
                // Example: [A,B,C,D] dragged from 0 to 2 becomes [B,C,A,D], then B=0, C=1, A=2,
                // D=3; every row is written, not only those whose index changed, so one move costs
                // one update per category.
                for (int i = 0; i < categoryList.size(); i++) {
                    Category category = categoryList.get(i);
                    category.setiCustomOrdering(i);
                    category.setbIsModified(true);
                    updateCategoryCustomOrdering(category);
                }
                // Sent after the list change so the adapter shows the row at its new position;
                // returning true tells ItemTouchHelper the move was accepted.
                customCategoryRecyclerViewAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }
        };
    }

    /**
     * A new repository is made per call; an SQLException is only printed, so the in-memory order
     * and modified flag stay changed even when the row was not saved.
     */
    private void updateCategoryCustomOrdering(Category category) {
        LogUtils.D(fragmentName, "updateCategoryCustomOrdering", true);
        CategoryRepository categoryRepository = new CategoryRepository(databaseHelper);
        try {
            categoryRepository.updateCategoryCustomOrdering(category);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
