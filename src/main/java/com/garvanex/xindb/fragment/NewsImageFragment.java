/*
 * Shows one image of a list in a zoomable PhotoView with its caption. The image URIs, the matching
 * titles and the index come in the fragment arguments, and Glide loads the chosen URI. The caption
 * is taken from the title list at the same index; when no title exists there, the caption is left
 * empty.
 */
package com.garvanex.xindb.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvanex.xindb.R;
import com.garvanex.xindb.utils.LogUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class NewsImageFragment extends BaseFragment {
    private Unbinder unbinder;
    private ArrayList<String> imageArrayList;
    private ArrayList<String> imageTitleArrayList;
    private int imageIndex;

    @BindView(R.id.news_image_photo_view)
    PhotoView mPhotoView;

    @BindView(R.id.news_image_textview)
    TextView mCaptionTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_image, container, false);
        fragmentName = "NewsImageFragment";
        LogUtils.D(fragmentName, "onCreateView", true);

        unbinder = ButterKnife.bind(this, view);

        imageArrayList = getArguments().getStringArrayList("imageArrayList");
        imageTitleArrayList = getArguments().getStringArrayList("imageTitleArrayList");
        // Bundle.getInt returns 0 when the key is absent, so a missing index shows the first
        // image.
        imageIndex = getArguments().getInt("imageIndex");

        // The index must lie within imageArrayList; the title list is checked separately below.
        Glide.with(getContext())
                .load(Uri.parse(imageArrayList.get(imageIndex)))
                .apply(new RequestOptions().centerCrop().fitCenter())
                .into(mPhotoView);

        // The title list may be shorter than the image list; for example, with three images, two
        // titles and index 2, this branch sets an empty caption.
        if(imageTitleArrayList.size() > imageIndex && !"".equals(imageTitleArrayList.get(imageIndex))) {
            mCaptionTextView.setText(imageTitleArrayList.get(imageIndex));
        } else {
            mCaptionTextView.setText("");
        }
        
        // Sets the caption again: when a title exists at the index it is written once more, and
        // when the index is past the end of the title list the get in the log line throws, so the
        // catch logs the error and leaves the caption empty.
        try {
            LogUtils.D(fragmentName, "onCreateView" + " " + imageArrayList.get(imageIndex) + " - " +
                    imageTitleArrayList.get(imageIndex) + " - " + imageIndex, true);
            mCaptionTextView.setText(imageTitleArrayList.get(imageIndex));
        } catch(Exception exception) {
            LogUtils.E(fragmentName, exception.getMessage());
            mCaptionTextView.setText("");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        LogUtils.D(fragmentName, "onDestroyView", true);
        // Unbinding nulls mPhotoView and mCaptionTextView, so they must not be touched after this.
        unbinder.unbind();
        super.onDestroyView();
    }
}
