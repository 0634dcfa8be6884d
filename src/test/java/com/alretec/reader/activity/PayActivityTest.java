/*
 * Tests how PayActivity handles a pay channel's activity result, and what PaySuccessActivity does
 * when it opens. The cashier is opened on the payment controller URL with the app's ampersand
 * parameters. Channel results are fed in with callOnActivityResult and a pay_result extra. The
 * success page is checked through an EventBus subscriber registered only for the length of its
 * test.
 */
package com.alretec.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.comic.event.BatchPurchaseEvent;
import com.winter.reader.Browser;
import com.winter.reader.Host;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The recharge (the cashier page and its pay channels) and the payment result page. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private static PayActivity openCashier() {
        Intent intent = new Intent().putExtra("url", ApiParams.buildControllerUrl("payment", "index") + ApiParams.buildAmpersandParam());
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private static String screen(Activity activity) {
        // Class name of the next started activity; throws NullPointerException when nothing was
        // started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void onlyASuccessfulChannelResultOpensTheResultPage() throws Exception {
        Host.server();
        PayActivity pay = openCashier();
        // Every call uses request code 1 and RESULT_OK, so the outcome differs only by the
        // pay_result string.
        shadowOf(pay).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
        shadowOf(pay).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        // Neither cancel nor fail started a screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
        // Upper-case SUCCESS is the value that leads to PaySuccessActivity.
        shadowOf(pay).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("pay_result", "SUCCESS"));
        assertEquals(PaySuccessActivity.class.getName(), screen(pay));
    }

    public static class Purchases {
        final List<Integer> codes = new ArrayList<Integer>();

        @Subscribe
        public void onPurchase(BatchPurchaseEvent event) {
            codes.add(event.getCode());
        }
    }

    @Test
    public void theResultPageLoadsAndTellsThePurchaseScreens() throws Exception {
        Host.server();
        Purchases purchases = new Purchases();
        EventBus.getDefault().register(purchases);
        try {
            // The event is already posted when setup returns, before any page load, so the count
            // is checked straight after setup.
            PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
            assertEquals(1, purchases.codes.size());
            assertEquals(20001, (int) purchases.codes.get(0));
            // Browser.load returns the loaded page's content, which must include 支付成功.
            assertTrue(Browser.load(success.webView).contains("支付成功"));
        } finally {
            // Unregistering in finally removes the subscriber from the shared default bus even
            // when an assertion fails.
            EventBus.getDefault().unregister(purchases);
        }
    }
}
