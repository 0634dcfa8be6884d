/*
 * Robolectric tests of the "bookreader" JavaScript bridge on BrowserFrgtActivity's WebView.
 * Browser.invoke calls a bridge method with explicit arguments. Browser.call runs a named call
 * using the html that Browser.load returned, the way the backend's pages call it. The results are
 * checked as started screens, javascript: urls loaded back into the view, cached preferences,
 * broadcasts and toasts. Calls guarded by ReaderUtils.isFastClick are spaced out with later.
 * Reading calls need storageMounted first, and the account and payment tests sign in the device's
 * guest account through signInAsGuest before opening pages.
 */
package com.alretec.reader.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.alretec.reader.activity.BrowserFrgtActivity;
import com.alretec.reader.activity.BrowserFrgtActivity2;
import com.alretec.reader.activity.PayActivity;
import com.alretec.reader.activity.PaySuccessActivity;
import com.alretec.reader.activity.user.BindPhoneActivity;
import com.alretec.reader.activity.user.LoginActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.codec.ParamEncoder;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.login.AutoLoginManager;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.search.view.SearchActivity;
import com.alretec.reader.util.ReaderUtils;
import com.dalvario.Pay2345;
import com.winter.reader.Browser;
import com.winter.reader.Host;
import com.winter.reader.server.ReaderServer;

import org.geometerplus.android.fbreader.FBReader;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The bridge "bookreader" that the app gives its pages, called as the backend's pages call it:
 * navigation, reading and the shelf, the account's state, payment, share.
 */
@RunWith(RobolectricTestRunner.class)
public class JsToJavaTest {

    /**
     * The application context for the intents, the clipboard and the broadcast list.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private BrowserFrgtActivity open(String url) {
        return Robolectric.buildActivity(BrowserFrgtActivity.class,
                new Intent(app, BrowserFrgtActivity.class).putExtra("url", url)).setup().get();
    }

    /** A device whose storage is there, as the reading calls need. */
    private static void storageMounted() {
        // Robolectric's default storage state is not mounted, so it is set to mounted before the
        // reading calls.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static String screen(Activity activity) {
        // Pops the next started intent; if the call started nothing this throws, so it is used
        // only where a screen is expected.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The bridge drops a call that comes within a few seconds of the one before (ReaderUtils.isFastClick). */
    private static void later(long millis) throws InterruptedException {
        // The extra 100 ms makes sure the wait goes past the guard's window, not just up to it.
        Thread.sleep(millis + 100);
    }

    /** Signs in the way the app does at its start: the device's guest account. Returns the reader. */
    private static String signInAsGuest(ReaderServer server) throws Exception {
        // Runs the app's own start-up login, then waits until the app counts itself as logged in.
        new AutoLoginManager().autoLogin();
        Host.await(ReaderUtils::isLoggedIn);
        // Turns the stored authorization into the server's "passid:…" key, which the shop's
        // deposit and grant calls take.
        return server.shop.readerOf(UserCenterManager.getInstance().getAuthorization());
    }

    @Test
    public void navigationCallsOpenTheScreensThePageAsksFor() throws Exception {
        Host.server();
        BrowserFrgtActivity browser = open(ApiParams.bookUrl + "m/book/1001");
        WebView web = browser.getWebView();
        Browser.load(web);

        // The path is relative: the new screen's url is bookUrl followed by it.
        Browser.invoke(web, "urlJump", "m/book/1002");
        Intent page = shadowOf(browser).getNextStartedActivity();
        assertEquals(BrowserFrgtActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiParams.bookUrl + "m/book/1002", page.getStringExtra("url"));
        // urlJump2 with 0 opens the second browser screen rather than the first.
        Browser.invoke(web, "urlJump2", "m/", 0);
        assertEquals(BrowserFrgtActivity2.class.getName(), screen(browser));
        Browser.invoke(web, "jumpPay", "c=payment&a=index");
        assertEquals(PayActivity.class.getName(), screen(browser));
        Browser.invoke(web, "jumpToPhoneBind", "");
        assertEquals(BindPhoneActivity.class.getName(), screen(browser));

        // the search answers the page's callback with the book the reader chose
        Browser.invoke(web, "jumpToSearchActivity", "{\"callback\":\"onBookChosen\"}");
        Intent search = shadowOf(browser).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("onBookChosen", search.getStringExtra("search_exit_callback"));
        // receiveResult matches the request code of the search intent started above, then delivers
        // result code 1 with the chosen book.
        shadowOf(browser).receiveResult(search, 1, new Intent().putExtra("search_exit_callback", "onBookChosen")
                .putExtra("search_book_id", "1003").putExtra("search_book_name", "星海拾遗")
                .putExtra("search_book_cover", "").putExtra("search_book_author", "林北"));
        // The bridge calls the page's callback with id, name, cover (empty here) and author, in
        // that order, each quoted.
        assertEquals("javascript:onBookChosen('1003','星海拾遗','','林北')", shadowOf(web).getLastLoadedUrl());

        // Three seconds pass before the next guarded call, so it is not dropped as a double tap.
        later(3000);
        Browser.invoke(web, "jump", 0);
        assertEquals(LoginActivity.class.getName(), screen(browser));
        later(3000);
        Browser.invoke(web, "jumpToLogin", ApiParams.bookUrl + "m/");
        Intent login = shadowOf(browser).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen carries the second browser screen as target, and the page url, so the
        // page opens after login.
        assertEquals(BrowserFrgtActivity2.class.getName(), login.getStringExtra("login_intent_target"));
        assertEquals(ApiParams.bookUrl + "m/", login.getStringExtra("url"));

        Browser.invoke(web, "closePage");
        assertTrue(browser.isFinishing());
    }

    @Test
    public void readingCallsOpenTheReaderAndShelfCallsReachTheShelf() throws Exception {
        Host.server();
        // Set before the page loads, since freeRead and jumpToReadPage open the reader.
        storageMounted();
        BrowserFrgtActivity browser = open(ApiParams.bookUrl + "m/book/1001");
        WebView web = browser.getWebView();
        String html = Browser.load(web);

        later(3000);
        Browser.call(web, html, "freeRead");
        Intent read = shadowOf(browser).getNextStartedActivity();
        assertEquals(FBReader.class.getName(), read.getComponent().getClassName());
        BaseBook book = (BaseBook) read.getSerializableExtra("book");
        // The book comes from the page for book 1001: id 1001, type "0".
        assertEquals(1001, book.getId());
        assertEquals("0", book.getBookType());
        later(3000);
        Browser.call(web, html, "jumpToReadPage");
        book = (BaseBook) shadowOf(browser).getNextStartedActivity().getSerializableExtra("book");
        // jumpToReadPage opens the reader at chapter 100101.
        assertEquals("100101", book.getChapterID());

        Browser.call(web, html, "hasBookId");
        // Before the sync the book is not in the local shelf, so the page is told hasFavorite(0).
        assertEquals("javascript:hasFavorite(0)", shadowOf(web).getLastLoadedUrl());
        // the cloud shelf page hands its books over; then the book page sees the book on the shelf
        JSONObject cloudBook = new JSONObject().put("id", 1001).put("url_id", 1001).put("title", "雨巷的灯")
                .put("author", "林北").put("bookType", "0");
        // The JSON array holds a single book, which syncLocal stores in the local database.
        Browser.invoke(web, "syncLocal", "[" + cloudBook + "]");
        assertTrue(BookInfoMod.getInstance().isBookInDB("1001", "0"));
        Browser.call(web, html, "hasBookId");
        assertEquals("javascript:hasFavorite(1)", shadowOf(web).getLastLoadedUrl());
        Browser.invoke(web, "syncCloud");
        java.util.List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent sync = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER", sync.getAction());
        // syncCloud is handed to the shelf's receiver as a broadcast with what 20140014; the last
        // broadcast in the list is this one.
        assertEquals(20140014, sync.getIntExtra("what", 0));
    }

    @Test
    public void accountCallsKeepWhatTheBackendsPagesTell() throws Exception {
        ReaderServer server = Host.server();
        String reader = signInAsGuest(server);
        // The deposit and the membership are made on the server only; the app learns them from the
        // pages' update calls.
        server.shop.deposit(reader, 500);
        server.shop.grantVip(reader, 30);

        BrowserFrgtActivity recharge = open(ApiParams.buildControllerUrl("payment", "index") + ApiParams.buildAmpersandParam());
        Browser.call(recharge.getWebView(), Browser.load(recharge.getWebView()), "updateCurrency");
        // updateCurrency pulls the server's 500 into the cached currency_total.
        assertEquals(500, MainApplication.getSharePrefer().getInt("currency_total", 0));

        // Before updateVIPStatus the app does not count the reader as a member, although the
        // server already does.
        assertFalse(ReaderUtils.isVip());
        BrowserFrgtActivity vip = open(ApiParams.buildControllerUrl("vip", "chooseMoney") + ApiParams.buildAmpersandParam());
        WebView web = vip.getWebView();
        Browser.call(web, Browser.load(web), "updateVIPStatus");
        assertTrue(ReaderUtils.isVip());
        assertEquals(Boolean.TRUE, Browser.invoke(web, "isVIP"));

        server.shop.deposit(reader, 100);
        BrowserFrgtActivity log = open(ApiParams.buildControllerUrl("task", "taskAwardLog") + ApiParams.buildAmpersandParam());
        Browser.call(log.getWebView(), Browser.load(log.getWebView()), "updateAppData");
        // 500 plus the second deposit of 100 gives 600 after updateAppData.
        assertEquals(600, MainApplication.getSharePrefer().getInt("currency_total", 0));

        // getLoginInfo returns an encoded string that ParamEncoder.decode turns back into JSON.
        JSONObject login = new JSONObject(ParamEncoder.decode((String) Browser.invoke(web, "getLoginInfo")));
        assertEquals(reader, "passid:" + login.getInt("passid"));
        // is_auto_register is 1 because signInAsGuest signed in the device's guest account.
        assertEquals(1, login.getInt("is_auto_register"));
        assertEquals(Boolean.TRUE, Browser.invoke(web, "isSuggestLogin"));
        assertEquals(app.getPackageName(), Browser.invoke(web, "getPackageName"));
        assertEquals(MainApplication.UMENG_CHANNEL, Browser.invoke(web, "getAppChannel"));
        Browser.invoke(web, "updateAward", 1);
        // updateAward with 1 sets the bind-phone reward flag that hasBindPhoneReward reads.
        assertTrue(ReaderUtils.hasBindPhoneReward());
    }

    @Test
    public void thePayChannelsEndUnpaidUnlessThePaymentGoesThrough() throws Exception {
        ReaderServer server = Host.server();
        signInAsGuest(server);
        BrowserFrgtActivity browser = open(ApiParams.buildControllerUrl("payment", "pop") + ApiParams.buildAmpersandParam()
                + "&chapter_currency=240");
        WebView web = browser.getWebView();
        String html = Browser.load(web);
        // Payeco's plugin answers (PayecoTest)
        String[][] channels = {{"launchAlipay", "支付宝"}, {"launchWxpay", "微信"}, {"launchUnionpay", "银联"},
                {"launchVsofoPay", "Vsofo"}, {"launchQQWallet", "QQ钱包"}};
        // Each channel in turn must end with a toast starting with 已取消 and the channel's label;
        // one second is enough spacing for these calls.
        for (String[] channel : channels) {
            later(1000);
            Browser.call(web, html, channel[0]);
            // The failure message shows the method and the actual toast, so a wrong channel can be
            // seen at once.
            assertTrue(channel[0] + ": " + ShadowToast.getTextOfLatestToast(),
                    ShadowToast.getTextOfLatestToast().startsWith("已取消" + channel[1]));
        }
        // No cancelled payment opens the success screen, or any other screen.
        assertNull(shadowOf(browser).getNextStartedActivity());

        Pay2345.setPaidForTest(true);
        // The paid flag is static, so it is reset in finally, even if the call throws, to keep it
        // out of other tests.
        try {
            later(1000);
            Browser.call(web, html, "launchWxpay");
        } finally {
            Pay2345.setPaidForTest(false);
        }
        assertEquals(PaySuccessActivity.class.getName(), screen(browser));
    }

    @Test
    public void shareCopyAndToastCalls() throws Exception {
        Host.server();
        BrowserFrgtActivity browser = open(ApiParams.bookUrl + "m/book/1002");
        WebView web = browser.getWebView();
        String html = Browser.load(web);

        Browser.call(web, html, "share");
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // The share chooser offers four items, and item 3 is the one tapped.
        assertEquals(4, choose.getListView().getAdapter().getCount());
        assertEquals("QQ好友", choose.getListView().getAdapter().getItem(3));
        shadowOf(choose).clickOnItem(3);
        // QQ answers the screen: the share went out
        shadowOf(browser).callOnActivityResult(10103, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:onShared('4', '"));

        Browser.call(web, html, "copy2Clipboard");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // copy2Clipboard puts the page's own url on the clipboard.
        assertEquals(ApiParams.bookUrl + "m/book/1002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Browser.invoke(web, "showToast", "链接已复制");
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
    }
}
