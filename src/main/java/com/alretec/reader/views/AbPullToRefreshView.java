package com.alretec.reader.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a list (its first child) and loads more when the user pulls up past the end of it: the
 * footer shows while onFooterLoad's work runs, until onFooterLoadFinish. Pulling down (the header
 * refresh) is only a switch here; nothing listens for it.
 */
public class AbPullToRefreshView extends LinearLayout {

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    private boolean mPullRefresh = true;
    private boolean mPullDownRefresh = true;
    private boolean mLoading;
    private OnFooterLoadListener mFooterLoadListener;
    private final TextView mFooterView;
    private final int mTouchSlop;
    private float mDownY;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterView = new TextView(context);
        mFooterView.setText("正在加载...");
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, 24, 0, 24);
        mFooterView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Whether pulling up at the end of the list loads more. */
    public void setPullRefresh(boolean enable) {
        mPullRefresh = enable;
    }

    public void setPullDownRefresh(boolean enable) {
        mPullDownRefresh = enable;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        mFooterLoadListener = listener;
    }

    /** The load is over: the footer goes and the next pull may load again. */
    public void onFooterLoadFinish() {
        mLoading = false;
        mFooterView.setVisibility(GONE);
    }

    /** The list shows its last item whole (a list with no items has no end to pull at). */
    private boolean isAtListEnd() {
        View child = getChildAt(0);
        if (!(child instanceof AbsListView)) {
            return false;
        }
        AbsListView list = (AbsListView) child;
        int count = list.getCount();
        if (count == 0 || list.getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullRefresh && !mLoading && mDownY - event.getY() > mTouchSlop && isAtListEnd()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP && mPullRefresh && !mLoading && mDownY - event.getY() > mTouchSlop) {
            mLoading = true;
            mFooterView.setVisibility(VISIBLE);
            if (mFooterLoadListener != null) {
                mFooterLoadListener.onFooterLoad(this);
            }
        }
        return true;
    }
}
