/*
 * Shows saved bookmarks as rows with a title, a date and a locally stored image, and opens the
 * detail screen when a row is tapped. On each bind, the row looks for its image under the app
 * folder's Bookmark/image path on external storage and loads it with Glide only if that file
 * exists. A tap packs the bookmark's fields into a bundle and marks the last page as the bookmark
 * list in shared preferences. It then finishes the hosting activity, starts it again with its own
 * intent, and starts the detail activity last.
 */
package com.garvanex.xindb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.activity.NewsDetailsActivity;
import com.garvanex.xindb.data.Bookmark;
import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.utils.FileUtils;
import com.garvanex.xindb.viewholder.BookmarkViewHolder;
import com.garvanex.xindb.viewholder.viewholderInterface.ViewHolderClickListener;

import java.io.File;
import java.util.List;

public class BookmarkRecyclerViewAdapter extends RecyclerView.Adapter<BookmarkViewHolder> {
    Context context;

    List<Bookmark> bookmarkList;

    public BookmarkRecyclerViewAdapter(List<Bookmark> bookmarkList, Context context){
        this.bookmarkList = bookmarkList;
        this.context = context;
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_ui_bookmark_list_item, parent, false);
        BookmarkViewHolder viewHolder = new BookmarkViewHolder(view, new ViewHolderClickListener() {
            @Override
            public void clickOnView(View v, final int position) {
                // The position comes from the view holder's click listener and indexes the same
                // list whose size getItemCount reports.
                Bookmark article = bookmarkList.get(position);
                Intent newsDetailsIntent = new Intent(parent.getContext(), NewsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("news_id",article.getNewsId());
                bundle.putString("news_date",article.getNewsDate());
                bundle.putString("news_title",article.getNewsTitle());
                // The list keys get only this one article's id and date, and the page list gets
                // "1", instead of joined lists.
                bundle.putString("news_id_list",article.getNewsId());
                bundle.putString("news_date_list",article.getNewsDate());
                bundle.putString("news_page_list", "1");
                bundle.putString("cat_id",article.getCategryId());
                bundle.putString("news_content",article.getNewsContent());
                bundle.putString("html_content",article.getHtmlContent());
                bundle.putString("isFromBookmark","yes");
                bundle.putString("isFromFcm","no");
                bundle.putString("from", "Bookmark");
                Shared.setIsLastPageBookmark(context,true);
                newsDetailsIntent.putExtras(bundle);
                ((Activity)parent.getContext()).finish();
                parent.getContext().startActivity(((Activity) parent.getContext()).getIntent());
                parent.getContext().startActivity(newsDetailsIntent);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        TextView articleTitleTextView = holder.articleTitleTextView;
        TextView articleDateTextView = holder.articleDateTextView;
        ImageView articleImageView = holder.articleImageView;
        Bookmark article = bookmarkList.get(position);
        articleTitleTextView.setText(article.getNewsTitle());
        articleDateTextView.setText(article.getNewsDate());
        FolderHelper folderHelper = new FolderHelper(context);
        folderHelper.getAppSubFolder("Bookmark",false);
        // The path is built as SD path, app folder name, Bookmark, image, then the bookmark's
        // image name. The folder helper is asked for the Bookmark subfolder first so that the app
        // folder name is available.
        File file = new File(FileUtils.getSDPATH() + File.separator + folderHelper.getAppFolderName() + File.separator + "Bookmark" + File.separator + "image" + File.separator + article.getImageName());
        Uri imageUri = Uri.fromFile(file);
        // Only files present on disk are loaded; otherwise the reused row's image is cleared.
        if (file.exists()){
            // The request asks Glide for a 400 by 300 pixel target for the row's image view.
            Glide.with(context).load(imageUri)
                    .apply(new RequestOptions().override(400,300).centerCrop().fitCenter())
                    .into(articleImageView);
        } else {
            Glide.with(context).clear(articleImageView);
        }

    }

    @Override
    public int getItemCount() {
        return bookmarkList.size();
    }
}
