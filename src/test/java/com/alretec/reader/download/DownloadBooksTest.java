/*
 * Drives DownloadBooks against the server from Host.server(). A logged-out download is refused
 * with error 100007. Once the shared preferences mark a login with a token, the book's info goes
 * into the database, a catalogue of two chapters is fetched and stored, and a free chapter's text
 * is written to the book's folder. A priced chapter then goes to recharge without coins and to the
 * payment popup with them. Outcomes turns each listener callback into one line, so the test reads
 * the nth outcome with next(n) in call order.
 */
package com.alretec.reader.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.ChapterInfo;
import com.alretec.reader.listener.BatchBuyListener;
import com.alretec.reader.listener.ChapterListCallback;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.models.ChapterInfoMod;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.FileUtils;
import com.winter.reader.Host;
import com.winter.reader.server.ReaderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chapter downloads: a book's info onto the shelf, its catalogue, its chapters' text into the
 * book's folder; a chapter for sale goes to the purchase path, and no one logged out gets any.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadBooksTest {

    /** What a chapter request ended in, one line per call. */
    static class Outcomes implements BatchBuyListener {
        /**
         * One line per callback, in the order the callbacks came; next(n) reads entry n counting
         * from 1.
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onSuccess(String chapterId, Object data) {
            calls.add("read " + chapterId);
        }

        @Override
        public void onError(int code, String msg) {
            calls.add("error " + code + " " + msg);
        }

        @Override
        public void onShowPaymentPopup(String chapterId, int price, int balance, Object info) {
            calls.add("pay " + chapterId + " " + price + " of " + balance);
        }

        @Override
        public void onNeedBuy(String chapterId, String chapterName, int price) {
            calls.add("recharge " + chapterId + " " + chapterName + " " + price);
        }

        /**
         * Waits until at least count callbacks have arrived, then returns the count-th one, so
         * each call must ask for one more than the last: next(3) returns calls.get(2).
         */
        String next(int count) throws Exception {
            Host.await(() -> calls.size() >= count);
            return calls.get(count - 1);
        }
    }

    private static File chapterFile(int bookId, String chapterId) {
        // The path a chapter's text is written to: for book 1002, chapter 100201 it is
        // EXTERNAL_STORAGE_DIR/BookReader/file/1002/100201.txt.
        return new File(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file/" + bookId + "/" + chapterId + ".txt");
    }

    @Test
    public void infoCatalogueAndChaptersComeDownAndAChapterForSaleIsBought() throws Exception {
        ReaderServer server = Host.server();
        DownloadBooks downloads = DownloadBooks.getInstance();
        Outcomes outcomes = new Outcomes();

        // Logged out: refused before anything is asked.
        downloads.downloadChapter(1002, "100201", "第一章 晚点", 0, outcomes);
        assertEquals("error 100007 请先登录", outcomes.next(1));
        assertFalse(chapterFile(1002, "100201").exists());

        // The login flag and token turn the earlier refusal into downloads; the same token names
        // the account the server's shop deposits into and charges.
        MainApplication.getSharePrefer().edit().putBoolean("islogin", true).putString("AUTHORIZATION", "token-d1").commit();
        downloads.downLoadBookInfo(1002);
        Host.await(() -> BookInfoMod.getInstance().isBookInDB("1002", "0"));

        final List<ChapterInfo> catalogue = new ArrayList<ChapterInfo>();
        downloads.downChapter4NetWork(1002, "100201", new ChapterListCallback() {
            @Override
            public void onSuccess(ArrayList<ChapterInfo> chapters, boolean isIncr) {
                catalogue.addAll(chapters);
            }

            @Override
            public void onServerError(int code, String msg) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        Host.await(() -> catalogue.size() == 2);
        // The second chapter is priced 20, the figure the purchase checks below compare with the
        // balance.
        assertEquals(20, catalogue.get(1).getPrice());
        assertEquals(2, ChapterInfoMod.getInstance().loadChapters(1002, "0").size());
        assertEquals("2", ChapterInfoMod.getInstance().getChapterListVersion("1002"));

        // A free chapter is written into the book's folder.
        downloads.downloadChapter(1002, "100201", "第一章 晚点", 0, outcomes);
        assertEquals("read 100201", outcomes.next(2));
        assertEquals("<p>广播第三次通知晚点的时候，候车室里已经没有人抱怨了。</p>",
                FileUtils.readFile(chapterFile(1002, "100201").getPath(), null));

        // A chapter for sale: with no coins, to the recharge, also when asked to buy it.
        downloads.downloadChapter(1002, "100202", "第二章 邻座", 0, outcomes);
        assertEquals("recharge 100202 第二章 邻座 20", outcomes.next(3));
        // The extra argument 1 asks to buy, yet with no coins the outcome is still recharge, the
        // same as the plain call.
        downloads.downloadChapter(1002, "100202", "第二章 邻座", 0, 1, outcomes);
        assertEquals("recharge 100202 第二章 邻座 20", outcomes.next(4));
        // With coins enough, the payment popup; bought, its text comes down.
        server.shop.deposit("token-d1", 50);
        downloads.downloadChapter(1002, "100202", "第二章 邻座", 0, outcomes);
        // After a deposit of 50 the plain call only offers the popup with price and balance and
        // writes no file. The buying call then debits 20, leaving 30 both on the server and in the
        // currency_total preference.
        assertEquals("pay 100202 20 of 50", outcomes.next(5));
        assertFalse(chapterFile(1002, "100202").exists());
        downloads.downloadChapter(1002, "100202", "第二章 邻座", 0, 1, outcomes);
        assertEquals("read 100202", outcomes.next(6));
        assertTrue(chapterFile(1002, "100202").exists());
        assertEquals(30, server.shop.balance("token-d1"));
        assertEquals(30, MainApplication.getSharePrefer().getInt("currency_total", 0));
    }
}
