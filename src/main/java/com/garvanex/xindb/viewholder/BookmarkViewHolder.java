/*
 * Holds the title, date and image views of one bookmark row and passes a tap anywhere on the row
 * to a ViewHolderClickListener, together with the row's position.
 */
package com.garvanex.xindb.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvanex.xindb.R;
import com.garvanex.xindb.utils.LogUtils;
import com.garvanex.xindb.viewholder.viewholderInterface.ViewHolderClickListener;

public class BookmarkViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public TextView articleTitleTextView;
    public TextView articleDateTextView;
    public ImageView articleImageView;

    public ViewHolderClickListener viewHolderClickListener;

    public BookmarkViewHolder(View itemView, ViewHolderClickListener listener) {
        super(itemView);

        LogUtils.D("BookmarkViewHolder", "Init", true);

        // Looks up the child views once, so binding code can fill them without searching again;
        // the layout must hold these ids with these view types, or the casts fail.
        articleTitleTextView = (TextView) itemView.findViewById(R.id.article_title);
        articleDateTextView = (TextView) itemView.findViewById(R.id.article_date);
        articleImageView = (ImageView) itemView.findViewById(R.id.article_img);

        viewHolderClickListener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        LogUtils.D("BookmarkViewHolder", " onClick", true);
        // The listener is called without a null check, so it must be supplied; getLayoutPosition
        // gives the row's place as of the latest layout pass.
        viewHolderClickListener.clickOnView(view, getLayoutPosition());
    }
}
