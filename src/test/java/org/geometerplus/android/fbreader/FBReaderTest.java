package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alretec.reader.activity.localfile.ImportLocalFileActivity;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.fbreader.book.BookItem;
import com.alretec.reader.login.AutoLoginManager;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.FileUtils;
import com.alretec.reader.util.ReaderUtils;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The reading screen, opened with the "book" extra as the shelf, the detail and the search open it. */
@RunWith(RobolectricTestRunner.class)
public class FBReaderTest {

    /**
     * Backend that serves the catalogue, chapters and the shop; its shop holds each reader's coin
     * balance.
     */
    private ReaderServer server;
    /**
     * Shop account of the logged-in user, read after login from the authorization header.
     */
    private String reader;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        // Marks storage as mounted so the app can write book and chapter files under the external
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Removes chapter files left by an earlier test, so a check that a chapter file exists or
        // was deleted sees only this test's work.
        FileUtils.deleteDir(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader");
        new AutoLoginManager().autoLogin();
        // The reader can only be looked up once login has finished and an authorization exists, so
        // the wait has to come before the next line.
        Host.await(ReaderUtils::isLoggedIn);
        reader = server.shop.readerOf(UserCenterManager.getInstance().getAuthorization());
    }

    /**
     * The same id serves as both the book id and its url id; an empty chapter id opens the book on
     * its cover page, as the first test shows.
     */
    private static BaseBook book(int id, String type, String chapterId) {
        BaseBook book = new BaseBook();
        book.setId(id);
        book.setUrl_id(id);
        book.setBookType(type);
        book.setTitle("书" + id);
        book.setAuthor("林北");
        book.setChapterID(chapterId);
        return book;
    }

    private FBReader open(BaseBook book) {
        Context app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so its load is already
        // started when this returns.
        return Robolectric.buildActivity(FBReader.class, new Intent(app, FBReader.class).putExtra("book", book)).setup().get();
    }

    private FBReader openLoaded(BaseBook book) throws Exception {
        FBReader fbReader = open(book);
        // The load runs off the main thread; await keeps idling the main looper until the activity
        // says it is done.
        Host.await(fbReader::isBookLoadCompleted);
        return fbReader;
    }

    /**
     * Null when no popup is active, so tests can compare ids without a null check of their own.
     */
    private static String activePopup(FBReader fbReader) {
        return fbReader.getReaderApp().getActivePopup() == null ? null : fbReader.getReaderApp().getActivePopup().getId();
    }

    private static View popupView(FBReader fbReader, int id) {
        // The active popup is cast without a check, so callers must already know a popup of this
        // kind is showing, or the cast or the field access fails.
        return ((ButtonsPopupPanel) fbReader.getReaderApp().getActivePopup()).myWindow.findViewById(id);
    }

    @Test
    public void opensBookOnCoverPageWithFirstChapter() throws Exception {
        FBReader fbReader = openLoaded(book(1001, "0", ""));
        ReaderPageView page = fbReader.getPageView();
        // With no chapter id the book opens on its cover rather than on a chapter's text.
        assertTrue(page.isCoverPage());
        // the cover page draws (background, cover, title, copyright lines)
        page.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        assertEquals(4, fbReader.getChapters().size());
        ZLTextModel model = fbReader.getReaderApp().getTextView().getModel();
        assertEquals("第一章 雨夜", model.getParagraphText(0));
        assertTrue(model.getParagraphText(1).startsWith("雨从傍晚一直下到深夜"));
        // A tap at the right edge, halfway down, turns forward and leaves the cover.
        page.tap(page.getWidth() - 1, page.getHeight() / 2f);
        assertFalse(page.isCoverPage());
    }

    @Test
    public void opensAnImportedLocalBook() throws Exception {
        File file = new File(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/雾中.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "第一行\n\n第二行".getBytes("UTF-8"));
        ImportLocalFileActivity importer = Robolectric.buildActivity(ImportLocalFileActivity.class).setup().get();
        ListView list = importer.findViewById(R.id.import_local_list);
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        BaseBook local = BookInfoMod.getInstance().getBookInfo(file.getAbsolutePath().hashCode() & 0x7fffffff, "1");

        FBReader fbReader = openLoaded(local);
        ZLTextModel model = fbReader.getReaderApp().getTextView().getModel();
        assertEquals(3, model.getParagraphsNumber());
        assertEquals("第二行", model.getParagraphText(2));
    }

    @Test
    public void menuPopupsWaitForTextAndSwitchBackground() throws Exception {
        FBReader empty = openLoaded(book(9999, "0", ""));
        // Book 9999 loads with no text: the background popup is refused while the font size popup
        // still opens.
        assertFalse(empty.getReaderApp().runAction("control_bg_popup"));
        assertTrue(empty.getReaderApp().runAction("control_font_size"));
        assertEquals("control_font_size", activePopup(empty));

        FBReader fbReader = openLoaded(book(1001, "0", "100101"));
        ReaderPageView page = fbReader.getPageView();
        // A tap in the middle of the page shows the menu rather than turning.
        page.tap(page.getWidth() / 2f, page.getHeight() / 2f);
        assertTrue(fbReader.isMenuShowing());
        // The first element of each menu entry is an action id, and running it must make the popup
        // with that same id active.
        for (String[] action : FBReader.MENU_ACTIONS) {
            assertTrue(action[0], fbReader.getReaderApp().runAction(action[0]));
            assertEquals(action[0], activePopup(fbReader));
        }
        assertTrue(fbReader.getReaderApp().runAction("control_bg_popup"));
        ArrayList<View> choice = new ArrayList<View>();
        ((ButtonsPopupPanel) fbReader.getReaderApp().getActivePopup()).myWindow.findViewsWithText(choice, "护眼", View.FIND_VIEWS_WITH_TEXT);
        // Cleared here so the next check proves the background click itself redrew the page.
        shadowOf(page).clearWasInvalidated();
        Host.click(choice.get(0));
        // The colour profile's background takes the value of the chosen option as soon as the
        // click has run.
        assertEquals(0xC7EDCC, fbReader.getReaderApp().ViewOptions.getColorProfile().BackgroundOption.getValue().intValue());
        assertTrue(shadowOf(page).wasInvalidated());
    }

    @Test
    public void leavingAsksToShelveTheBook() throws Exception {
        BaseBook book = book(1001, "0", "100101");
        FBReader fbReader = openLoaded(book);
        fbReader.onBackPressed();
        assertEquals(AddToShelfPopup.ID, activePopup(fbReader));
        // This button shelves the book: it is then found in the shelf, a toast confirms it and the
        // activity finishes.
        Host.click(popupView(fbReader, R.id.a5x));
        assertEquals(1, BookInfoMod.getInstance().isExistsInShelf(1001));
        assertEquals("已加入到书架", ShadowToast.getTextOfLatestToast());
        assertTrue(fbReader.isFinishing());

        FBReader other = openLoaded(book(1003, "0", "100301"));
        File chapter = new File(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file/1003/100301.txt");
        assertTrue(chapter.exists());
        other.onBackPressed();
        // The other button leaves without shelving and deletes the downloaded chapter file checked
        // above.
        Host.click(popupView(other, R.id.a5w));
        assertFalse(chapter.exists());
        assertTrue(other.isFinishing());

        // a book still loading (the backend holds its answer): the menu popup closes, the load is dropped
        FBReader loading;
        // While this thread holds the server's monitor, the backend's answer for book 1004 waits,
        // so the popup is shown and back pressed while the load is still running.
        synchronized (server) {
            loading = open(book(1004, "0", "100401"));
            loading.showPopup("control_font_size");
            loading.onBackPressed();
        }
        assertTrue(loading.isFinishing());
        assertFalse(loading.isPopupShowing());
        // Gives the held answer time to come back after the monitor is released, so the final
        // check sees whether the dropped load was applied.
        Thread.sleep(500);
        Host.await(() -> true);
        assertFalse(loading.isBookLoadCompleted());
    }

    @Test
    public void lockedChapterIsBoughtOnlyWithTheBackendsWord() throws Exception {
        // no coins: the chapter stays locked and the charge popup asks for a recharge
        FBReader poor = openLoaded(book(1002, "0", "100202"));
        // With a balance of zero the chapter stays locked and the charge popup is the one shown.
        assertTrue(poor.getPageView().isLocked());
        assertEquals(FBReader.CHARGE_POPUP, activePopup(poor));

        server.shop.deposit(reader, 100);
        FBReader fbReader = openLoaded(book(1002, "0", "100202"));
        assertTrue(fbReader.getPageView().isLocked());
        // With coins in the account the payment popup is shown instead of the charge popup.
        assertEquals(ReadingPaymentPopup.ID, activePopup(fbReader));
        // The chapter's price as shown; it matches the balance going from 100 to 80 once the
        // chapter is bought below.
        assertEquals("20阅读币", ((TextView) popupView(fbReader, R.id.ahi)).getText().toString());
        // the batch choice asks the backend: the coins cover it, so the batch popup follows
        Host.click(popupView(fbReader, R.id.a7p));
        Host.await(() -> ReadingTopBatchPopup.ID.equals(activePopup(fbReader)));
        Host.await(() -> popupView(fbReader, R.id.ahc).isShown()
                && "确认购买".equals(((TextView) popupView(fbReader, R.id.ahc)).getText().toString()));
        // The popup is closed so the following tap reaches the page's buy panel.
        fbReader.hideActivatePopup();

        // the buy panel on the page buys the chapter; the backend takes the coins
        ReaderPageView page = fbReader.getPageView();
        assertTrue(page.getBuyPanel().getAutoBuyButton().isChecked());
        RectF buy = page.getBuyPanel().getBuyChapterButton().getContentBounds();
        // The tap lands in the centre of the buy button's drawn bounds, in page coordinates.
        page.tap(buy.centerX(), buy.centerY());
        Host.await(() -> !page.isLocked());
        assertEquals(80, server.shop.balance(reader));
        // The checked auto-buy box on the panel carries over into the reader's control.
        assertTrue(fbReader.getControl().isAutoBuy());
        assertEquals("第二章 邻座", fbReader.getReaderApp().getTextView().getModel().getParagraphText(0));
        // The unlocked chapter's model holds its title and one paragraph of text.
        assertEquals(2, fbReader.getReaderApp().getTextView().getModel().getParagraphsNumber());
    }

    @Test
    public void limitedFreeBookIsNotSoldInBatches() throws Exception {
        server.shop.deposit(reader, 100);
        FBReader fbReader = openLoaded(book(1004, "0", "100402"));
        assertEquals(ReadingPaymentPopup.ID, activePopup(fbReader));
        // For a limited-free book this choice gives a toast and closes the popup instead of
        // offering a batch.
        Host.click(popupView(fbReader, R.id.a7t));
        Host.await(() -> "限免书籍，不支持下载".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fbReader.isPopupShowing());
    }

    @Test
    public void turningOnBuysTheNextChapterWithAutoBuy() throws Exception {
        server.shop.deposit(reader, 30);
        BaseBook book = book(1002, "0", "100201");
        // With auto-buy on, turning past the first chapter buys the locked second chapter without
        // a popup: 30 coins minus its 20 leave 10.
        book.setIsAutoBuyNext("1");
        FBReader fbReader = openLoaded(book);
        ReaderPageView page = fbReader.getPageView();
        page.tap(page.getWidth() - 1, 10);
        page.tap(page.getWidth() - 1, 10);
        // The wait, not a fixed number of taps, decides when the second chapter has been bought
        // and shown.
        Host.await(() -> "第二章 邻座".equals(fbReader.getReaderApp().getTextView().getModel().getParagraphText(0)));
        assertFalse(page.isLocked());
        assertEquals(10, server.shop.balance(reader));
    }

    @Test
    public void batchPopupBuysThroughThePackage() throws Exception {
        server.shop.deposit(reader, 50);
        FBReader fbReader = openLoaded(book(1002, "0", "100202"));
        fbReader.hideActivatePopup();
        // Opens the batch popup directly by its action id, without going through the payment
        // popup.
        assertTrue(fbReader.getReaderApp().runAction(ReadingTopBatchPopup.ID, ReadingTopBatchPopup.ID));
        Host.await(() -> "确认购买".equals(((TextView) popupView(fbReader, R.id.ahc)).getText().toString()));
        Host.click(popupView(fbReader, R.id.ahc));
        Host.await(() -> "批量下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // The batch took 20 of the 50 coins, and chapter 100202's file was written by the
        // download.
        assertEquals(30, server.shop.balance(reader));
        assertTrue(new File(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file/1002/100202.txt").exists());
    }

    @Test
    public void wholeBookPopupBuysThePublishedBook() throws Exception {
        FBReader fbReader = openLoaded(book(2001, "2", "200101"));
        // A book of type "2" opens on the whole-book popup instead of the chapter payment popup.
        assertEquals(ReadingFullBuyPopup.ID, activePopup(fbReader));
        Host.click(popupView(fbReader, R.id.aig));
        // With no coins, the buy button leads to the charge popup.
        Host.await(() -> FBReader.CHARGE_POPUP.equals(activePopup(fbReader)));

        server.shop.deposit(reader, 300);
        // Reopens the whole-book popup, this time with the book and chapter it is for passed as a
        // BookItem.
        fbReader.getReaderApp().runAction(ReadingFullBuyPopup.ID, ReadingFullBuyPopup.ID,
                new BookItem(2001, "200101", null));
        Host.click(popupView(fbReader, R.id.aig));
        Host.await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.await(() -> !fbReader.getPageView().isLocked());
        // The whole book took 240 of the 300 coins.
        assertEquals(60, server.shop.balance(reader));

        // the bought book's catalogue is the backend's: the pages turn on to its other chapters
        assertEquals(4, fbReader.getChapters().size());
        ReaderPageView page = fbReader.getPageView();
        // Each forward tap must bring the next chapter's title to the top of the model before the
        // next tap, so every chapter load finishes in order.
        for (String title : new String[]{"春 · 山路", "夏 · 溪声", "秋 · 落叶"}) {
            page.tap(page.getWidth() - 1, 10);
            Host.await(() -> title.equals(fbReader.getReaderApp().getTextView().getModel().getParagraphText(0)));
        }
        assertEquals("院子里的银杏一夜之间黄透了，扫也扫不完。", fbReader.getReaderApp().getTextView().getModel().getParagraphText(1));
    }

    @Test
    public void catalogueAndBookmarksTurnToTheirPlace() throws Exception {
        FBReader fbReader = openLoaded(book(1001, "0", "100101"));
        // Moves from the cover into the chapter text, so the bookmark is set on the chapter.
        fbReader.getPageView().turnToChapter();
        fbReader.addBookmark();
        fbReader.openCatalog();
        // The catalogue is started for a result, so the intent is taken from the
        // started-for-result record and not the plain started list.
        Intent catalog = shadowOf(fbReader).getNextStartedActivityForResult().intent;
        assertEquals(FBReader.CATALOG_ACTIVITY, catalog.getComponent().getClassName());
        assertEquals(100101, catalog.getIntExtra("catalog_chapter_id", 0));
        assertEquals(1, ((List<?>) catalog.getSerializableExtra("catalog_bookmarks")).size());
        // Answers as the catalogue would, with request code 106 and a chapter index; index 3 leads
        // to the third chapter's title and current page 3.
        shadowOf(fbReader).receiveResult(catalog, 106, new Intent().putExtra("catalog_index", 3));
        Host.await(() -> "第三章 回声".equals(fbReader.getReaderApp().getTextView().getModel().getParagraphText(0)));
        assertEquals(3, fbReader.getCurrentPage());
    }

    @Test
    public void selectionIsCopiedOrShared() throws Exception {
        FBReader fbReader = openLoaded(book(1001, "0", "100101"));
        ReaderPageView page = fbReader.getPageView();
        page.turnToChapter();
        // the title is drawn from 24dp down, the first paragraph's text under it from about 70dp
        float dp = page.getResources().getDisplayMetrics().density;
        // A press at the bottom of the page, below any text, selects nothing and opens no popup.
        page.select(page.getHeight() - 1);
        assertFalse(fbReader.isPopupShowing());
        // 80dp falls inside the first paragraph's text, so the selection popup opens.
        page.select(80 * dp);
        assertEquals(SelectionPopup.ID, activePopup(fbReader));
        Host.click(popupView(fbReader, R.id.akp));
        ClipboardManager clipboard = (ClipboardManager) fbReader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("雨从傍晚"));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // 30dp falls within the chapter title, so the shared text is the title alone.
        page.select(30 * dp);
        Host.click(popupView(fbReader, R.id.ako));
        // Sharing starts a chooser whose EXTRA_INTENT holds the actual share intent with the
        // selected text.
        Intent chooser = shadowOf(fbReader).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share);
        assertEquals("第一章 雨夜", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
