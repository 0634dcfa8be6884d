/*
 * A list row for a ranked book. It inflates its layout, binds its child views with ButterKnife and
 * fills them from a BookBillboardData. The nested holder turns a network item of type N into that
 * data through a BookMapper, binds it, and sets a row click that reports the mapped data.
 */
package com.km.common.ui.book;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.common.statusbar.CommonUtils;
import com.km.common.ui.book.model.BookBillboardData;
import com.km.common.ui.book.model.BookMapper;
import com.winter.reader.R;

public class BookBillboardView extends LinearLayout {

    private static final int DEFAULT_COUNT = 7;
    @BindView(R.id.x3)
    TextView nameView;
    @BindView(R.id.x6)
    TextView authorView;
    @BindView(R.id.x4)
    TextView numView;
    @BindView(R.id.x5)
    TextView commentView;
    @BindView(R.id.x2)
    BookCoverView coverView;
    @BindView(R.id.x8)
    TextView tagOneView;
    @BindView(R.id.x7)
    TextView tagTwoView;

    public BookBillboardView(Context context) {
        this(context, null);
        // Only this constructor sets match-parent width and wrap-content height, after the chained
        // constructors have inflated the layout. The attrs constructors do not set layout params
        // here.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public BookBillboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookBillboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the children to this LinearLayout and returns this,
        // so the bind below uses this view as both target and source.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.e0, this);
        ButterKnife.bind(view, this);
        // Copies the cover container's width and height onto its inner image so the image takes
        // the same size. This depends on the inflated layout having given coverView layout params.
        ViewGroup.LayoutParams layoutParams = coverView.getCoverImageView().getLayoutParams();
        layoutParams.width = coverView.getLayoutParams().width;
        layoutParams.height = coverView.getLayoutParams().height;
        coverView.getCoverImageView().setLayoutParams(layoutParams);
    }

    private void bindBook(BookBillboardData book) {
        if (book != null) {
            coverView.setCoverUrl(book.getCoverUrl());
            if (nameView != null) {
                nameView.setText(CommonUtils.defaultIfEmpty(book.getName(),""));
            }
            if (numView != null) {
                // Rank text is used only when it is all digits. A count of 1 to 3 uses color a4
                // and 4 or more uses color z. "0", or a value too large for an int such as
                // "99999999999", hides the view. Non-digit text leaves the view's visibility and
                // text as they were.
                String num = book.getNum();
                if (CommonUtils.isNumeric(num)) {
                    numView.setVisibility(VISIBLE);
                    try {
                        Integer count = Integer.valueOf(num);
                        if (count>0) {
                            if (count<4) {
                                numView.setTextColor(getResources().getColor(R.color.a4));
                            } else {
                                numView.setTextColor(getResources().getColor(R.color.z));
                            }
                            numView.setText(num);
                        } else {
                            numView.setVisibility(GONE);
                        }
                    } catch (NumberFormatException e) {
                        numView.setVisibility(GONE);
                    }
                }

            }
            if (commentView != null) {
                // The default is applied before trim, so a null comment becomes "" before trim is
                // called.
                commentView.setText(CommonUtils.defaultIfEmpty(book.getComment(), "").trim());
            }
            if (authorView != null) {
                authorView.setText(CommonUtils.defaultIfEmpty(book.getAuthor(), ""));
            }
            BookViewUtils.setTagTexts(book.getTags(), tagOneView, tagTwoView);
        }
    }

    public static class BillboardViewHolder <N> extends RecyclerView.ViewHolder {
        private BookMapper<BookBillboardData, N> mapper;
        public BookBillboardView billboard;

        public BillboardViewHolder(BookBillboardView view, BookMapper<BookBillboardData, N> mapper) {
            super(view);
            this.billboard = view;
            this.mapper = mapper;
        }

        public void bind(N n, final OnBookItemClickListener<BookBillboardData> listener) {
            // When the item or mapper is missing, the earlier binding and click listener stay on
            // the row.
            if (n == null || this.mapper == null || itemView == null) return;
            // The mapped data is captured in the click listener, so a click reports the item from
            // the latest bind. Each bind replaces the previous listener.
            final BookBillboardData data = this.mapper.mappingNetToView(n);
            billboard.bindBook(data);
            billboard.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(itemView, data);
                }
            });
        }
    }
}
