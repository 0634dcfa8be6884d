package com.alretec.reader.comic.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.winter.reader.R;

/**
 * A dialog drawn as a layer over the activity's content. init() builds it once (createView),
 * binds its views and adds it, hidden; show() and dismiss() switch it on and off. DialogManager
 * finds dialogs by their tag.
 */
public abstract class BaseDialog {

    protected Activity mActivity;
    protected View mContentView;
    protected boolean mShowing;
    protected Object mData;
    private String tag;

    public BaseDialog(Activity activity, String tag) {
        this.mActivity = activity;
        this.tag = tag;
    }

    protected abstract View createView(Activity activity);

    /** Inflates a panel over a shade: the shade and the close button dismiss it, taps on the panel stay in it. */
    protected View inflatePanel(Activity activity, int layout) {
        View view = LayoutInflater.from(activity).inflate(layout, null);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.comic_dialog_shade).setOnClickListener(close);
        view.findViewById(R.id.comic_dialog_close).setOnClickListener(close);
        view.findViewById(R.id.comic_dialog_panel).setClickable(true);
        return view;
    }

    protected void init() {
        mContentView = createView(mActivity);
        if (mContentView == null) {
            return;
        }
        ButterKnife.bind(this, mContentView);
        mContentView.setVisibility(View.GONE);
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void show() {
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
            mShowing = true;
        }
    }

    public void dismiss() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        mShowing = false;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public boolean isDialogShowing() {
        return mShowing;
    }

    public String getTag() {
        return tag;
    }

    public void setData(Object data) {
        mData = data;
    }

    /** The buy info a dialog shows; dialogs that show one override this. */
    public void setEntity(Object entity) {
    }

    /** The text a dialog shows; dialogs that show one override this. */
    public void setContent(String content) {
    }
}
