/*
 * Base for presenters that keep their view behind a weak reference, so view() yields null after
 * unbindView or once the view is garbage collected.
 */
package com.garvanex.xindb.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V> {

    private WeakReference<V> view;
    protected String presenterName = "";

    @CallSuper
    public void bindView(@NonNull V view) {
        this.view = new WeakReference<>(view);
        // With the default setupDone, a freshly bound view always triggers updateView here.
        if (setupDone()) {
            updateView();
        }
    }

    @CallSuper
    public void unbindView() {
        this.view = null;
    }

    protected V view() {
        return view == null ? null : view.get();
    }

    protected abstract void updateView();

    protected boolean setupDone() {
        return view() != null;
    }
}
