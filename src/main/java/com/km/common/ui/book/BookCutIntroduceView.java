/*
 * Renders one book row: a cover with tag overlays, the name and, depending on the book's show
 * type, the author, a tag pair, a description and an old price. setBook calls clearBook first, so
 * a reused view starts with empty texts, a hidden tag row, a hidden old price and hidden cover
 * badges. BookCutIntroduceHolder adapts the view for a RecyclerView and wires the row click to a
 * listener. It either maps a network object to a BookEntity2 through a BookMapper or takes a
 * BookEntity2 directly.
 */
package com.km.common.ui.book;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.common.statusbar.CommonUtils;
import com.km.common.ui.book.model.BookEntity2;
import com.km.common.ui.book.model.BookMapper;
import com.km.common.ui.book.model.BookTag;
import com.km.common.util.DensityUtil;
import com.winter.reader.R;

import java.util.List;

public class BookCutIntroduceView extends LinearLayout {
    /**
     * Values of BookEntity2.getShowType() that setBook switches on. 0x07, like any unlisted value,
     * sets nothing beyond the name, cover and cover tags.
     */
    private static final int TYPE_AUTHOR = 0x01;
    private static final int TYPE_TAG = 0x02;
    private static final int TYPE_TAG_PRICE = 0x03;
    private static final int TYPE_ALT = 0x07;

    private BookCoverView coverView;
    private TextView nameView;
    private TextView authorView;
    private TextView descView;
    private LinearLayout tagLayout;
    private TextView firstTagView;
    private TextView secondTagView;
    private TextView oldPriceView;

    public BookCutIntroduceView(Context context) {
        super(context);
        inflateView(context, this);
    }

    public BookCutIntroduceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateView(context, this);
    }

    public BookCutIntroduceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context, this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BookCutIntroduceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateView(context, this);
    }

    public View inflateView(Context context, ViewGroup parent) {
        // Attaches the layout into this view and configures the view itself: full width, wrap
        // height, a 15 dp bottom margin and vertical orientation. Each constructor calls it once,
        // and a second call would add another copy of the children.
        View v = LayoutInflater.from(context).inflate(R.layout.e5, parent);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The margin is converted to pixels for the current density, for example 30 px at a
        // density of 2.
        layoutParams.bottomMargin = DensityUtil.dpToPx(context, 15f);
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);

        coverView = (BookCoverView) v.findViewById(R.id.xg);
        nameView = (TextView) v.findViewById(R.id.xh);
        authorView = (TextView) v.findViewById(R.id.xo);
        descView = (TextView) v.findViewById(R.id.xp);
        tagLayout = (LinearLayout) v.findViewById(R.id.xq);
        firstTagView = (TextView) v.findViewById(R.id.xs);
        secondTagView = (TextView) v.findViewById(R.id.xr);
        oldPriceView = (TextView) v.findViewById(R.id.xj);
        return v;
    }

    public void setBook(BookEntity2 book) {
        // Because the view is cleared first, the branches below only set what this book has;
        // anything they skip stays empty or hidden.
        clearBook();

        if (book != null) {
                switch (book.getShowType()) {
                    case TYPE_AUTHOR:
                        // With no tags the author line is filled; with tags, the two tag texts are
                        // filled and their row is made visible instead.
                        if(TextUtils.isEmpty(book.getTags())){
                            setBookAuthor(CommonUtils.defaultIfEmpty(book.getAuthor(), ""));
                        }else if(!TextUtils.isEmpty(book.getTags())){
                            BookViewUtils.setTagTexts(book.getTags(),firstTagView,secondTagView);//标签
                            tagLayout.setVisibility(VISIBLE);
                        }else {
                            tagLayout.setVisibility(GONE);
                        }
                        break;
                    case TYPE_TAG:
                        // The description replaces the author when it is present. showAt is true
                        // only when an old price exists, and that lets a numeric description be
                        // formatted through string dk.
                        if (TextUtils.isEmpty(book.getDescription())) {
                            setBookAuthor(CommonUtils.defaultIfEmpty(book.getAuthor(), ""));
                        } else {
                            setBookDesc(CommonUtils.defaultIfEmpty(book.getDescription(), ""), !TextUtils.isEmpty(book.getOldPrice()));
                        }
                        break;
                    case TYPE_TAG_PRICE:
                        if (TextUtils.isEmpty(book.getDescription())) {
                            setBookAuthor(CommonUtils.defaultIfEmpty(book.getAuthor(), ""));
                        } else {
                            setBookDesc(CommonUtils.defaultIfEmpty(book.getDescription(), ""), !TextUtils.isEmpty(book.getOldPrice()));
                        }
                        // Only this type also shows the old price.
                        setBookOldPrice(CommonUtils.defaultIfEmpty(book.getOldPrice(), ""));
                        break;
                    case TYPE_ALT:
                        break;
                }

            setBookName(CommonUtils.defaultIfEmpty(book.getName(), ""));//书名
            setBookCover(book.getCover());

            //书封面上显示标签
            if (coverView != null) {
                // showTagValue is true here, so value tags 7 and 8 can appear on the cover;
                // clearBook passes false.
                coverView.showTags(book.getBookTags(), true);
            }
        }
    }

    public void clearBook() {
        // The tag texts get no tags, each text field gets an empty string, and setBookOldPrice("")
        // hides the old price.
        BookViewUtils.setTagTexts(null,firstTagView,secondTagView);
        setBookAuthor("");
        setBookDesc("", false);
        setBookOldPrice("");
        setBookName("");
        setBookCover("");

        tagLayout.setVisibility(GONE);
        // Hides the three cover overlays before any later tags are applied.
        coverView.showTags((List<BookTag>) null, false);
    }

    public BookCoverView getBookCoverView() {
        return coverView;
    }

    public void setBookName(String name) {
        BookViewUtils.setText(nameView, name);
    }

    public void setBookCover(String cover) {
        if (coverView != null) {
            coverView.setCoverOverlay(cover);
        }
    }

    public void setBookDesc(String desc, boolean showAt) {
        // A numeric description goes through string dk only when showAt is set, as with "25" on a
        // book with an old price; otherwise, as with "New", the text is shown as given.
        if (CommonUtils.isNumeric(desc) && showAt) {
            BookViewUtils.setText(descView, getResources().getString(R.string.dk, desc));
            return;
        }

        BookViewUtils.setText(descView, desc);
    }

    public void setBookAuthor(String author) {
        BookViewUtils.setText(authorView, author);
    }

    public void setBookOldPrice(String price) {
        if (oldPriceView != null) {
            // An empty price hides the view; a numeric one, such as "30", is made visible, shown
            // through string dk and struck through.
            if (!TextUtils.isEmpty(price)) {
                if(CommonUtils.isNumeric(price)){
                    oldPriceView.setVisibility(VISIBLE);
                    oldPriceView.setText(getResources().getString(R.string.dk, price));
                    CommonUtils.setStrikeThrough(oldPriceView);//划线
                }
            } else {
                oldPriceView.setVisibility(GONE);
            }
        }
    }

    public static class BookCutIntroduceHolder<N> extends RecyclerView.ViewHolder{
        private BookMapper<BookEntity2, N> mapper;

        public BookCutIntroduceHolder(BookCutIntroduceView itemView, BookMapper<BookEntity2,N> mapper) {
            super(itemView);
            this.mapper = mapper;
        }

        public BookCutIntroduceHolder(BookCutIntroduceView itemView) {
            super(itemView);
        }

        // 绑定自己数据
        public void bind(N object, final OnBookItemClickListener<BookEntity2> listener) {
            // Nothing happens without a mapper, so holders built with the one-argument constructor
            // must use the BookEntity2 overload. A mapper that returns null hides the row.
            if (object != null && this.mapper != null && this.itemView != null) {
                final BookEntity2 book = this.mapper.mappingNetToView(object);
                BookCutIntroduceView cutIntroduceView = (BookCutIntroduceView) itemView;
                if(book!=null){
                    itemView.setVisibility(VISIBLE);
                    cutIntroduceView.setBook(book);
                    // A new listener is set on every bind, so a click reports the book bound now,
                    // not the book the recycled view showed before. The listener itself is checked
                    // only when the click happens.
                    cutIntroduceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(v, book);
                            }
                        }
                    });
                }else{
                    itemView.setVisibility(GONE);
                }
            }
        }
        // 绑定自己数据
        public void bind(final BookEntity2 book, final OnBookItemClickListener<BookEntity2> listener) {
            // Works like the mapped bind but takes the book directly, so no mapper is needed; a
            // null book leaves the row untouched.
            if (book != null && this.itemView != null) {
                BookCutIntroduceView cutIntroduceView = (BookCutIntroduceView) itemView;
                if(book!=null){
                    itemView.setVisibility(VISIBLE);
                    cutIntroduceView.setBook(book);
                    cutIntroduceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(v, book);
                            }
                        }
                    });
                }else{
                    itemView.setVisibility(GONE);
                }
            }
        }
    }
}
