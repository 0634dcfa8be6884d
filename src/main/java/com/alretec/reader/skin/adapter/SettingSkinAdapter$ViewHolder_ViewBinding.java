/*
 * Binds the four views of a SettingSkinAdapter.ViewHolder from an inflated row and releases them
 * again. The constructor looks up each view by id, casts it and stores it in the holder. unbind
 * nulls the holder's fields and works only once, because a second call finds the target already
 * cleared and throws.
 */
package com.alretec.reader.skin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class SettingSkinAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SettingSkinAdapter.ViewHolder target;

    @UiThread
    public SettingSkinAdapter$ViewHolder_ViewBinding(SettingSkinAdapter.ViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the row layout or the view is
        // not a LinearLayout, so the layout and the field type must match.
        target.bg = Utils.findRequiredViewAsType(source, R.id.akq, "field 'bg'", LinearLayout.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.akr, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.aks, "field 'title'", TextView.class);
        target.use = Utils.findRequiredViewAsType(source, R.id.akt, "field 'use'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingSkinAdapter.ViewHolder target = this.target;
        // Clearing target before the fields makes a repeated unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.bg = null;
        target.icon = null;
        target.title = null;
        target.use = null;
    }
}
