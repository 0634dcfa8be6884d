/*
 * A full-screen share sheet that lists share ways from InviteDataBean.getShareList() in a
 * RecyclerView and reports the user's choice. The data must be set through setData or the builder
 * before the dialog is shown, because onCreate builds the adapter from it at once. Two listeners
 * carry results out. OnShareWaySelectedListener receives the chosen share way after the dialog has
 * closed. OnShareItemListener also hears the ids of the cancel text (a0k) and the shaded backdrop
 * (a0b). ButterKnife wires the views and the backdrop click through ShareDialog_ViewBinding.
 */
package com.alretec.reader.inviteDisciple.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.inviteDisciple.adapter.InviteWayAdapter;
import com.alretec.reader.inviteDisciple.response.InviteDiscipleShareResponse;
import com.winter.reader.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private InviteWayAdapter adapter;
    @BindView(R.id.a0b)
    public View mViewShade;
    @BindView(R.id.a6z)
    public RecyclerView mListView;
    /**
     * Receives the chosen share way from ShareWayListener; it must be non-null by the time a way
     * is tapped.
     */
    public OnShareWaySelectedListener listener;
    private OnShareItemListener itemListener;
    /**
     * Read only in setupAdapter during onCreate, so it has to be assigned before show().
     */
    private InviteDiscipleShareResponse.InviteDataBean shareData;
    @BindView(R.id.a0k)
    public TextView textView;

    public ShareDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;

    }

    /**
     * Calls the one-argument constructor, so the dialog always uses the full-screen no-title theme
     * whatever style is passed.
     */
    public ShareDialog(@NonNull Context context, int style) {
        this(context);
    }

    /**
     * Besides storing l, this replaces any listener set by the builder with a wrapper that
     * forwards the choice to l.shareFromList.
     */
    public void setOnShareItemListener(final OnShareItemListener l) {
        this.itemListener = l;
        this.listener = new OnShareWaySelectedListener() {
            @Override
            public void onShareWaySelected(InviteDiscipleShareResponse.ShareListBean bean) {
                l.shareFromList(bean);
            }
        };
    }

    public void setData(InviteDiscipleShareResponse.InviteDataBean data) {
        this.shareData = data;
    }

    /**
     * Every click is reported to itemListener first; of the clicks routed here, only the cancel
     * text (a0k) also dismisses.
     */
    @Override
    public void onClick(View v) {
        if (itemListener != null) {
            itemListener.onDialogItemClick(v.getId());
        }
        switch (v.getId()) {
            case R.id.a0k:
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or the window throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(this.getContext()).inflate(R.layout.hd, null));
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // ARGB 0x4C000000 is black at alpha 0x4C (76 of 255, about 30%), dimming what lies behind
        // the full-screen window.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x4C000000));
        // Fills mViewShade, mListView and textView; this must come before the lines below
        // dereference them.
        ButterKnife.bind(this);
        mListView.setItemAnimator(null);
        textView.setOnClickListener(this);
        setupAdapter();
    }

    /**
     * Throws if shareData is still null here, because getShareList() is called on it directly.
     */
    private void setupAdapter() {
        adapter = new InviteWayAdapter(context, shareData.getShareList());
        adapter.setOnWayClickListener(new ShareWayListener());
        mListView.setAdapter(adapter);
    }

    /**
     * The backdrop tap follows the same report-then-dismiss path as the cancel text, but it
     * dismisses unconditionally.
     */
    @OnClick(R.id.a0b)
    public void closeDialog(View v) {
        if (itemListener != null) {
            itemListener.onDialogItemClick(v.getId());
        }
        dismiss();
    }


    /** The host's side: the share way chosen, and the cancel (a0k) and shade (a0b) clicks. */
    public interface OnShareItemListener {
        void shareFromList(InviteDiscipleShareResponse.ShareListBean bean);

        void onDialogItemClick(int id);
    }

    public interface OnShareWaySelectedListener {
        void onShareWaySelected(InviteDiscipleShareResponse.ShareListBean bean);
    }

    /**
     * A null bean is ignored; otherwise the dialog closes before the listener runs, so the
     * listener acts with the sheet already gone.
     */
    private class ShareWayListener implements InviteWayAdapter.OnWayClickListener {

        @Override
        public void onShareWaySelected(InviteDiscipleShareResponse.ShareListBean bean) {
            if (bean != null) {
                ShareDialog.this.dismiss();
                listener.onShareWaySelected(bean);
            }
        }
    }

    /**
     * Sets only the selection listener and the data; an OnShareItemListener can still be attached
     * later with setOnShareItemListener.
     */
    public static class ShareDialogBuilder {
        private Context context;
        private OnShareWaySelectedListener listener;
        private InviteDiscipleShareResponse.InviteDataBean shareData;

        public ShareDialogBuilder(Context context) {
            this.context = context;
        }

        public ShareDialog build() {
            ShareDialog dialog = new ShareDialog(context);
            dialog.listener = this.listener;
            dialog.shareData = this.shareData;
            return dialog;
        }

        public ShareDialogBuilder setShareData(InviteDiscipleShareResponse.InviteDataBean data) {
            this.shareData = data;
            return this;
        }

        public ShareDialogBuilder setListener(OnShareWaySelectedListener l) {
            this.listener = l;
            return this;
        }

    }
}
