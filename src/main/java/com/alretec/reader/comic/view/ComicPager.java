/*
 * Shows a chapter's pages one at a time in a ViewPager, whose adapter builds an image view for
 * each position from the shared pages list. setPages replaces the list, moves to a clamped start
 * index and reports that page itself. Swipes report pages through onPageSelected, and taps on any
 * image reach the same PageListener. source() chooses between a downloaded page file and the
 * page's link, and ComicScroller uses it too.
 */
package com.alretec.reader.comic.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alretec.reader.comic.config.ComicReadConfig;
import com.alretec.reader.database.model.ChapterSummary;
import com.alretec.reader.views.Base2345ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Page mode of the comic reader: one page of the chapter at a time, turned left and right. A
 * page that was downloaded is shown from its file, others from their link.
 */
public class ComicPager extends ViewPager {

    /** Told of the page shown and of a tap on a page. */
    public interface PageListener {
        void onPageShown(int index);

        void onPageTap();
    }

    private final List<ChapterSummary> pages = new ArrayList<>();
    private PageListener listener;

    public ComicPager(Context context) {
        this(context, null);
    }

    public ComicPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagesAdapter());
        // onPageSelected fires only when the page changes, so setPages reports its start page
        // directly.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onPageShown(position);
                }
            }
        });
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    /** Shows the chapter's pages from the page at index. */
    public void setPages(List<ChapterSummary> chapterPages, int index) {
        pages.clear();
        pages.addAll(chapterPages);
        getAdapter().notifyDataSetChanged();
        // The index is clamped to the list. With 5 pages, 9 becomes 4 and -2 becomes 0. With no
        // pages, max(0, min(index, -1)) gives 0.
        int start = Math.max(0, Math.min(index, pages.size() - 1));
        setCurrentItem(start, false);
        if (listener != null) {
            // This also runs for an empty chapter. The reader ignores an index past the end.
            listener.onPageShown(start);
        }
    }

    /** The file or link a page is shown from. */
    static String source(ChapterSummary page, int index) {
        // This must match ComicDownloadQueue.pageFile, which writes the page at this path.
        File file = new File(ComicReadConfig.COMIC_DIR + page.getComicId() + "/" + page.getChapterId() + "/"
                + page.getChapterId() + "_" + index);
        return file.exists() ? "file://" + file.getAbsolutePath() : page.getPageLink();
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and rebuild every page after
            // notifyDataSetChanged, so a new chapter never shows old images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Base2345ImageView image = new Base2345ImageView(container.getContext());
            image.setImageURI(source(pages.get(position), position));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPageTap();
                    }
                }
            });
            // ViewPager.LayoutParams is used here, as a ViewPager child needs.
            container.addView(image, new LayoutParams());
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
