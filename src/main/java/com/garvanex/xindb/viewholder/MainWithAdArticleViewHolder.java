/*
 * Holds the image, title and content views of one article row in the ad-bearing list and passes a
 * tap on the row to a ViewHolderClickListener, together with the row's position.
 */
package com.garvanex.xindb.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvanex.xindb.R;
import com.garvanex.xindb.utils.LogUtils;
import com.garvanex.xindb.viewholder.viewholderInterface.ViewHolderClickListener;

public class MainWithAdArticleViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public ImageView articleImageView;
    public TextView articleTitleTextView;
    public TextView articleContentTextView;

    public ViewHolderClickListener viewHolderClickListener;

    public MainWithAdArticleViewHolder(View itemView, ViewHolderClickListener listener) {
        super(itemView);

        LogUtils.D("MainWithAdArticleViewHolder", "Init", true);

        // Finds the child views once at creation; each id must exist in the row layout with the
        // matching view type, or the casts fail.
        articleTitleTextView = (TextView) itemView.findViewById(R.id.main_with_ad_article_title_text_view);
        articleContentTextView = (TextView) itemView.findViewById(R.id.main_with_ad_article_content_text_view);
        articleImageView = (ImageView) itemView.findViewById(R.id.main_with_ad_article_image_view);

        viewHolderClickListener = listener;
        // The whole row is the click target, so taps on the image or text reach onClick as well.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        LogUtils.D("MainWithAdArticleViewHolder", "onClick", true);
        // getLayoutPosition reports the position from the latest layout pass; the listener must be
        // non-null.
        viewHolderClickListener.clickOnView(view, getLayoutPosition());
    }
}
