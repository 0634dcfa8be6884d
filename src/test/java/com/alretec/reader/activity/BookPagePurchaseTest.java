/*
 * Drives a book's web page in BrowserFrgtActivity against the test host's ReaderServer. Page
 * buttons are pressed through the Browser helper, and the app's panels, toasts, files and
 * preferences are read. setUp starts the server and empties the book directory. signInAsGuest
 * returns the server-side reader, whose coins the tests change directly through server.shop. The
 * tests cover a package download, whole-book purchases and refusals, a price without a discount,
 * and a comic chapter bought through dialogs. openFromTheShelf confirms that a stored book opens
 * in the reader.
 */
package com.alretec.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alretec.reader.MainActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.database.ComicPageDao;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.alretec.reader.login.AutoLoginManager;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.ErrorMessages;
import com.alretec.reader.util.FileUtils;
import com.alretec.reader.util.ReaderUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.winter.reader.Browser;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Buying and downloading from a book's page: the page calls the app, the app checks the prices
 * and the balance the backend gives, and the backend decides each purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class BookPagePurchaseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced in setUp for each test; its shop and catalogue are changed directly to set balances
     * and prices.
     */
    private ReaderServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        // a device whose storage is there, where books are kept, and has none of them yet
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.deleteDir(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader");
    }

    private String signInAsGuest() throws Exception {
        new AutoLoginManager().autoLogin();
        Host.await(ReaderUtils::isLoggedIn);
        // Returns the reader the shop knows for the app's current authorization; tests use it for
        // deposits and balance checks.
        return server.shop.readerOf(UserCenterManager.getInstance().getAuthorization());
    }

    private BrowserFrgtActivity open(String bookId) {
        // The page URL is ApiParams.bookUrl followed by "m/book/" and the id, for example
        // "m/book/2001" for book 2001.
        return Robolectric.buildActivity(BrowserFrgtActivity.class,
                new Intent(app, BrowserFrgtActivity.class).putExtra("url", ApiParams.bookUrl + "m/book/" + bookId)).setup().get();
    }

    /** The book's page with its "阅读" pressed: the purchase panel, as the backend's prices fill it. */
    private BrowserFrgtActivity buyPanel(String bookId) throws Exception {
        BrowserFrgtActivity browser = open(bookId);
        WebView web = browser.getWebView();
        String html = Browser.load(web);
        // later runs before every press, so no press is dropped by the bridge's three-second
        // guard.
        later();
        Browser.press(web, html, "阅读");
        Host.await(() -> shown(browser, R.id.ai3));
        return browser;
    }

    /** The bridge drops a call within three seconds of the one before (ReaderUtils.isFastClick). */
    private static void later() throws InterruptedException {
        Thread.sleep(3100);
    }

    private static String text(BrowserFrgtActivity browser, int id) {
        return ((TextView) browser.findViewById(id)).getText().toString();
    }

    private static boolean shown(BrowserFrgtActivity browser, int id) {
        View view = browser.findViewById(id);
        return view != null && view.isShown();
    }

    private static File chapterFile(int bookId, String chapterId) {
        // Downloaded chapters are stored as <chapterId>.txt in a folder per book, under the
        // BookReader directory that setUp deletes.
        return new File(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file/" + bookId + "/" + chapterId + ".txt");
    }

    /**
     * The main screen's shelf grid shows the book; a tap there opens it in the reader, whose text
     * model is returned once loaded.
     */
    private static ZLTextModel openFromTheShelf(int bookId) throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            Thread.sleep(450); // past the tab bar's tap guard (ReaderUtils.isFastClick)
            Host.click(main.get().findViewById(R.id.a1r));
            BookShelfGridFragment shelf = BookShelfGridFragment.getInstance();
            int at = 0;
            // Scans the shelf adapter from position 0 until the id matches, so the book must
            // already be on the shelf.
            while (shelf.getAdapter().getItem(at).getBook().getId() != bookId) {
                at++;
            }
            GridView grid = shelf.getBookGridView();
            // GridView children cover only the visible items, so the adapter position is shifted
            // by the first visible position.
            Host.click(grid.getChildAt(at - grid.getFirstVisiblePosition()));
            // The reader is built from the intent the shelf tap started, because Robolectric
            // records that intent without starting the activity.
            FBReader reader = Robolectric.buildActivity(FBReader.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
            Host.await(reader::isBookLoadCompleted);
            return reader.getReaderApp().getTextView().getModel();
        } finally {
            // Torn down in finally so the main activity does not outlive a failed assertion.
            main.pause().stop().destroy();
        }
    }

    @Test
    public void aFictionBooksPackageComesDownForASignedInReader() throws Exception {
        BrowserFrgtActivity browser = open("1003");
        WebView web = browser.getWebView();
        String html = Browser.load(web);

        later();
        Browser.press(web, html, "下载到书架");
        // Before sign-in, the press ends with the message registered under 100007 and writes
        // neither a chapter file nor this book's downloading flag.
        Host.await(() -> ErrorMessages.messages.get(100007).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(chapterFile(1003, "100301").exists());
        assertFalse(MainApplication.getSharePrefer().contains("is_downloading_to_shelf1003"));

        signInAsGuest();
        later();
        Browser.press(web, html, "下载到书架");
        // Once signed in, the page is called back through hasFavorite(1) straight away, before the
        // download finishes.
        assertEquals("javascript:hasFavorite(1);", shadowOf(web).getLastLoadedUrl());
        Host.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        for (String chapter : new String[]{"100301", "100302"}) {
            assertTrue(chapter, chapterFile(1003, chapter).exists());
        }
        assertEquals("<p>沈星河把书揣进怀里，在天亮之前离开了村子。</p>",
                FileUtils.readFile(chapterFile(1003, "100303").getPath(), null));
        java.util.List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast after the download carries 2014004 as its "what" extra.
        assertEquals(2014004, broadcasts.get(broadcasts.size() - 1).getIntExtra("what", 0));
        // the book is on the shelf, as the page is told, and opens from there
        Host.await(() -> BookInfoMod.getInstance().isExistsInShelf(1003) == 1);
        // The first paragraph of the opened model is the first chapter's title.
        assertEquals("第一章 坠星", openFromTheShelf(1003).getParagraphText(0));
    }

    @Test
    public void aPublishedBookIsBoughtWholeOnceTheBalanceCoversItsPrice() throws Exception {
        String reader = signInAsGuest();
        BrowserFrgtActivity browser = open("2001");
        WebView web = browser.getWebView();
        String html = Browser.load(web);

        // not bought: its package is refused
        later();
        Browser.press(web, html, "下载到书架");
        Host.await(() -> "内容获取失败".equals(ShadowToast.getTextOfLatestToast()));

        // reading asks to buy: price 240 (300 before the discount), balance 0: recharge
        later();
        Browser.press(web, html, "阅读");
        Host.await(() -> shown(browser, R.id.ai3));
        // The panel shows 240 with 300 beside it, and a balance of 0, so its button offers a
        // recharge.
        assertEquals("240", text(browser, R.id.ai9));
        assertEquals("300", text(browser, R.id.ai7));
        assertEquals("0", text(browser, R.id.aib));
        assertEquals("余额不足，去充值", text(browser, R.id.aig));
        Host.click(browser.findViewById(R.id.aig));
        assertTrue(shown(browser, R.id.an8));
        WebView recharge = (WebView) browser.findViewById(R.id.anc);
        Uri pop = Uri.parse(shadowOf(recharge).getLastLoadedUrl());
        assertEquals("pop", pop.getQueryParameter("a"));
        // The recharge page is loaded with a=pop and the amount due, which here is the discounted
        // 240.
        assertEquals("240", pop.getQueryParameter("chapter_currency"));
        assertTrue(Browser.load(recharge).contains("本次需要 240 阅读币"));
        // back closes the panel, and the page stays
        Thread.sleep(600);
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(shown(browser, R.id.an8));
        assertFalse(browser.isFinishing());

        // recharged elsewhere: the book is bought and opens in the reader
        server.shop.deposit(reader, 500);
        later();
        Browser.press(web, html, "阅读");
        Host.await(() -> "确认购买".equals(text(browser, R.id.aig)) && shown(browser, R.id.ai3));
        assertEquals("500", text(browser, R.id.aib));
        Host.click(browser.findViewById(R.id.aig));
        Host.await(() -> shadowOf(browser).peekNextStartedActivity() != null);
        Intent read = shadowOf(browser).getNextStartedActivity();
        assertEquals(FBReader.class.getName(), read.getComponent().getClassName());
        assertEquals(2001, ((BaseBook) read.getSerializableExtra("book")).getId());
        // 500 − 240 leaves 260, both on the server and in the app's "currency_total" preference.
        // The first chapter has already been downloaded.
        assertEquals(260, server.shop.balance(reader));
        assertEquals(260, MainApplication.getSharePrefer().getInt("currency_total", 0));
        assertTrue(chapterFile(2001, "200101").exists());

        // bought: its package comes down
        later();
        Browser.press(web, html, "下载到书架");
        Host.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(chapterFile(2001, "200103").exists());
        Host.await(() -> BookInfoMod.getInstance().isBookInDB("2001", "2"));
        ZLTextModel model = openFromTheShelf(2001);
        assertEquals("春 · 山路", model.getParagraphText(0));
        assertTrue(model.getParagraphText(1).startsWith("上山的路只有一条"));
    }

    @Test
    public void theBackendRefusesAPurchaseTheBalanceNoLongerCovers() throws Exception {
        String reader = signInAsGuest();
        server.shop.deposit(reader, 500);
        BrowserFrgtActivity browser = buyPanel("2001");
        assertEquals("确认购买", text(browser, R.id.aig));

        // meanwhile the coins went on another device
        server.shop.coins.put(reader, 100);
        Host.click(browser.findViewById(R.id.aig));
        Host.await(() -> shown(browser, R.id.an8));
        assertEquals("240", Uri.parse(shadowOf((WebView) browser.findViewById(R.id.anc)).getLastLoadedUrl())
                .getQueryParameter("chapter_currency"));
        // The refusal starts no reader, keeps the balance at 100, and adds no reader/bookId key to
        // the shop's bought set.
        assertNull(shadowOf(browser).getNextStartedActivity());
        assertEquals(100, server.shop.balance(reader));
        assertFalse(server.shop.bought.contains(reader + "/2001"));
    }

    @Test
    public void aBookWithoutADiscountAsksToRechargeForItsWholePrice() throws Exception {
        signInAsGuest();
        JsonObject book = server.catalogue.book("2001");
        // Without discount_currency only the 300 price is left, and that becomes the amount the
        // recharge page asks for.
        JsonElement discount = book.remove("discount_currency");
        try {
            BrowserFrgtActivity browser = buyPanel("2001");
            assertEquals("余额不足，去充值", text(browser, R.id.aig));
            Host.click(browser.findViewById(R.id.aig));
            assertTrue(shown(browser, R.id.an8));
            assertEquals("300", Uri.parse(shadowOf((WebView) browser.findViewById(R.id.anc)).getLastLoadedUrl())
                    .getQueryParameter("chapter_currency"));
        } finally {
            // Put back in finally, so the catalogue's book has its discount again even when an
            // assertion fails.
            book.add("discount_currency", discount);
        }
    }

    @Test
    public void aComicChapterIsBoughtThroughItsDialogsWhenTheBalanceCoversIt() throws Exception {
        String reader = signInAsGuest();
        BrowserFrgtActivity browser = open("4001");
        WebView web = browser.getWebView();
        String html = Browser.load(web);

        // the first chapter is free: its pages come at once
        later();
        Browser.press(web, html, "第1话 不想冬眠");
        // The free chapter's single page is stored without any dialog.
        Host.await(() -> ComicPageDao.getInstance().loadPages(4001, "400101").size() == 1);

        // the second costs 30 coins: with none, the recharge dialog
        later();
        Browser.press(web, html, "第2话 雪原");
        Host.await(() -> shown(browser, R.id.comic_recharge_message));
        assertEquals("本话需要30阅读币，余额不足，请先充值", text(browser, R.id.comic_recharge_message));
        Host.click(browser.findViewById(R.id.comic_dialog_close));

        // with coins, the buy dialog; buying puts the comic on the shelf and brings the pages
        server.shop.deposit(reader, 100);
        later();
        Browser.press(web, html, "第2话 雪原");
        Host.await(() -> shown(browser, R.id.comic_buy_confirm));
        assertEquals("30阅读币", text(browser, R.id.comic_buy_price));
        assertEquals("余额：100阅读币", text(browser, R.id.comic_buy_balance));
        Host.click(browser.findViewById(R.id.comic_buy_confirm));
        Host.await(() -> ComicPageDao.getInstance().loadPages(4001, "400102").size() == 1);
        // 100 − 30 leaves 70 coins, and the comic is now recorded in the app's book table.
        assertEquals(70, server.shop.balance(reader));
        assertTrue(BookInfoMod.getInstance().isBookInDB("4001", "4"));
    }
}
