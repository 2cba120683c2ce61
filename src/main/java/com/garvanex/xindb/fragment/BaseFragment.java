package com.garvanex.xindb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.garvanex.xindb.activity.BaseActivity;

/**
 * This is the base class of the fragments in the Application.
 * This class encapsulates the helper functions required by other Fragments and it
 * overrides the few functions of {@link Fragment}.
 */
public class BaseFragment extends Fragment {

    /**
     * This is the application context, which outlives the hosting activity.
     */
    protected Context me;
    protected String fragmentName = "";
    private DisplayMetrics displayMetrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBaseActivity() casts the host, so a host that is not a BaseActivity throws
        // ClassCastException here.
        me = getBaseActivity().getApplicationContext();
        displayMetrics = new DisplayMetrics();
        // The screen size is measured once here. Later window changes are not picked up, and the
        // getters throw NullPointerException before onCreate.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Type casts the calling activity as {@link BaseActivity}
     * This is required as to access the {@link BaseActivity} specific functionality.
     *
     * @return the hosting activity as {@link BaseActivity}
     */
    public BaseActivity getBaseActivity() {
        // Returns null while the fragment is not attached.
        return (BaseActivity) getActivity();
    }

    public int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public int getScreenHeight() {
        return displayMetrics.heightPixels;
    }
}
