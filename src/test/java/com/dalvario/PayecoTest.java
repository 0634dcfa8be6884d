/*
 * Drives a page's Payeco card payment under Robolectric. Browser loads the page from the backend
 * and makes its launchPayeco call through the bridge, and the plugin screen that call starts is
 * run so its answer reaches the page. An unpaid answer only shows a toast. A paid one opens the
 * success screen and sends one notice to the backend's wallet. A second test sends a payment
 * notice by broadcast and checks which stored notice stays.
 */
package com.dalvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alretec.reader.activity.BrowserFrgtActivity;
import com.alretec.reader.activity.PaySuccessActivity;
import com.alretec.reader.api.ApiParams;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.winter.reader.Browser;
import com.winter.reader.Host;
import com.winter.reader.server.ReaderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A page's Payeco card payment (JsToJava, Pay2345, ZFPayeco and the plugin) and the resent payment notices (PayReceive). */
@RunWith(RobolectricTestRunner.class)
public class PayecoTest {

    /** The page's Payeco button (after the bridge's tap guard); the plugin that the order went to answers. */
    private static void payOnPage(BrowserFrgtActivity page, String html) throws Exception {
        // Sleeps just over a second so the bridge's tap guard lets this call through, including
        // the second call in the same test.
        Thread.sleep(1100);
        Browser.call(page.getWebView(), html, "launchPayeco");
        // getNextStartedActivity consumes the intent, so later checks on started activities see
        // only what the plugin's answer started.
        Intent plugin = shadowOf(page).getNextStartedActivity();
        assertEquals(PayecoPluginLoadingActivity.class.getName(), plugin.getComponent().getClassName());
        Robolectric.buildActivity(PayecoPluginLoadingActivity.class, plugin).create();
        // The plugin's answer is posted to the main looper, so it must run before the caller reads
        // toasts, started screens or notices.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onlyAPaidOrderIsASuccessAndNoticedToTheBackend() throws Exception {
        ReaderServer server = Host.server();
        String url = ApiParams.buildControllerUrl("payment", "index") + ApiParams.buildAmpersandParam();
        BrowserFrgtActivity page = Robolectric.buildActivity(BrowserFrgtActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrowserFrgtActivity.class).putExtra("url", url)).setup().get();
        String html = Browser.load(page.getWebView());
        payOnPage(page, html);
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
        // After the unpaid answer, nothing besides the plugin was started: no success screen.
        assertNull(shadowOf(page).getNextStartedActivity());
        // The paid flag is static, so the finally block resets it and no other payment sees a paid
        // plugin.
        PayecoPluginLoadingActivity.setPaidForTest(true);
        try {
            payOnPage(page, html);
        } finally {
            PayecoPluginLoadingActivity.setPaidForTest(false);
        }
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The notice reaches the backend off the main thread, so the test polls until exactly one
        // has arrived.
        Host.await(() -> server.wallet.notices.size() == 1);
        assertEquals("0000", server.wallet.notices.get(0).get("respCode").getAsString());
    }

    @Test
    public void anOrderNoticeIsKeptUntilTheBackendTakesIt() throws Exception {
        ReaderServer server = Host.server();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // an earlier notice the backend refused (it names no order)
        prefs.edit().putString("orders", "{\"respCode\":\"0000\"}###").commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.dalvario.NOTIFY_SERVER")
                .putExtra("notify_param", "{\"MerchOrderId\":\"A103\",\"respCode\":\"0000\"}"));
        ShadowLooper.idleMainLooper();
        // Passes only once the backend holds one notice and the stored orders equal the earlier
        // refused entry again, with its "###" ending.
        Host.await(() -> server.wallet.notices.size() == 1 && prefs.getString("orders", "").equals("{\"respCode\":\"0000\"}###"));
        assertEquals("A103", server.wallet.notices.get(0).get("MerchOrderId").getAsString());
        assertTrue(prefs.getString("orders", "").contains("respCode"));
    }
}
