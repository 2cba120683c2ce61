/*
 * Plays a video from the URL given in the arguments in a VideoView with playback controls, and
 * shows a progress dialog until the player is ready. When the video is prepared, the listener
 * posts a DismissDialogEvent on the default EventBus. This fragment is registered there, so it
 * receives the event on the main thread, closes the dialog, and then the video starts.
 * onDestroyView also closes the dialog, which covers a video that never becomes ready.
 */
package com.garvanex.xindb.fragment;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvanex.xindb.R;
import com.garvanex.xindb.event.DismissDialogEvent;
import com.garvanex.xindb.utils.DialogUtils;
import com.garvanex.xindb.utils.LayoutUtils;
import com.garvanex.xindb.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsVideoFragment extends BaseFragment {
    private String url;
    private Unbinder unbinder;
    /**
     * Created in onCreateView and closed either by a DismissDialogEvent or by onDestroyView.
     */
    private ProgressDialog mProgressDialog;

    @BindView(R.id.video_view)
    VideoView mVideoView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        fragmentName = "NewsVideoFragment";
        LogUtils.D(fragmentName, "onCreateView", true);

        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView; the registration is needed so the
        // fragment receives the DismissDialogEvent posted by its own prepared listener.
        EventBus.getDefault().register(this);

        mProgressDialog = new ProgressDialog(getContext());
        // url must be read before initVideoView, which parses it into the video URI.
        url = getArguments().getString("url");
        initVideoView();
        // Preparing the video is asynchronous, so the dialog shown here stays up until onPrepared
        // posts its event.
        DialogUtils.displayProgressDialog(mProgressDialog);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtils.D(fragmentName, "onViewCreated", true);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog even when the video never became prepared, for example when leaving
        // early.
        DialogUtils.dismissProgressDialog(mProgressDialog);
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Any DismissDialogEvent on the default bus closes this dialog, not only the one posted by
     * this fragment's listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissDialog(DismissDialogEvent dismissDialogEvent) {
        LogUtils.D(fragmentName, "dismissDialog", true);
        DialogUtils.dismissProgressDialog(mProgressDialog);
    }

    private void initVideoView() {
        LogUtils.D(fragmentName, "initVideoView", true);
        // The controller is anchored to the VideoView so its playback bar is placed over the
        // video.
        MediaController mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
        Uri videoUri = Uri.parse(url);
        mVideoView.setVideoURI(videoUri);
        // The cast requires the VideoView's parent in fragment_video to be a LinearLayout; any
        // other parent makes it throw.
        mVideoView.setLayoutParams(LayoutUtils.getDeviceLayoutSize(getActivity(),
                (LinearLayout.LayoutParams) mVideoView.getLayoutParams()));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Closing the dialog goes through EventBus, so dismissDialog runs on the main
                // thread.
                EventBus.getDefault().post(new DismissDialogEvent());
                mVideoView.start();
                mVideoView.requestFocus();
            }
        });
    }
}
