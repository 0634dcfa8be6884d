/*
 * A bottom dialog asking whether to add the comic to the shelf, whose button choices are reported
 * to a ComicBuyContract.Presenter set through setShelfListener. Without a listener every button
 * does nothing, not even closing the dialog. show and dismiss animate a shade view and toggle the
 * content view's visibility, and the view fields are assigned by AddToShelfDialog_ViewBinding.
 */
package com.alretec.reader.comic.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alretec.reader.comic.presenter.ComicBuyContract;
import com.alretec.reader.comic.presenter.ComicChapterBuyPresenter;
import com.alretec.reader.util.AppConstants;
import com.winter.reader.R;

public class AddToShelfDialog<T> extends BaseDialog {

    @BindView(R.id.z1)
    public RelativeLayout mRLLayout;
    @BindView(R.id.z2)
    public View mViewShade;
    @BindView(R.id.z3)
    public LinearLayout mLLJoinLayout;
    private ComicBuyContract.Presenter shelfListener;


    public AddToShelfDialog(Activity activity) {
        this(activity, "AddToShelfDialog");
    }

    private AddToShelfDialog(Activity activity, String showType) {
        super(activity, showType);
        init();
    }

    @Override
    protected View createView(Activity activity) {
        mContentView = ((LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.ey, null);
        return mContentView;
    }


    @Override
    public void show() {
        // Nothing happens when the content view was never created; otherwise the shade fades from
        // half to full opacity over AppConstants.HANDLER_DELAY_MS while the content plays its
        // entry animation.
        if (null != mContentView) {
            onBeforeShow();

            AlphaAnimation shadeShowAnim = new AlphaAnimation(0.5f, 1.0f);
            shadeShowAnim.setDuration(AppConstants.HANDLER_DELAY_MS);
            mViewShade.startAnimation(shadeShowAnim);

            Animation llAnim = AnimationUtils.loadAnimation(mActivity, R.anim.n);
            mContentView.startAnimation(llAnim);
            mContentView.setVisibility(View.VISIBLE);
            mShowing = true;
        }
    }

    @Override
    public void dismiss() {
        if (null == mContentView || null == mActivity) {
            return;
        }
        // The shade fades out, but the content is hidden at once, and the attached data is cleared
        // so nothing from this showing is kept.
        AlphaAnimation shadeCloseAnim = new AlphaAnimation(1.0f, 0.0f);
        shadeCloseAnim.setDuration(AppConstants.HANDLER_DELAY_MS);
        mViewShade.startAnimation(shadeCloseAnim);

        mContentView.setVisibility(View.GONE);

        mShowing = false;
        mData = null;
    }

    @Override
    public void setData(Object data) {
        // The cast to the type parameter is unchecked, so a value of another type is not rejected
        // here.
        super.setData((T) data);
    }


    // consumes touches on the dialog body so they do not reach the shade
    @OnTouch(R.id.z1)
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @OnClick(R.id.a5x)
    public void addToShelf(View v) {
        // Reports true and leaves the dialog showing.
        if (null == shelfListener) return;
        shelfListener.onAddShelfResult(true);
    }

    @OnClick(R.id.a5w)
    public void closeDialog(View v) {
        if (null == shelfListener) {
            return;
        }
        // Dismisses before reporting false to the listener.
        dismiss();
        shelfListener.onAddShelfResult(false);
    }


    @OnClick({R.id.z4, R.id.z2})
    public void closeDialogOnly() {
        if (null == shelfListener) {
            return;
        }
        // Closes without a result and refreshes the presenter; the cast requires the listener to
        // be a ComicChapterBuyPresenter.
        dismiss();
        ((ComicChapterBuyPresenter) shelfListener).refresh();
    }

    /**
     * Hook run by show before the animations start; empty here.
     */
    public void onBeforeShow() {
    }

    public void setShelfListener(ComicBuyContract.Presenter shelfListener) {
        this.shelfListener = shelfListener;
    }
}
