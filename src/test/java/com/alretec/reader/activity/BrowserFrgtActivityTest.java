/*
 * Drives the in-app web screen under Robolectric. Each test builds BrowserFrgtActivity (or
 * BrowserFrgtActivity2) from an Intent and reads the URL the shadowed WebView was last asked to
 * load. It then lets Browser complete, fail or navigate the page, and checks the title bar, the
 * refresh and retry views and what back does. Every test calls Host.server() before any screen is
 * built. Screens the page opens are read back as started Intents from the activity's shadow.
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
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alretec.reader.MainActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.codec.ParamEncoder;
import com.winter.reader.Browser;
import com.winter.reader.Host;
import com.winter.reader.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The in-app browser: opening a page, its title, a failed load, going back, links from outside. */
@RunWith(RobolectricTestRunner.class)
public class BrowserFrgtActivityTest {

    /**
     * The Robolectric application, used as the Context of the Intents built here, to read string
     * resources and to resolve the kmreader link through the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Current text of the TextView am7, which the tests compare with page titles; callers read it
     * only after Browser.load or failLoad has run.
     */
    private static String title(BrowserFrgtActivity activity) {
        return ((TextView) activity.findViewById(R.id.am7)).getText().toString();
    }

    /** Back as the reader gives it, a while after anything before it (the screen drops a second back within half a second). */
    private static void back(BrowserFrgtActivity activity) throws InterruptedException {
        Thread.sleep(600);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs the tasks the key handling posted to the main looper, so the caller's assertions
        // see their effect.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensThePageWithItsTitleAndGoesBackThroughItsHistory() throws Exception {
        Host.server();
        // The page goes in the url extra; bookUrl + "m/" is also the page the first back must
        // return to later in this test.
        Intent intent = new Intent(app, BrowserFrgtActivity.class).putExtra("url", ApiParams.bookUrl + "m/");
        ActivityController<BrowserFrgtActivity> controller = Robolectric.buildActivity(BrowserFrgtActivity.class, intent).setup();
        BrowserFrgtActivity browser = controller.get();
        WebView web = browser.getWebView();
        // setup() has already taken the activity through onCreate to onResume, so the WebView has
        // been asked for the extra's URL before any content exists.
        assertEquals(ApiParams.bookUrl + "m/", shadowOf(web).getLastLoadedUrl());
        // Browser.load completes the pending load and returns the page's content, kept as home so
        // a link inside it can be tapped below.
        String home = Browser.load(web);
        assertEquals("书城", title(browser));
        // pulling the page down reloads it
        browser.onRefresh();
        // Refresh goes through WebView.reload, so the shadow counts one reload rather than a new
        // loadUrl.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // A link to another of the app's pages asks for the browser screen, which is on top
        // (singleTop): the page comes into the same web view, after the screen's delay.
        String link = Browser.tap(web, home, "雨巷的灯");
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(BrowserFrgtActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("url"));
        // controller.newIntent hands the Intent to the running activity's onNewIntent; no second
        // activity is built, so the same WebView gains the page in its history.
        controller.newIntent(next);
        // Advances the looper clock by 500 ms so the screen's delayed load has run before the next
        // assertion.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        Browser.load(web);
        assertEquals("雨巷的灯", title(browser));

        // First back: the WebView holds home and the linked page, so the screen calls goBack once
        // and stays open.
        back(browser);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(ApiParams.bookUrl + "m/", web.getUrl());
        assertFalse(browser.isFinishing());

        // Second back with no history left finishes the screen and, unlike the test below with
        // notify_open_main_activity, starts no other screen.
        back(browser);
        assertTrue(browser.isFinishing());
        assertNull(shadowOf(browser).getNextStartedActivity());
    }

    @Test
    public void aPageThatDoesNotLoadShowsTheErrorViewWhoseRetryLoadsItAgain() throws Exception {
        Host.server();
        // The same URL is expected again after retry, so it is kept in a local.
        String url = ApiParams.bookUrl + "m/book/1002";
        BrowserFrgtActivity browser = Robolectric.buildActivity(BrowserFrgtActivity.class,
                new Intent(app, BrowserFrgtActivity.class).putExtra("url", url)).setup().get();
        WebView web = browser.getWebView();
        // failLoad reports an error for the current load instead of delivering content.
        Browser.failLoad(web);
        // After the failure the title shows the text of R.string.hy rather than a page title.
        assertEquals(app.getString(R.string.hy), title(browser));
        // A failed load hides th and shows age.
        assertEquals(View.GONE, browser.findViewById(R.id.th).getVisibility());
        View retry = browser.findViewById(R.id.agh);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.age).getVisibility());

        // Retry reloads the intent's URL and swaps the two views back before any page arrives.
        Host.click(retry);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.th).getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.age).getVisibility());
        // The second load succeeds, so the page's own title replaces the text shown for the
        // failure.
        Browser.load(web);
        assertEquals("北站以北", title(browser));
    }

    @Test
    public void aPageOpenedFromOutsideGoesBackToTheMainScreen() throws Exception {
        Host.server();
        // notify_open_main_activity set to true makes leaving this screen start MainActivity.
        Intent intent = new Intent(app, BrowserFrgtActivity.class).putExtra("url", ApiParams.bookUrl + "m/")
                .putExtra("notify_open_main_activity", true);
        BrowserFrgtActivity browser = Robolectric.buildActivity(BrowserFrgtActivity.class, intent).setup().get();
        Browser.load(browser.getWebView());
        // With no page history, one back both starts MainActivity and finishes the screen.
        back(browser);
        assertEquals(MainActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void externalKmreaderLinksOpenTheirPageAndLeaveToTheMainScreen() throws Exception {
        Host.server();
        // kmreader://HOST/PATH is the page https://HOST/PATH of the reader's own site, with the reader's parameters
        String site = Uri.parse(ApiParams.bookUrl).getEncodedAuthority();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kmreader://" + site + "/topic?id=7"));
        // The manifest's intent filter has to route the kmreader scheme to this activity;
        // resolveActivity checks that before the screen is built directly.
        assertEquals(BrowserFrgtActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // setClass pins the component, while the Intent keeps ACTION_VIEW and its data URI for the
        // screen to read.
        BrowserFrgtActivity browser = Robolectric.buildActivity(BrowserFrgtActivity.class,
                link.setClass(app, BrowserFrgtActivity.class)).setup().get();
        // The loaded page keeps the link's host and query (id=7) with https as scheme, and gains a
        // param value that ParamEncoder.decode turns into JSON carrying ver, the app's inner
        // version code.
        Uri page = Uri.parse(shadowOf(browser.getWebView()).getLastLoadedUrl());
        assertEquals("https", page.getScheme());
        assertEquals(site, page.getEncodedAuthority());
        assertEquals("7", page.getQueryParameter("id"));
        JSONObject param = new JSONObject(ParamEncoder.decode(page.getQueryParameter("param")));
        assertEquals(MainApplication.INNER_VERSION_CODE, param.getInt("ver"));

        // another site's page is not opened, nor given the reader's parameters: the default page is
        BrowserFrgtActivity other = Robolectric.buildActivity(BrowserFrgtActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kmreader://pages.example.org/topic?id=7"))
                        .setClass(app, BrowserFrgtActivity.class)).setup().get();
        assertEquals(BrowserFrgtActivity.defaultUrl, shadowOf(other.getWebView()).getLastLoadedUrl());

        // kmreader://post?id=N is the forum's post N
        BrowserFrgtActivity post = Robolectric.buildActivity(BrowserFrgtActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kmreader://post?id=12")).setClass(app, BrowserFrgtActivity.class))
                .setup().get();
        // A post link maps to bbsUrl followed by post/ and the id, here post/12.
        assertEquals(ApiParams.bbsUrl + "post/12", shadowOf(post.getWebView()).getLastLoadedUrl());
        Thread.sleep(600); // past the half-second guard against a second back
        // Clicking et starts MainActivity and finishes the screen, as back does for the externally
        // opened page in the test above.
        Host.click(post.findViewById(R.id.et));
        assertEquals(MainActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        assertTrue(post.isFinishing());
    }

    @Test
    public void theRightButtonOfTheAppListOpensTheSecondBrowserWhoseLinksOpenInTheFirst() throws Exception {
        Host.server();
        AppRecomActivity apps = Robolectric.buildActivity(AppRecomActivity.class).setup().get();
        // Clicking am9 on the app list starts BrowserFrgtActivity2; the recorded Intent is then
        // used to build that screen.
        Host.click(apps.findViewById(R.id.am9));
        Intent opened = shadowOf(apps).getNextStartedActivity();
        assertEquals(BrowserFrgtActivity2.class.getName(), opened.getComponent().getClassName());
        BrowserFrgtActivity2 second = Robolectric.buildActivity(BrowserFrgtActivity2.class, opened).setup().get();
        WebView web = second.getWebView();
        // Only the start is fixed, the appUrl controller address for the task award log; whatever
        // follows it is not checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ApiParams.appUrl + "c=task&a=taskAwardLog"));
        Browser.load(web);
        assertEquals("领币记录", title(second));

        // reader://newWebview?url=... opens the page in the first browser screen from here
        String page = ApiParams.bookUrl + "m/book/1003";
        Browser.open(web, "reader://newWebview?url=" + Uri.encode(page));
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(BrowserFrgtActivity.class.getName(), next.getComponent().getClassName());
        // The page had no query, yet the started URL is the page followed by &param=, so the
        // reader's parameters are appended after an ampersand.
        assertTrue(next.getStringExtra("url").startsWith(page + "&param="));
    }

    @Test
    public void aTitleGivenByTheOpenerStaysAndTheOpenerMayForbidPullingToRefresh() throws Exception {
        Host.server();
        // webview_custom_title fixes the title bar, so the loaded page's own title does not
        // replace it.
        Intent titled = new Intent(app, BrowserFrgtActivity.class).putExtra("url", ApiParams.bookUrl + "m/book/1001")
                .putExtra("webview_custom_title", "好书推荐");
        BrowserFrgtActivity browser = Robolectric.buildActivity(BrowserFrgtActivity.class, titled).setup().get();
        Browser.load(browser.getWebView());
        assertEquals("好书推荐", title(browser));

        // canScall false leaves th disabled, while the title still comes from the page, here 雨巷的灯
        // for book 1001.
        Intent fixed = new Intent(app, BrowserFrgtActivity.class).putExtra("url", ApiParams.bookUrl + "m/book/1001")
                .putExtra("canScall", false);
        BrowserFrgtActivity still = Robolectric.buildActivity(BrowserFrgtActivity.class, fixed).setup().get();
        Browser.load(still.getWebView());
        assertEquals("雨巷的灯", title(still));
        assertFalse(still.findViewById(R.id.th).isEnabled());
    }
}
