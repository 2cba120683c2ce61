/*
 * Shows an interstitial advertisement by hosting a single InterstitialAdvertisementFragment in
 * this activity's container. The launching intent's extras are passed unchanged as the fragment's
 * arguments, so the fragment reads whatever keys the caller put there.
 */
package com.garvanex.xindb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garvanex.xindb.R;
import com.garvanex.xindb.fragment.InterstitialAdvertisementFragment;
import com.garvanex.xindb.utils.LogUtils;

public class InterstitialAdvertisementActivity extends BaseActivity {

    @Override
    protected void injectDependency(){

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_advertisement);
        LogUtils.D(me, "onCreate", true);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        InterstitialAdvertisementFragment dialog = new InterstitialAdvertisementFragment();
        // getExtras returns null when the intent carries no extras, and the fragment then gets no
        // arguments.
        dialog.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace, not add, keeps one fragment in the container even when onCreate runs again
        // after the activity is recreated.
        transaction.replace(R.id.interstitial_advertisement_container, dialog);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        LogUtils.D(me, "onDestroy", true);
        super.onDestroy();
    }

    /**
     * super is not called, so the back key does nothing and the ad screen stays open.
     */
    @Override
    public void onBackPressed() {

    }
}
