/*
 * Turns page numbers from the reading screen into calls on FBReader and its page view. The current
 * page is worked out fresh on each call from the view's cover flag and the chapter index in the
 * current book model's description; no page state is kept here. gotoPage first reports the
 * selection to the reader, then either turns to the cover or opens the chapter if it changed, and
 * finally turns the view to the chapter. The bounds checks compare against the size of the
 * reader's chapter list, and pause and resume only forward to the ReadTimeMod singleton.
 */
package org.geometerplus.android.fbreader;

import com.alretec.reader.adapter.read.PageItem;
import com.alretec.reader.fbreader.FBReaderContract;
import com.alretec.reader.fbreader.book.callback.BookTaskCallback;
import com.alretec.reader.models.ReadTimeMod;

import org.geometerplus.fbreader.bookmodel.BookModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the reading screen through the book: page 0 is the cover page, page n the book's n-th
 * chapter. While the screen is shown, the reading time counts.
 */
class ReaderPagePresenter extends FBReaderContract.ReaderPresenter {

    private final FBReader reader;

    ReaderPagePresenter(FBReader reader) {
        this.reader = reader;
    }

    /**
     * The cover flag wins over the stored chapter index, so after turnToCover the model keeps its
     * chapter index but the page reads as 0.
     */
    private int currentPage() {
        return reader.getPageView().isCoverPage() ? 0
                : reader.getReaderApp().getCurrentBookModel().getDescrBook().getChapterIndex();
    }

    @Override
    public void bindBookModel(BookModel bookModel) {
        reader.getReaderApp().openModel(bookModel);
        reader.getPageView().repaint();
    }

    @Override
    public void setBookTitle(String title) {
        reader.setTitle(title);
    }

    @Override
    public void loadPageItems(BookTaskCallback<List<PageItem>> callback) {
        // One PageItem per entry of the reader's chapter list, in list order; the callback is
        // invoked synchronously and has no failure path.
        List<PageItem> pages = new ArrayList<PageItem>();
        for (int i = 0; i < reader.getChapters().size(); i++) {
            pages.add(new PageItem(reader.getChapters().get(i).getId()));
        }
        callback.onTaskSuccess(pages);
    }

    @Override
    public void gotoPage(int page) {
        reader.onPageSelected(page);
        // Any non-positive page, negatives included, lands on the cover without touching the open
        // chapter.
        if (page <= 0) {
            reader.getPageView().turnToCover();
            return;
        }
        int current = reader.getReaderApp().getCurrentBookModel().getDescrBook().getChapterIndex();
        // Reopening is skipped for the chapter already open, so going from the cover back to it
        // needs no reload; with current 3 and auto-buy on, page 4 opens with flag 1 and page 5
        // with flag 0.
        if (page != current) {
            // turning on to the next chapter buys it when auto-buy is on (the backend judges)
            reader.openChapter(page, page == current + 1 && reader.getControl().isAutoBuy() ? 1 : 0);
        }
        // Runs even when no chapter was opened, which is what takes the view off the cover.
        reader.getPageView().turnToChapter();
    }

    @Override
    public void gotoChapter(String chapterId) {
        gotoPage(reader.indexOf(chapterId));
    }

    @Override
    public boolean hasPreviousPage() {
        return currentPage() > 0;
    }

    @Override
    public boolean hasNextPage() {
        // With 5 chapter entries the last page is 4, so page 4 has no next.
        return currentPage() < reader.getChapters().size() - 1;
    }

    @Override
    public void onPause() {
        ReadTimeMod.getInstance().onPause();
    }

    @Override
    public void onResume() {
        ReadTimeMod.getInstance().onResume();
    }

    int getCurrentPage() {
        return currentPage();
    }
}
