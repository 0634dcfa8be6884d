/*
 * A book-store channel section with a header, a footer "more" link and two non-scrolling lists: a
 * vertical list and a 3-column grid. bindData fills the header only for channel type 2, then
 * bindBooks splits the books by show type between the list and grid adapters. The header countdown
 * uses one CountDownTimer kept in a field. setTimeText cancels any earlier timer before it starts
 * a new one, and refreshCountDown reruns it from the stored end time. The nested holder maps a
 * network item to BookChannelData, installs the listeners and hides the row when there are no
 * books.
 */
package com.km.common.ui.book;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.common.statusbar.CommonUtils;
import com.km.common.ui.book.model.BookChannelData;
import com.km.common.ui.book.model.BookEntity2;
import com.km.common.ui.book.model.BookMapper;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class BookChannelView extends LinearLayout {

    private static final int TYPE_CHANNEL = 2;

    /**
     * Show types 0, 4 and 5 go to the vertical list. Every other show type goes to the grid.
     */
    private static final int TYPE_LIST_DEFAULT = 0;
    private static final int TYPE_LIST_PROMO = 4;
    private static final int TYPE_LIST_FEATURE = 5;
    /**
     * Equals 86400 seconds. A live countdown is shown only when the deadline falls within this
     * window.
     */
    private static final long SECONDS_PER_DAY = 24 * 60 * 60;


    @BindView(R.id.y6)
    protected TextView titleView;
    @BindView(R.id.y7)
    protected TextView secondTitleView;
    @BindView(R.id.yh)
    protected LinearLayout bottomView;
    @BindView(R.id.vj)
    protected TextView moreView;
    @BindView(R.id.y8)
    protected TextView countDownView;
    @BindView(R.id.x9)
    protected RecyclerView listRecyclerView;
    @BindView(R.id.x_)
    protected RecyclerView childRecyclerView;
    @BindView(R.id.y5)
    protected LinearLayout bookHeadView;

    private BookExclusiveAdapter gridAdapter;
    private BookListAdapter listAdapter;
    /**
     * One params object is reused for the grid, and only its topMargin changes between binds.
     */
    private LinearLayout.LayoutParams childLayoutParams;

    private CountDownTimer countDownTimer;

    private OnBookItemClickListener<BookEntity2> bookItemClickListener;
    private OnFooterLoadMoreListener<BookChannelData> footerLoadMoreListener;

    /**
     * Chooses between the dp and dq strings for the month/day text. It must be set before bindData
     * to affect that text.
     */
    private boolean showTime;

    public void setTimeShow(boolean isShow) {
        showTime = isShow;
    }


    public void setOnFooterLoadMoreListener(OnFooterLoadMoreListener<BookChannelData> listener) {
        footerLoadMoreListener = listener;
    }

    public void setOnBookItemClickListener(OnBookItemClickListener<BookEntity2> listener) {
        bookItemClickListener = listener;
    }

    /**
     * Deadline in Unix seconds. It is -1 until a positive time is set and 0 after a countdown
     * finishes, and refreshCountDown reads it back. A non-positive endTime passed to setTimeText
     * does not update it.
     */
    private long endTimeSeconds = -1;

    public BookChannelView(Context context) {
        this(context, null);
    }

    public BookChannelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookChannelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.e1, this);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(view,this);

        // Both layout managers refuse to scroll and auto-measure, so each RecyclerView grows to
        // fit all its items and leaves scrolling to the view that contains this one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridLayoutManager.setAutoMeasureEnabled(true);
        childRecyclerView.setLayoutManager(gridLayoutManager);
        childRecyclerView.addItemDecoration(new BookGridDecoration(getContext()));
        childRecyclerView.setItemAnimator(BookViewUtils.createItemAnimator());
        childRecyclerView.setNestedScrollingEnabled(false);
        gridAdapter = new BookExclusiveAdapter(getContext());
        childRecyclerView.setAdapter(gridAdapter);


        listAdapter = new BookListAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        layoutManager.setAutoMeasureEnabled(true);
        listRecyclerView.setLayoutManager(layoutManager);
        listRecyclerView.addItemDecoration(new BookListDecoration(context));
        listRecyclerView.setItemAnimator(BookViewUtils.createItemAnimator());
        listRecyclerView.setNestedScrollingEnabled(false);
        listRecyclerView.setAdapter(listAdapter);

        childLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Empties the header texts and both adapters. The visibility of the footer and countdown views
     * is not changed.
     */
    public void clearData() {
        Log.d("BookStoreRecommend", "clearData");
        BookViewUtils.setText(titleView, "");
        BookViewUtils.setText(secondTitleView, "");
        BookViewUtils.setText(moreView, "");
        BookViewUtils.setText(countDownView, "");
        gridAdapter.clear();
        listAdapter.clear();
    }

    public void bindData(final BookChannelData data) {
        if (data != null) {
            // For any other type the header keeps its previous contents, and the books are still
            // bound below.
            if (data.getType() == TYPE_CHANNEL) {
                BookViewUtils.setText(titleView, data.getHeadTitle());
                BookViewUtils.setText(secondTitleView, data.getHeadSecondTitle());
                // The footer row is shown only when the footer title is non-empty.
                if (!TextUtils.isEmpty(data.getFootTitle())) {
                    bottomView.setVisibility(VISIBLE);
                    BookViewUtils.setText(moreView, data.getFootTitle());
                } else {
                    bottomView.setVisibility(GONE);
                }
                setTimeText(countDownView, data.getHeadTime());
                // footerLoadMoreListener is read at click time, so a listener set later still
                // receives the click along with the data captured here.
                moreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (footerLoadMoreListener != null) {
                            footerLoadMoreListener.onLoadMore(BookChannelView.this, data);
                        }
                    }
                });
            }
        }
        //书籍集合
        bindBooks(data.getViewBookEntities());
    }

    private void bindBooks(List<BookEntity2> books) {
        // A null or empty book list returns without touching either adapter, so the previous books
        // stay on screen.
        if (CommonUtils.isNotEmpty(books)) {
            List<BookEntity2> listBooks = new ArrayList<>();
            List<BookEntity2> channelBooks = new ArrayList<>();
            for (BookEntity2 vBook : books) {
                int listType = vBook.getShowType();
                // For example, show types [0, 1, 5, 3] put the first and third books in the list
                // and the second and fourth in the grid.
                if (listType == TYPE_LIST_DEFAULT || TYPE_LIST_PROMO == listType || TYPE_LIST_FEATURE == listType) {
                    listBooks.add(vBook);
                } else {
                    channelBooks.add(vBook);
                }
            }

            boolean listHasBooks = CommonUtils.isNotEmpty(listBooks);
            if (listHasBooks) {
                listAdapter.setData(listBooks, bookItemClickListener);
            } else {
                listAdapter.clear();
            }
            // Swapping in the same adapter with removeAndRecycleExistingViews true makes the
            // RecyclerView drop its current rows and rebind them from the new data.
            listRecyclerView.swapAdapter(listAdapter, true);

            if (CommonUtils.isNotEmpty(channelBooks)) {
                // The grid gets a 15 dp top margin only when the list above it is empty. Otherwise
                // the margin is 0.
                if (!listHasBooks) {
                    childLayoutParams.topMargin = CommonUtils.dpToPx(getContext(), 15);
                    childRecyclerView.setLayoutParams(childLayoutParams);
                } else {
                    childLayoutParams.topMargin = 0;
                    childRecyclerView.setLayoutParams(childLayoutParams);
                }
                gridAdapter.setData(channelBooks, bookItemClickListener);

            } else {
                childLayoutParams.topMargin = 0;
                childRecyclerView.setLayoutParams(childLayoutParams);
                gridAdapter.clear();
            }

            childRecyclerView.swapAdapter(gridAdapter, true);
        }
    }

    private void setTimeText(TextView timeView, long endTime) {
        // Cancelling first means at most one timer from this view is running.
        cancelCountDown();
        if (endTime <= 0) {
            timeView.setText("");
            timeView.setVisibility(GONE);
        } else {
            endTimeSeconds = endTime;
            // endTime is in seconds, so the current time is converted from milliseconds. A
            // deadline one hour from now gives timeDiff 3600, which falls in the countdown branch.
            long timeDiff = endTime - System.currentTimeMillis() / 1000L;
            timeView.setVisibility(VISIBLE);
            // A difference from 0 to 86400 seconds gets a live countdown. A difference of 0 or 1
            // shows the view with no new timer. A past deadline (negative difference) or one more
            // than a day away shows a month/day date instead.
            if (timeDiff <= SECONDS_PER_DAY && timeDiff >= 0) {
                if (timeDiff > 1) {
                    startCountDown(timeDiff);
                }
            } else {
                // The date is computed in UTC+8 whatever the device time zone is. Calendar.MONTH
                // is zero-based, hence the +1.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
                calendar.setTimeInMillis(endTime * 1000);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                if (showTime) {
                    // The string resources are parsed with fromHtml so they can carry markup
                    // around the month and day.
                    timeView.setText(Html.fromHtml(getResources().getString(R.string.dp,month,day)));
                } else {
                    timeView.setText(Html.fromHtml(getResources().getString(R.string.dq,month,day)));
                }
            }
        }
    }

    private void startCountDown(long time) {
        // The duration is converted to milliseconds and the timer ticks once per second.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 3,725,000 ms is 3725 s, which gives hour 1, minute 2 and second 5,
                // shown as "1", "02", "05". Hours do not wrap at 24.
                long second = millisUntilFinished / 1000 % 60;
                long minute = millisUntilFinished / 1000 / 60 % 60;
                long hour = millisUntilFinished / 1000 / 60 / 60;
                countDownView.setText(Html.fromHtml(getResources().getString(2131165346, String.valueOf(hour), formatTwoDigits(minute), formatTwoDigits(second))));
            }

            @Override
            public void onFinish() {
                // Clears and hides the countdown view and sets endTimeSeconds to 0. Because the
                // view is now hidden, refreshCountDown does nothing until setTimeText shows it
                // again.
                cancel();
                countDownView.setText("");
                countDownView.setVisibility(GONE);
                endTimeSeconds = 0;
            }
        };
        countDownTimer.start();
    }

    public synchronized void cancelCountDown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Runs only while the countdown view is visible. It recomputes the remaining time from
     * endTimeSeconds and starts a fresh timer or date text.
     */
    public synchronized void refreshCountDown() {
        if (countDownView != null && countDownView.getVisibility() == VISIBLE) {
            setTimeText(countDownView, endTimeSeconds);
        }
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 becomes "07" while 12 and negative values are left as
     * they are.
     */
    private String formatTwoDigits(long time) {
        if (time < 10 && time >= 0) {
            return "0" + time;
        } else {
            return String.valueOf(time);
        }
    }

    public static class ChannelViewHolder <N> extends RecyclerView.ViewHolder {
        private BookMapper<BookChannelData, N> mapper;

        public ChannelViewHolder(BookChannelView view, BookMapper<BookChannelData, N> mapper) {
            super(view);
            this.mapper = mapper;
        }

        public void bind(N n, OnBookItemClickListener<BookEntity2> clickListener, OnFooterLoadMoreListener<BookChannelData> footerListener) {
            if (n == null || this.mapper == null || itemView == null) return;
            BookChannelData data = this.mapper.mappingNetToView(n);
            // The cast holds because the constructor passes a BookChannelView to super, and that
            // view becomes itemView.
            BookChannelView view = ((BookChannelView) itemView);
            // Listeners are set before bindData so the footer click and both adapters receive the
            // current listeners.
            view.setOnBookItemClickListener(clickListener);
            view.setOnFooterLoadMoreListener(footerListener);
            // The row is hidden when mapping yields null or no books, and a hidden row keeps its
            // old contents.
            if (data != null && CommonUtils.isNotEmpty(data.getViewBookEntities())) {
                itemView.setVisibility(VISIBLE);
                view.bindData(data);
            } else {
                itemView.setVisibility(GONE);
            }
        }

    }
}
