/*
 * Shows a book's comment list on top of BaseCommentListActivity. loadPage fetches pages of reviews
 * through ServerApi; the first page also fills the header and resets the list, and every page is
 * appended to loaded, then copied into shown in the chosen order for CommentsAdapter. Changing the
 * order re-sorts shown locally without another request. Coming back from the rating screen reloads
 * everything from page 1.
 */
package com.alretec.reader.bookcomment.activity;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.bookcomment.model.entity.BookCommentEntity;
import com.alretec.reader.bookcomment.model.response.BookReviewResponse;
import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.views.Base2345ImageView;
import com.alretec.reader.views.recyclerview.adapter.RowAdapter;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A book's comments ("detail_book_url_id", "type" extras): the book's header with its stars and a
 * follow button, a button to write a comment, and the comments page by page, newest first or best
 * rated first (the two order tags). A comment opens its replies.
 */
public class BookCommentActivity extends BaseCommentListActivity {

    /**
     * None of these views is assigned in this class; createView touches them only after bindPage
     * has returned.
     */
    NestedScrollView mNSVLayout;
    LinearLayout mLLInfoShowLayout;
    LinearLayout mLLHeaderViewLayout;
    Base2345ImageView mBookCover;
    ImageView mIVBookIsVIP;
    TextView mTVBookName;
    TextView mTVBookAuthor;
    Button mBTFollow;
    TextView mTVBookCommentTotal;
    Button mBTBookRating;
    LinearLayout mLLAnnouncementsLayout;
    LinearLayout mLLPostsLayout;
    TextView mTVPostsTotal;
    RecyclerView mRVPostsList;
    LinearLayout mLLPostsAll;
    /**
     * Star images lit from the left: index i is selected when i is below the rounded half of the
     * book's score.
     */
    ImageView[] bookstars;
    /**
     * Index 1 is the best-rated tag; any other tapped view counts as index 0.
     */
    TextView[] mTVOrderTag;

    /**
     * Both extras are passed on unchanged to every request and to every screen this one opens.
     */
    private String bookId;
    private String bookType;
    /**
     * Last follow state confirmed by the backend; followBook sends its negation.
     */
    private boolean following;
    /** The order tag chosen: 0 newest first, 1 best rated first. */
    private int order;
    /** Set when the reader went to write a comment: coming back reloads the list. */
    private boolean reloadOnResume;
    /**
     * Every page fetched so far, in the server's order; page 1 clears it and later pages append.
     */
    private final List<BookCommentEntity.CommentToBookEntity> loaded = new ArrayList<BookCommentEntity.CommentToBookEntity>();
    /**
     * A copy of loaded, sorted by score when order is 1, so switching back to 0 restores the
     * server's order without refetching.
     */
    private final List<BookCommentEntity.CommentToBookEntity> shown = new ArrayList<BookCommentEntity.CommentToBookEntity>();
    /**
     * Declared after shown because Java runs field initializers in declaration order, and the
     * adapter's constructor hands shown to RowAdapter.
     */
    private final CommentsAdapter adapter = new CommentsAdapter();

    @Override
    protected View createView() {
        bookId = getIntent().getStringExtra("detail_book_url_id");
        bookType = getIntent().getStringExtra("type");
        // A missing or empty type becomes "0" before any request uses it.
        if (TextUtils.isEmpty(bookType)) {
            bookType = "0";
        }
        View view = bindPage(R.layout.social_book_comment, adapter);
        // Both blocks start hidden, and nothing in this class shows them again.
        mLLPostsLayout.setVisibility(View.GONE);
        mLLAnnouncementsLayout.setVisibility(View.GONE);
        // order starts at 0, so the newest-first tag is marked before the first page arrives.
        showOrder();
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so only the first resume after the rating screen
        // refetches; the very first resume finds it false.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadPage(1);
        }
    }

    @Override
    void loadPage(final int wanted) {
        // wanted is captured by the callback so take can tell page 1 from later pages.
        ServerApi.getReviews(bookType, bookId, wanted, new PageCallback<BookReviewResponse>(wanted) {
            @Override
            List<?> take(BookReviewResponse response) {
                // A bad status or missing data returns null and leaves loaded, the header and
                // pageCount untouched.
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    return null;
                }
                BookReviewResponse.Data data = response.getData();
                pageCount = data.getPageCount();
                // Page 1 refreshes the header and replaces the list; later pages only append.
                if (wanted == 1) {
                    showHeader(data);
                    loaded.clear();
                }
                // A page with a null list still re-renders and returns the list gathered so far.
                if (data.getList() != null) {
                    loaded.addAll(data.getList());
                }
                showComments();
                // The whole accumulated list is returned, not just this page.
                return loaded;
            }
        });
    }

    private void showHeader(BookReviewResponse.Data data) {
        BookReviewResponse.Book book = data.getBook();
        if (book != null) {
            mTVBookName.setText(book.getTitle());
            mTVBookAuthor.setText(book.getAuthor());
            mBookCover.setImageURI(book.getImage_link());
            mIVBookIsVIP.setVisibility("1".equals(book.getVip()) ? View.VISIBLE : View.GONE);
            // A null or unparsable score makes parseFloat throw and counts as 0. Halving maps the
            // 10-point score to stars: "7.5" gives 3.75, rounded to 4, so the first four stars are
            // selected.
            float score = 0;
            try {
                score = Float.parseFloat(book.getScore());
            } catch (RuntimeException e) {
                score = 0;
            }
            int stars = Math.round(score / 2);
            for (int i = 0; i < bookstars.length; i++) {
                bookstars[i].setSelected(i < stars);
            }
        }
        // The total and the follow state are set even when the book block is missing.
        mTVBookCommentTotal.setText(getString(R.string.detail_comment_total, String.valueOf(data.getTotal())));
        following = data.isFollow();
        showFollow();
    }

    private void showFollow() {
        mBTFollow.setText(following ? R.string.social_followed : R.string.social_follow);
    }

    private void showOrder() {
        for (int i = 0; i < mTVOrderTag.length; i++) {
            mTVOrderTag[i].setSelected(i == order);
        }
    }

    /** The loaded comments in the chosen order. */
    private void showComments() {
        shown.clear();
        shown.addAll(loaded);
        // Collections.sort is stable, so equal scores keep their loaded order. Subtraction gives
        // descending order: a=8, b=6 yields 6-8 = -2, putting 8 first.
        if (order == 1) {
            Collections.sort(shown, new Comparator<BookCommentEntity.CommentToBookEntity>() {
                @Override
                public int compare(BookCommentEntity.CommentToBookEntity a, BookCommentEntity.CommentToBookEntity b) {
                    return b.getScore() - a.getScore();
                }
            });
        }
        // A full refresh, since sorting can move every row.
        adapter.notifyDataSetChanged();
    }

    public void goBookDetail() {
        ReaderUtils.openBookDetail(this, bookId, bookType);
    }

    /** Follows the book's comments, or stops; a guest or a reader not logged in goes to log in first. */
    public void followBook() {
        // A false checkLogin ends here without a request.
        if (!checkLogin()) {
            return;
        }
        // The target state is captured so the label flips only when the backend reports status 1,
        // not at the tap.
        final boolean follow = !following;
        ServerApi.setCommentFollow(follow, bookType, bookId, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null && response.getStatus() == 1) {
                    following = follow;
                    showFollow();
                }
                // A non-empty backend message is toasted on success and refusal alike.
                if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    ToastUtil.show(response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                // A network failure leaves following and the label unchanged.
                ToastUtil.show(getString(R.string.hf));
            }
        });
    }

    public void goBookCommentRating() {
        Intent intent = new Intent(this, BookCommentRatingActivity.class);
        intent.putExtra("detail_book_url_id", bookId);
        intent.putExtra("type", bookType);
        // Set before starting the rating screen so onResume reloads the list, header and total
        // from page 1 on return.
        reloadOnResume = true;
        startActivity(intent);
    }

    /** The book's forum posts live in the community. */
    public void goPostsAll(View view) {
        ReaderUtils.openBbsHome(this);
    }

    public void sortComment(View view) {
        // Identity comparison with the second tag; every other view means newest first.
        int chosen = view == mTVOrderTag[1] ? 1 : 0;
        // Tapping the tag already chosen does nothing. Otherwise loaded is only re-sorted, with no
        // request.
        if (chosen != order) {
            order = chosen;
            showOrder();
            showComments();
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.social_book_comment_title);
    }

    /** A comment: who, the stars, the text and when; a tap opens its replies. */
    private class CommentsAdapter extends RowAdapter<BookCommentEntity.CommentToBookEntity> {
        CommentsAdapter() {
            // The adapter holds shown itself, so the in-place clear and refill in showComments is
            // what it displays.
            super(R.layout.detail_comment_item, shown);
        }

        /**
         * Integer halving turns the doubled score into stars, so 9 shows as 4. The tap passes the
         * book id as type_id, along with type and the comment's id, the three extras the replies
         * screen reads.
         */
        @Override
        protected void bind(View row, final BookCommentEntity.CommentToBookEntity comment) {
            ((Base2345ImageView) row.findViewById(R.id.detail_comment_avatar)).setImageURI(comment.getAvatar());
            ((TextView) row.findViewById(R.id.detail_comment_name)).setText(comment.getNickname());
            ((TextView) row.findViewById(R.id.detail_comment_score)).setText(
                    getString(R.string.detail_comment_stars, comment.getScore() / 2));
            ((TextView) row.findViewById(R.id.detail_comment_content)).setText(comment.getContent());
            ((TextView) row.findViewById(R.id.detail_comment_time)).setText(comment.getTime());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BookCommentActivity.this, BookCommentToUserActivity.class);
                    intent.putExtra("type_id", bookId);
                    intent.putExtra("type", bookType);
                    intent.putExtra("comment_id", comment.getId());
                    startActivity(intent);
                }
            });
        }
    }
}
