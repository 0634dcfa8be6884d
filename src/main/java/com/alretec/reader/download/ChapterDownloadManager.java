package com.alretec.reader.download;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.crypto.ContentDecoder;
import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.fbreader.book.BookItem;
import com.alretec.reader.fbreader.book.callback.BookTaskCallback;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.FileUtils;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.text.FileCallback;
import com.km.easyhttp.callback.HttpCallback;

import java.io.File;

/**
 * Gets the chapters of published books (app=v2&c=publish&a=apiChapterContent) into their chapter
 * files, BookReader/file/bookId/chapterId.txt: downloadBook reads one the reader may already read,
 * purchaseBook buys the book and gets the chapter. A chapter the server will not give comes back
 * as a failure whose BookItem carries what the server said about paying: code 13010029 the book
 * must be bought, 13010026 the balance is too low.
 */
public class ChapterDownloadManager {

    private static ChapterDownloadManager instance;

    public static synchronized ChapterDownloadManager getInstance() {
        if (instance == null) {
            instance = new ChapterDownloadManager();
        }
        return instance;
    }

    private ChapterDownloadManager() {
    }

    /** Buys the book bookId and gets its chapter chapterId. */
    public void purchaseBook(int bookId, String chapterId, BookTaskCallback callback) {
        requestChapter(bookId, chapterId, "1", callback);
    }

    /**
     * Gets the chapter chapterId of book bookId without buying it; with useLocal a chapter file
     * already on the device is taken as it is.
     */
    public void downloadBook(int bookId, String chapterId, boolean useLocal, BookTaskCallback callback) {
        if (useLocal && chapterFile(bookId, chapterId).exists()) {
            callback.onTaskSuccess(new BookItem(bookId, chapterId, null));
            return;
        }
        requestChapter(bookId, chapterId, "0", callback);
    }

    private static File chapterFile(int bookId, String chapterId) {
        return new File(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file/" + bookId + "/" + chapterId + ".txt");
    }

    private void requestChapter(final int bookId, final String chapterId, String doBuy,
                                final BookTaskCallback callback) {
        if (!NetworkUtils.isNetworkAvailable()) {
            callback.onTaskFail(null, 100000);
            return;
        }
        ServerApi.getPublishChapterContent(chapterId, doBuy, String.valueOf(bookId),
                new HttpCallback<PublishChapterResponse>() {
                    @Override
                    public void onSuccess(PublishChapterResponse response) {
                        if (response == null) {
                            callback.onTaskFail(null, 100006);
                            return;
                        }
                        PublishChapter chapter = response.getData();
                        if (response.getStatus() != 1 || chapter == null) {
                            BookItem.BookPurchaseInfo info = chapter == null ? null
                                    : new BookItem.BookPurchaseInfo(response.getCode(), response.getMessage(),
                                    chapter.price, chapter.discount, chapter.balance, chapter.discountDesc);
                            callback.onTaskFail(new BookItem(bookId, chapterId, info),
                                    response.getCode() != 0 ? response.getCode() : 100004);
                            return;
                        }
                        String text = ContentDecoder.decode(chapter.content);
                        String html = new FileCallback().convert(text);
                        if (text.length() == 0 || html.equals("<p></p>")
                                || !FileUtils.writeFile(bookId + "/", chapterId + ".txt", html)) {
                            callback.onTaskFail(new BookItem(bookId, chapterId, null), 100006);
                            return;
                        }
                        if (chapter.balance >= 0) {
                            ReaderUtils.updateBalance(chapter.balance);
                        }
                        callback.onTaskSuccess(new BookItem(bookId, chapterId, null));
                    }

                    @Override
                    public void onFailure(Throwable error, String message) {
                        callback.onTaskFail(null, 100000);
                    }
                });
    }

    /** {status, message, code, data: {content, price, discount, balance, discountDesc}}. */
    static class PublishChapterResponse extends BaseResponse {
        private int code;
        private PublishChapter data;

        int getCode() {
            return code;
        }

        PublishChapter getData() {
            return data;
        }
    }

    static class PublishChapter {
        String content;
        int price;
        int discount;
        int balance = -1;
        String discountDesc;
    }
}
