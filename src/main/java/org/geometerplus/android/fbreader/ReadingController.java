/*
 * Implements the ReadingControl the page view calls, mostly by forwarding to FBReader
 * (openChapter, setAutoBuy, the chapter list) or to its page view. Chapter positions are indices
 * into reader.getChapters(), where entry 0 is left out of the count and the catalog. The current
 * chapter is always read from the book model's description and never cached here. Bookmarks are
 * kept only in an in-memory list owned by this object.
 */
package org.geometerplus.android.fbreader;

import android.content.Intent;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.fbreader.FBReaderContract;
import com.alretec.reader.fbreader.book.BookItem;
import com.alretec.reader.fbreader.book.callback.BookTaskCallback;
import com.alretec.reader.fbreader.book.entity.ChapterCatalogEntity;
import com.alretec.reader.fbreader.book.response.BatchChapterBuyInfoResponse;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What the reading screen's page asks of the reader: buying (the backend judges each purchase),
 * bookmarks and moving through the book's chapters.
 */
class ReadingController implements FBReaderContract.ReadingControl {

    private final FBReader reader;
    private final List<Bookmark> bookmarks = new ArrayList<Bookmark>();

    ReadingController(FBReader reader) {
        this.reader = reader;
    }

    private int currentIndex() {
        return reader.getReaderApp().getCurrentBookModel().getDescrBook().getChapterIndex();
    }

    @Override
    public String formatPrice(String price) {
        return price + "阅读币";
    }

    @Override
    public boolean isAutoBuy() {
        // Any value other than "0", null included, counts as auto-buy on.
        return !"0".equals(reader.getBaseBook().getIsAutoBuyNext());
    }

    @Override
    public void setAutoBuy(boolean autoBuy) {
        reader.setAutoBuy(autoBuy);
    }

    @Override
    public BaseBook getCurrentBook() {
        return reader.getBaseBook();
    }

    @Override
    public boolean isBought() {
        // Bought means the page view holds no lock for the open chapter.
        return !reader.getPageView().isLocked();
    }

    @Override
    public void buyBook(BaseBook book, String text) {
        // Opens the full-buy popup with a BookItem for the book's current chapter.
        reader.getReaderApp().runAction(ReadingFullBuyPopup.ID, ReadingFullBuyPopup.ID,
                new BookItem(book.getId(), book.getChapterID(), null));
    }

    @Override
    public void buyChapter(BaseBook book, int position) {
        // Flag 1 asks openChapter to buy, the same flag the presenter passes for auto-buy.
        reader.openChapter(position, 1);
    }

    @Override
    public void buyChapterById(String cid, int position) {
        reader.openChapter(reader.indexOf(cid), 1);
    }

    @Override
    public void batchBuy(String endCid, int price, BookTaskCallback<BatchChapterBuyInfoResponse> callback) {
        int start = currentIndex();
        // Counts from the current chapter to endCid inclusive, at least 1: start 3 and end 7 give
        // 5, and an end before the start gives 1.
        reader.getBatchChapterBuyInfo(reader.getChapters().get(start).getId(),
                Math.max(1, reader.indexOf(endCid) - start + 1), callback);
    }

    @Override
    public void startReading() {
        reader.getPageView().turnToChapter();
    }

    @Override
    public void setChapterRange(int start, int end) {
        goToChapter(start);
    }

    @Override
    public void deleteBookmark(int bookId) {
        // Removing through the iterator avoids ConcurrentModificationException and drops every
        // bookmark with a matching BookId.
        for (Iterator<Bookmark> i = bookmarks.iterator(); i.hasNext(); ) {
            if (i.next().BookId == bookId) {
                i.remove();
            }
        }
    }

    @Override
    public void finishReading() {
        reader.setExitSwichLayout();
    }

    @Override
    public void shareBook(String bookId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the book title in Chinese book-title marks.
        intent.putExtra(Intent.EXTRA_TEXT, "《" + reader.getBaseBook().getTitle() + "》");
        reader.startActivity(Intent.createChooser(intent, "分享"));
    }

    List<Bookmark> getBookmarks() {
        // Returns the live list, so changes made by callers show up here too.
        return bookmarks;
    }

    @Override
    public void addBookmark(Bookmark bookmark) {
        bookmarks.add(bookmark);
    }

    @Override
    public void loadBookInfo(String source, String name, BookTaskCallback<BookItem> callback) {
        BaseBook book = reader.getBaseBook();
        // Answers at once from the loaded book, without any request.
        callback.onTaskSuccess(new BookItem(book.getId(), book.getChapterID(), null));
    }

    @Override
    public boolean canMove(ZLViewEnums.PageIndex index) {
        // Previous is allowed anywhere but the cover; next is always allowed from the cover and
        // otherwise only before the last chapter entry.
        switch (index) {
            case previous:
                return !reader.getPageView().isCoverPage();
            case next:
                return reader.getPageView().isCoverPage() || currentIndex() < reader.getChapters().size() - 1;
            default:
                return true;
        }
    }

    @Override
    public BookModel getPageModelAt(ZLViewEnums.PageIndex pageIndex) {
        // Only the current page has a model; previous and next get null.
        return pageIndex == ZLViewEnums.PageIndex.current ? getCurrentBookModel() : null;
    }

    @Override
    public BookModel getCurrentBookModel() {
        return reader.getReaderApp().getCurrentBookModel();
    }

    @Override
    public void setTextSize(int textSize) {
        // apply writes in the background, but the preference object already holds the new value,
        // so the repaint's drawText picks up the new size.
        MainApplication.getSharePrefer().edit().putInt(ReadingSettingPopup.KEY_FONT_SIZE, textSize).apply();
        reader.getPageView().repaint();
    }

    @Override
    public int getTotalChapters() {
        return reader.getChapters().size() - 1;
    }

    @Override
    public void reloadCatalog() {
        reader.reloadCatalog();
    }

    @Override
    public void goToChapter(int index) {
        // Flag 0 opens the chapter without buying it.
        reader.openChapter(index, 0);
        reader.getPageView().turnToChapter();
    }

    @Override
    public List<ChapterCatalogEntity> getCatalog() {
        List<ChapterCatalogEntity> chapters = reader.getChapters();
        // Math.min keeps an empty list safe (subList(0, 0)); with 5 entries the copy holds entries
        // 1 to 4, and callers cannot change the reader's list through it.
        return new ArrayList<ChapterCatalogEntity>(chapters.subList(Math.min(1, chapters.size()), chapters.size()));
    }
}
