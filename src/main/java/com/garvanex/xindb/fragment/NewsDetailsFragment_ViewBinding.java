/*
 * Binds the five toolbar ImageButtons of NewsDetailsFragment to their views in the inflated
 * layout, and unbind clears them again. findRequiredViewAsType fails with a message naming the
 * field when an id is missing or has the wrong type, so all five ids must exist in the layout as
 * ImageButtons.
 */
package com.garvanex.xindb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvanex.xindb.R;

public class NewsDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, so a second unbind throws
     * IllegalStateException.
     */
    private NewsDetailsFragment target;

    @UiThread
    public NewsDetailsFragment_ViewBinding(NewsDetailsFragment target, View source) {
        this.target = target;

        target.mFontSizeImageButton = Utils.findRequiredViewAsType(source, R.id.font_size_image_button, "field 'mFontSizeImageButton'", ImageButton.class);
        target.mBookMarkImageButton = Utils.findRequiredViewAsType(source, R.id.bookmark_image_button, "field 'mBookMarkImageButton'", ImageButton.class);
        target.mSpeakerImageButton = Utils.findRequiredViewAsType(source, R.id.speaker_image_button, "field 'mSpeakerImageButton'", ImageButton.class);
        target.mWechatShareImageButton = Utils.findRequiredViewAsType(source, R.id.wechat_share_button_image_button, "field 'mWechatShareImageButton'", ImageButton.class);
        target.mShareImageButton = Utils.findRequiredViewAsType(source, R.id.share_image_button, "field 'mShareImageButton'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the buttons can still be
        // nulled through it after the binding is marked as cleared.
        NewsDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFontSizeImageButton = null;
        target.mBookMarkImageButton = null;
        target.mSpeakerImageButton = null;
        target.mWechatShareImageButton = null;
        target.mShareImageButton = null;
    }
}
