/*
 * Shows the settings screen: a list of entries read from a string-array resource, a terms link,
 * and one button whose action depends on whether a session exists. onCreateView binds the views,
 * injects the database helper, fills the list and wires both listeners, and onResume fills the
 * list again. The button's action is chosen once, from the auth cookie and the post-comment flag
 * in Shared. A change of login state therefore only appears after the fragment in
 * R.id.setting_container is detached and reattached to rebuild its view. Both onActivityResult and
 * the logout confirmation do this.
 */
package com.garvanex.xindb.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvanex.xindb.BaseApplication;
import com.garvanex.xindb.R;
import com.garvanex.xindb.Shared;
import com.garvanex.xindb.activity.LoginActivity;
import com.garvanex.xindb.activity.TermsActivity;
import com.garvanex.xindb.adapter.SettingRecyclerViewAdapter;
import com.garvanex.xindb.helpers.DatabaseHelper;
import com.garvanex.xindb.helpers.FolderHelper;
import com.garvanex.xindb.utils.LayoutUtils;
import com.garvanex.xindb.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.setting_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.term)
    TextView mTermTextView;
    @BindView(R.id.setting_login_button)
    Button mLoginButton;
    /**
     * Filled by BaseApplication's component in onCreateView and used only by the logout
     * confirmation to clear the user table.
     */
    @Inject
    DatabaseHelper databaseHelper;

    private Unbinder unbinder;
    /**
     * Rebuilt from resources on each initSettingItems call; Arrays.asList gives a fixed-size list,
     * so entries cannot be added or removed.
     */
    private List<String> settingItemList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Every LogUtils.D call in this class uses fragmentName as its tag, so it is assigned
        // before the first one.
        fragmentName = "SettingFragment";
        LogUtils.D(fragmentName, "onCreateView", true);

        // Binding must come before initSettingItems and the listener setup, which use the bound
        // views; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // inject dependency
        BaseApplication.getApplicationComponent().inject(this);

        // init views
        initSettingItems();

        mTermTextView.setOnClickListener(setTextViewOnClick());
        // hasUserLogin is read only here, so the chosen listener stays until this view is created
        // again.
        mLoginButton.setOnClickListener(setLoginButtonOnClick(hasUserLogin()));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtils.D(fragmentName, "onViewCreated", true);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        LogUtils.D(fragmentName, "onDestroyView", true);
        // Nulls the bound view fields of the destroyed view; calling unbind twice on the same
        // Unbinder throws.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.D(fragmentName, "onActivityResult", true);
        super.onActivityResult(requestCode, resultCode, data);

        // Detaching and reattaching the fragment in setting_container recreates its view, which
        // reruns onCreateView and re-reads hasUserLogin after the login screen returns;
        // requestCode and resultCode are not checked, so this happens for any result.
        Fragment settingFragment = getFragmentManager().findFragmentById(R.id.setting_container);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(settingFragment);
        ft.attach(settingFragment);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first show this repeats the call already made in onCreateView, which is why
        // initSettingItems guards the divider.
        initSettingItems();
    }

    private View.OnClickListener setTextViewOnClick() {
        LogUtils.D(fragmentName, "setTextViewOnClick", true);
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), TermsActivity.class);
                startActivity(intent);
            }
        };
    }

    /**
     * Loads the entries from R.array.default_setting_entries and sets a new adapter and
     * LinearLayoutManager on each call.
     */
    private void initSettingItems() {
        LogUtils.D(fragmentName, "initSettingItems", true);
        settingItemList = Arrays.asList(getResources().getStringArray(R.array.default_setting_entries));

        SettingRecyclerViewAdapter adapter = new SettingRecyclerViewAdapter(settingItemList);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);

        // The count check stops repeated calls, such as onCreateView followed by onResume, from
        // stacking another divider; when one already exists the divider built above is dropped.
        if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Without a session the listener opens LoginActivity on a local HTML page; with one it asks
     * the user to confirm logout.
     */
    private View.OnClickListener setLoginButtonOnClick(boolean isUserLogin) {
        LogUtils.D(fragmentName, "setLoginButtonOnClick", true);
        if (!isUserLogin) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    FolderHelper folderHelper = new FolderHelper(getContext());

                    // Large screens get a separate page, and both pages sit under client in the
                    // app folder on /sdcard, named by FolderHelper.
                    if (LayoutUtils.isLargeScreenSize(getContext())) {
                        intent.putExtra("loginHtmlPath", "file:/sdcard/" + folderHelper.getAppFolderName() + "/client/login-large-screen.html");
                    } else {
                        intent.putExtra("loginHtmlPath", "file:/sdcard/" + folderHelper.getAppFolderName() + "/client/login.html");
                    }

                    intent.setClass(getContext(), LoginActivity.class);
                    // Started for a result so that onActivityResult runs on return and rebuilds
                    // the view with the new login state.
                    startActivityForResult(intent, 1);
                }
            };
        } else {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                    alertDialogBuilder.setMessage(getResources().getString(R.string.confirm_logout));
                    alertDialogBuilder.setIcon(android.R.drawable.ic_menu_more);
                    alertDialogBuilder.setPositiveButton(getResources().getString(R.string.enter), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // end current session:
                            // 1. clear user table in database
                            // 2. clear auth_cookie
                            // 3. clear postComment
                            // 4. refresh page
                            databaseHelper.clearUserTable();
                            // With an empty cookie and a false flag, hasUserLogin returns false,
                            // so the rebuilt view gets the login listener.
                            Shared.setAuthCookie(getContext(), "");
                            Shared.setPostComment(getContext(), false);

                            // Same detach and attach refresh as onActivityResult, which switches
                            // the button to its login action.
                            Fragment settingFragment = getFragmentManager().findFragmentById(R.id.setting_container);
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.detach(settingFragment);
                            ft.attach(settingFragment);
                            ft.commit();
                        }
                    });
                    alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                    // The dialog's buttons are fetched after show(), because that is when the
                    // dialog has set them up for colouring.
                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            };
        }
    }

    /**
     * A session counts only when the auth cookie is non-empty and the post-comment flag is set;
     * either one alone gives false.
     */
    private boolean hasUserLogin() {
        LogUtils.D(fragmentName, "hasUserLogin", true);
        return !"".equals(Shared.getAuthCookie(getContext())) && Shared.getPostComment(getContext());
    }
}
