/*
 * Wires the book comment screen's views to the activity: each field is found by id and type, and
 * six views also get debounced click listeners that call back into the activity. The view
 * references held here exist only so unbind can detach those listeners. unbind first nulls the
 * activity's fields, then removes each listener and drops its view, and it may run only once per
 * binding.
 */
package com.alretec.reader.bookcomment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alretec.reader.views.Base2345ImageView;
import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.winter.reader.R;

public class BookCommentActivity_ViewBinding implements Unbinder {

    private BookCommentActivity target;

    /**
     * Clickable views are kept here as well as on the activity, because unbind still needs them
     * after the activity's fields are nulled.
     */
    private View bookCoverView;

    private View followView;

    private View bookRatingView;

    private View postsAllView;

    private View firstSortView;

    private View secondSortView;

    @UiThread
    public BookCommentActivity_ViewBinding(BookCommentActivity bookCommentActivity) {
        // Uses the window's decor view as lookup root, so this form needs the content view to be
        // set already.
        this(bookCommentActivity, bookCommentActivity.getWindow().getDecorView());
    }

    @UiThread
    public BookCommentActivity_ViewBinding(final BookCommentActivity bookCommentActivity, View view) {
        this.target = bookCommentActivity;
        // Plain field bindings use findRequiredViewAsType, which fails at bind time if an id is
        // missing or holds the wrong type.
        bookCommentActivity.mNSVLayout = Utils.findRequiredViewAsType(view, R.id.fk, "field 'mNSVLayout'", NestedScrollView.class);
        bookCommentActivity.mLLInfoShowLayout = Utils.findRequiredViewAsType(view, R.id.fl, "field 'mLLInfoShowLayout'", LinearLayout.class);
        bookCommentActivity.mLLHeaderViewLayout = Utils.findRequiredViewAsType(view, R.id.o7, "field 'mLLHeaderViewLayout'", LinearLayout.class);
        // The cover, follow, rating and all-posts views are each looked up once as plain views and
        // then cast to the field type, so one view serves as both field and click target.
        View bookCover = Utils.findRequiredView(view, R.id.o8, "field 'mBookCover' and method 'goBookDetail'");
        bookCommentActivity.mBookCover = Utils.castView(bookCover, R.id.o8, "field 'mBookCover'", Base2345ImageView.class);
        this.bookCoverView = bookCover;
        // DebouncingOnClickListener collapses rapid repeated taps into one call, so goBookDetail
        // is not started twice by a double tap.
        bookCover.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                bookCommentActivity.goBookDetail();
            }
        });
        bookCommentActivity.mIVBookIsVIP = Utils.findRequiredViewAsType(view, R.id.o9, "field 'mIVBookIsVIP'", ImageView.class);
        bookCommentActivity.mTVBookName = Utils.findRequiredViewAsType(view, R.id.o_, "field 'mTVBookName'", TextView.class);
        bookCommentActivity.mTVBookAuthor = Utils.findRequiredViewAsType(view, R.id.oa, "field 'mTVBookAuthor'", TextView.class);
        View follow = Utils.findRequiredView(view, R.id.og, "field 'mBTFollow' and method 'followBook'");
        bookCommentActivity.mBTFollow = Utils.castView(follow, R.id.og, "field 'mBTFollow'", Button.class);
        this.followView = follow;
        follow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                bookCommentActivity.followBook();
            }
        });
        bookCommentActivity.mTVBookCommentTotal = Utils.findRequiredViewAsType(view, R.id.om, "field 'mTVBookCommentTotal'", TextView.class);
        View bookRating = Utils.findRequiredView(view, R.id.fo, "field 'mBTBookRating' and method 'goBookCommentRating'");
        bookCommentActivity.mBTBookRating = Utils.castView(bookRating, R.id.fo, "field 'mBTBookRating'", Button.class);
        this.bookRatingView = bookRating;
        bookRating.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                bookCommentActivity.goBookCommentRating();
            }
        });
        bookCommentActivity.mLLAnnouncementsLayout = Utils.findRequiredViewAsType(view, R.id.oh, "field 'mLLAnnouncementsLayout'", LinearLayout.class);
        bookCommentActivity.mLLPostsLayout = Utils.findRequiredViewAsType(view, R.id.oi, "field 'mLLPostsLayout'", LinearLayout.class);
        bookCommentActivity.mTVPostsTotal = Utils.findRequiredViewAsType(view, R.id.oj, "field 'mTVPostsTotal'", TextView.class);
        bookCommentActivity.mRVPostsList = Utils.findRequiredViewAsType(view, R.id.ok, "field 'mRVPostsList'", RecyclerView.class);
        View postsAll = Utils.findRequiredView(view, R.id.ol, "field 'mLLPostsAll' and method 'goPostsAll'");
        bookCommentActivity.mLLPostsAll = Utils.castView(postsAll, R.id.ol, "field 'mLLPostsAll'", LinearLayout.class);
        this.postsAllView = postsAll;
        postsAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Unlike goBookDetail, followBook and goBookCommentRating, both goPostsAll and
                // sortComment receive the clicked view.
                bookCommentActivity.goPostsAll(view);
            }
        });
        // mViewBookCommentList is the load-more list, while mRVPostsList above is a plain
        // RecyclerView.
        bookCommentActivity.mViewBookCommentList = Utils.findRequiredViewAsType(view, R.id.fm, "field 'mViewBookCommentList'", LoadMoreRecycerView.class);
        bookCommentActivity.mLLNoCommentLayout = Utils.findRequiredViewAsType(view, R.id.fn, "field 'mLLNoCommentLayout'", LinearLayout.class);
        // The two sort views have no field of their own here; they are kept only for their
        // listeners and appear again below in mTVOrderTag.
        View firstSort = Utils.findRequiredView(view, R.id.op, "method 'sortComment'");
        this.firstSortView = firstSort;
        firstSort.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Both sort views call sortComment, which gets the clicked view to tell them
                // apart.
                bookCommentActivity.sortComment(view);
            }
        });
        View secondSort = Utils.findRequiredView(view, R.id.on, "method 'sortComment'");
        this.secondSortView = secondSort;
        secondSort.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                bookCommentActivity.sortComment(view);
            }
        });
        // The five star image views are gathered in the order listed, so index 0 holds the first
        // id, ob.
        bookCommentActivity.bookstars = Utils.arrayOf(new ImageView[]{Utils.findRequiredViewAsType(view, R.id.ob, "field 'bookstars'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.oc, "field 'bookstars'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.od, "field 'bookstars'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.oe, "field 'bookstars'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.of, "field 'bookstars'", ImageView.class)});
        // The order tags are the same two views as the sort listeners, op first and then on, the
        // reverse of the order their listeners were set.
        bookCommentActivity.mTVOrderTag = Utils.arrayOf(new TextView[]{Utils.findRequiredViewAsType(view, R.id.op, "field 'mTVOrderTag'", TextView.class), Utils.findRequiredViewAsType(view, R.id.on, "field 'mTVOrderTag'", TextView.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        // Throws if already unbound, since target is nulled on the first call.
        BookCommentActivity bookCommentActivity = this.target;
        if (bookCommentActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        bookCommentActivity.mNSVLayout = null;
        bookCommentActivity.mLLInfoShowLayout = null;
        bookCommentActivity.mLLHeaderViewLayout = null;
        bookCommentActivity.mBookCover = null;
        bookCommentActivity.mIVBookIsVIP = null;
        bookCommentActivity.mTVBookName = null;
        bookCommentActivity.mTVBookAuthor = null;
        bookCommentActivity.mBTFollow = null;
        bookCommentActivity.mTVBookCommentTotal = null;
        bookCommentActivity.mBTBookRating = null;
        bookCommentActivity.mLLAnnouncementsLayout = null;
        bookCommentActivity.mLLPostsLayout = null;
        bookCommentActivity.mTVPostsTotal = null;
        bookCommentActivity.mRVPostsList = null;
        bookCommentActivity.mLLPostsAll = null;
        bookCommentActivity.mViewBookCommentList = null;
        bookCommentActivity.mLLNoCommentLayout = null;
        bookCommentActivity.bookstars = null;
        bookCommentActivity.mTVOrderTag = null;
        // Listeners are removed after the fields are nulled; the views are still reachable through
        // this binding's own references.
        this.bookCoverView.setOnClickListener(null);
        this.bookCoverView = null;
        this.followView.setOnClickListener(null);
        this.followView = null;
        this.bookRatingView.setOnClickListener(null);
        this.bookRatingView = null;
        this.postsAllView.setOnClickListener(null);
        this.postsAllView = null;
        this.firstSortView.setOnClickListener(null);
        this.firstSortView = null;
        this.secondSortView.setOnClickListener(null);
        this.secondSortView = null;
    }
}
