/*
 * Backs a grid of sub-category cells built from the Category list handed to the constructor.
 * getView inflates a cell once, caches its views in a ViewHolder stored as the view's tag, and
 * then on every bind sets the title, loads or clears the thumbnail and replaces the click
 * listener. A tap posts a LoadSubCatListEvent on the default EventBus carrying the cell's category
 * id, the parent cat_id and true, so whichever subscriber receives it decides what to load next.
 */
package com.garvanex.xindb.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvanex.xindb.R;
import com.garvanex.xindb.data.Category;
import com.garvanex.xindb.event.LoadSubCatListEvent;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.utils.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MwAGridViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private DatabaseHelper databaseHelper;
    private ArrayList<Category> subCatArrayList;
    private FragmentManager fragmentManager;

    /**
     * Parent category id, passed unchanged as the second argument of every LoadSubCatListEvent
     * this adapter posts.
     */
    private String cat_id;

    public MwAGridViewAdapter(Context context, DatabaseHelper databaseHelper, ArrayList<Category> subCatArrayList, String cat_id) {
        LogUtils.D("MwAGridViewAdapter", "Init ", true);
        this.databaseHelper = databaseHelper;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.subCatArrayList = subCatArrayList;

        this.cat_id = cat_id;
    }


    @Override
    public int getCount() {
        return subCatArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return subCatArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        final Category subCat = (Category) getItem(position);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.main_with_ad_gridview_item, parent, false);
            holder = new ViewHolder();
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.main_with_ad_gridview_relativelayout);
            holder.textView = (TextView) convertView.findViewById(R.id.main_with_ad_gridview_text);
            holder.imageView = (ImageView) convertView.findViewById(R.id.main_with_ad_gridview_image);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.main_with_ad_gridview_linearlayout);
            // Sizing happens only when a cell is first inflated, and recycled cells keep it. The
            // image and the inner layout both get square params of half the system display width,
            // so a 1080 px wide screen gives 540 by 540.
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/2, width/2);
            params.weight = (float) 1.0;
            holder.imageView.setLayoutParams(params);
            holder.layout.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(subCat.getTitle());

        // A null or empty thumbnail clears the image with resource 0, so a recycled cell does not
        // keep the previous item's picture.
        if (subCat.getThumbnail()==null || "".equals(subCat.getThumbnail())){
            holder.imageView.setImageResource(0);
        } else {
            // Glide shows the ph_news_list placeholder until the parsed URI has loaded into this
            // holder's ImageView.
            Glide.with(mContext)
                    .load(Uri.parse(subCat.getThumbnail()))
                    .apply(
                            new RequestOptions()
                                    .placeholder(R.drawable.ph_news_list)
                                    .centerCrop()
                                    .fitCenter()
                    )
                    .into(holder.imageView);
        }

        // The listener is set on every bind, not only at inflation, so a recycled cell posts the
        // id of the item now at this position rather than the one it was first built for.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.D("MwAGridViewAdapter", "layout onClick " + position, true);
                EventBus.getDefault().post(new LoadSubCatListEvent(subCat.getId(), cat_id, true));
            }
        });

        return convertView;
    }

    private class ViewHolder {
        RelativeLayout relativeLayout;
        LinearLayout layout;
        TextView textView;
        ImageView imageView;
    }
}
