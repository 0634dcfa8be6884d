/*
 * Binds one bookstore section into a fixed layout. bindData folds the entity's header, body and
 * footer into a RecommendViewBox, then fills the title, text links, posts, book grid and footer
 * from that box, hiding each part that has nothing to show. The same box is what a footer tap
 * hands to the listener. The view may be bound again for another entity through ModuleViewHolder,
 * so every bind resets visibility, click listeners and the rows built by bindText and bindPosts.
 */
package com.alretec.reader.bookstore.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretec.reader.bookstore.model.entity.BookCoverTagMapping;
import com.alretec.reader.bookstore.model.entity.BookItemMapping;
import com.alretec.reader.bookstore.model.entity.RecommendEntity;
import com.alretec.reader.bookstore.model.entity.RecommendViewBox;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.Base2345ImageView;
import com.km.common.ui.book.BookExclusiveAdapter;
import com.km.common.ui.book.BookGridDecoration;
import com.km.common.ui.book.BookViewUtils;
import com.km.common.ui.book.OnBookItemClickListener;
import com.km.common.ui.book.OnFooterLoadMoreListener;
import com.km.common.ui.book.model.BookEntity2;
import com.winter.reader.R;

import java.util.List;

/**
 * A bookstore module: a header, then what the module holds (a picture with text links, community
 * posts, a grid of books) and a "more" footer. Text links open their page, posts the post, books
 * their detail screen; the footer is reported to the listener with the module's RecommendViewBox.
 */
public class BookStoreModuleView extends LinearLayout {

    private final TextView titleView;
    private final TextView subTitleView;
    private final View textView;
    private final Base2345ImageView textImageView;
    private final LinearLayout textItemsView;
    private final LinearLayout postsView;
    private final RecyclerView booksView;
    private final TextView moreView;
    private final BookExclusiveAdapter booksAdapter;
    /**
     * One mapping per view, reused on every bind; it turns the network book entries into the
     * BookEntity2 items the grid adapter draws, with corner marks converted by
     * BookCoverTagMapping.
     */
    private final BookItemMapping bookItemMapping = new BookItemMapping(new BookCoverTagMapping());

    public BookStoreModuleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // RecyclerView.LayoutParams because this view is the item view of a RecyclerView row
        // (ModuleViewHolder); it fills the width and takes its content's height.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.bookstore_module_view, this);
        titleView = (TextView) findViewById(R.id.bookstore_module_title);
        subTitleView = (TextView) findViewById(R.id.bookstore_module_sub_title);
        textView = findViewById(R.id.bookstore_module_text);
        textImageView = (Base2345ImageView) findViewById(R.id.bookstore_module_text_image);
        textItemsView = (LinearLayout) findViewById(R.id.bookstore_module_text_items);
        postsView = (LinearLayout) findViewById(R.id.bookstore_module_posts);
        booksView = (RecyclerView) findViewById(R.id.bookstore_module_books);
        moreView = (TextView) findViewById(R.id.bookstore_module_more);
        // Three columns, and the manager refuses to scroll vertically so the grid lays out every
        // book at full height inside the outer list instead of scrolling on its own; turning
        // nested scrolling off below works toward the same end.
        booksView.setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        booksView.addItemDecoration(new BookGridDecoration(context));
        booksView.setNestedScrollingEnabled(false);
        // The adapter is created once; each bindData replaces its data and click listener.
        booksAdapter = new BookExclusiveAdapter(context);
        booksView.setAdapter(booksAdapter);
    }

    /**
     * entity must not be null, since its body is read at once; ModuleViewHolder.bind checks that.
     * listener may be null, which makes footer taps do nothing.
     */
    public void bindData(RecommendEntity entity, final OnFooterLoadMoreListener listener) {
        RecommendEntity.Body body = entity.getBody();
        // Header, body and footer are each optional; a missing part just leaves those builder
        // calls out.
        RecommendViewBox.Builder builder = new RecommendViewBox.Builder().type(entity.getType());
        if (entity.getHeader() != null) {
            builder.headTitle(entity.getHeader().getTitle())
                    .headSecondTitle(entity.getHeader().getSubTitle())
                    .headUrl(entity.getHeader().getJumpUrl());
        }
        if (body != null) {
            builder.viewBookEntities(bookItemMapping.mappingListNetToView(body.getBooks()))
                    .viewPostsEntities(body.getPosts());
        }
        if (entity.getFooter() != null) {
            builder.footTitle(entity.getFooter().getTitle()).footUrl(entity.getFooter().getJumpUrl());
        }
        // Final so the footer's click listener can capture it; that listener hands this exact box
        // to onLoadMore.
        final RecommendViewBox box = builder.build();

        BookViewUtils.setText(titleView, box.getHeadTitle());
        BookViewUtils.setText(subTitleView, box.getHeadSecondTitle());
        // The text block is read from the body directly rather than through the box, and a null
        // body passes null, which hides it.
        bindText(body == null ? null : body.getText());
        bindPosts(box.getViewPostsEntities());
        List<BookEntity2> books = box.getViewBookEntities();
        // The grid is hidden when there are no books, whether the list is null or empty.
        booksView.setVisibility(books == null || books.isEmpty() ? GONE : VISIBLE);
        booksAdapter.setData(books, new OnBookItemClickListener<BookEntity2>() {
            @Override
            public void onItemClick(View view, BookEntity2 book) {
                // The book type goes to openBookDetail as its decimal string, e.g. type 2 becomes
                // "2".
                ReaderUtils.openBookDetail(getContext(), book.getId(), String.valueOf(book.getBookType()));
            }
        });
        // The footer is hidden when its title is null or empty; its click listener is still
        // replaced on every bind.
        moreView.setVisibility(TextUtils.isEmpty(box.getFootTitle()) ? GONE : VISIBLE);
        BookViewUtils.setText(moreView, box.getFootTitle());
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoadMore(v, box);
                }
            }
        });
    }

    /**
     * Rebuilds the text-link rows under the picture, or hides the whole block.
     */
    private void bindText(RecommendEntity.BodyText text) {
        // Rows from the previous bind are removed first, so none survive even when the block ends
        // up hidden.
        textItemsView.removeAllViews();
        // A picture without any items is not shown: the block needs at least one item.
        if (text == null || text.getItems() == null || text.getItems().isEmpty()) {
            textView.setVisibility(GONE);
            return;
        }
        textView.setVisibility(VISIBLE);
        textImageView.setImageURI(text.getImageUrl());
        for (final RecommendEntity.TextItem item : text.getItems()) {
            // Inflated against the container for its layout params but not attached (false),
            // because addView attaches it after its texts and click are set.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.bookstore_module_line, textItemsView, false);
            BookViewUtils.setText((TextView) row.findViewById(R.id.bookstore_line_title), item.getTitle());
            BookViewUtils.setText((TextView) row.findViewById(R.id.bookstore_line_sub_title), item.getSubTitle());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with a null or empty jump URL ignores taps.
                    if (!TextUtils.isEmpty(item.getJumpUrl())) {
                        ReaderUtils.openWebPage(getContext(), item.getJumpUrl());
                    }
                }
            });
            textItemsView.addView(row);
        }
    }

    /**
     * Rebuilds one row per community post: title, then author and comment count.
     */
    private void bindPosts(List<RecommendEntity.BodyPosts> posts) {
        postsView.removeAllViews();
        // Visibility is set before the null check, so a null or empty list both hide the block; an
        // empty list then simply adds no rows.
        postsView.setVisibility(posts == null || posts.isEmpty() ? GONE : VISIBLE);
        if (posts == null) {
            return;
        }
        for (final RecommendEntity.BodyPosts post : posts) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.bookstore_module_line, postsView, false);
            BookViewUtils.setText((TextView) row.findViewById(R.id.bookstore_line_title), post.getTitle());
            // A post without an author shows an empty name in the formatted line.
            String author = post.getAuthor() == null ? "" : post.getAuthor().getName();
            BookViewUtils.setText((TextView) row.findViewById(R.id.bookstore_line_sub_title),
                    getResources().getString(R.string.bookstore_post_line, author, post.getCommentsCount()));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // openBbsPost needs an Activity; when the context is not one, the tap does
                    // nothing.
                    if (getContext() instanceof Activity) {
                        ReaderUtils.openBbsPost((Activity) getContext(), false, post.getId());
                    }
                }
            });
            postsView.addView(row);
        }
    }

    public static class ModuleViewHolder extends RecyclerView.ViewHolder {

        public ModuleViewHolder(BookStoreModuleView view) {
            super(view);
        }

        /**
         * A null entity leaves the previous content in place.
         */
        public void bind(RecommendEntity entity, OnFooterLoadMoreListener listener) {
            if (entity != null) {
                ((BookStoreModuleView) itemView).bindData(entity, listener);
            }
        }
    }
}
