/*
 * Binds the list screen's RecyclerView and empty-state image into PhotosListActivity fields and
 * clears them again on unbind.
 */
package com.calnovia.bdcard.cards.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnovia.bdcard.R;

public class PhotosListActivity_ViewBinding implements Unbinder {
    private PhotosListActivity target;

    @UiThread
    public PhotosListActivity_ViewBinding(PhotosListActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotosListActivity_ViewBinding(PhotosListActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.noDataImg = Utils.findRequiredViewAsType(source, R.id.noDataImg, "field 'noDataImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotosListActivity target = this.target;
        // Throws if unbind() is called twice, since target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.noDataImg = null;
    }
}
