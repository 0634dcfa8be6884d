/*
 * onCreate builds the reader application, its page view and menu, registers every action and
 * popup, then calls loadBook, which picks one of three paths by book type. A path normally ends
 * with the page view showing a chapter and loaded(), or with loadFailed. Each shown chapter
 * replaces the application's model through newModel and is filled with its title first, then its
 * paragraphs. myChapters (entry 0 reserved), the chapter index kept in myDescrBook and the load
 * flags are shared by these steps; the loading callbacks check dropped(), directly or through
 * loadFailed, before changing the screen.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alretec.reader.activity.PayActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.download.ChapterDownloadManager;
import com.alretec.reader.download.DownloadBooks;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.ChapterInfo;
import com.alretec.reader.entities.DescrBookWithBookModel;
import com.alretec.reader.fbreader.FBReaderContract;
import com.alretec.reader.fbreader.book.BookItem;
import com.alretec.reader.fbreader.book.ChapterCatalogLoader;
import com.alretec.reader.fbreader.book.callback.BookTaskCallback;
import com.alretec.reader.fbreader.book.entity.ChapterCatalogEntity;
import com.alretec.reader.fbreader.book.response.BatchChapterBuyInfoResponse;
import com.alretec.reader.fbreader.loader.BookLoadManager;
import com.alretec.reader.listener.BatchBuyListener;
import com.alretec.reader.listener.ChapterListCallback;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.models.ChapterInfoMod;
import com.alretec.reader.models.ReadTimeMod;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.ErrorMessages;
import com.alretec.reader.util.FileUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.util.importer.UnzipListener;
import com.alretec.reader.util.importer.Unzipper;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.callback.HttpCallback;
import com.km.easyhttp.params.RequestParams;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The reading screen. It opens the book of the intent (extra "book", a BaseBook) on its cover page,
 * loads the book's catalogue and the chapter to read through DownloadBooks and the backend, and
 * holds the chapter's text in the reader application's model. A chapter for sale shows the buy
 * panel on its page. The reading menu runs the reader's actions; the popups are shown by id.
 */
public class FBReader extends Activity implements FBReaderContract.ReaderView, FBReaderContract.PageListener {

    /** The menu's actions: id and label, in the order the menu shows them. */
    static final String[][] MENU_ACTIONS = {
            {"control_bg_popup", "背景"},
            {"show_control_brightness", "亮度"},
            {"control_show_switch_screen_lock_popup", "锁屏"},
            {"control_other_setting", "设置"},
            {"control_page_animation", "翻页"},
            {"control_font_size", "字体"},
    };
    static final String ACTION_SWITCH_BG = "switchBG";
    static final String ACTION_CANCEL_MENU = "cancelMenu";
    static final String ACTION_SHOW_DIALOG = "showDialogPopup";
    static final String CHARGE_POPUP = "control_show_read_charge_popup";
    static final String CATALOG_ACTIVITY = "com.alretec.reader.activity.CatalogActivity";
    static final int REQUEST_CATALOG = 105;

    public boolean isOpenFromSdcard;

    private FBReaderApp myFBReaderApp;
    private RelativeLayout myRootView;
    private ReaderPageView myPageView;
    private LinearLayout myMenu;
    private BaseBook myBook;
    /**
     * Keeps the open chapter's id and index through setChapter; buyChapter reads the index back to
     * reopen a chapter after a purchase.
     */
    private DescrBookWithBookModel myDescrBook;
    /** The chapters as the popups index them: entry 0 is the cover page, not a chapter. */
    private final ArrayList<ChapterCatalogEntity> myChapters = new ArrayList<ChapterCatalogEntity>();
    /**
     * Volatile so a write on one thread is seen by reads on another; set by loaded and loadFailed,
     * read by isBookAvailable and isBookLoadCompleted.
     */
    private volatile boolean myLoadCompleted;
    /**
     * Set only by interceptLoadingBook and never cleared here, so once set, dropped() stays true
     * for the rest of this screen.
     */
    private volatile boolean myLoadIntercepted;
    /**
     * Handle from BookLoadManager.start; given back to finish when loading ends, fails or the
     * screen is destroyed, and its cancellation makes dropped() true.
     */
    private BookLoadManager.LoadTask myLoadTask;
    private ReadingController myControl;
    private ReaderPagePresenter myPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myBook = (BaseBook) getIntent().getSerializableExtra("book");
        // Without a BaseBook extra the screen closes before any view, model or load is created,
        // which leaves myPresenter and myLoadTask null.
        if (myBook == null) {
            finish();
            return;
        }
        isOpenFromSdcard = getIntent().getData() != null;
        setTitle(myBook.getTitle());

        myFBReaderApp = new FBReaderApp();
        myDescrBook = new DescrBookWithBookModel(myBook);
        // Only a local book gets a Book object; newModel passes the current model's Book on, so
        // this choice holds for every later chapter model.
        myFBReaderApp.openModel(new BookModel(myDescrBook,
                myDescrBook.isLocalBook() ? new Book(myBook.getTitle()) : null));
        // The placeholder at index 0 makes real chapters start at 1; showCatalog and fillChapters
        // clear only from index 1 on, so it survives every refill.
        myChapters.add(new ChapterCatalogEntity("", "封面", 0, 0, 0, 0, 0, 0));

        myRootView = new RelativeLayout(this);
        myPageView = new ReaderPageView(this, myFBReaderApp);
        myRootView.addView(myPageView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myFBReaderApp.setViewWidget(myPageView);
        createMenu();
        setContentView(myRootView);

        // The controller and presenter come after the views they drive; loadBook runs last because
        // its callbacks run popup actions and draw on the page view.
        myControl = new ReadingController(this);
        myPresenter = new ReaderPagePresenter(this);
        myPageView.setPresenter(myControl);
        registerActions();
        loadBook();
    }

    private void registerActions() {
        FBReaderApp app = myFBReaderApp;
        app.addAction("control_bg_popup", new ShowBGPopupAction(this, app));
        app.addAction("show_control_brightness", new ShowBrightnessAction(this, app));
        app.addAction("control_show_switch_screen_lock_popup", new ShowOtherSettingAction(this, app));
        app.addAction("control_other_setting", new ShowOtherSettingPopupAction(this, app));
        app.addAction("control_page_animation", new ShowPageAnimationPopupAction(this, app));
        app.addAction("control_font_size", new ShowTypeFaceAction(this, app));
        app.addAction(ACTION_SWITCH_BG, new SwitchBGAction(this, app));
        app.addAction(ACTION_CANCEL_MENU, new ShowCancelMenuAction(this, app));
        app.addAction(ACTION_SHOW_DIALOG, new ShowDialogPopupAction(this, app));
        // One ShowReadPopupAction instance is registered under all six ids below; openChapter's
        // callbacks run it with the popup id repeated as the first argument.
        ShowReadPopupAction showRead = new ShowReadPopupAction(this, app);
        for (String id : new String[]{ReadingPaymentPopup.ID, ReadingTopBatchPopup.ID, AddToShelfPopup.ID,
                ReadingFullBuyPopup.ID, SelectionPopup.ID, CHARGE_POPUP}) {
            app.addAction(id, showRead);
        }

        // The popups are created without keeping a reference here; showPopup reaches them later by
        // id through getPopupById.
        new AddToShelfPopup(app);
        new ReadingTopBatchPopup(app);
        new ReadingPaymentPopup(app);
        new ReadingFullBuyPopup(app);
        new SelectionPopup(app);
        new ReadingChargePopup(app);
        for (String[] action : MENU_ACTIONS) {
            new ReadingSettingPopup(app, action[0]);
        }
    }

    /** The reading menu: a bar at the bottom with a button for each menu action. */
    private void createMenu() {
        myMenu = new LinearLayout(this);
        myMenu.setOrientation(LinearLayout.HORIZONTAL);
        myMenu.setBackgroundColor(0xEE222222);
        myMenu.setVisibility(View.GONE);
        for (final String[] action : MENU_ACTIONS) {
            Button button = new Button(this);
            button.setText(action[1]);
            // The tag holds the action id; showMenu uses it both to look up visibility and to tell
            // action buttons from the untagged catalogue and bookmark buttons.
            button.setTag(action[0]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideActivateMenu();
                    myFBReaderApp.runAction(action[0]);
                }
            });
            // Width 0 with weight 1 splits the bar evenly among visible buttons: with all eight
            // shown (six actions, catalogue, bookmark) each gets an eighth; GONE buttons take no
            // share.
            myMenu.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addMenuButton("目录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideActivateMenu();
                openCatalog();
            }
        });
        addMenuButton("书签", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideActivateMenu();
                addBookmark();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        myRootView.addView(myMenu, params);
    }

    private void addMenuButton(String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        myMenu.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /** The catalogue screen: its chapter comes back as result 106, a bookmark as result 108. */
    void openCatalog() {
        // The current chapter goes as a number through chapterNumber; the bookmarks are copied
        // into a new ArrayList, so the intent holds a list apart from the controller's.
        Intent intent = new Intent().setClassName(this, CATALOG_ACTIVITY)
                .putExtra("catalog_book_id", myBook.getId())
                .putExtra("catalog_chapter_id", chapterNumber(myBook.getChapterID()))
                .putExtra("catalog_book_over", myBook.getOver())
                .putExtra("catalog_book_type", myBook.getBookType())
                .putExtra("catalog_bookmarks", new ArrayList<Bookmark>(myControl.getBookmarks()));
        startActivityForResult(intent, REQUEST_CATALOG);
    }

    /**
     * Parses the chapter id as a decimal int: "12" gives 12, while "", "c12" or null make parseInt
     * throw NumberFormatException and give 0.
     */
    private static int chapterNumber(String chapterId) {
        try {
            return Integer.parseInt(chapterId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Marks the place read now: the open chapter's first paragraph on the page. */
    void addBookmark() {
        ZLTextModel model = myFBReaderApp.getTextView().getModel();
        // The page's start cursor gives the paragraph; paragraph 0 is the chapter title, since
        // every chapter model is filled with its title first.
        int paragraph = myFBReaderApp.getTextView().getCurrentPage().StartCursor.getParagraphIndex();
        // No model, or a cursor past the last paragraph (index 5 in a five-paragraph model), adds
        // nothing and shows no toast.
        if (model == null || paragraph >= model.getParagraphsNumber()) {
            return;
        }
        myControl.addBookmark(new Bookmark(myBook.getId(), paragraph, model.getParagraphText(paragraph)));
        ToastUtil.show("已添加书签");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, and a catalogue screen closed without data, are ignored.
        if (requestCode != REQUEST_CATALOG || data == null) {
            return;
        }
        if (resultCode == 106) {
            // Result 106 carries the chosen index under catalog_index, defaulting to 0; result 108
            // carries a bookmark; any other result code does nothing.
            myPresenter.gotoPage(data.getIntExtra("catalog_index", 0));
        } else if (resultCode == 108) {
            showBookmark(FBReaderIntents.getBookmarkExtra(data));
        }
    }

    public FBReaderApp getReaderApp() {
        return myFBReaderApp;
    }

    public FBReaderContract.ReadingControl getControl() {
        return myControl;
    }

    FBReaderContract.ReaderPresenter getPresenter() {
        return myPresenter;
    }

    public ReaderPageView getPageView() {
        return myPageView;
    }

    /** Shows the reading menu; an action that is not visible now has no button. */
    public void showMenu() {
        for (int i = 0; i < myMenu.getChildCount(); i++) {
            View button = myMenu.getChildAt(i);
            if (button.getTag() != null) {
                button.setVisibility(myFBReaderApp.isActionVisible((String) button.getTag()) ? View.VISIBLE : View.GONE);
            }
        }
        myMenu.setVisibility(View.VISIBLE);
        // Popup windows are added to the same root later by showPopup, so bringToFront keeps the
        // bar drawn above any of them.
        myMenu.bringToFront();
    }

    public boolean isMenuShowing() {
        return myMenu.getVisibility() == View.VISIBLE;
    }

    public void hideActivateMenu() {
        myMenu.setVisibility(View.GONE);
    }

    public boolean isPopupShowing() {
        return myFBReaderApp.getActivePopup() != null;
    }

    public void hideActivatePopup() {
        myFBReaderApp.hideActivePopup();
    }

    public void showPopup(String id) {
        showPopup(id, new Object[0]);
    }

    /** Builds the popup of that id over the screen and shows it with the data. */
    public void showPopup(String id, Object... data) {
        // Ids with no popup, or with a popup that is not a ButtonsPopupPanel, show nothing.
        ZLApplication.PopupPanel popup = myFBReaderApp.getPopupById(id);
        if (!(popup instanceof ButtonsPopupPanel)) {
            return;
        }
        ((ButtonsPopupPanel) popup).createControlPanel(this, myRootView, data);
        // createControlPanel builds the window only once per activity, so repeated shows reuse it;
        // the application then shows the popup by id with the same data.
        myFBReaderApp.showPopup(id, data);
    }

    public void showAddToShelfPopup() {
        showPopup(AddToShelfPopup.ID);
    }

    @Override
    public void onBackPressed() {
        // super is not called: back always runs the cancel-menu action, and leaving the screen is
        // up to that action.
        myFBReaderApp.runAction(ACTION_CANCEL_MENU);
    }

    /** The status bar is hidden while reading. */
    public boolean getShowStatusBarFlag() {
        return false;
    }

    public BaseBook getBaseBook() {
        return myBook;
    }

    public ArrayList<ChapterCatalogEntity> getChapters() {
        return myChapters;
    }

    public boolean isBookLoadCompleted() {
        return myLoadCompleted;
    }

    /** Stops the book that is loading: what its loads bring afterwards is dropped. */
    public void interceptLoadingBook() {
        // Chapters whose file is already on the device still open through openChapter, which
        // checks dropped() only inside its download callbacks.
        myLoadIntercepted = true;
    }

    /** Leaves the book. */
    public void setExitSwichLayout() {
        finish();
    }

    public void addBookToShelf() {
        BookInfoMod.getInstance().addBookToShelf(myBook, BookInfoMod.TypeOfAddBook.Manual);
    }

    /** Drops what was kept of a book the reader leaves without shelving: its chapters and catalogue. */
    public void deleteBook() {
        // Removes the book's chapter folder, then its chapter rows for this book type, then the
        // stored chapter list version; the id becomes a string by concatenation.
        FileUtils.deleteDir(bookDir());
        ChapterInfoMod.getInstance().deleteChapterFromDB(myBook.getId() + "", myBook.getBookType());
        ChapterInfoMod.getInstance().clearChapterListVersion(myBook.getId() + "");
    }

    private String bookDir() {
        return AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file/" + myBook.getId();
    }

    private File chapterFile(String chapterId) {
        return new File(bookDir() + "/" + chapterId + ".txt");
    }

    // ---------------------------------------------------------------- loading

    private boolean dropped() {
        // True when loading was intercepted, the screen is finishing, or the load task was
        // cancelled.
        return myLoadIntercepted || isFinishing() || (myLoadTask != null && myLoadTask.isCancelled());
    }

    private void loadBook() {
        myLoadTask = BookLoadManager.getInstance().start();
        // Book type "0" reads the catalogue kept on the device and asks the backend; a local book
        // is read from its file; any other type loads its catalogue through ChapterCatalogLoader.
        if ("0".equals(myBook.getBookType())) {
            loadCatalogue(true);
        } else if (myDescrBook.isLocalBook()) {
            openLocalBook();
        } else {
            new ChapterCatalogLoader().loadCatalog(myBook.getBookType(), myBook.getId(), myBook.getChapterID(),
                    new BookTaskCallback<ArrayList<ChapterCatalogEntity>>() {
                        @Override
                        public void onTaskSuccess(ArrayList<ChapterCatalogEntity> catalog) {
                            if (!dropped()) {
                                // The loader's first entry is skipped because myChapters keeps its
                                // own entry 0; showCatalog copies the rest after it.
                                showCatalog(catalog.subList(1, catalog.size()));
                                openBookChapter();
                            }
                        }

                        @Override
                        public void onTaskFail(ArrayList<ChapterCatalogEntity> catalog, int errCode) {
                            if (!dropped()) {
                                // When the catalogue fails, the book's own chapter becomes the
                                // only chapter, at index 1, and is opened without buying.
                                myChapters.add(new ChapterCatalogEntity(myBook.getChapterID(), myBook.getChapterName(), 0, 0, 0, 0, 0, 0));
                                openChapter(1, 0);
                            }
                        }
                    });
        }
    }

    /** A book imported from a file on the device: the file's text, a paragraph a line, as its one chapter. */
    private void openLocalBook() {
        myChapters.add(new ChapterCatalogEntity(myBook.getChapterID(), myBook.getTitle(), 0, 0, 0, 0, 0, 0));
        myDescrBook.setChapter(myBook.getChapterID(), 1);
        String path = null;
        // The file path is looked up by book id with book type "1"; the cursor is closed whether
        // or not a row was found.
        Cursor cursor = MainApplication.DataProvider.rawQuery(
                "SELECT BookPath FROM Book_Info WHERE BookID = ? AND BookType = ?",
                new String[]{String.valueOf(myBook.getId()), "1"});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        // A missing row, a null path or a file no longer on the device ends the load through
        // loadFailed.
        if (path == null || !new File(path).exists()) {
            loadFailed("本地书籍不存在");
            return;
        }
        ZLTextModel model = newModel();
        model.addParagraph(myBook.getTitle());
        // Only a .txt path (any letter case) is read; any other file leaves a chapter holding just
        // the title.
        String text = path.toLowerCase().endsWith(".txt") ? FileUtils.readFile(path, null) : null;
        // Splitting on \n then trimming also strips a trailing \r, and blank lines are skipped:
        // "a\r\n\r\nb" gives the paragraphs "a" and "b" after the title.
        for (String line : (text == null ? "" : text).split("\n")) {
            if (line.trim().length() > 0) {
                model.addParagraph(line.trim());
            }
        }
        myPageView.showChapter(1, null);
        loaded();
    }

    /** Fetches the fiction book's catalogue anew (the one kept on the device is read at once). */
    void reloadCatalog() {
        // Only book type "0" has a kept catalogue; other types do nothing. With open false,
        // loadCatalogue re-reads the kept list at once and again when the backend answers, opening
        // no chapter.
        if ("0".equals(myBook.getBookType())) {
            loadCatalogue(false);
        }
    }

    /**
     * Reads the catalogue kept on the device, then asks the backend for what changed; with open,
     * the book's chapter opens as soon as a catalogue is there.
     */
    private void loadCatalogue(final boolean open) {
        // Records whether the kept catalogue already opened the chapter, so the backend's answer
        // does not open it again and a backend error is not reported for a book already shown.
        final boolean[] opened = {false};
        if (fillChapters() && open) {
            opened[0] = true;
            openBookChapter();
        }
        DownloadBooks.getInstance().downChapter4NetWork(myBook.getId(), myBook.getChapterID(), new ChapterListCallback() {
            @Override
            public void onSuccess(ArrayList<ChapterInfo> chapters, boolean isIncr) {
                if (dropped()) {
                    return;
                }
                // The list handed to the callback is not used; the chapter list is read again from
                // the device.
                fillChapters();
                if (open && !opened[0]) {
                    openBookChapter();
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                // Errors count only when this call was to open the chapter and the kept catalogue
                // had not; loadFailed then still checks dropped().
                if (open && !opened[0]) {
                    loadFailed(msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (open && !opened[0]) {
                    loadFailed(msg);
                }
            }
        });
    }

    /** The chapter list from the catalogue kept on the device; false when none is kept. */
    private boolean fillChapters() {
        ArrayList<ChapterInfo> kept = ChapterInfoMod.getInstance().loadChapters(myBook.getId(), "0");
        // Null or empty counts as no kept catalogue, and myChapters is left as it was.
        if (kept == null || kept.isEmpty()) {
            return false;
        }
        // Everything after entry 0 is cleared first, so a second fill replaces the list instead of
        // appending to it.
        myChapters.subList(1, myChapters.size()).clear();
        for (ChapterInfo c : kept) {
            myChapters.add(new ChapterCatalogEntity(c.getId(), c.getTitle(), c.getIs_vip(), 0,
                    c.getWords(), c.getPrice(), c.getBuy(), c.getLevel()));
        }
        return true;
    }

    private void openBookChapter() {
        String chapterId = myBook.getChapterID();
        // An empty or unknown chapter id opens chapter 1: with [cover, "a", "b"], id "b" gives 2
        // and id "z" gives -1, so 1.
        openChapter(TextUtils.isEmpty(chapterId) || indexOf(chapterId) < 1 ? 1 : indexOf(chapterId), 0);
    }

    private void loadFailed(String message) {
        if (dropped()) {
            return;
        }
        // Even a failed load counts as completed, so isBookLoadCompleted turns true and the task
        // is finished; a dropped load does neither.
        myLoadCompleted = true;
        BookLoadManager.getInstance().finish(myLoadTask);
        ToastUtil.show(message);
    }

    int indexOf(String chapterId) {
        // The search starts at 1 so the placeholder never matches; the first of duplicate ids
        // wins, and -1 means not found.
        for (int i = 1; i < myChapters.size(); i++) {
            if (myChapters.get(i).getId().equals(chapterId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the chapter at index (buyType 1 buys it when it is for sale): its text from its file,
     * fetched first when it is not on the device.
     */
    void openChapter(final int index, int buyType) {
        // Out-of-range indexes are ignored, which covers the -1 indexOf gives for an unknown id
        // and the placeholder at 0.
        if (index < 1 || index >= myChapters.size()) {
            return;
        }
        final ChapterCatalogEntity chapter = myChapters.get(index);
        // The chapter is recorded as current before its text arrives, so a later purchase reopens
        // this chapter through getChapterIndex.
        myDescrBook.setChapter(chapter.getId(), index);
        myBook.setChapterName(chapter.getTitle());
        // A file already on the device is shown without a request, but only when not buying;
        // buyType 1 always goes to the backend.
        if (chapterFile(chapter.getId()).exists() && buyType == 0) {
            showChapter(index);
            return;
        }
        if (!"0".equals(myBook.getBookType())) {
            ChapterDownloadManager.getInstance().downloadBook(myBook.getId(), chapter.getId(), true,
                    new BookTaskCallback() {
                        @Override
                        public void onTaskSuccess(Object data) {
                            if (!dropped()) {
                                showChapter(index);
                            }
                        }

                        @Override
                        public void onTaskFail(Object data, int errCode) {
                            if (dropped()) {
                                return;
                            }
                            // A failure that carries purchase info shows the locked page and the
                            // full-buy popup with the item; any other failure ends the load with
                            // the message listed for its error code.
                            BookItem item = (BookItem) data;
                            if (item != null && item.getPurchaseInfo() != null) {
                                showLockedChapter(index, item.getPurchaseInfo().getPrice(), item.getPurchaseInfo().getBalance());
                                myFBReaderApp.runAction(ReadingFullBuyPopup.ID, ReadingFullBuyPopup.ID, item);
                            } else {
                                loadFailed(ErrorMessages.messages.get(errCode));
                            }
                        }
                    });
            return;
        }
        DownloadBooks.getInstance().downloadChapter(myBook.getId(), chapter.getId(), chapter.getTitle(), 0, buyType,
                new BatchBuyListener() {
                    @Override
                    public void onSuccess(String chapterId, Object data) {
                        if (!dropped()) {
                            showChapter(index);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        loadFailed(msg);
                    }

                    @Override
                    public void onShowPaymentPopup(String chapterId, int price, int balance, Object info) {
                        if (!dropped()) {
                            // The locked page and the payment popup show with the price, balance
                            // and info the downloader reports.
                            showLockedChapter(index, price, balance);
                            myFBReaderApp.runAction(ReadingPaymentPopup.ID, ReadingPaymentPopup.ID, info);
                        }
                    }

                    @Override
                    public void onNeedBuy(String chapterId, String chapterName, int price) {
                        if (!dropped()) {
                            // No balance comes with this callback, so -1 is passed; the charge
                            // popup gets a BookItem built here with the chapter's price.
                            showLockedChapter(index, price, -1);
                            myFBReaderApp.runAction(CHARGE_POPUP, CHARGE_POPUP,
                                    new BookItem(myBook.getId(), chapterId, new BookItem.BookPurchaseInfo(0, "余额不足", price)));
                        }
                    }
                });
    }

    /**
     * Lazy match with DOTALL, so each <p>…</p> pair is one paragraph even across line breaks:
     * "<p>a</p><p>b\nc</p>" gives "a" and "b\nc"; text outside <p> tags is dropped.
     */
    private static final Pattern PARAGRAPH = Pattern.compile("<p>(.*?)</p>", Pattern.DOTALL);

    /** The chapter's text goes into the model: its title, then a paragraph each. */
    private void showChapter(int index) {
        ChapterCatalogEntity chapter = myChapters.get(index);
        String html = FileUtils.readFile(chapterFile(chapter.getId()).getPath(), null);
        ZLTextModel model = newModel();
        model.addParagraph(chapter.getTitle());
        Matcher matcher = PARAGRAPH.matcher(html == null ? "" : html);
        while (matcher.find()) {
            // Html.fromHtml strips inner tags and decodes entities, so "a &amp; b" becomes "a &
            // b"; a null read above counts as empty text, leaving just the title.
            model.addParagraph(Html.fromHtml(matcher.group(1)).toString());
        }
        myPageView.showChapter(index, null);
        loaded();
    }

    /** A chapter for sale: its title and the buy panel with its price and the reader's balance. */
    private void showLockedChapter(int index, int price, int balance) {
        newModel().addParagraph(myChapters.get(index).getTitle());
        myPageView.showChapter(index, new int[]{price, balance});
        loaded();
    }

    private ZLTextModel newModel() {
        // Each chapter gets a new BookModel opened in the application, keeping the current model's
        // Book, so a local book's Book carries over; the caller fills the returned text model.
        BookModel model = new BookModel(myDescrBook, myFBReaderApp.Model.Book);
        myFBReaderApp.openModel(model);
        return model.getTextModel();
    }

    private void loaded() {
        myLoadCompleted = true;
        BookLoadManager.getInstance().finish(myLoadTask);
        myPageView.repaint();
    }

    // ---------------------------------------------------------------- buying

    /** The first chapter from cid on that is not on the device yet; cid when all are. */
    public String getFirstNoExistBatchChapterId(String cid) {
        int index = indexOf(cid);
        // An unknown cid (-1) or the placeholder starts the scan at 1. With chapters 1–5, cid at 3
        // and files for 3 and 4 present, the result is chapter 5's id; all present gives cid.
        for (int i = Math.max(index, 1); i < myChapters.size(); i++) {
            if (!chapterFile(myChapters.get(i).getId()).exists()) {
                return myChapters.get(i).getId();
            }
        }
        return cid;
    }

    /** What buying count chapters from cid on costs, as the backend says. */
    public void getBatchChapterBuyInfo(String cid, int count, final BookTaskCallback<BatchChapterBuyInfoResponse> callback) {
        RequestParams params;
        try {
            // A JSONException while building the request fails at once with code 100002 and sends
            // nothing.
            params = ApiParams.buildChapterCountRequest(myBook.getId() + "", cid, count + "");
        } catch (JSONException e) {
            callback.onTaskFail(null, 100002);
            return;
        }
        EasyHttp.request(ApiParams.buildAppUrl("v2", "book", "downloadBatchChapters"), params,
                new HttpCallback<BatchChapterBuyInfoResponse>() {
                    @Override
                    public void onSuccess(BatchChapterBuyInfoResponse response) {
                        // Success needs a response with status 1 and data; anything else fails
                        // with code 100001 and the response, a transport failure with 100000 and
                        // null.
                        if (response != null && response.getStatus() == 1 && response.getData() != null) {
                            callback.onTaskSuccess(response);
                        } else {
                            callback.onTaskFail(response, 100001);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String message) {
                        callback.onTaskFail(null, 100000);
                    }
                });
    }

    /**
     * Fetches the package of chapters at downloadUrl; the backend charges for them when it hands
     * them out. The chapters go into the book's folder.
     */
    public void buyChapter(String chapterId, String downloadUrl, final BookTaskCallback<BookItem> callback) {
        // The item reported to the callback carries no purchase info, on success and on failure
        // alike; the handler below runs on the main looper.
        final BookItem item = new BookItem(myBook.getId(), chapterId, null);
        DownloadBooks.getInstance().downloadZip(myBook.getId(), downloadUrl, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only message 200 goes on to unzip the cached <bookId>.zip; 201 fails with code
                // 100006 and any other value is passed on as the error code.
                if (msg.what != 200) {
                    callback.onTaskFail(item, msg.what == 201 ? 100006 : msg.what);
                    return;
                }
                new Unzipper(FBReader.this, new UnzipListener() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void success() {
                        callback.onTaskSuccess(item);
                        // After the callback, the current chapter is reopened without buying only
                        // when its page is locked and its file now exists, so it is read from
                        // disk.
                        int index = myDescrBook.getChapterIndex();
                        if (myPageView.isLocked() && chapterFile(myChapters.get(index).getId()).exists()) {
                            openChapter(index, 0);
                        }
                    }

                    @Override
                    public void finish(boolean isSuccess) {
                    }

                    @Override
                    public void error(String error) {
                        callback.onTaskFail(item, 100006);
                    }
                }).extract(FileUtils.getCacheFile(myBook.getId() + ".zip").getPath(), myBook.getId() + "_");
            }
        });
    }

    void setAutoBuy(boolean autoBuy) {
        // The auto-buy choice is kept on the book and in the database as "1" or "0".
        myBook.setIsAutoBuyNext(autoBuy ? "1" : "0");
        BookInfoMod.getInstance().updateBookAutoBuyStatus(myBook.getId(), myBook.getBookType(), autoBuy ? "1" : "0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.stopActivityTransitionTimer();
        if (myPresenter != null) {
            myPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (myPresenter != null) {
            myPresenter.onPause();
        }
        super.onPause();
        MainApplication.startActivityTransitionTimer();
    }

    @Override
    protected void onDestroy() {
        // myLoadTask is null only when onCreate closed for lack of a book; otherwise the task is
        // finished so a load still running ends with the screen.
        if (myLoadTask != null) {
            BookLoadManager.getInstance().finish(myLoadTask);
        }
        super.onDestroy();
    }

    /** Opens the recharge page. */
    void openRecharge() {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("url", ApiParams.buildControllerUrl("payment", "index") + ApiParams.buildAmpersandParam());
        startActivity(intent);
    }

    // ---------------------------------------------------------------- FBReaderContract.ReaderView

    @Override
    public void setBrightness(int brightness) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Percent to window brightness with a floor of 5: 0 gives 0.05, 50 gives 0.5 and 100 gives
        // 1.0; nothing caps values above 100.
        attributes.screenBrightness = Math.max(brightness, 5) / 100f;
        getWindow().setAttributes(attributes);
    }

    @Override
    public boolean isFullscreen() {
        return !getShowStatusBarFlag();
    }

    @Override
    public int getCurrentPage() {
        return myPresenter.getCurrentPage();
    }

    @Override
    public void setCurrentPage(int page) {
        myPresenter.gotoPage(page);
    }

    @Override
    public boolean isBookAvailable(BaseBook book) {
        // True only for the open book's id after loading has ended, which includes a failed load
        // since loadFailed also sets the flag.
        return book != null && book.getId() == myBook.getId() && myLoadCompleted;
    }

    @Override
    public BookModel getBookModel() {
        return myFBReaderApp.getCurrentBookModel();
    }

    @Override
    public boolean canTurnPage(ZLViewEnums.PageIndex pageIndex) {
        return myControl.canMove(pageIndex);
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    @Override
    public void showCatalog(List<ChapterCatalogEntity> catalog) {
        // Entry 0 is kept and the rest replaced, so indexes into the given catalogue are shifted
        // by one here.
        myChapters.subList(1, myChapters.size()).clear();
        myChapters.addAll(catalog);
    }

    @Override
    public void showCatalogFor(List<ChapterCatalogEntity> catalog, DescrBookWithBookModel book, int index) {
        showCatalog(catalog);
        myPresenter.gotoPage(index);
    }

    /** Turns to the bookmark's place: its paragraph in the open chapter. */
    @Override
    public void showBookmark(Bookmark bookmark) {
        // Only the bookmark's paragraph index is used, applied to the chapter open now; index 0 is
        // the chapter title.
        myPageView.turnToChapter();
        myFBReaderApp.getTextView().getCurrentPage().StartCursor.moveToParagraph(bookmark.ParagraphIndex);
        myPageView.repaint();
    }

    @Override
    public BookModel getPageModel(ZLViewEnums.PageIndex pageIndex) {
        return myControl.getPageModelAt(pageIndex);
    }

    @Override
    public void showPage(int page) {
        myPresenter.gotoPage(page);
    }

    @Override
    public void showPageRange(int start, int end) {
        myPresenter.gotoPage(start);
    }

    @Override
    public void openBookWithPage(BookItem remoteBook, boolean animated, int index) {
        myPresenter.gotoPage(index);
    }

    @Override
    public void openBookAt(BookItem remoteBook, int pages) {
        myPresenter.gotoChapter(remoteBook.getChapterId());
    }

    @Override
    public void updateBook(BookItem remoteBook, boolean animated, int pages) {
        // An unknown chapter id gives -1 from indexOf, which openChapter ignores.
        openChapter(indexOf(remoteBook.getChapterId()), 0);
    }

    @Override
    public void reloadBook(BookItem remoteBook, boolean animated, int pages) {
        // For book type "0" the kept catalogue is re-read before openChapter looks up the chapter;
        // the backend's answer comes later.
        reloadCatalog();
        openChapter(indexOf(remoteBook.getChapterId()), 0);
    }

    @Override
    public void switchBook(BookItem remoteBook, boolean animated, int pages) {
        myPresenter.gotoChapter(remoteBook.getChapterId());
    }

    @Override
    public void refreshView() {
        myPageView.repaint();
    }

    @Override
    public void onResumeView() {
        myPresenter.onResume();
    }

    @Override
    public void onPauseView() {
        myPresenter.onPause();
    }

    @Override
    public void onDestroyView() {
        finish();
    }

    // ---------------------------------------------------------------- FBReaderContract.PageListener

    @Override
    public void onProgress(int progress) {
        // The progress value is not used; the page is just redrawn.
        myPageView.repaint();
    }

    /** A page was turned to: the reader is active. */
    @Override
    public void onPageSelected(int page) {
        ReadTimeMod.getInstance().setActive();
    }

    @Override
    public void onPageRefreshed(int page, boolean changed, int mode) {
        // Redraws only when the page changed; page and mode are not used.
        if (changed) {
            myPageView.repaint();
        }
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.show(message);
    }
}
