/*
 * Binds the icon, title, size label and button of a SkinAdapter.ViewHolder by id, casting each to
 * its declared type, and releases them again. findRequiredViewAsType fails on a missing id or a
 * wrong view type. unbind nulls target before clearing the fields, so it works once and a second
 * call throws IllegalStateException.
 */
package com.alretec.reader.skin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

public class SkinAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SkinAdapter.ViewHolder target;

    @UiThread
    public SkinAdapter$ViewHolder_ViewBinding(SkinAdapter.ViewHolder target, View source) {
        this.target = target;
        target.icon = Utils.findRequiredViewAsType(source, R.id.akr, "field 'icon'", KMImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.aks, "field 'title'", TextView.class);
        target.size = Utils.findRequiredViewAsType(source, R.id.als, "field 'size'", TextView.class);
        target.use = Utils.findRequiredViewAsType(source, R.id.akt, "field 'use'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SkinAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.icon = null;
        target.title = null;
        target.size = null;
        target.use = null;
    }
}
