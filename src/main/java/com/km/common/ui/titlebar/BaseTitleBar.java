/*
 * Base for title bars built as a LinearLayout. Every constructor chains to the three-argument one,
 * which sets full-width, wrap-content layout params and then calls the subclass's initView to
 * build the children. Subclasses send their own click handlers through the notify methods, which
 * forward to whichever listener was last registered and do nothing when none is set.
 */
package com.km.common.ui.titlebar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * @desc 头部标题栏基类，实现其中的方法即可重写自己的标题栏
 **/

public abstract class BaseTitleBar extends LinearLayout {

    /**
     * Only one listener is held; each set call replaces the previous one, and null turns left and
     * right notifications into no-ops.
     */
    private TitleBarClickListener listener;

    private MoreClickListener moreListener;

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }


    private void initLayout(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Runs inside the superclass constructor, so a subclass's initView sees its own fields
        // before their initializers have run.
        initView(context);
    }

    public abstract void initView(Context context);
    public abstract void setTitleBarName(String name);
    public abstract void setIsRemind(boolean isReamind);

    /**
     * Overloads rather than overrides View.setOnClickListener, since the parameter type differs;
     * it registers no click handling on the view itself.
     */
    public void setOnClickListener(TitleBarClickListener listener) {
        this.listener = listener;
    }

    public void setOnMoreClickListener(MoreClickListener moreListener){
        this.moreListener = moreListener;
    }

    protected void notifyLeftClick(View view) {
        if (listener != null)
            listener.onLeftClick(view);
    }

    protected void notifyRightClick(View view) {
        if (listener != null)
            listener.onRightClick(view);
    }

    protected void notifyMoreClick(View view){
        if(moreListener != null){
            moreListener.onMoreClick(view);
        }
    }

    public interface TitleBarClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }

    public interface  MoreClickListener {
        void onMoreClick(View view);
    }
}
