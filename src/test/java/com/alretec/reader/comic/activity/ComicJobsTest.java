/*
 * Exercises the comic screens the way the app reaches them: a plain Activity calls a ReaderUtils
 * helper, and the intent it starts is popped and used to build the target screen. Every test
 * starts the local backend and keeps it so the shop's balances can be set and read. It also marks
 * external storage as mounted and wipes the BookReader folder, so that pages downloaded by an
 * earlier test cannot satisfy a later wait. The read helpers return only once the reader shows its
 * first chapter's page. The checks then follow reading records, purchases, shelving, downloads and
 * settings through the DAOs and the backend.
 */
package com.alretec.reader.comic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.bookstore.BookDetailActivity;
import com.alretec.reader.comic.config.ComicReadConfig;
import com.alretec.reader.comic.config.ComicReadSettings;
import com.alretec.reader.comic.presenter.ComicChannelMod;
import com.alretec.reader.database.ComicChapterDao;
import com.alretec.reader.database.ComicPageDao;
import com.alretec.reader.database.ReadingRecordDao;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.login.AutoLoginManager;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.FileUtils;
import com.alretec.reader.util.ReaderUtils;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The comic jobs from where the app opens them: the channel, reading, buying, shelving, downloads, settings. */
@RunWith(RobolectricTestRunner.class)
public class ComicJobsTest {

    /**
     * Kept so tests can deposit coins into a reader's account and read back what a purchase cost.
     */
    private ReaderServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        // Without a mounted state, the download and page-file paths on external storage would not
        // be usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.deleteDir(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader");
    }

    private static Intent started(Activity from) {
        // Robolectric's getNextStartedActivity removes the intent from the queue, so each started
        // screen can be taken only once.
        return shadowOf(from).getNextStartedActivity();
    }

    /** ReaderUtils.openComicReader from a screen, at the chapter; the reader it started, its first chapter's pages shown. */
    private ComicReaderActivity read(String chapterId) throws Exception {
        // Only the id, the title and the chapter are set, which is the minimum the reader is given
        // here.
        BaseBook book = new BaseBook();
        book.setId(4001);
        book.setTitle("小狐狸远行记");
        book.setChapterID(chapterId);
        return read(book);
    }

    /** ReaderUtils.openComicReader from a screen with the book (as the shelf opens its comics); the reader, its pages shown. */
    private ComicReaderActivity read(BaseBook book) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderUtils.openComicReader(from, book);
        // The reader is built from the intent that openComicReader queued on the plain Activity.
        ComicReaderActivity reader = Robolectric.buildActivity(ComicReaderActivity.class, started(from)).setup().get();
        // The chapter loads asynchronously; one item in the page list means its single page has
        // arrived.
        Host.await(() -> pagesShown(reader) == 1);
        return reader;
    }

    /**
     * Returns false instead of throwing when the view is not inflated yet, so it can be polled
     * inside Host.await.
     */
    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int pagesShown(Activity reader) {
        return ((RecyclerView) reader.findViewById(R.id.a3_)).getAdapter().getItemCount();
    }

    /**
     * Waits for the asynchronous guest login, then asks the backend which shop account belongs to
     * the session's authorization, which deposits and balances are keyed by.
     */
    private String signInAsGuest() throws Exception {
        new AutoLoginManager().autoLogin();
        Host.await(ReaderUtils::isLoggedIn);
        return server.shop.readerOf(UserCenterManager.getInstance().getAuthorization());
    }

    @Test
    public void theChannelShowsTheBackendsModulesKeepsThemAndOpensAComic() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderUtils.openComicIndex(from);
        ComicChannelActivity channel = Robolectric.buildActivity(ComicChannelActivity.class, started(from)).setup().get();
        RecyclerView list = (RecyclerView) channel.findViewById(R.id.comic_channel_list);
        Host.await(() -> list.getAdapter().getItemCount() == 2);
        // Without measuring and laying the list out, it has no child views for getChildAt to
        // return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals("热门漫画", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.vh).getVisibility());
        // Two saved modules show that the loaded channel was also kept for later use.
        assertEquals(2, ComicChannelMod.getInstance().getSavedChannel().getData().getModules().size());

        Host.click(list.getChildAt(0).findViewById(R.id.vg));
        Intent detail = started(channel);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Both extras are strings; "4" is the book type that the detail screen receives for this
        // comic.
        assertEquals("4001", detail.getStringExtra("detail_book_url_id"));
        assertEquals("4", detail.getStringExtra("type"));

        // with the backend out of reach, the kept copy still shows
        ApiParams.appUrl = "http://127.0.0.1:1/app/index.php?";
        // The backend URL now points at a closed local port, so the load fails and shows the
        // toast, yet the saved modules still fill two rows.
        ComicChannelActivity offline = Robolectric.buildActivity(ComicChannelActivity.class).setup().get();
        Host.await(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ((RecyclerView) offline.findViewById(R.id.comic_channel_list)).getAdapter().getItemCount());
    }

    @Test
    public void aChapterIsReadFromTheBackendAndItsPageIsRecorded() throws Exception {
        read("400101");
        Host.await(() -> ReadingRecordDao.getInstance().getRecordByComic(4001) != null);
        assertEquals("400101", ReadingRecordDao.getInstance().getRecordByComic(4001).getChapterId());
        Host.await(() -> ComicChapterDao.getInstance().getChaptersByComic(4001).size() == 2);
        // One stored page for chapter 400101 shows that the page fetched for display was also
        // written to the database.
        Host.await(() -> ComicPageDao.getInstance().loadPages(4001, "400101").size() == 1);
    }

    @Test
    public void aLockedChapterAsksToRechargeThenToBuyAndTheBackendSellsIt() throws Exception {
        // The new guest starts with no coins, so the locked second chapter cannot be paid for.
        String guest = signInAsGuest();
        ComicReaderActivity reader = read("400101");
        Host.click(reader.findViewById(R.id.comic_reader_next));
        Host.await(() -> shown(reader, R.id.comic_recharge_message));
        // The message states the chapter's price of 30 coins.
        assertEquals("本话需要30阅读币，余额不足，请先充值", text(reader, R.id.comic_recharge_message));
        Host.click(reader.findViewById(R.id.comic_dialog_close));

        // After the deposit, the same tap shows the buy confirmation instead of the recharge
        // request.
        server.shop.deposit(guest, 100);
        Host.click(reader.findViewById(R.id.comic_reader_next));
        Host.await(() -> shown(reader, R.id.comic_buy_confirm));
        assertEquals("余额：100阅读币", text(reader, R.id.comic_buy_balance));
        Host.click(reader.findViewById(R.id.comic_buy_confirm));
        Host.await(() -> ComicPageDao.getInstance().loadPages(4001, "400102").size() == 1);
        // 100 deposited minus the 30-coin price leaves 70 on the backend.
        assertEquals(70, server.shop.balance(guest));
        assertEquals(1, pagesShown(reader));
    }

    @Test
    public void leavingAComicOffTheShelfOffersToShelveIt() throws Exception {
        ComicReaderActivity reader = read("400101");
        reader.onBackPressed();
        // Leaving a comic that is off the shelf shows the shelve prompt instead of finishing the
        // screen.
        assertTrue(shown(reader, R.id.z1));
        assertFalse(reader.isFinishing());
        Host.click(reader.findViewById(R.id.a5x));
        // Confirming stores the comic under id "4001" and type "4" before the screen finishes.
        assertTrue(BookInfoMod.getInstance().isBookInDB("4001", "4"));
        assertTrue(reader.isFinishing());

        // on the shelf, back just leaves
        ComicReaderActivity again = read("400101");
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theShelfFollowsTheChapterReadAndResumesThere() throws Exception {
        server.shop.deposit(signInAsGuest(), 100);
        ComicReaderActivity reader = read("400101");
        Host.click(reader.findViewById(R.id.comic_reader_next));
        Host.await(() -> shown(reader, R.id.comic_buy_confirm));
        Host.click(reader.findViewById(R.id.comic_buy_confirm));
        // The reading record moves to the bought chapter before leaving, so the shelf entry can
        // copy it.
        Host.await(() -> "400102".equals(ReadingRecordDao.getInstance().getRecordByComic(4001).getChapterId()));
        reader.onBackPressed();

        BaseBook shelved = BookInfoMod.getInstance().getShelfInfos().get(0).getBook();
        // The shelved book carries the last chapter read, and reopening it resumes at that
        // chapter.
        assertEquals("400102", shelved.getChapterID());
        read(shelved);
        assertEquals("400102", ReadingRecordDao.getInstance().getRecordByComic(4001).getChapterId());
    }

    @Test
    public void chosenChaptersAreBoughtDownloadedAndDeleted() throws Exception {
        String guest = signInAsGuest();
        ComicReaderActivity reader = read("400101");
        Host.click(reader.findViewById(R.id.comic_reader_download));
        ComicDownloadActivity download = Robolectric.buildActivity(ComicDownloadActivity.class, started(reader)).setup().get();
        RecyclerView grid = (RecyclerView) download.findViewById(R.id.a2x);
        Host.await(() -> grid.getAdapter().getItemCount() == 2);
        Host.click(download.findViewById(R.id.a2y));
        // Selecting all marks both chapters of the comic.
        assertEquals("已选择2话", text(download, R.id.a30));

        // the balance does not cover the 30 coins: confirming opens the recharge dialog
        Host.click(download.findViewById(R.id.a2z));
        // The confirm dialog appears first; the recharge request follows only after its own
        // confirm button is tapped.
        Host.await(() -> shown(download, R.id.v1));
        assertEquals("2", text(download, R.id.v4));
        Host.click(download.findViewById(R.id.va));
        Host.await(() -> shown(download, R.id.comic_recharge_message));
        // A refused purchase takes nothing from the account.
        assertEquals(0, server.shop.balance(guest));
        Host.click(download.findViewById(R.id.comic_dialog_close));

        server.shop.deposit(guest, 100);
        Thread.sleep(600);
        Host.click(download.findViewById(R.id.a2z));
        // The price is 30 coins for both chapters, since only 400102 is locked; 400101 was read
        // earlier without paying.
        Host.await(() -> shown(download, R.id.v1) && "30阅读币".equals(text(download, R.id.v8)));
        Host.click(download.findViewById(R.id.va));
        // Downloaded pages are stored as COMIC_DIR plus comic id / chapter id / chapter id_page
        // index.
        File page = new File(ComicReadConfig.COMIC_DIR + "4001/400102/400102_0");
        Host.await(() -> page.exists() && new File(ComicReadConfig.COMIC_DIR + "4001/400101/400101_0").exists());
        // The download cost the same 30 coins, leaving 70 of the 100.
        assertEquals(70, server.shop.balance(guest));

        // the manager lists both; deleting them removes their pages
        Host.click(download.findViewById(R.id.am9));
        RecyclerView managed = (RecyclerView) download.findViewById(R.id.a33);
        assertEquals(2, managed.getAdapter().getItemCount());
        Host.click(download.findViewById(R.id.cancel_btn));
        Host.click(download.findViewById(R.id.a38));
        // The page file is gone right after the delete tap; its database rows are removed later,
        // hence the wait below.
        assertFalse(page.exists());
        assertTrue(shown(download, R.id.a34));
        Host.await(() -> ComicPageDao.getInstance().loadPages(4001, "400102").isEmpty());
    }

    @Test
    public void theSettingsAndTheBrightnessPanelTakeEffect() throws Exception {
        BaseBook book = new BaseBook();
        book.setId(4001);
        book.setBookType("4");
        // The comic is shelved first, so that the auto-buy switch has a book record to update.
        BookInfoMod.getInstance().addBookToShelf(book, BookInfoMod.TypeOfAddBook.Manual);
        ComicReaderActivity reader = read("400101");

        // brightness: eye protection on, one step brighter
        Host.click(reader.findViewById(R.id.comic_reader_brightness));
        assertTrue(shown(reader, R.id.s0));
        Host.click(reader.findViewById(R.id.rt));
        assertTrue(ComicReadSettings.isEyeProtectOpen());
        int progress = ((android.widget.SeekBar) reader.findViewById(R.id.s0)).getProgress();
        Host.click(reader.findViewById(R.id.s1));
        // The stored value is the progress raised by 2, capped at 250, plus 5; for a progress of
        // 100 that gives 107.
        assertEquals(Math.min(progress + 2, 250) + 5, MainApplication.getSharePrefer().getInt("COMIC_BRIGHT_VALUE", 0));

        Host.click(reader.findViewById(R.id.comic_reader_setting));
        Intent intent = started(reader);
        // The settings screen receives the comic id as a string under COMIC_ID_KEY.
        assertEquals("4001", intent.getStringExtra(ComicSettingActivity.COMIC_ID_KEY));
        ComicSettingActivity settings = Robolectric.buildActivity(ComicSettingActivity.class, intent).setup().get();
        Host.click(settings.findViewById(R.id.wj));
        assertEquals(ComicReadConfig.TurnMode.PAGE_MODE, ComicReadSettings.getTurnMode(settings));
        Host.click(settings.findViewById(R.id.wb));
        assertEquals("15分钟", text(settings, R.id.gj));
        assertEquals(15, ReaderUtils.getScreenCloseMinutes());
        Host.click(settings.findViewById(R.id.gr));
        // Auto-buy is saved as "1" on the shelved book's record.
        assertEquals("1", BookInfoMod.getInstance().getBookInfo(4001, "4").getIsAutoBuyNext());

        // back in the reader, the pages turn left and right
        shadowOf(reader).receiveResult(intent, 1001, null);
        // Delivering the result under request code 1001 makes the reader switch to its left/right
        // page view.
        assertTrue(shown(reader, R.id.a39));

        // in landscape left/right is refused
        Host.click(settings.findViewById(R.id.wl));
        // Robolectric's "+land" qualifier turns the running configuration to landscape before the
        // left/right option is tapped again.
        RuntimeEnvironment.setQualifiers("+land");
        Host.click(settings.findViewById(R.id.wj));
        assertEquals("横屏模式下只支持上下翻页", ShadowToast.getTextOfLatestToast());
        // The refused switch leaves the mode on scroll, the one set by the tap on wl just before.
        assertEquals(ComicReadConfig.TurnMode.SCROLL_MODE, ComicReadSettings.getTurnMode(settings));
    }

    @Test
    public void autoBuyIsNotSavedWithoutAValidComicId() throws Exception {
        ComicSettingActivity settings = Robolectric.buildActivity(ComicSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComicSettingActivity.class)
                        .putExtra(ComicSettingActivity.COMIC_ID_KEY, "x")).setup().get();
        // "x" is not a usable comic id: the switch still turns on, but no book record is created
        // for the comic.
        Host.click(settings.findViewById(R.id.gr));
        assertTrue(((android.widget.Switch) settings.findViewById(R.id.gs)).isChecked());
        assertNull(BookInfoMod.getInstance().getBookInfo(4001, "4"));
    }
}
