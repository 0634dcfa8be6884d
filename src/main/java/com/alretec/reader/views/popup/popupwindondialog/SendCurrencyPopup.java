/*
 * Full-screen popup showing a prompt built from a string resource formatted with crc, with a login
 * button and a close view. Login logs an event, dismisses the popup and starts the login flow.
 * Close logs an event and dismisses, but only while the popup is showing.
 */
package com.alretec.reader.views.popup.popupwindondialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.ThumbnailImageButton;
import com.winter.reader.R;

public class SendCurrencyPopup extends PopupWindow {

    private Activity activity;
    private View anchorView;

    @BindView(R.id.aga)
    TextView mPrompt;
    @BindView(R.id.ajg)
    Button mLogin;
    @BindView(R.id.zr)
    ThumbnailImageButton mClose;

    public SendCurrencyPopup(Activity activity, View anchorView, int crc) {
        super(anchorView);
        // With a null activity or anchor the popup stays unconfigured, and Login and show() then
        // return early.
        if (activity == null || anchorView == null)
            return;
        this.activity = activity;
        this.anchorView = anchorView;
        View view = LayoutInflater.from(activity).inflate(R.layout.ko, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.ka);
        // The resource string is expected to hold one integer placeholder; with a crc of 10, that
        // placeholder becomes 10.
        String prompt = String.format(activity.getResources().getString(R.string.jy), crc);
        mPrompt.setText(prompt);
    }


    @OnClick(R.id.ajg)
    public void Login() {
        if (activity == null)
            return;
        ReaderUtils.onEvent(activity, "jingxuan_logoin");
        dismiss();
        // Dismiss runs before the login screen is started.
        ReaderUtils.startLogin(activity);
    }

    @OnClick(R.id.zr)
    public void Close() {
        if (isShowing()) {
            // The close event is logged only when the popup was actually visible.
            ReaderUtils.onEvent(activity, "jingxuan_closewindow");
            dismiss();
        }
    }

    public void show() {
        if (activity == null || anchorView == null || isShowing())
            return;
        try {
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
