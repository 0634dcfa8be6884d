/*
 * Drives chapter purchase and shelf handling for a comic book. buyChapter loads a chapter through
 * ComicChapterRepository. The result makes the view show a buy dialog, a recharge dialog, the
 * chapter pages or an empty state. Auto-buy and add-to-shelf callbacks update the book set by
 * setBook, store it through the repository, broadcast to the shelf screen and refresh the view.
 * isBookOnShelf searches the shelf grid adapter for a book with the same id and type.
 */
package com.alretec.reader.comic.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alretec.reader.adapter.shelf.ShelfBooks;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.comic.entity.ComicChapterBuyInfoEntity;
import com.alretec.reader.comic.repository.ComicChapterRepository;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.ShelfInfo;
import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.alretec.reader.util.ReaderUtils;

import java.util.List;

public class ComicChapterBuyPresenter implements ComicBuyContract.Presenter {

    /**
     * Value of isAutoBuyNext that switches auto-buy on; any other non-empty value is only stored
     * on the book.
     */
    private static final String AUTO_BUY_ON = "1";
    private final ComicChapterRepository buyModel;
    private final ComicBuyContract.View view;
    /**
     * Must be set through setBook before onAutoBuyChanged, onAddShelfResult or addToShelf run,
     * since they read it directly.
     */
    private BaseBook book;

    public ComicChapterBuyPresenter(ComicBuyContract.View view) {
        this.view = view;
        buyModel = new ComicChapterRepository();
    }

    /**
     * Unlike the one-argument constructor, this one also registers itself with the view through
     * setPresenter.
     */
    public ComicChapterBuyPresenter(ComicChapterRepository buyModel, ComicBuyContract.View view) {
        this.buyModel = buyModel;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void setBook(BaseBook book) {
        this.book = book;
    }

    @Override
    public void buyChapter(int bookId, String bookType, String chapterId) {
        requestBuyInfo(bookId, bookType, chapterId);
    }

    private void requestBuyInfo(final int bookId, final String myBookType, final String chapterId) {
        buyModel.markPagesDirty();
        buyModel.loadPages(bookId, myBookType, chapterId, new ComicChapterRepository.LoadCallback<ComicChapterBuyInfoEntity.ComicChapterBuyInfoWrap>() {
            @Override
            public void onLoaded(ComicChapterBuyInfoEntity.ComicChapterBuyInfoWrap chapterPages) {
                // Buy info takes priority over pages. For example, a balance of 50 against a price
                // of 30 shows the buy dialog, while 20 against 30 shows the recharge dialog with
                // "30". With no buy info, a non-empty page list is shown; a null or empty list
                // shows the empty state.
                if (chapterPages.getComicChapterBuyInfoEntity() != null) {
                    //需要购买了
                    ComicChapterBuyInfoEntity buyInfoEntity = chapterPages.getComicChapterBuyInfoEntity();
                    int currencyUser = buyInfoEntity.getCurrency_user();
                    int currency = buyInfoEntity.getCurrency();
                    //开始购买逻辑
                    if (currencyUser >= currency) {
                        view.showBuyDialog(chapterPages.getComicChapterBuyInfoEntity(), "BuySingleChapterDialog");
                    } else {
                        //需要充值
                        view.showRechargeDialog(String.valueOf(currency), "RechargeDialog");
                    }
                } else if (chapterPages.getChapterPageList() != null && chapterPages.getChapterPageList().size() > 0) {
                    view.showChapterPages(chapterPages.getChapterPageList());
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailed() {
                view.showEmpty();
                view.hideLoading();
            }
        });
    }

    @Override
    public void onAutoBuyChanged(int status, String isAutoBuyNext) {
        // A null or empty flag is ignored completely: the book is not changed, nothing is saved
        // and loading is not hidden.
        if (!TextUtils.isEmpty(isAutoBuyNext)) {
            book.setIsAutoBuyNext(isAutoBuyNext);
            if (AUTO_BUY_ON.equals(isAutoBuyNext)) {
                enableAutoBuy(book);
            }
            // The book is added to the shelf whatever the flag value, after the auto-buy status
            // has been updated for "1".
            addToShelf(book);
            view.hideLoading();
            view.refreshList();
        }
    }

    @Override
    public void onAddShelfResult(boolean result) {
        // A false result skips the shelf update, but the view is still told that the shelf
        // changed.
        if (result) {
            addToShelf(book);
            // Only books of type "0" are also passed to ReaderUtils.syncShelfBook, with the book
            // id as a string.
            if ("0".equals(book.getBookType())) {
                ReaderUtils.syncShelfBook(1, String.valueOf(book.getId()), "");
            }
        }
        view.onShelfChanged();
    }

    /**
     * 加书架
     */
    public void addToShelf(BaseBook book) {
        Context context = MainApplication.getContext();
        // The broadcast goes out before the repository write, with the action string and code that
        // isBookOnShelf also uses.
        ReaderUtils.sendBroadcast(context, "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER", 2014004);
        buyModel.addToShelf(book);
    }

    private void enableAutoBuy(BaseBook book) {
        buyModel.updateAutoBuyStatus(book);
    }

    @Override
    public boolean isBookOnShelf() {
        Context context = MainApplication.getContext();
        ReaderUtils.sendBroadcast(context, "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER", 2014004);
        // Relies on the shelf grid fragment's singleton adapter; when that adapter is null, the
        // method returns false.
        ShelfBooks shelfBooksAdapter = BookShelfGridFragment.getInstance().getAdapter();
        if (shelfBooksAdapter != null) {
            List<ShelfInfo> shelfInfos = shelfBooksAdapter.getShelfInfos();
            for (ShelfInfo shelfInfo : shelfInfos) {
                int type = shelfInfo.getType();
                BaseBook book = shelfInfo.getBook();
                // type 1 is a group: only the books inside it are compared
                if (type == 1 && shelfInfo.getGroup() != null && shelfInfo.getGroup().getBooks() != null) {
                    List<BaseBook> books = shelfInfo.getGroup().getBooks();
                    for (BaseBook book1 : books) {
                        if (isSameBook(book1)) {
                            return true;
                        }
                    }
                } else {
                    if (isSameBook(book)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A match needs equal ids and equal type strings. An empty type on the current book is treated
     * as "4". For example, a current book with id 12 and type "" matches a shelf book with id 12
     * and type "4". A null shelf book or an unset current book never matches.
     */
    private boolean isSameBook(BaseBook shelfBook) {
        if (shelfBook != null) {
            int bookId = shelfBook.getId();
            String bookType = shelfBook.getBookType();
            if (book != null) {
                int id = book.getId();
                String bookBookType = book.getBookType();
                if (TextUtils.isEmpty(book.getBookType())) {
                    bookBookType = "4";
                }
                if (bookId == id && bookBookType.equals(bookType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only ends the loading state; it requests no new data.
     */
    public void refresh() {
        view.hideLoading();
    }
}
