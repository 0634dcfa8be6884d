/*
 * Tests BindPhoneActivity in the two modes chosen by key_flag_show_bind_phone_view, and the
 * TelInputActivity it opens, against ReaderServer's user center and login data. Accounts.signIn
 * picks the account: 100001 has no phone, and 100002 has 13812345678. That choice decides which
 * text and which path the bind screen takes. TelInputActivity is built by telInput from the intent
 * the bind screen recorded, so it gets exactly the extras that screen set. SMS codes and captchas
 * are read back from server.userCenter and typed in.
 */
package com.alretec.reader.activity.user;

import static com.alretec.reader.activity.user.Accounts.signIn;
import static com.alretec.reader.activity.user.Accounts.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding or changing the account's phone (BindPhoneActivity mode 1, then TelInputActivity with
 * the SMS code the stand-in user center sent) and claiming the bind-phone award (mode 2).
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private ReaderServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        prefs = MainApplication.getSharePrefer();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the controller, not the activity, so a test can later drive the lifecycle with
     * pause() and resume().
     */
    private static ActivityController<BindPhoneActivity> open(int mode) {
        return Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent().putExtra("key_flag_show_bind_phone_view", mode)).setup();
    }

    /** The next screen the activity opened, started. */
    private static TelInputActivity telInput(Activity from) {
        // Consumes the recorded start and asserts its target, so telInput itself checks that a tap
        // opened the phone input screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(TelInputActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TelInputActivity.class, intent).setup().get();
    }

    @Test
    public void bindAPhoneWithItsSmsCode() throws Exception {
        signIn(server, 100001);
        ActivityController<BindPhoneActivity> controller = open(1);
        BindPhoneActivity bind = controller.get();
        // Account 100001 has no phone, so the top line shows R.string.ki and no masked number.
        assertEquals(bind.getString(R.string.ki), text(bind, R.id.f1));
        tap(bind.findViewById(R.id.f3));
        final TelInputActivity tel = telInput(bind);

        // Ten digits are refused on the device with R.string.g5, shown at once, with no wait.
        type(tel, R.id.lo, "1370000111");
        tap(tel.findViewById(R.id.ls));
        assertEquals(tel.getString(R.string.g5), text(tel, R.id.lr));
        type(tel, R.id.lo, "13700001111");
        tap(tel.findViewById(R.id.ls));
        // The phone field is disabled once a code is on its way; waiting for that keeps smsCodes
        // from being read before the request reaches the server.
        Host.await(() -> !tel.findViewById(R.id.lo).isEnabled());
        String code = server.userCenter.smsCodes.get("13700001111");
        assertEquals(View.VISIBLE, tel.findViewById(R.id.h7).getVisibility());

        // A code sure to be wrong, picked the same way as in the account tests.
        type(tel, R.id.lq, code.equals("000000") ? "111111" : "000000");
        tap(tel.findViewById(R.id.ls));
        Host.await(() -> text(tel, R.id.lr).equals("短信验证码错误"));
        type(tel, R.id.lq, code);
        tap(tel.findViewById(R.id.ls));
        Host.await(tel::isFinishing);
        assertEquals("13700001111", server.userCenter.accounts.get(100001).phone);
        // The bound number is saved both at the server and in the usercenter_phone preference.
        assertEquals("13700001111", prefs.getString("usercenter_phone", ""));

        // back on the bind screen, the bound number shows
        controller.pause().resume();
        // The masking keeps the first three and the last four digits: 13700001111 shows as
        // 137****1111.
        assertEquals(bind.getString(R.string.ie) + "137****1111", text(bind, R.id.f1));
    }

    @Test
    public void changeTheBoundPhoneWithTheCaptchaForASecondCode() throws Exception {
        signIn(server, 100002);
        BindPhoneActivity bind = open(1).get();
        assertEquals(bind.getString(R.string.ie) + "138****5678", text(bind, R.id.f1));
        assertEquals(bind.getString(R.string.d1), text(bind, R.id.f3));
        tap(bind.findViewById(R.id.f3));
        // The change path starts TelInputActivity only after an asynchronous step;
        // peekNextStartedActivity waits without consuming the intent that telInput then takes.
        Host.await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        final TelInputActivity tel = telInput(bind);
        // The extra "change" set by the bind screen tells the input screen it replaces a number
        // rather than binding the first one.
        assertTrue(tel.getIntent().getBooleanExtra("change", false));

        // This is 100002's current number, refused on the device before any request.
        type(tel, R.id.lo, "13812345678");
        tap(tel.findViewById(R.id.ls));
        assertEquals("新手机号不能与原手机号相同", text(tel, R.id.lr));
        type(tel, R.id.lo, "13911112222");
        tap(tel.findViewById(R.id.ls));
        Host.await(() -> !tel.findViewById(R.id.lo).isEnabled());

        // a second code to the number in this session needs the captcha first
        tap(tel.findViewById(R.id.ii));
        // Tapping R.id.ii unlocks the phone field again for a new send.
        assertTrue(tel.findViewById(R.id.lo).isEnabled());
        tap(tel.findViewById(R.id.ls));
        // A second send in this session makes the server issue a captcha, and the R.id.h7 row
        // appears for it.
        Host.await(() -> server.userCenter.latestCaptcha() != null);
        assertEquals(View.VISIBLE, tel.findViewById(R.id.h7).getVisibility());
        tap(tel.findViewById(R.id.ls));
        // Sending with the captcha empty is refused on the device with R.string.ku.
        assertEquals(tel.getString(R.string.ku), text(tel, R.id.lr));
        type(tel, R.id.lq, server.userCenter.latestCaptcha());
        tap(tel.findViewById(R.id.ls));
        // The correct captcha lets the send through, and the phone field locks again while the
        // code is out.
        Host.await(() -> !tel.findViewById(R.id.lo).isEnabled());

        type(tel, R.id.lq, server.userCenter.smsCodes.get("13911112222"));
        tap(tel.findViewById(R.id.ls));
        Host.await(tel::isFinishing);
        assertEquals("13911112222", server.userCenter.accounts.get(100002).phone);
    }

    @Test
    public void claimTheBindPhoneAwardOnce() throws Exception {
        signIn(server, 100002);
        final BindPhoneActivity bind = open(2).get();
        // The award state comes from the server, so the test waits for the button to read
        // R.string.ip before tapping.
        Host.await(() -> text(bind, R.id.f3).equals(bind.getString(R.string.ip)));
        assertEquals(bind.getString(R.string.k_), text(bind, R.id.f1));
        tap(bind.findViewById(R.id.f3));
        Host.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(bind.getString(R.string.kg), text(bind, R.id.f1));
        // The server records the award by phone number, the number bound to 100002.
        assertTrue(server.login.awardedPhones.contains("13812345678"));

        // claimed: the screen says so and takes no tap
        final BindPhoneActivity again = open(2).get();
        // A fresh screen reads the claimed state and shows R.string.iq on the button.
        Host.await(() -> text(again, R.id.f3).equals(again.getString(R.string.iq)));
        tap(again.findViewById(R.id.f3));
        // Only rules out a failure toast after the second tap; the claim is not asked for again.
        assertFalse("领取失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutAPhoneTheAwardWantsOneBound() throws Exception {
        signIn(server, 100001);
        BindPhoneActivity bind = open(2).get();
        // Account 100001 has no phone, so the award screen shows R.string.kb.
        assertEquals(bind.getString(R.string.kb), text(bind, R.id.f1));
        tap(bind.findViewById(R.id.f3));
        // The tap sends the person to bind a phone; telInput's own assertion is the check.
        telInput(bind);
    }
}
