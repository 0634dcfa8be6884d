/*
 * Binds the rating screen's rating bar, hint text, input field and counter to the activity's
 * fields by id, and nulls them on unbind.
 */
package com.alretec.reader.bookcomment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class BookCommentRatingActivity_ViewBinding implements Unbinder {

    private BookCommentRatingActivity target;

    @UiThread
    public BookCommentRatingActivity_ViewBinding(BookCommentRatingActivity bookCommentRatingActivity) {
        // Uses the window's decor view as lookup root, so the content view must already be set, as
        // it is when onSetContentView binds right after setContentView.
        this(bookCommentRatingActivity, bookCommentRatingActivity.getWindow().getDecorView());
    }

    @UiThread
    public BookCommentRatingActivity_ViewBinding(BookCommentRatingActivity bookCommentRatingActivity, View view) {
        this.target = bookCommentRatingActivity;
        // Each lookup fails at bind time if the layout lacks the id or holds another view type
        // there.
        bookCommentRatingActivity.mRB = Utils.findRequiredViewAsType(view, R.id.fy, "field 'mRB'", RatingBar.class);
        bookCommentRatingActivity.mTVRemind = Utils.findRequiredViewAsType(view, R.id.fz, "field 'mTVRemind'", TextView.class);
        bookCommentRatingActivity.mETContent = Utils.findRequiredViewAsType(view, R.id.g0, "field 'mETContent'", EditText.class);
        bookCommentRatingActivity.mTVContentNum = Utils.findRequiredViewAsType(view, R.id.g1, "field 'mTVContentNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookCommentRatingActivity bookCommentRatingActivity = this.target;
        if (bookCommentRatingActivity == null) {
            // A second unbind throws, because the first one cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // No listeners were attached, so unbind only clears fields.
        bookCommentRatingActivity.mRB = null;
        bookCommentRatingActivity.mTVRemind = null;
        bookCommentRatingActivity.mETContent = null;
        bookCommentRatingActivity.mTVContentNum = null;
    }
}
