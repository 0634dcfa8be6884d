/*
 * Connects a BookCommentToUserActivity to its layout. The two-argument constructor looks up each
 * required view under a root view, casts it, stores it in the activity's fields, and attaches
 * debounced click listeners that forward to four activity methods: onClickHeadPhoto,
 * goBookCommentActivity, showCommentInputDialog and commitSupport. Views that carry a listener are
 * also kept in this object's own fields, so unbind can detach those listeners later. unbind nulls
 * every bound field and listener, and it throws if it is called a second time.
 */
package com.alretec.reader.bookcomment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alretec.reader.views.Base2345ImageView;
import com.alretec.reader.views.draweetext.DraweeTextView;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.winter.reader.R;

/**
 * Holds the target activity and the twelve views that received click listeners; a null target
 * means the bindings have already been cleared.
 */
public class BookCommentToUserActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private BookCommentToUserActivity target;
    /**
     * Kept only so unbind can remove this view's click listener; the twelve fields below serve the
     * same purpose for their own views.
     */
    private View userHeadPhotoView;
    private View commenterNameView;
    private View commentLayoutView;
    private View bookCoverView;
    private View bookCommentNumView;
    private View arrowView;
    private View showInputPopView;
    private View readerCommentView;
    private View commentNumView;
    private View showSupportPopView;
    private View readerSupportView;
    private View commentSupportNumView;

    @UiThread
    public BookCommentToUserActivity_ViewBinding(BookCommentToUserActivity target) {
        // Searches the whole window hierarchy, so the activity's layout must already be set;
        // otherwise each required lookup fails with an exception.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookCommentToUserActivity_ViewBinding(final BookCommentToUserActivity target, View source) {
        this.target = target;
        View view;
        // If no view has this id, or it is not a LinearLayout, ButterKnife throws an exception
        // whose message uses the quoted description; a view missing from the layout therefore
        // fails here, not later as a null field.
        target.mLLInfoShowLayout = Utils.findRequiredViewAsType(source, R.id.fp, "field 'mLLInfoShowLayout'", LinearLayout.class);
        target.mLLHeaderViewLayout = Utils.findRequiredViewAsType(source, R.id.oq, "field 'mLLHeaderViewLayout'", LinearLayout.class);
        // One lookup serves both the field and the click handler, so the description names both
        // for the error message.
        view = Utils.findRequiredView(source, R.id.or, "field 'mUserHeadPhoto' and method 'onClickHeadPhoto'");
        target.mUserHeadPhoto = Utils.castView(view, R.id.or, "field 'mUserHeadPhoto'", Base2345ImageView.class);
        // Stored so unbind can call setOnClickListener(null) on exactly this view.
        this.userHeadPhotoView = view;
        // ButterKnife's debouncing listeners share one enabled flag, so after any click, further
        // clicks on any bound view are dropped until the posted re-enable runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHeadPhoto(v);
            }
        });
        target.mTVIsAuthor = Utils.findRequiredViewAsType(source, R.id.ot, "field 'mTVIsAuthor'", TextView.class);
        // The commenter name opens the same handler as the head photo; onClickHeadPhoto receives
        // the clicked view, so it can tell the two sources apart.
        view = Utils.findRequiredView(source, R.id.ou, "field 'mTVCommenterName' and method 'onClickHeadPhoto'");
        target.mTVCommenterName = Utils.castView(view, R.id.ou, "field 'mTVCommenterName'", TextView.class);
        this.commenterNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHeadPhoto(v);
            }
        });
        // Views without a click handler are assigned straight to the activity and are not kept
        // here, because unbind has no listener to remove from them.
        target.mTVIsVip = Utils.findRequiredViewAsType(source, R.id.os, "field 'mTVIsVip'", TextView.class);
        target.mIVIsHotComment = Utils.findRequiredViewAsType(source, R.id.oy, "field 'mIVIsHotComment'", ImageView.class);
        target.mTVVipLevel = Utils.findRequiredViewAsType(source, R.id.ov, "field 'mTVVipLevel'", TextView.class);
        target.mTVHonourTitle = Utils.findRequiredViewAsType(source, R.id.ow, "field 'mTVHonourTitle'", TextView.class);
        target.mTVTime = Utils.findRequiredViewAsType(source, R.id.ox, "field 'mTVTime'", TextView.class);
        target.mTVCommentContent = Utils.findRequiredViewAsType(source, R.id.oz, "field 'mTVCommentContent'", DraweeTextView.class);
        // The comment layout, book cover, comment count and arrow all call goBookCommentActivity,
        // which takes no view, so the handler cannot tell which of the four was tapped.
        view = Utils.findRequiredView(source, R.id.p0, "field 'mLLCommentLayout' and method 'goBookCommentActivity'");
        target.mLLCommentLayout = Utils.castView(view, R.id.p0, "field 'mLLCommentLayout'", LinearLayout.class);
        this.commentLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBookCommentActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.p1, "field 'mBookCover' and method 'goBookCommentActivity'");
        target.mBookCover = Utils.castView(view, R.id.p1, "field 'mBookCover'", Base2345ImageView.class);
        this.bookCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBookCommentActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.p2, "field 'mTVBookCommentNum' and method 'goBookCommentActivity'");
        target.mTVBookCommentNum = Utils.castView(view, R.id.p2, "field 'mTVBookCommentNum'", TextView.class);
        this.bookCommentNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBookCommentActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.p3, "field 'mTVArrow' and method 'goBookCommentActivity'");
        target.mTVArrow = Utils.castView(view, R.id.p3, "field 'mTVArrow'", TextView.class);
        this.arrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBookCommentActivity();
            }
        });
        target.mTVToUserCommentNum = Utils.findRequiredViewAsType(source, R.id.p4, "field 'mTVToUserCommentNum'", TextView.class);
        target.mViewBookCommentList = Utils.findRequiredViewAsType(source, R.id.fq, "field 'mViewBookCommentList'", LoadMoreRecycerView.class);
        target.mLLNoCommentLayout = Utils.findRequiredViewAsType(source, R.id.p5, "field 'mLLNoCommentLayout'", LinearLayout.class);
        // The input bar, comment icon and comment count all open the comment input dialog.
        view = Utils.findRequiredView(source, R.id.fr, "field 'mLLShowInputPop' and method 'showCommentInputDialog'");
        target.mLLShowInputPop = Utils.castView(view, R.id.fr, "field 'mLLShowInputPop'", LinearLayout.class);
        this.showInputPopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showCommentInputDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.fs, "field 'mIVReaderComment' and method 'showCommentInputDialog'");
        target.mIVReaderComment = Utils.castView(view, R.id.fs, "field 'mIVReaderComment'", ImageView.class);
        this.readerCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showCommentInputDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.ft, "field 'mTVCommentNum' and method 'showCommentInputDialog'");
        target.mTVCommentNum = Utils.castView(view, R.id.ft, "field 'mTVCommentNum'", TextView.class);
        this.commentNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showCommentInputDialog();
            }
        });
        // The support area, support icon and support count all call commitSupport.
        view = Utils.findRequiredView(source, R.id.fu, "field 'mRLShowSupportPop' and method 'commitSupport'");
        target.mRLShowSupportPop = Utils.castView(view, R.id.fu, "field 'mRLShowSupportPop'", RelativeLayout.class);
        this.showSupportPopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commitSupport();
            }
        });
        view = Utils.findRequiredView(source, R.id.fw, "field 'mIVReaderSupport' and method 'commitSupport'");
        target.mIVReaderSupport = Utils.castView(view, R.id.fw, "field 'mIVReaderSupport'", ImageView.class);
        this.readerSupportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commitSupport();
            }
        });
        // The thumb-up animation image sits among the support views but gets no listener, so
        // clicks on it do nothing through this binding.
        target.mIVReaderSupportThumbUpAnimation = Utils.findRequiredViewAsType(source, R.id.fv, "field 'mIVReaderSupportThumbUpAnimation'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.fx, "field 'mTVCommentSupportNum' and method 'commitSupport'");
        target.mTVCommentSupportNum = Utils.castView(view, R.id.fx, "field 'mTVCommentSupportNum'", TextView.class);
        this.commentSupportNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commitSupport();
            }
        });
    }

    /**
     * Must run on an object that is still bound; it clears the activity's fields first and then
     * detaches the twelve listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the field be nulled right away while the fields below are still
        // cleared through the copy.
        BookCommentToUserActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else makes any later unbind hit the exception above.
        this.target = null;
        target.mLLInfoShowLayout = null;
        target.mLLHeaderViewLayout = null;
        target.mUserHeadPhoto = null;
        target.mTVIsAuthor = null;
        target.mTVCommenterName = null;
        target.mTVIsVip = null;
        target.mIVIsHotComment = null;
        target.mTVVipLevel = null;
        target.mTVHonourTitle = null;
        target.mTVTime = null;
        target.mTVCommentContent = null;
        target.mLLCommentLayout = null;
        target.mBookCover = null;
        target.mTVBookCommentNum = null;
        target.mTVArrow = null;
        target.mTVToUserCommentNum = null;
        target.mViewBookCommentList = null;
        target.mLLNoCommentLayout = null;
        target.mLLShowInputPop = null;
        target.mIVReaderComment = null;
        target.mTVCommentNum = null;
        target.mRLShowSupportPop = null;
        target.mIVReaderSupport = null;
        target.mIVReaderSupportThumbUpAnimation = null;
        target.mTVCommentSupportNum = null;
        // Removing the listener drops the anonymous class that captured target, so the view no
        // longer reaches the activity through it.
        this.userHeadPhotoView.setOnClickListener(null);
        this.userHeadPhotoView = null;
        this.commenterNameView.setOnClickListener(null);
        this.commenterNameView = null;
        this.commentLayoutView.setOnClickListener(null);
        this.commentLayoutView = null;
        this.bookCoverView.setOnClickListener(null);
        this.bookCoverView = null;
        this.bookCommentNumView.setOnClickListener(null);
        this.bookCommentNumView = null;
        this.arrowView.setOnClickListener(null);
        this.arrowView = null;
        this.showInputPopView.setOnClickListener(null);
        this.showInputPopView = null;
        this.readerCommentView.setOnClickListener(null);
        this.readerCommentView = null;
        this.commentNumView.setOnClickListener(null);
        this.commentNumView = null;
        this.showSupportPopView.setOnClickListener(null);
        this.showSupportPopView = null;
        this.readerSupportView.setOnClickListener(null);
        this.readerSupportView = null;
        this.commentSupportNumView.setOnClickListener(null);
        this.commentSupportNumView = null;
    }
}
