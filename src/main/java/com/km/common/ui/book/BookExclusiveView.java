/*
 * Shows a titled block with an avatar, a title, a subtitle, a More text and a non-scrolling
 * three-column grid of books. initView inflates the layout, binds the @BindView fields and sets up
 * the grid and its adapter. bindData then fills the header, wires the header and More clicks, and
 * hands the books and the current item listener to the adapter. BookExclusiveHolder sets the three
 * listeners before calling bindData, because the item listener reaches the adapter only at that
 * point.
 */
package com.km.common.ui.book;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.common.statusbar.CommonUtils;
import com.km.common.ui.book.model.BookEntity2;
import com.km.common.ui.book.model.BookExclusive;
import com.km.common.ui.book.model.BookMapper;
import com.km.common.ui.useravatar.KMUserAvatar;
import com.winter.reader.R;

/**
 * <pre>
 *    desc  : 独享
 * </pre>
 */
public class BookExclusiveView extends LinearLayout {
    // Data
    private BookExclusiveAdapter adapter;

    // Interface
    private OnBookItemClickListener<BookEntity2> bookItemClickListener;
    /**
     * The head and More listeners are read when a click happens, so replacing them takes effect
     * without rebinding. The item listener is handed to the adapter in bindData and needs a
     * rebind.
     */
    private OnFooterLoadMoreListener<BookExclusive> footerLoadMoreListener;
    private OnHeadClickListener<BookExclusive> headClickListener;

    @BindView(R.id.xu) KMUserAvatar bookExclusiveAvatar;
    @BindView(R.id.xv) TextView bookExclusiveTitle;
    @BindView(R.id.xw) TextView bookExclusiveSecondTitle;
    @BindView(R.id.vj) TextView bookTagMore;
    @BindView(R.id.yh) LinearLayout bookTagBottom;
    @BindView(R.id.xt) RelativeLayout headView;
    @BindView(R.id.xy) RecyclerView recyclerView;
    @BindView(R.id.xx) ImageView nextView;

    public void setOnHeadClickListener(OnHeadClickListener<BookExclusive> headClickListener){
        this.headClickListener = headClickListener;
    }

    public void setOnBookItemClickListener(OnBookItemClickListener<BookEntity2> bookItemClickListener) {
        this.bookItemClickListener = bookItemClickListener;
    }

    public void setOnFooterLoadMoreListener(OnFooterLoadMoreListener<BookExclusive> footerLoadMoreListener) {
        this.footerLoadMoreListener = footerLoadMoreListener;
    }

    public BookExclusiveView(Context context) {
        this(context, null);
    }

    public BookExclusiveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookExclusiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.e6, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);

        // inflate with a root returns that root, so both arguments are this view. ButterKnife then
        // fills the fields through BookExclusiveView_ViewBinding, which must happen before
        // recyclerView is used below.
        ButterKnife.bind(v, this);

        // Scrolling is disabled in both directions so the grid never scrolls on its own; with
        // auto-measure it sizes itself to fit its rows instead.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3) {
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
        // Six items make two full rows of three.
        layoutManager.setInitialPrefetchItemCount(6);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BookGridDecoration(getContext()));
        recyclerView.setItemAnimator(BookViewUtils.createItemAnimator());
        // With nested scrolling off, this grid takes no part in nested scrolling with an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new BookExclusiveAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public void bindData(@NonNull final BookExclusive exclusive) {
        if (exclusive != null) {
            // The bottom bar appears only when there are books to show.
            bookTagBottom.setVisibility(CommonUtils.isNotEmpty(exclusive.getBooks()) ? VISIBLE : GONE);

            BookViewUtils.setText(bookExclusiveTitle, exclusive.getTitle());//标题
            BookViewUtils.setText(bookExclusiveSecondTitle, exclusive.getSecondTitle());//副标题
            BookViewUtils.setText(bookTagMore, exclusive.getMoreText());//更多

            // Without a link the arrow is hidden and the view is made non-clickable, which also
            // turns off the press highlight in onTouchEvent.
            if(TextUtils.isEmpty(exclusive.getLink())){
                nextView.setVisibility(GONE);
                setClickable(false);
            }else{
                nextView.setVisibility(VISIBLE);
                setClickable(true);
            }

            // The header click fires whether or not a link exists, and the listener receives the
            // exclusive captured at this bind.
            headView.setOnClickListener(new OnClickListener() {//标题栏
                @Override
                public void onClick(View v) {
                    if(headClickListener!=null){
                        headClickListener.onHeadClick(exclusive);
                    }
                }
            });

            bookTagMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerLoadMoreListener != null) {
                        footerLoadMoreListener.onLoadMore(v, exclusive);
                    }
                }
            });
            bookExclusiveAvatar.setAvatar(exclusive.getAvatar(),false);

            // An empty book list clears the adapter, so the grid does not keep the previous
            // block's books.
            if (CommonUtils.isNotEmpty(exclusive.getBooks())) {
                adapter.setData(exclusive.getBooks(), bookItemClickListener);
            } else {
                adapter.clear();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The highlight colour is set on ACTION_DOWN and reset to transparent on every other
        // action, so it disappears at the first move as well as on release or cancel.
        if(isClickable()){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setBackgroundDrawable(getResources().getDrawable(R.color.y));
            } else {
                setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            }
        }

        // The event still goes to the superclass, so normal click handling runs.
        return super.onTouchEvent(event);
    }

    public static class BookExclusiveHolder<N> extends RecyclerView.ViewHolder {
        private BookMapper<BookExclusive, N> mapper;

        public BookExclusiveHolder(BookExclusiveView itemView,BookMapper<BookExclusive, N> mapper) {
            super(itemView);
            this.mapper = mapper;
        }

        // 绑定自己数据
        public void bind(N object,
                         final OnBookItemClickListener<BookEntity2> bookItemClickListener,
                         final OnFooterLoadMoreListener<BookExclusive> footerLoadMoreListener,
                         final OnHeadClickListener<BookExclusive> headClickListener) {
            // Without a mapper nothing is bound, and the view keeps its previous content.
            if (object != null && mapper != null && this.itemView != null) {
                final BookExclusive exclusive = mapper.mappingNetToView(object);
                BookExclusiveView exclusiveView = (BookExclusiveView) itemView;
                itemView.setVisibility(VISIBLE);
                // Listeners are set before bindData, which passes the item listener to the
                // adapter; a listener set afterwards would reach the grid only on the next bind.
                exclusiveView.setOnBookItemClickListener(bookItemClickListener);
                exclusiveView.setOnFooterLoadMoreListener(footerLoadMoreListener);
                exclusiveView.setOnHeadClickListener(headClickListener);
                exclusiveView.bindData(exclusive);  //数据
            }
        }
    }
}
