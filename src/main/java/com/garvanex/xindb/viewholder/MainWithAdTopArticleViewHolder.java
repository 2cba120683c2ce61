/*
 * Holds the title, content and image views of the top article row and passes a tap on the row to a
 * ViewHolderClickListener, together with the row's position, the same way the plain article holder
 * does.
 */
package com.garvanex.xindb.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvanex.xindb.R;
import com.garvanex.xindb.utils.LogUtils;
import com.garvanex.xindb.viewholder.viewholderInterface.ViewHolderClickListener;

public class MainWithAdTopArticleViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public TextView topArticleTitleTextView;
    public TextView topArticleContentTextView;
    public ImageView topArticleImageView;

    public ViewHolderClickListener viewHolderClickListener;

    public MainWithAdTopArticleViewHolder(View itemView, ViewHolderClickListener listener) {
        super(itemView);

        LogUtils.D("MainWithAdTopArticleViewHolder", "Init", true);

        // Uses its own top_article ids, so this holder needs the top-article row layout and cannot
        // share the plain article layout.
        topArticleTitleTextView = (TextView) itemView.findViewById(R.id.top_article_title);
        topArticleContentTextView = (TextView) itemView.findViewById(R.id.top_article_content);
        topArticleImageView = (ImageView) itemView.findViewById(R.id.top_article_img);

        viewHolderClickListener = listener;
        // Registers this holder as the row's click handler, so any tap on the row reaches onClick.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        LogUtils.D("MainWithAdTopArticleViewHolder", "onClick", true);
        // Passes the tapped view and its position from the latest layout pass; the listener must
        // be non-null.
        viewHolderClickListener.clickOnView(view, getLayoutPosition());
    }
}
