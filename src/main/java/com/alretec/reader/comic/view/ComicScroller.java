/*
 * Shows a chapter's pages as a vertical RecyclerView list, with one full-width image view for each
 * page. Every scroll reports the first visible position to the PageListener shared with
 * ComicPager, and shown keeps the same page from being reported twice in a row. setPages resets
 * that state and jumps to a clamped start index. Each image takes its size from the page's
 * recorded width and height, and loads from the file or link that ComicPager.source picks.
 */
package com.alretec.reader.comic.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alretec.reader.database.model.ChapterSummary;
import com.alretec.reader.views.Base2345ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll mode of the comic reader: the chapter's pages one below the other, each as tall as its
 * width asks for its picture's proportions.
 */
public class ComicScroller extends RecyclerView {

    private final List<ChapterSummary> pages = new ArrayList<>();
    private ComicPager.PageListener listener;
    private final LinearLayoutManager layoutManager;
    /**
     * -1 means no page has been reported since the last setPages.
     */
    private int shown = -1;

    public ComicScroller(Context context) {
        this(context, null);
    }

    public ComicScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        setAdapter(new PagesAdapter());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The topmost visible item, even one only partly on screen, counts as the page
                // being read.
                int first = layoutManager.findFirstVisibleItemPosition();
                if (first >= 0) {
                    showing(first);
                }
            }
        });
    }

    public void setPageListener(ComicPager.PageListener listener) {
        this.listener = listener;
    }

    public void setPages(List<ChapterSummary> chapterPages, int index) {
        pages.clear();
        pages.addAll(chapterPages);
        getAdapter().notifyDataSetChanged();
        // This reset makes sure the start page is reported, even when it has the same index as the
        // previous chapter's last report.
        shown = -1;
        // The clamp works as in ComicPager. For example, 9 with 5 pages gives 4, and an empty list
        // gives 0.
        int start = Math.max(0, Math.min(index, pages.size() - 1));
        // Offset 0 puts the top of the start page at the top of the list.
        layoutManager.scrollToPositionWithOffset(start, 0);
        showing(start);
    }

    private void showing(int index) {
        // With no listener, shown is not updated, so the page will still be reported once a
        // listener is set.
        if (index != shown && listener != null) {
            shown = index;
            listener.onPageShown(index);
        }
    }

    private class PagesAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Base2345ImageView image = new Base2345ImageView(parent.getContext());
            // The full width and the wrapped height let the aspect ratio decide how tall each page
            // is.
            image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPageTap();
                    }
                }
            });
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the image.
            return new ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ChapterSummary page = pages.get(position);
            Base2345ImageView image = (Base2345ImageView) holder.itemView;
            if (page.getPageWidth() > 0 && page.getPageHeight() > 0) {
                // The ratio is width over height. A page of 800 by 1200 gives about 0.667.
                image.setAspectRatio(page.getPageWidth() / (float) page.getPageHeight());
            } else {
                // When either dimension is missing or zero, 0 is passed instead of a ratio.
                image.setAspectRatio(0);
            }
            // This reuses the pager's choice between the downloaded file and the link, so both
            // modes load a page from the same place.
            image.setImageURI(ComicPager.source(page, position));
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }
}
