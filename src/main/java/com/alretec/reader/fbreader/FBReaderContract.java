/*
 * Declares the contracts between the reader screen's view and control layers, with no behaviour of
 * its own. BookPageView extends BaseView with ReadingControl as its type argument, so a page view
 * is tied to a ReadingControl that handles purchases, bookmarks, chapter navigation and page
 * models, and the view hears back through its on-callbacks. ReaderView and ReaderPresenter
 * describe a second view and presenter pair for page display and navigation. PageListener reports
 * progress and page changes to whoever registers it.
 */
package com.alretec.reader.fbreader;

import android.graphics.Bitmap;

import com.alretec.reader.adapter.read.PageItem;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.DescrBookWithBookModel;
import com.alretec.reader.fbreader.book.BookItem;
import com.alretec.reader.fbreader.book.callback.BookTaskCallback;
import com.alretec.reader.fbreader.book.entity.ChapterCatalogEntity;
import com.alretec.reader.fbreader.book.response.BatchChapterBuyInfoResponse;

import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public class FBReaderContract {

    /**
     * Receives page events; onPageRefreshed carries the page index, whether its content changed,
     * and a mode value that the implementation interprets.
     */
    public interface PageListener {
        void onProgress(int progress);

        void onPageSelected(int page);

        void onPageRefreshed(int page, boolean changed, int mode);

        void onMessage(String message);
    }

    /**
     * Callbacks a page view implements; the ReadingControl type argument to BaseView is the
     * controller this view works with.
     */
    public interface BookPageView extends BaseView<ReadingControl> {

        void invalidate(int readMode);

        void postInvalidate(int readMode);

        void refreshModel(int readMode, boolean fresh);

        /**
         * Receives the BookModel to display; the presenter side gets the same kind of model
         * through bindBookModel.
         */
        void initBookModel(BookModel bookModel);

        void onBookBuyStatus(boolean bought);

        void onFullBuy(BookItem bookItem);

        void onBookCoverImageLoadSuccess(Bitmap bitmap);

        void onGetCommentNums(int commentCount);

        void onGetTocInfo();

        void onAddBookToShelfSuccess();

        void onToastMessage(String message);

        void onLoading(String message);

        void onLoadSuccess();

        void onLoadFail(String message);
    }

    /**
     * Abstract class rather than interface, so an implementation must extend it and supply every
     * method, since none has a body.
     */
    public static abstract class ReaderPresenter {

        public abstract void bindBookModel(BookModel bookModel);

        public abstract void setBookTitle(String title);

        /**
         * Delivers the page list through the callback instead of returning it, so callers must not
         * expect the pages when this method returns.
         */
        public abstract void loadPageItems(BookTaskCallback<List<PageItem>> callback);

        public abstract void gotoPage(int page);

        public abstract void gotoChapter(String chapterId);

        /**
         * hasPreviousPage and hasNextPage let a caller test whether a turn is possible before
         * asking gotoPage for a page.
         */
        public abstract boolean hasPreviousPage();

        public abstract boolean hasNextPage();

        public abstract void onPause();

        public abstract void onResume();
    }

    /**
     * Operations on the reader view: display settings, page and chapter navigation, catalog and
     * bookmark display, and opening or replacing the shown book.
     */
    public interface ReaderView {

        void setBrightness(int brightness);

        boolean isFullscreen();

        int getCurrentPage();

        void setCurrentPage(int page);

        boolean isBookAvailable(BaseBook book);

        BookModel getBookModel();

        /**
         * canTurnPage and getPageModel take a ZLViewEnums.PageIndex, so they address a page
         * relative to the current one rather than by page number.
         */
        boolean canTurnPage(ZLViewEnums.PageIndex pageIndex);

        void showError(String errorMsg);

        void showCatalog(List<ChapterCatalogEntity> catalog);

        void showCatalogFor(List<ChapterCatalogEntity> catalog, DescrBookWithBookModel book, int index);

        void showBookmark(Bookmark bookmark);

        BookModel getPageModel(ZLViewEnums.PageIndex pageIndex);

        void showPage(int page);

        void showPageRange(int start, int end);

        void openBookWithPage(BookItem remoteBook, boolean animated, int index);

        void openBookAt(BookItem remoteBook, int pages);

        void updateBook(BookItem remoteBook, boolean animated, int pages);

        void reloadBook(BookItem remoteBook, boolean animated, int pages);

        void switchBook(BookItem remoteBook, boolean animated, int pages);

        void refreshView();

        void onResumeView();

        void onPauseView();

        void onDestroyView();
    }

    /**
     * Controller used by BookPageView; batchBuy and loadBookInfo answer through a BookTaskCallback
     * instead of a return value, while the other methods return or act directly.
     */
    public interface ReadingControl {

        String formatPrice(String price);

        boolean isAutoBuy();

        void setAutoBuy(boolean autoBuy);

        BaseBook getCurrentBook();

        boolean isBought();

        void buyBook(BaseBook book, String text);

        void buyChapter(BaseBook book, int position);

        void buyChapterById(String cid, int position);

        void batchBuy(String endCid, int price, BookTaskCallback<BatchChapterBuyInfoResponse> callback);

        void startReading();

        void setChapterRange(int start, int end);

        void deleteBookmark(int bookId);

        void finishReading();

        void shareBook(String bookId);

        void addBookmark(Bookmark bookmark);

        void loadBookInfo(String source, String name, BookTaskCallback<BookItem> callback);

        /**
         * canMove and getPageModelAt mirror ReaderView's canTurnPage and getPageModel, taking the
         * same relative PageIndex.
         */
        boolean canMove(ZLViewEnums.PageIndex index);

        BookModel getPageModelAt(ZLViewEnums.PageIndex pageIndex);

        BookModel getCurrentBookModel();

        void setTextSize(int textSize);

        int getTotalChapters();

        void reloadCatalog();

        void goToChapter(int index);

        List<ChapterCatalogEntity> getCatalog();
    }
}
