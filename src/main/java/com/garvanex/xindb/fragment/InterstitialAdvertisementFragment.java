/*
 * All work happens in onCreateView: inflate, bind the two views, start the Glide load and set the
 * click listeners. The link is read once and captured by the image's listener, and onDestroyView
 * releases the bindings.
 */
package com.garvanex.xindb.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.garvanex.xindb.R;
import com.garvanex.xindb.utils.LogUtils;

/**
 * One interstitial ad: its image opens the ad's link, the button closes the screen. The image and
 * link come in the arguments "interstitialImage" and "interstitialLink".
 */
public class InterstitialAdvertisementFragment extends BaseFragment {

    private Unbinder unbinder;

    @BindView(R.id.interstitial_advertisement_image_button)
    ImageButton imageButton;
    @BindView(R.id.interstitial_advertisement_image_view)
    ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interstitial_advertisement, container, false);
        // Set before the first log so every log from this fragment carries the name.
        fragmentName = "InterstitialAdvertisementFragment";
        LogUtils.D(fragmentName, "onCreateView", true);

        unbinder = ButterKnife.bind(this, view);

        // The fragment must be created with an arguments Bundle; otherwise getArguments() returns
        // null and this line throws.
        final String link = getArguments().getString("interstitialLink");
        // Glide.with(this) ties the load to this fragment's lifecycle.
        Glide.with(this).load(getArguments().getString("interstitialImage")).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty link makes the image tap do nothing.
                if (link != null && !"".equals(link)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (ActivityNotFoundException e) {
                        LogUtils.E(fragmentName, e.getMessage());
                    }
                }
            }
        });
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity, not just this fragment.
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }
}
