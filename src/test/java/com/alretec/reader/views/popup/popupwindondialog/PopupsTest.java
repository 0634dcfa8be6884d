/*
 * Checks the daily check-in and three promotion popups against the ReaderServer, each shown over a
 * plain Activity built in setUp. checkIn calls SignMod.sign, polls until one of the listener's
 * callbacks has filled its answer, then builds SignSuccessPopup from that answer, shows it and
 * idles the main looper; the tests read and tap its views by id. The server's social.day counter
 * decides whether another check-in is taken as a new day.
 */
package com.alretec.reader.views.popup.popupwindondialog;

import static com.alretec.reader.activity.user.Accounts.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.RecommendEntity;
import com.alretec.reader.entities.response.SignResponse;
import com.alretec.reader.listener.ResponseListener;
import com.alretec.reader.models.SignMod;
import com.alretec.reader.views.popup.dialog.RedEnvelopeDialog;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The daily check-in (SignMod, then SignSuccessPopup) and the promotion popups, answered by the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    private ReaderServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Checks in through SignMod and shows what the backend answered; null when it answered an error. */
    private SignSuccessPopup checkIn() throws Exception {
        // A one-slot array lets the anonymous listener hand back its answer to this method.
        final Object[] answer = new Object[1];
        SignMod.getInstance().sign(new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                answer[0] = object;
            }

            @Override
            public void onError(int stateCode, String msg) {
                answer[0] = msg;
            }
        });
        Host.await(() -> answer[0] != null);
        // The decor view of the activity from setUp serves as the popup's anchor.
        SignSuccessPopup popup = new SignSuccessPopup(activity, activity.getWindow().getDecorView(), (SignResponse) answer[0]);
        popup.show();
        // the popup's window is laid out (attached) before anyone taps it
        ShadowLooper.idleMainLooper();
        return popup;
    }

    @Test
    public void checkInShowsTheRewardOnceADay() throws Exception {
        // Logs user 100001 in on the server before the first check-in.
        signIn(server, 100001);
        SignSuccessPopup popup = checkIn();
        assertTrue(popup.isShowing());
        // The reward amount and the card line come from the server's answer.
        assertEquals("20", ((TextView) popup.getContentView().findViewById(R.id.alf)).getText().toString());
        assertEquals("今日获得1号卡牌", ((TextView) popup.getContentView().findViewById(R.id.alg)).getText().toString());
        Host.click(popup.getContentView().findViewById(R.id.ala));
        assertFalse(popup.isShowing());
        // the same day again: the backend refuses, and nothing shows
        assertFalse(checkIn().isShowing());
        // Moving the server's day on lets the next check-in succeed again, now giving card 2.
        server.social.day++;
        assertEquals("今日获得2号卡牌", ((TextView) checkIn().getContentView().findViewById(R.id.alg)).getText().toString());
    }

    @Test
    public void aGuestsRewardIsDelayed() throws Exception {
        // A guest: not logged in, an empty token, auto-registered with a device uuid.
        MainApplication.getSharePrefer().edit().putBoolean("islogin", false).putString("AUTHORIZATION", "")
                .putInt("is_auto_register", 1).putString("uuid", "guest-device").commit();
        SignSuccessPopup popup = checkIn();
        // For the guest the popup shows the delayed-reward text and hides the amount.
        assertEquals("奖励稍后发放", ((TextView) popup.getContentView().findViewById(R.id.ale)).getText().toString());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.alf).getVisibility());
    }

    @Test
    public void promoPopupsLeadToTheirPages() throws Exception {
        // The event is parsed with the app's own Gson, and its link points at the server, so the
        // started page's "url" extra can be compared with it.
        RecommendEntity.RecommendEvent event = MainApplication.getGson().fromJson(
                "{\"title\":\"新书上架\",\"sub_title\":\"限时免费\",\"text\":\"去看看\",\"link\":\"" + server.address() + "/m/free\"}",
                RecommendEntity.RecommendEvent.class);
        RecommendEventPopup recommend = new RecommendEventPopup(activity, activity.getWindow().getDecorView(), event);
        recommend.show();
        ShadowLooper.idleMainLooper();
        assertEquals("限时免费", ((TextView) recommend.getContentView().findViewById(R.id.aiy)).getText().toString());
        // The click both dismisses the popup and starts a page with the event's link.
        Host.click(recommend.getContentView().findViewById(R.id.aiz));
        assertFalse(recommend.isShowing());
        assertEquals(server.address() + "/m/free", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        SendCurrencyPopup currency = new SendCurrencyPopup(activity, activity.getWindow().getDecorView(), 30);
        currency.show();
        ShadowLooper.idleMainLooper();
        // The amount passed to the constructor, 30, appears in the popup's text.
        assertEquals("登录即送30书币", ((TextView) currency.getContentView().findViewById(R.id.aga)).getText().toString());
        // The click starts LoginActivity.
        Host.click(currency.getContentView().findViewById(R.id.ajg));
        assertEquals("com.alretec.reader.activity.user.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Built on the framework FragmentManager; showing it commits asynchronously, so the view
        // is awaited before the click.
        RedEnvelopeDialog envelope = RedEnvelopeDialog.newInstance(activity.getFragmentManager());
        envelope.show();
        Host.await(() -> envelope.getView() != null);
        Host.click(envelope.getView().findViewById(R.id.ah0));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").contains("welfareCenter2"));
        // The click starts a page whose url contains "welfareCenter2" and removes the dialog.
        assertFalse(envelope.isAdded());
    }
}
