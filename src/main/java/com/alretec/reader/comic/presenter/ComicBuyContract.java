/*
 * Defines the view and presenter roles for buying comic chapters. The presenter asks for a chapter
 * and tells the view to show a buy dialog, a recharge dialog, the chapter pages or an empty state.
 * It also reports auto-buy and shelf changes back to the view.
 */
package com.alretec.reader.comic.presenter;

import com.alretec.reader.comic.entity.ComicChapterBuyInfoEntity;
import com.alretec.reader.database.model.ChapterSummary;
import com.alretec.reader.entities.BaseBook;

import java.util.ArrayList;

public interface ComicBuyContract {

    interface View extends BaseView<Presenter> {

        /**
         * The type argument receives a dialog name string from the presenter, such as
         * "BuySingleChapterDialog".
         */
        void showBuyDialog(ComicChapterBuyInfoEntity buyInfoEntity, String type);

        void showRechargeDialog(String currency, String type);

        void showChapterPages(ArrayList<ChapterSummary> chapterPageList);

        void refreshList();

        void dismissDialogs();

        void onShelfChanged();

        void hideLoading();

        void showEmpty();
    }

    interface Presenter extends BasePresenter {

        void setBook(BaseBook book);

        /**
         * The result reaches the view through one of the show callbacks, not through a return
         * value.
         */
        void buyChapter(int bookId, String bookType, String chapterId);

        /**
         * 自动购买
         */
        void onAutoBuyChanged(int status, String isAutoBuyNext);

        void onAddShelfResult(boolean result);

        /**
         * Checked against the book that was last given to setBook.
         */
        boolean isBookOnShelf();
    }
}
