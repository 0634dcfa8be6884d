/*
 * Popup that fills the screen, centered on an anchor view, showing a recommended event's title,
 * subtitle and button text. Tapping the button dismisses it, logs the event's statistics key when
 * one is set and follows the event's link. The close view only dismisses.
 */
package com.alretec.reader.views.popup.popupwindondialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.entities.RecommendEntity;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.ThumbnailImageButton;
import com.winter.reader.R;

public class RecommendEventPopup extends PopupWindow {

    private Activity activity;
    private View anchorView;
    private RecommendEntity.RecommendEvent event;

    @BindView(R.id.aix)
    TextView mPUSmallText;
    @BindView(R.id.aiy)
    TextView mPUBigText;
    @BindView(R.id.aiz)
    TextView mPUEnter;
    @BindView(R.id.zr)
    ThumbnailImageButton mPUClose;

    public RecommendEventPopup(Activity activity, View anchorView, RecommendEntity.RecommendEvent event) {
        super(anchorView);
        // With a null activity the popup is left without content and with null fields, and show()
        // then returns early.
        if (activity == null)
            return;
        this.activity = activity;
        this.anchorView = anchorView;
        this.event = event;
        View view = LayoutInflater.from(activity).inflate(R.layout.kk, null);
        // Binding must come before the setText calls, since it assigns the text views used there.
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.ka);
        mPUSmallText.setText(this.event.getTitle());
        mPUBigText.setText(this.event.getSub_title());
        mPUEnter.setText(this.event.getText());
    }

    @OnClick(R.id.aiz)
    public void jump() {
        // Also returns early when the constructor returned before storing its fields, as both are
        // then null.
        if (activity == null || event == null)
            return;
        dismiss();
        String statistics = event.getStatistics();
        if (!TextUtils.isEmpty(statistics))
            ReaderUtils.onEvent(activity, statistics);
        ReaderUtils.handleLink(activity, event.getLink());
    }

    @OnClick(R.id.zr)
    public void Close() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void show() {
        // Skips showing when unconfigured or already visible; an exception from showAtLocation is
        // printed instead of propagated.
        if (activity == null || anchorView == null || isShowing())
            return;
        try {
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
