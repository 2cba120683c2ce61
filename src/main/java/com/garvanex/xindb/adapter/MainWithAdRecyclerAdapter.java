/*
 * Shows a feed of posts held as JSON objects. Position 0 becomes a large top item when it has a
 * thumbnail, empty objects after it become ad rows built with the insert ad id, and all other
 * posts become compact rows. Binding reads the text and a thumbnail URL, preferring sized variants
 * over full. A tap stores the post's details in fields and shared preferences, then posts a
 * Handler task that opens the detail activity. updateDataSet swaps in new data only when the new
 * list is not empty.
 */
package com.garvanex.xindb.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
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
import com.garvanex.xindb.utils.LayoutUtils;
import com.garvanex.xindb.utils.LogUtils;
import com.garvanex.xindb.utils.StringUtils;
import com.garvanex.xindb.utils.TimeUtil;
import com.garvanex.xindb.viewholder.MainWithAdAdvertisementViewHolder;
import com.garvanex.xindb.viewholder.MainWithAdArticleViewHolder;
import com.garvanex.xindb.viewholder.MainWithAdTopArticleViewHolder;
import com.garvanex.xindb.viewholder.viewholderInterface.ViewHolderClickListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainWithAdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each entry is either one post object or an empty object that marks an ad slot, and list
     * indexes are adapter positions.
     */
    private ArrayList<JSONObject> posts;
    private ArrayList<Uri> localPostImageUri;
    private JSONObject feedJsonObject;
    private Context context;
    /**
     * These fields are filled by getNewsDetailsInformation on each tap and read by the posted task
     * that starts the detail screen, so the task uses whatever the latest tap stored.
     */
    private String newsId;
    private String newsTitle;
    private String newsDate;
    private String newsContent;
    private String newsHtmlContent;
    /**
     * Ids are appended on every tap and the list is never cleared, so ids from an earlier data set
     * stay after updateDataSet.
     */
    private ArrayList<String> newsIdList = new ArrayList<>();
    private ArrayList<String> pageList = new ArrayList<>();
    private String catId;
    private String insertAdId;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TOP_ARTICLE_VIEW_TYPE = 0;
    private static final int LIST_ARTICLE_VIEW_TYPE = 1;
    private static final int INSERT_AD_VIEW_TYPE = 2;

    public MainWithAdRecyclerAdapter(Context context, ArrayList<JSONObject> posts, ArrayList<Uri> localPostImageUri, JSONObject feedJsonObject, ArrayList<String> pageList, String insertAdId, String catId) {
        this.context = context;
        this.posts = posts;
        this.localPostImageUri = localPostImageUri;
        // Reading the size or length of a null argument would throw, so the log line has its own
        // try block; the catch only logs, and construction continues.
        try {
            LogUtils.D("MWithAdRecycleAdapter", catId + " - posts: " + posts.size() + " - localPostImageUri: " + localPostImageUri.size() + " - feedJsonObject: " + feedJsonObject.length() + " - pageList: " + pageList.size() + " - insertAdId: " + insertAdId, true);
        } catch (Exception e) {
            LogUtils.E("MWithAdRecycleAdapter", e.getMessage());
        }

        this.feedJsonObject = feedJsonObject;
        this.pageList = pageList;
        this.insertAdId = insertAdId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        if (!posts.contains("")) {
            switch(viewType) {
                case TOP_ARTICLE_VIEW_TYPE:
                    View topArticleView = inflater.inflate(R.layout.partital_ui_main_with_ad_top_list_item, parent, false);
                    viewHolder = new MainWithAdTopArticleViewHolder(topArticleView, setViewHolderClickListener(parent));
                    break;
                case LIST_ARTICLE_VIEW_TYPE:
                    View listArticleView = inflater.inflate(R.layout.partital_ui_main_with_ad_list_item, parent, false);
                    viewHolder = new MainWithAdArticleViewHolder(listArticleView, setViewHolderClickListener(parent));
                    break;
                case INSERT_AD_VIEW_TYPE:
                    View listAdvertisementView = inflater.inflate(R.layout.partital_ui_main_with_ad_advertisement_list_item, parent, false);
                    // Ad rows receive the insert ad id when they are created; onBindViewHolder has
                    // no branch for them, so they get no further data on bind.
                    viewHolder = new MainWithAdAdvertisementViewHolder(listAdvertisementView, insertAdId);
                    break;
                default:
                    break;
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MainWithAdTopArticleViewHolder) {
            MainWithAdTopArticleViewHolder mainWithAdTopArticleViewHolder = (MainWithAdTopArticleViewHolder)holder;
            TextView topArticleTitleTextView = mainWithAdTopArticleViewHolder.topArticleTitleTextView;
            TextView topArticleContentTextView = mainWithAdTopArticleViewHolder.topArticleContentTextView;
            ImageView topArticleImageView = mainWithAdTopArticleViewHolder.topArticleImageView;

            try {
                // getString and getJSONObject throw JSONException when a key is missing. The catch
                // prints it, and the row keeps whatever its recycled views showed before.
                JSONObject topArticle = posts.get(position);
                topArticleTitleTextView.setText(StringUtils.decodeHtmlEntities(topArticle.getString("title")));
                topArticleContentTextView.setText(StringUtils.delHTMLTag(topArticle.getString("content")));
                String thumbnailUrl = "";
                // td_696x385 is preferred, then full. For example, a post with only full uses the
                // full URL, and a post with neither gets an empty URL.
                if (topArticle.getJSONObject("thumbnail_images").has("td_696x385")) {
                    thumbnailUrl = topArticle.getJSONObject("thumbnail_images").getJSONObject("td_696x385").getString("url");
                } else if (topArticle.getJSONObject("thumbnail_images").has("full")) {
                    thumbnailUrl = topArticle.getJSONObject("thumbnail_images").getJSONObject("full").getString("url");
                }

                // An empty URL, which means neither size key was present, hides the image instead
                // of showing the placeholder.
                if (thumbnailUrl != null && !"".equals(thumbnailUrl)) {
                    topArticleImageView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(Uri.parse(thumbnailUrl))
                            .apply(new RequestOptions().placeholder(R.drawable.ph_news_list).override(400,300).centerCrop().fitCenter())
                            .into(topArticleImageView);
                } else {
                    topArticleImageView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (holder instanceof MainWithAdArticleViewHolder) {
            MainWithAdArticleViewHolder mainWithAdArticleViewHolder = (MainWithAdArticleViewHolder)holder;
            TextView articleTitleTextView = mainWithAdArticleViewHolder.articleTitleTextView;
            TextView articleContentTextView = mainWithAdArticleViewHolder.articleContentTextView;
            ImageView articleImageView = mainWithAdArticleViewHolder.articleImageView;
            try {
                JSONObject otherArticle = posts.get(position);
                articleTitleTextView.setText(StringUtils.decodeHtmlEntities(otherArticle.getString("title")));
                articleContentTextView.setText(TimeUtil.getDateString(otherArticle.getString("date")));

                // Visibility is first set by whether a full image exists, with the default photo
                // shown until Glide replaces it.
                if (!otherArticle.has("thumbnail_images")) {
                    articleImageView.setVisibility(View.GONE);
                } else if (!otherArticle.getJSONObject("thumbnail_images").has("full")) {
                    articleImageView.setVisibility(View.GONE);
                } else {
                    articleImageView.setVisibility(View.VISIBLE);
                    articleImageView.setImageResource(R.drawable.default_no_photo);
                }

                // List rows choose td_324x235, then thumbnail, then full. A post without
                // thumbnail_images reaches this line with its image already hidden, then throws
                // here, so the image stays gone.
                String thumbnailUrl = "";
                if (otherArticle.getJSONObject("thumbnail_images").has("td_324x235")) {
                    thumbnailUrl = otherArticle.getJSONObject("thumbnail_images").getJSONObject("td_324x235").getString("url");
                } else if (otherArticle.getJSONObject("thumbnail_images").has("thumbnail")) {
                    thumbnailUrl = otherArticle.getJSONObject("thumbnail_images").getJSONObject("thumbnail").getString("url");
                } else if (otherArticle.getJSONObject("thumbnail_images").has("full")) {
                    thumbnailUrl = otherArticle.getJSONObject("thumbnail_images").getJSONObject("full").getString("url");
                }

                // Large screens request 500 by 400 pixels instead of 400 by 300; LayoutUtils
                // decides which applies.
                int width = 400;
                int height = 300;
                if (LayoutUtils.isLargeScreenSize(context)) {
                    width = 500;
                    height = 400;
                }

                if (thumbnailUrl != null && !"".equals(thumbnailUrl)) {
                    Glide.with(context).load(Uri.parse(thumbnailUrl))
                            .apply(new RequestOptions().placeholder(R.drawable.ph_news_list).override(width,height).centerCrop().fitCenter())
                            .into(articleImageView);
                } else {
                    articleImageView.setVisibility(View.GONE);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        JSONObject checkPositionObject = posts.get(position);
        boolean isAdSlot = false;
        // A post counts as an ad slot when its JSON object has no keys at all.
        if (posts.get(position).length() == 0) {
            isAdSlot = true;
        }

        boolean thumbnailImagesFlag = false;
        // Any of td_696x385, td_324x235 or full qualifies a post for the top layout, but the top
        // row reads only td_696x385 and full. Example: position 0 with only td_324x235 gets the
        // top type and an empty URL, so its image is hidden.
        try {
            if (checkPositionObject.has("thumbnail_images")) {
                if (checkPositionObject.getJSONObject("thumbnail_images").has("td_696x385") || checkPositionObject.getJSONObject("thumbnail_images").has("td_324x235") || checkPositionObject.getJSONObject("thumbnail_images").has("full")) {
                    thumbnailImagesFlag = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: posts [post with full, post, {}, post] give types 0, 1, 2, 1. Position 0
        // without a thumbnail, or an empty object at position 0, becomes a list row.
        if (position == 0 && thumbnailImagesFlag) {
            return TOP_ARTICLE_VIEW_TYPE;
        } else if (position >= 1 && isAdSlot) {
            return INSERT_AD_VIEW_TYPE;
        } else {
            return LIST_ARTICLE_VIEW_TYPE;
        }
    }

    public void updateDataSet(ArrayList<JSONObject> posts, ArrayList<Uri> localPostImageUri, JSONObject feedJsonObject) {
        // An empty new list is ignored and the current rows stay; feedJsonObject and
        // localPostImageUri must not be null here, or the log call throws.
        if (posts.size() > 0) {
            this.posts = posts;
            this.localPostImageUri  = localPostImageUri;
            LogUtils.D("MWithAdRecycleAdapter", "posts: " + posts.size() + " - localPostImageUri: " + localPostImageUri.size() + " - feedJsonObject: " + feedJsonObject.length(), true);
            this.feedJsonObject = feedJsonObject;
            notifyDataSetChanged();
        }
    }

    private ViewHolderClickListener setViewHolderClickListener(final ViewGroup parent) {

        return new ViewHolderClickListener() {
            @Override
            public void clickOnView(final View v, final int position) {
                // The Handler binds to the calling thread's looper, which is the main thread for
                // click callbacks, so the detail screen starts after the click handling has
                // returned.
                Handler mHandler = new Handler();
                // The details are read before the task is posted, so the task sees the tapped
                // post's values.
                getNewsDetailsInformation(position);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(v.getContext(), NewsDetailsActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the parent's
                        // context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("news_id", newsId);
                        intent.putExtra("news_title", newsTitle);
                        intent.putExtra("news_date", newsDate);
                        intent.putExtra("isFromBookmark", "no");
                        intent.putExtra("isFromFcm", "no");
                        parent.getContext().startActivity(intent);
                    }

                });

            }
        };
    }

    private void getNewsDetailsInformation(int position) {
        try {
            // With no feed, catId keeps whatever value it held before.
            getNewsCategory(position);
            newsId = posts.get(position).getString("id");
            newsTitle = posts.get(position).getString("title");
            newsDate = posts.get(position).getString("date");
            // Only the HTML content is saved; the plain content and date list preferences are set
            // to empty strings.
            newsHtmlContent = posts.get(position).getString("content");
            Shared.setPrefArticleCategoryId(context, catId);
            Shared.setPrefArticleNewsIdList(context, getNewsIdList());
            Shared.setPrefArticleNewsDateList(context, "");
            Shared.setPrefArticleNewsPageList(context, getPageList());
            Shared.setPrefArticleHtmlContent(context, newsHtmlContent);
            Shared.setPrefArticleNewsContent(context, "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getNewsCategory(int position) {
        if (feedJsonObject == null) {
            return;
        }
        try {
            // The category id is taken from the feed as a whole, so every post in this adapter
            // shares it.
            catId = feedJsonObject.getJSONObject("category").getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getNewsIdList() {
        String list = "";
        convertNewsIdListFromJson();
        // The ids are joined with commas and no trailing comma: ids [12, 15, 20] give "12,15,20",
        // and an empty list gives "".
        for (int i=0;i<=newsIdList.size()-1;i++) {
            if (i != newsIdList.size()-1) {
                list += newsIdList.get(i)+",";
            } else {
                list += newsIdList.get(i);
            }
        }
        return list;
    }

    private String getPageList() {
        String list = "";
        // The page list is joined the same way: pages ["1", "2"] give "1,2".
        for (int i=0;i<=pageList.size()-1;i++) {
            if (i != pageList.size()-1) {
                list += pageList.get(i)+",";
            } else {
                list += pageList.get(i);
            }
        }
        return list;
    }

    private void convertNewsIdListFromJson() {
        try {
            // The extra pass at i equal to posts.size() does nothing because of the bound check,
            // and empty ad-slot objects are skipped.
            for (int i = 0; i <= posts.size(); i++) {
                if (i < posts.size() && posts.get(i).length() != 0) {
                    // An id already in the list is not added again, so ids keep the order in which
                    // they were first seen.
                    if (!newsIdList.contains(posts.get(i).getString("id"))) {
                        newsIdList.add(posts.get(i).getString("id"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
