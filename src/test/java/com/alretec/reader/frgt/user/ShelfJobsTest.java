/*
 * Exercises the shelf tab of MainActivity through BookInfoMod, BookShelfGridFragment and the
 * server from Host.server(). It covers books put on the shelf directly or merged from the cloud
 * shelf by a pull to refresh, and the edit mode that deletes, groups, renames and reorders. It
 * also covers drag and drop onto another cell, the more menu's eye protection, records and import,
 * and a pushed zip that becomes a readable book. openShelf builds the activity and taps the shelf
 * tab. Intents the app sends to ShelfService are run by runStartedService, which must follow the
 * action that started the service.
 */
package com.alretec.reader.frgt.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alretec.reader.MainActivity;
import com.alretec.reader.activity.localfile.ImportLocalFileActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.ShelfInfo;
import com.alretec.reader.login.AutoLoginManager;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.pulltorefresh.shelf.PullToRefreshGridView;
import com.alretec.reader.record.RecordActivity;
import com.alretec.reader.service.ShelfService;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.DragLayer;
import com.alretec.reader.views.EyeProtectManager;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.After;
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
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The shelf tab of the main screen: its books, the pull to refresh, the edit mode, the "more" menu. */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // The tabs are singletons: the next test's main screen takes them over.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Builds a book with only the fields the shelf shows or compares: id, title, author "作者" plus
     * the id, the given type, and an empty image link.
     */
    private static BaseBook book(int id, String title, String type) {
        BaseBook book = new BaseBook();
        book.setId(id);
        book.setTitle(title);
        book.setAuthor("作者" + id);
        book.setBookType(type);
        book.setImage_link("");
        return book;
    }

    /** The main screen as the app opens it; the shelf tab brought forward with a tap. */
    private BookShelfGridFragment openShelf() throws Exception {
        // setup takes the activity through create, start and resume, so the tab bar exists before
        // the tap.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(420); // past the tabs' 400 ms guard against double taps
        // R.id.a1r is found through the activity's views; the shelf is only visible after this
        // tap.
        Host.click(controller.get().findViewById(R.id.a1r));
        BookShelfGridFragment shelf = BookShelfGridFragment.getInstance();
        assertTrue(shelf.isVisible());
        return shelf;
    }

    private static View cell(GridView grid, int position) {
        // A GridView's children cover only the visible cells, so the adapter position is offset by
        // the first visible one: with the first visible at 0, position 1 is child 1.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void shelfShowsItsBooksGroupedAndOpensOne() throws Exception {
        Host.server();
        BookInfoMod mod = BookInfoMod.getInstance();
        mod.addBookToShelf(book(1001, "雨巷的灯", "0"), BookInfoMod.TypeOfAddBook.Manual);
        mod.addBookToShelf(book(1002, "北站以北", "0"), BookInfoMod.TypeOfAddBook.Manual);
        mod.addBookToShelf(book(2001, "山居笔记", "2"), BookInfoMod.TypeOfAddBook.Manual);
        // The books moved are new objects carrying the same ids and types as those added, and the
        // group cell below holds both.
        mod.moveBooksToGroup(Arrays.asList(book(1002, "北站以北", "0"), book(2001, "山居笔记", "2")), 0);

        BookShelfGridFragment shelf = openShelf();
        List<ShelfInfo> cells = shelf.getAdapter().getShelfInfos();
        // Two cells: the group of two comes first and the remaining loose book after it.
        assertEquals(2, cells.size());
        assertEquals(ShelfInfo.TYPE_GROUP, cells.get(0).getType());
        assertEquals(2, cells.get(0).getGroup().getBooks().size());
        assertEquals("雨巷的灯", cells.get(1).getBook().getTitle());

        GridView grid = shelf.getBookGridView();
        assertEquals(2, grid.getChildCount());
        TextView groupName = (TextView) cell(grid, 0).findViewById(R.id.shelf_group_name);
        assertEquals(cells.get(0).getGroup().getName(), groupName.getText().toString());
        Host.click(cell(grid, 1));
        Intent reader = shadowOf(controller.get()).getNextStartedActivity();
        // Opening a book starts FBReader by class name, with the action action.fromShelf and the
        // book as a serializable extra.
        assertEquals("org.geometerplus.android.fbreader.FBReader", reader.getComponent().getClassName());
        assertEquals("action.fromShelf", reader.getAction());
        assertEquals(1001, ((BaseBook) reader.getSerializableExtra("book")).getId());
    }

    /** A finger pulls the view down from its top by dy pixels and lets go. */
    private static void pull(View view, float dy) {
        // All events share one down time; the moves come 20 ms apart and the finger lifts at 240
        // ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten even steps: with dy of 500 the finger moves 50 px each time, from y 10 to y 510.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 10 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, 10 + dy, 0));
        // Idles the main looper so whatever the release posted has run before the caller checks
        // isRefreshing.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the ShelfService task that the app asked for last. */
    private static void runStartedService() {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the next service intent Robolectric has queued and removes it from the queue; it
        // must name ShelfService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ShelfService.class.getName(), started.getComponent().getClassName());
        // Creates the service, then delivers the app's intent with flags 0 and start id 1.
        Robolectric.buildService(ShelfService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void pullToRefreshMergesTheCloudShelfIntoTheLocalOne() throws Exception {
        ReaderServer server = Host.server();
        MainApplication.getSharePrefer().edit().putBoolean("islogin", true).putString("AUTHORIZATION", "token-pull").commit();
        // The cloud shelf for this token holds three ids, each with a time. After the merge they
        // come back with types 0, 2 and 4 beside the local 1001.
        server.bookShelf.put("token-pull", "1003", 1700000000L);
        server.bookShelf.put("token-pull", "2001", 1690000000L);
        server.bookShelf.put("token-pull", "4001", 0);
        BookInfoMod.getInstance().addBookToShelf(book(1001, "雨巷的灯", "0"), BookInfoMod.TypeOfAddBook.Manual);

        final BookShelfGridFragment shelf = openShelf();
        assertEquals(1, shelf.getAdapter().getCount());
        final PullToRefreshGridView refresh = shelf.getBookController().getRefreshView();
        // Pulls three header heights plus 100 px, far enough that the release starts a refresh, as
        // the isRefreshing check confirms.
        pull(refresh, refresh.getHeaderLayout().getFullHeight() * 3 + 100);
        assertTrue(refresh.isRefreshing());
        // The pull started ShelfService; the four cells are awaited only after the test runs it.
        runStartedService();

        // Waits for the cells first, then for the refresh to end, so both the merged list and the
        // stopped refresh are checked.
        Host.await(() -> shelf.getAdapter().getCount() == 4);
        Host.await(() -> !refresh.isRefreshing());
        Set<String> kept = new HashSet<String>();
        for (ShelfInfo cell : shelf.getAdapter().getShelfInfos()) {
            kept.add(cell.getBook().getBookType() + "/" + cell.getBook().getId());
        }
        // Compared as a set of type/id strings, so the order the merge gives the cells does not
        // matter.
        assertEquals(new HashSet<String>(Arrays.asList("0/1001", "0/1003", "2/2001", "4/4001")), kept);
        // 1003 is stored in the books table as well as shown on the shelf.
        assertTrue(BookInfoMod.getInstance().isBookInDB("1003"));
    }

    @Test
    public void pullOnAnEmptyCloudShelfEndsTheRefreshAndKeepsTheLocalBooks() throws Exception {
        Host.server();
        MainApplication.getSharePrefer().edit().putBoolean("islogin", true).putString("AUTHORIZATION", "token-empty").commit();
        BookInfoMod.getInstance().addBookToShelf(book(1001, "雨巷的灯", "0"), BookInfoMod.TypeOfAddBook.Manual);
        final BookShelfGridFragment shelf = openShelf();
        final PullToRefreshGridView refresh = shelf.getBookController().getRefreshView();
        pull(refresh, refresh.getHeaderLayout().getFullHeight() * 3 + 100);
        assertTrue(refresh.isRefreshing());
        runStartedService();

        Host.await(() -> !refresh.isRefreshing());
        // An empty cloud shelf still ends with the 同步成功 toast, and the one local book stays.
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shelf.getAdapter().getCount());
    }

    @Test
    public void pullWhileTheServerCannotBeReachedEndsTheRefresh() throws Exception {
        ReaderServer server = Host.server();
        int closedPort;
        // Binding port 0 on the loopback lets the system pick a free port, and leaving the try
        // closes the socket, so the port has no listener when the app connects.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Only the app's base url changes; the finally block calls server.pointApp() whether or
        // not the checks pass.
        ApiParams.appUrl = "http://127.0.0.1:" + closedPort + "/app/index.php?";
        try {
            final BookShelfGridFragment shelf = openShelf();
            final PullToRefreshGridView refresh = shelf.getBookController().getRefreshView();
            pull(refresh, refresh.getHeaderLayout().getFullHeight() * 3 + 100);
            assertTrue(refresh.isRefreshing());
            runStartedService();

            // With the server unreachable, the test only needs the refresh to stop; it checks no
            // toast or count.
            Host.await(() -> !refresh.isRefreshing());
        } finally {
            server.pointApp();
        }
    }

    private static int positionOf(BookShelfGridFragment shelf, String title) {
        List<ShelfInfo> cells = shelf.getAdapter().getShelfInfos();
        for (int i = 0; i < cells.size(); i++) {
            ShelfInfo cell = cells.get(i);
            // A group cell matches by its group's name and a book cell by its title; if a group
            // and a book share a name, the first cell wins.
            String name = cell.getType() == ShelfInfo.TYPE_GROUP ? cell.getGroup().getName() : cell.getBook().getTitle();
            if (title.equals(name)) {
                return i;
            }
        }
        // -1 when no cell carries that name, which the delete check relies on.
        return -1;
    }

    /** The shelf's "more" menu, from the title bar's button: the entry with that id is tapped. */
    private void chooseFromMoreMenu(int entry) {
        // R.id.amd is found in the activity; the menu is then taken as the latest popup window
        // Robolectric recorded.
        Host.click(controller.get().findViewById(R.id.amd));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        Host.click(menu.getContentView().findViewById(entry));
    }

    /** A finger goes down on the view at x, y (the view's own coordinates). */
    private static MotionEvent touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The caller picks the action, so the same helper makes down, move and up events, each
        // stamped with the current uptime.
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /**
     * A long press on the shelf's cell at position picks it up; the finger then goes to x, y (the
     * grid's coordinates) and lets go there. The moves come to the drag layer over the grid.
     */
    private static void drag(BookShelfGridFragment shelf, int position, float x, float y) {
        GridView grid = shelf.getBookGridView();
        DragLayer layer = shelf.getDragLayer();
        int[] layerAt = new int[2];
        int[] gridAt = new int[2];
        layer.getLocationInWindow(layerAt);
        grid.getLocationInWindow(gridAt);
        float dx = gridAt[0] - layerAt[0];
        // Both locations are window coordinates, so their difference moves grid coordinates into
        // the layer's: a grid lying 100 px below the layer's top gives dx 0 and dy 100.
        float dy = gridAt[1] - layerAt[1];
        View from = cell(grid, position);
        // The down lands 10 px inside the cell's top left corner, given in grid coordinates and
        // shifted into the layer's.
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, dx + from.getLeft() + 10, dy + from.getTop() + 10));
        // performLongClick returns true only if a listener handled the long click, so this checks
        // that the cell was picked up.
        assertTrue(from.performLongClick());
        // The layer takes the drag over from the grid with the first move.
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, dx + x, dy + y));
        // The release comes at the last move's point, 1 px right of the target x.
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, dx + x + 1, dy + y));
        layer.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, dx + x + 1, dy + y));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void editModeSelectsDeletesGroupsRenamesAndReorders() throws Exception {
        Host.server();
        BookInfoMod mod = BookInfoMod.getInstance();
        mod.addBookToShelf(book(1001, "雨巷的灯", "0"), BookInfoMod.TypeOfAddBook.Manual);
        mod.addBookToShelf(book(1002, "北站以北", "0"), BookInfoMod.TypeOfAddBook.Manual);
        mod.addBookToShelf(book(1003, "星海拾遗", "0"), BookInfoMod.TypeOfAddBook.Manual);
        mod.addBookToShelf(book(1004, "城南旧事簿", "0"), BookInfoMod.TypeOfAddBook.Manual);
        final BookShelfGridFragment shelf = openShelf();
        GridView grid = shelf.getBookGridView();
        // Four books and no groups, so the grid has four children.
        assertEquals(4, grid.getChildCount());

        // Select and delete.
        chooseFromMoreMenu(R.id.shelf_menu_manage);
        assertTrue(shelf.getAdapter().isEditMode());
        assertTrue(shelf.getBottomPop().isShowing());
        Host.click(cell(grid, positionOf(shelf, "城南旧事簿")));
        // The delete button's label counts the selection: one cell picked reads 删除(1).
        assertEquals("删除(1)", shelf.getBottomPop().getShelfEditorDel().getText().toString());
        Host.click(shelf.getBottomPop().getShelfEditorDel());
        assertTrue(shelf.getDelBookPop().isShowing());
        // Deleting goes through a second pop, and only its ok button removes the book.
        Host.click(shelf.getDelBookPop().findViewById(R.id.shelf_pop_ok));
        assertEquals(3, shelf.getAdapter().getCount());
        assertEquals(-1, positionOf(shelf, "城南旧事簿"));
        assertFalse(shelf.getAdapter().isEditMode());
        assertFalse(shelf.getBottomPop().isShowing());

        // Select two and move them into a new group.
        chooseFromMoreMenu(R.id.shelf_menu_manage);
        Host.click(cell(grid, positionOf(shelf, "雨巷的灯")));
        Host.click(cell(grid, positionOf(shelf, "北站以北")));
        assertEquals("删除(2)", shelf.getBottomPop().getShelfEditorDel().getText().toString());
        Host.click(shelf.getBottomPop().getShelfEditorMobileToGroup());
        assertTrue(shelf.getBookGroupPop().isShowing());
        ListView groups = (ListView) shelf.getBookGroupPop().findViewById(R.id.shelf_pop_list);
        // A null view at position 0 picks the first entry of the group list, which the test uses
        // to make the new group.
        groups.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        // Three books became one group of two plus one loose book, with the group first.
        assertEquals(2, shelf.getAdapter().getCount());
        ShelfInfo group = shelf.getAdapter().getItem(0);
        assertEquals(ShelfInfo.TYPE_GROUP, group.getType());
        assertEquals(2, group.getGroup().getBooks().size());

        // Open the group and rename it.
        Host.click(cell(grid, 0));
        // Tapping the group cell opens the group's layout over the grid instead of a reader.
        assertEquals(View.VISIBLE, shelf.getGroupLayout().getVisibility());
        Host.click(shelf.getView().findViewById(R.id.shelf_group_title));
        EditText name = (EditText) shelf.getView().findViewById(R.id.shelf_group_title_edit);
        name.setText("常读");
        // The name is committed by IME_ACTION_DONE on the edit text; idling the looper lets it
        // reach the adapter.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        assertEquals("常读", shelf.getAdapter().getItem(0).getGroup().getName());
        // A tap on the group layout itself closes it.
        Host.click(shelf.getGroupLayout());
        assertEquals(View.GONE, shelf.getGroupLayout().getVisibility());

        // Pick the group up with a long press and drag it onto the book's place.
        View to = cell(grid, 1);
        // Dropped 10 px inside the book's corner rather than on its centre, the group and the book
        // swap places. The drop on a centre in the last test makes a group instead.
        drag(shelf, 0, to.getLeft() + 10, to.getTop() + 10);
        assertEquals("星海拾遗", shelf.getAdapter().getItem(0).getBook().getTitle());
        assertEquals("常读", shelf.getAdapter().getItem(1).getGroup().getName());
        // The new order and the name are kept.
        List<ShelfInfo> kept = mod.getShelfInfos();
        assertEquals("星海拾遗", kept.get(0).getBook().getTitle());
        assertEquals("常读", kept.get(1).getGroup().getName());
        assertEquals(2, kept.get(1).getGroup().getBooks().size());
    }

    @Test
    public void moreMenuOpensRecordsImportsAndSwitchesEyeProtection() throws Exception {
        Host.server();
        // Storage is mounted so the import entry opens its screen; the last test but one shows it
        // refused when storage is removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openShelf();
        MainActivity main = controller.get();
        View decor = main.getWindow().getDecorView();

        // Switching protection on shows a tip as the latest popup, and its ok button is tapped
        // before the menu is opened again.
        chooseFromMoreMenu(R.id.shelf_menu_eye);
        assertTrue(MainApplication.getSharePrefer().getBoolean("is_eye_protect", false));
        assertTrue(EyeProtectManager.getInstance().isOpen());
        assertNotNull(decor.findViewWithTag("eye_protect_filter"));
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(tip.getContentView().findViewById(R.id.shelf_eye_tip_ok));
        assertTrue(tip.isShowing());
        Host.click(tip.getContentView().findViewById(R.id.shelf_eye_tip_ok));

        Host.click(main.findViewById(R.id.amd));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView eye = (TextView) menu.getContentView().findViewById(R.id.shelf_menu_eye);
        // Opened again, the entry reads shelf_menu_eye_off, and the same entry now switches
        // protection off.
        assertEquals(main.getString(R.string.shelf_menu_eye_off), eye.getText().toString());
        Host.click(eye);
        assertFalse(MainApplication.getSharePrefer().getBoolean("is_eye_protect", true));
        assertFalse(EyeProtectManager.getInstance().isOpen());
        assertNull(decor.findViewWithTag("eye_protect_filter"));
        // The tip is shown once only.
        assertSame(menu, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        chooseFromMoreMenu(R.id.shelf_menu_record);
        Intent records = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), records.getComponent().getClassName());
        // From the shelf menu the records screen gets position 0, as it does from the left menu's
        // history entry.
        assertEquals(0, records.getIntExtra("position", -1));
        // Building RecordActivity with that intent checks that the screen starts from it.
        assertTrue(Robolectric.buildActivity(RecordActivity.class, records).setup().get() instanceof RecordActivity);

        chooseFromMoreMenu(R.id.shelf_menu_import);
        Intent importer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImportLocalFileActivity.class.getName(), importer.getComponent().getClassName());
        // the app's own chapter files are no books to import
        File chapter = new File(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file/1001/100101.txt");
        chapter.getParentFile().mkdirs();
        Files.write(chapter.toPath(), "<p>雨</p>".getBytes("UTF-8"));
        ListView offered = Robolectric.buildActivity(ImportLocalFileActivity.class, importer).setup().get()
                .findViewById(R.id.import_local_list);
        // The list's adapter is only set after setup, so the test waits for it.
        Host.await(() -> offered.getAdapter() != null);
        for (int i = 0; i < offered.getAdapter().getCount(); i++) {
            // Each item's toString must not begin with the chapter file's name.
            assertFalse(offered.getAdapter().getItem(i).toString().startsWith("100101.txt"));
        }
    }

    @Test
    public void aPushedBookComesOntoTheShelfAndOpensFromThere() throws Exception {
        Host.server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Logs in through AutoLoginManager against the server and waits until
        // ReaderUtils.isLoggedIn holds.
        new AutoLoginManager().autoLogin();
        Host.await(ReaderUtils::isLoggedIn);
        // The zip for book 1002 sits under BookReader/file/zs, and its one entry, 100201.txt,
        // holds a paragraph of chapter text.
        File pushed = new File(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file/zs/1002.zip");
        pushed.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pushed))) {
            zip.putNextEntry(new ZipEntry("100201.txt"));
            zip.write("<p>候车室里已经没有空座了。</p>".getBytes("UTF-8"));
        }
        BookShelfGridFragment shelf = openShelf();
        // The push broadcast carries only the book id; after the looper idles, the intent it led
        // to is run as ShelfService.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.alretec.reader.PUSH_BOOK").putExtra("push_book_id", 1002));
        ShadowLooper.idleMainLooper();
        runStartedService();

        Host.await(() -> shelf.getAdapter().getCount() == 1);
        // isExistsInShelf answers with an int, here 1 for the pushed book.
        assertEquals(1, BookInfoMod.getInstance().isExistsInShelf(1002));
        assertEquals("北站以北", shelf.getAdapter().getItem(0).getBook().getTitle());
        Host.click(cell(shelf.getBookGridView(), 0));
        FBReader reader = Robolectric.buildActivity(FBReader.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // Waits for FBReader to finish loading the book named in the intent the shelf started.
        Host.await(reader::isBookLoadCompleted);
        // Paragraph 0 is the chapter name 第一章 晚点, which the download test gives chapter 100201,
        // not the text inside the zip entry.
        assertEquals("第一章 晚点", reader.getReaderApp().getTextView().getModel().getParagraphText(0));
    }

    @Test
    public void moreMenuRefusesRecordsWhenTheyAreOffAndImportWithoutStorage() throws Exception {
        Host.server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed and record_enabled false, both menu entries refuse with a toast and
        // start nothing.
        MainApplication.getSharePrefer().edit().putBoolean("record_enabled", false).commit();
        openShelf();
        MainActivity main = controller.get();

        chooseFromMoreMenu(R.id.shelf_menu_record);
        assertNull(shadowOf(main).getNextStartedActivity());
        // R.string.ko is the toast for refused records and R.string.hv the one for refused import.
        assertEquals(main.getString(R.string.ko), ShadowToast.getTextOfLatestToast());

        chooseFromMoreMenu(R.id.shelf_menu_import);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.hv), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBookDroppedOnAnotherMakesAGroupOfTheTwo() throws Exception {
        Host.server();
        BookInfoMod mod = BookInfoMod.getInstance();
        mod.addBookToShelf(book(1001, "雨巷的灯", "0"), BookInfoMod.TypeOfAddBook.Manual);
        mod.addBookToShelf(book(1002, "北站以北", "0"), BookInfoMod.TypeOfAddBook.Manual);
        mod.addBookToShelf(book(1003, "星海拾遗", "0"), BookInfoMod.TypeOfAddBook.Manual);
        BookShelfGridFragment shelf = openShelf();
        GridView grid = shelf.getBookGridView();
        // Titles are read from the adapter so the checks do not depend on the order the shelf puts
        // its books in.
        String dragged = shelf.getAdapter().getItem(0).getBook().getTitle();
        String target = shelf.getAdapter().getItem(1).getBook().getTitle();

        View to = cell(grid, 1);
        // Dropped on the centre of cell 1, the dragged book and that cell's book become a group in
        // that cell's place.
        drag(shelf, 0, (to.getLeft() + to.getRight()) / 2f, (to.getTop() + to.getBottom()) / 2f);

        // The group takes the place of the book it was dropped on, and is kept so.
        assertEquals(2, shelf.getAdapter().getCount());
        assertEquals(ShelfInfo.TYPE_GROUP, shelf.getAdapter().getItem(0).getType());
        ShelfInfo group = mod.getShelfInfos().get(0);
        assertEquals(ShelfInfo.TYPE_GROUP, group.getType());
        // The book dropped on comes first in the stored group and the dragged one second.
        assertEquals(target, group.getGroup().getBooks().get(0).getTitle());
        assertEquals(dragged, group.getGroup().getBooks().get(1).getTitle());
    }
}
