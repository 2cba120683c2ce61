/*
 * Shows the saved bookmarks in a vertical list and removes a bookmark from both the database and
 * the list when it is swiped left or right. onCreateView loads every bookmark through a
 * BookmarkRepository, sorted by bookmark date. It then wires the adapter, divider, layout manager
 * and swipe handler, and toggles the empty-state text. The swipe callback reads the news id at the
 * swiped position, deletes it via deleteSelectedBookmark, then shrinks bookmarkList and notifies
 * the adapter.
 */
package com.garvanex.xindb.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvanex.xindb.R;
import com.garvanex.xindb.adapter.BookmarkRecyclerViewAdapter;
import com.garvanex.xindb.data.Bookmark;
import com.garvanex.xindb.data.repository.BookmarkRepository;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.utils.LogUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * This class will show the bookmarks saved by the user. Users can
 * delete any bookmarked item by swiping it in the list of bookmarks.
 *
 * @see RecyclerView.Adapter
 */
public class BookmarkFragment extends BaseFragment {
    /**
     * Filled once in onCreateView and shrunk by each swipe, and its size decides whether noneText
     * is shown.
     */
    List<Bookmark> bookmarkList;

    /**
     * Package-private so BookmarkFragment_ViewBinding can assign these fields directly during
     * ButterKnife.bind.
     */
    @BindView(R.id.bookmark_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.bookmark_none_bookmark_text)
    TextView noneText;

    BookmarkRecyclerViewAdapter bookmarkRecyclerViewAdapter;
    BookmarkRepository bookmarkRepository;
    /**
     * Returned by ButterKnife.bind, and calling its unbind clears recyclerView and noneText.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);

        // Must run before the views are touched below, because it fills recyclerView and noneText
        // from the inflated layout.
        unbinder = ButterKnife.bind(this, view);

        // Initialize the fragment name for logger
        fragmentName = "BookmarkFragment";
        LogUtils.D(fragmentName, "onCreateView", true);

        final DatabaseHelper databaseHelper = new DatabaseHelper(getContext());
        // A SQLException from the repository skips the rest of the setup and leaves the list
        // without an adapter, but the inflated view is still returned.
        try {
            bookmarkRepository = new BookmarkRepository(databaseHelper);
            bookmarkList = bookmarkRepository.getAllBookMarkSortByBookmarkDate();

            bookmarkRecyclerViewAdapter = new BookmarkRecyclerViewAdapter(bookmarkList, getContext());

            //Show "No bookmark" text if there are no bookmark
            if (bookmarkList.size() > 0) {
                noneText.setVisibility(View.GONE);
            } else {
                noneText.setVisibility(View.VISIBLE);
            }

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.getActivity(), DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(dividerItemDecoration);

            recyclerView.setAdapter(bookmarkRecyclerViewAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            new ItemTouchHelper(setItemTouchHelperCallback()).attachToRecyclerView(recyclerView);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtils.D(fragmentName, "onViewCreated", true);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        LogUtils.D(fragmentName, "onDestroy", true);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Initializes the touch mode for the each bookmark item
     *
     * @return Returns the ItemTouchHelper.Callback
     */
    private ItemTouchHelper.Callback setItemTouchHelperCallback() {
        LogUtils.D(fragmentName, "setItemTouchHelperCallback", true);
        // Drag directions are given, yet onMove returns false and long-press dragging is disabled,
        // so rows can only be swiped, not reordered.
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                ItemTouchHelper.START | ItemTouchHelper.END) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The id is read before the row leaves bookmarkList, since removing first would
                // shift the index onto the next bookmark. For example, swiping position 2 of 5
                // deletes the item at 2, after which the list holds 4.
                deleteSelectedBookmark(bookmarkList.get(viewHolder.getAdapterPosition()).getNewsId());
                bookmarkList.remove(viewHolder.getAdapterPosition());
                // Notified after the removal so the adapter animates the row away, and the list
                // update above goes ahead even if the database delete failed.
                bookmarkRecyclerViewAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                //Show "No bookmark" text if there are no bookmark
                if (bookmarkList.size() > 0) {
                    noneText.setVisibility(View.GONE);
                } else {
                    noneText.setVisibility(View.VISIBLE);
                }
                Toast.makeText(getContext(), R.string.bookmark_deleted, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        };
    }

    /**
     * Deletes the specified bookmark item from database
     *
     * @param newsId - id of the bookmarked news to be deleted
     */
    private void deleteSelectedBookmark(String newsId) {
        LogUtils.D(fragmentName, "deleteSelectedBookmark", true);
        // A SQLException is only printed, so the caller cannot tell whether the row was deleted.
        try {
            bookmarkRepository.deleteSelectedBookmark(newsId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
