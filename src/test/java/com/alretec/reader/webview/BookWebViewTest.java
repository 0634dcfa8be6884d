package com.alretec.reader.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.alretec.reader.MainActivity;
import com.alretec.reader.activity.AppRecomActivity;
import com.alretec.reader.activity.BrowserFrgtActivity;
import com.alretec.reader.activity.PayActivity;
import com.alretec.reader.activity.user.AccountBindingActivity;
import com.alretec.reader.activity.user.BindPhoneActivity;
import com.alretec.reader.activity.user.ChangePhotoActivity;
import com.alretec.reader.activity.user.LoginActivity;
import com.alretec.reader.activity.user.ModifyNameActivity;
import com.alretec.reader.api.ApiParams;
import com.winter.reader.Browser;
import com.winter.reader.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The links of the app's pages: reader:// links open the app's screens, app pages open in a browser screen. */
@RunWith(RobolectricTestRunner.class)
public class BookWebViewTest {

    /**
     * The application context, used to build the intents and to read the broadcasts the app sends.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private BrowserFrgtActivity openStore() throws Exception {
        // Called for its effect of starting the server before the page loads; the returned server
        // is not needed here.
        Host.server();
        BrowserFrgtActivity browser = Robolectric.buildActivity(BrowserFrgtActivity.class,
                new Intent(app, BrowserFrgtActivity.class).putExtra("url", ApiParams.bookUrl + "m/")).setup().get();
        Browser.load(browser.getWebView());
        return browser;
    }

    /** Taps a link to url in the page and returns the screen that it opened. */
    private static Intent follow(BrowserFrgtActivity browser, String url) {
        Browser.open(browser.getWebView(), url);
        // Pops the oldest started intent, or returns null if the link started nothing, so each
        // follow checks exactly one screen.
        return shadowOf(browser).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void readerLinksOpenTheAccountAndPaymentScreens() throws Exception {
        BrowserFrgtActivity browser = openStore();
        assertEquals(LoginActivity.class.getName(), screen(follow(browser, "reader://login")));
        Intent bind = follow(browser, "reader://phonebind");
        assertEquals(BindPhoneActivity.class.getName(), screen(bind));
        // The bind screen is opened with its bind-phone view flag set to 1.
        assertEquals(1, bind.getIntExtra("key_flag_show_bind_phone_view", 0));
        assertEquals(ChangePhotoActivity.class.getName(), screen(follow(browser, "reader://useravatar")));
        Intent name = follow(browser, "reader://nickname");
        assertEquals(ModifyNameActivity.class.getName(), screen(name));
        assertEquals("nickname", name.getStringExtra("t"));
        assertEquals(AccountBindingActivity.class.getName(), screen(follow(browser, "reader://wechatOAuth")));
        Intent pay = follow(browser, "reader://payment");
        assertEquals(PayActivity.class.getName(), screen(pay));
        // The payment screen gets the app's payment url with the reader's encoded param appended.
        assertTrue(pay.getStringExtra("url").startsWith(ApiParams.appUrl + "c=payment&a=index&param="));
        assertEquals(AppRecomActivity.class.getName(), screen(follow(browser, "reader://downloadapp")));
        // None of these account and payment links close the store page.
        assertFalse(browser.isFinishing());
    }

    @Test
    public void readerLinksToTheShelfStoreAndForumLeaveThePage() throws Exception {
        BrowserFrgtActivity browser = openStore();
        Intent shelf = follow(browser, "reader://bookShelf");
        assertEquals(MainActivity.class.getName(), screen(shelf));
        assertEquals(2, shelf.getIntExtra("show_left_right", 0));
        assertEquals(0, shelf.getIntExtra("right_index", -1));
        // The shelf link finishes the browser after starting the main screen, so the next case
        // needs a new page.
        assertTrue(browser.isFinishing());

        BrowserFrgtActivity store = openStore();
        Browser.open(store.getWebView(), "reader://bookStore");
        // The store link sends a broadcast instead of starting a screen; the last broadcast in the
        // list is the one this link sent.
        java.util.List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent tab = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.alretec.reader.MainActivity.RECEIVER", tab.getAction());
        assertEquals(1011, tab.getIntExtra("what", 0));
        assertTrue(store.isFinishing());

        BrowserFrgtActivity forum = openStore();
        Intent post = follow(forum, "reader://bbs?newPostsId=5");
        assertEquals(BrowserFrgtActivity.class.getName(), screen(post));
        // newPostsId=5 becomes the forum's post/5 page, opened in a new browser screen flagged to
        // bring up the main screen.
        assertEquals(ApiParams.bbsUrl + "post/5", post.getStringExtra("url"));
        assertTrue(post.getBooleanExtra("notify_open_main_activity", false));
        assertTrue(forum.isFinishing());
    }

    @Test
    public void linksToTheAppsPagesOpenABrowserScreenAndOthersStayInTheView() throws Exception {
        BrowserFrgtActivity browser = openStore();
        WebView web = browser.getWebView();
        String page = ApiParams.bookUrl + "m/book/1004";
        Intent opened = follow(browser, page);
        assertEquals(BrowserFrgtActivity.class.getName(), screen(opened));
        // A page under bookUrl is not loaded in place: it opens a new browser screen with the same
        // url.
        assertEquals(page, opened.getStringExtra("url"));

        // reader://newWebview?url=... opens the page, with the reader's parameters, in the second browser screen
        Intent second = follow(browser, "reader://newWebview?url=" + android.net.Uri.encode(page));
        // The second browser class is named by its string, since it is not imported here.
        assertEquals("com.alretec.reader.activity.BrowserFrgtActivity2", screen(second));
        // The opened url is the decoded page followed by the reader's &param= part.
        assertTrue(second.getStringExtra("url").startsWith(page + "&param="));

        // a page of another site is left to the view itself
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://help.example.org/faq"));
        assertEquals(null, shadowOf(browser).getNextStartedActivity());
    }
}
