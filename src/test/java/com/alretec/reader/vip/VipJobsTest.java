/*
 * Robolectric tests for the VIP zone and the members' free-book screens, run against the
 * in-process ReaderServer that Host.server() returns. Each test first calls signIn, which ties
 * TOKEN to account 100001 on the server and writes the login preferences the app reads. It then
 * opens the zone through openZone, which waits until the backend's answer fills the zone. The
 * helpers read texts, collect visible title bars, scroll list rows into being and check vertical
 * centring. Taps go through tap, which waits out the zone's double-tap guard, so each tap costs
 * over half a second of real time.
 */
package com.alretec.reader.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.reader.activity.BrowserFrgtActivity;
import com.alretec.reader.activity.user.LoginActivity;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.util.ReaderUtils;
import com.winter.reader.Host;
import com.winter.reader.R;
import com.winter.reader.server.ReaderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The VIP zone (VIPPrivilegesActivity) and the members' free books (VIPFreeBookActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipJobsTest {

    /**
     * The same value goes into the server's token table and into the app's AUTHORIZATION
     * preference, and signIn uses it to tie the two together.
     */
    private static final String TOKEN = "token-vip";

    /** The account 100001 ("读者01") signed in with TOKEN; guest marks an automatically registered one. */
    private static ReaderServer signIn(boolean guest) throws Exception {
        ReaderServer server = Host.server();
        // Maps the token to account 100001, so the server knows which account a request signed
        // with TOKEN belongs to.
        server.userCenter.tokens.put(TOKEN, 100001);
        // commit() writes synchronously, so the login state is already stored when the activity is
        // built right after; is_auto_register is 1 for a guest and 0 for a normal account.
        MainApplication.getSharePrefer().edit().putBoolean("islogin", true).putString("AUTHORIZATION", TOKEN)
                .putInt("is_auto_register", guest ? 1 : 0).commit();
        return server;
    }

    private static String text(View root, int id) {
        // View.findViewById also matches the view itself, so text(v, v's own id) reads v; the cast
        // fails if the id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The titles of the title bars shown under view. */
    private static List<String> titleBars(View view) {
        List<String> titles = new ArrayList<>();
        // isShown() is false when the view or any ancestor is hidden, so a title bar inside a gone
        // container is not counted.
        if (view.getId() == R.id.am7 && view.isShown()) {
            titles.add(((TextView) view).getText().toString());
        }
        // The instanceof check sits in the loop condition, so a leaf view adds nothing more and
        // the recursion stops there.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            titles.addAll(titleBars(((ViewGroup) view).getChildAt(i)));
        }
        return titles;
    }

    private static View row(final RecyclerView list, final int position) throws Exception {
        // RecyclerView only binds holders for laid-out positions, so the row must be scrolled into
        // range first; until the next layout pass the lookup returns null, which is what the await
        // polls on.
        list.scrollToPosition(position);
        Host.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The button's word fits its height, in the middle (measured with the real fonts: NATIVE graphics). */
    private static void assertWordFits(TextView button) {
        int top = button.getTotalPaddingTop(), bottom = button.getTotalPaddingBottom();
        // getTotalPaddingTop/Bottom include the space that vertical gravity adds, so this checks
        // that the text layout fits in what is left of the height.
        assertTrue(button.getLayout().getHeight() <= button.getHeight() - top - bottom);
        // Centred text leaves equal space above and below; one pixel is allowed for rounding, e.g.
        // height 41 with text 20 gives 11 and 10.
        assertTrue(Math.abs(top - bottom) <= 1);
    }

    /** Taps past the zone's 500 ms guard against double taps. */
    private static void tap(View view) throws Exception {
        // 520 ms is 20 ms over the 500 ms guard; the sleep is real time, so consecutive taps never
        // count as a double tap.
        Thread.sleep(520);
        Host.click(view);
    }

    private static VIPPrivilegesActivity openZone() throws Exception {
        // setup() runs create, start and resume; the zone's data arrives afterwards, so the test
        // waits until the name text is non-empty.
        final VIPPrivilegesActivity zone = Robolectric.buildActivity(VIPPrivilegesActivity.class).setup().get();
        Host.await(() -> text(zone.findViewById(R.id.m5), R.id.m5).length() > 0);
        return zone;
    }

    @Test
    public void zoneShowsTheBackendsMembershipAndRechargesASignedInReader() throws Exception {
        signIn(false);
        // Only the backend tells who is a member: the app's own flag changes nothing.
        MainApplication.getSharePrefer().edit().putInt("vip_status", 1).commit();
        VIPPrivilegesActivity zone = openZone();
        // The list must be exactly one element: a second visible title bar, even with the same
        // text, fails the test.
        assertEquals(Arrays.asList("会员专区"), titleBars(zone.getWindow().getDecorView()));
        assertEquals("读者01", text(zone.findViewById(R.id.m5), R.id.m5));
        assertEquals("开通会员", text(zone.findViewById(R.id.m8), R.id.m8));
        assertEquals("尚未开通包月会员服务", text(zone.findViewById(R.id.m7), R.id.m7));
        assertEquals(View.VISIBLE, zone.findViewById(R.id.ma).getVisibility());
        assertWordFits(zone.findViewById(R.id.m8));
        // Finds the view with id alr inside the ali container, which shares that layout with the
        // other entries, such as alk at the renewal test.
        assertEquals("查看书单", text(zone.findViewById(R.id.ali), R.id.alr));
        assertWordFits(zone.findViewById(R.id.ali).findViewById(R.id.alr));

        tap(zone.findViewById(R.id.m8));
        // getNextStartedActivity pops the oldest recorded intent, so each call checks the next
        // screen the zone started.
        Intent recharge = shadowOf(zone).getNextStartedActivity();
        assertEquals(BrowserFrgtActivity.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.getStringExtra("url").contains("c=vip&a=chooseMoney"));
    }

    @Test
    public void aMemberIsOfferedTheRenewal() throws Exception {
        ReaderServer server = signIn(false);
        // Membership is granted on the server only; the zone must learn it from the backend to
        // switch its button to renewal.
        server.shop.grantVip("passid:100001", 30);
        VIPPrivilegesActivity zone = openZone();
        assertEquals("立即续费", text(zone.findViewById(R.id.m8), R.id.m8));
        assertWordFits(zone.findViewById(R.id.m8));
        // vipExpiry is in seconds; multiplying by 1000L makes a long, since a seconds value near
        // 1.7e9 times 1000 would overflow an int.
        String expiry = ReaderUtils.formatTime(server.shop.vipExpiry("passid:100001") * 1000L, "yyyy-MM-dd");
        assertEquals("会员" + expiry + "到期", text(zone.findViewById(R.id.m7), R.id.m7));
        assertEquals("加速提升100成长值", text(zone.findViewById(R.id.alk), R.id.alq));
    }

    @Test
    public void aGuestSignsInBeforeTheRecharge() throws Exception {
        signIn(true);
        VIPPrivilegesActivity zone = openZone();
        tap(zone.findViewById(R.id.m8));
        Intent login = shadowOf(zone).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen carries the recharge target and its url, so the recharge can go on once
        // the guest signs in.
        assertEquals(BrowserFrgtActivity.class.getName(), login.getStringExtra("login_intent_target"));
        assertTrue(login.getStringExtra("url").contains("c=vip&a=chooseMoney"));
    }

    @Test
    public void freeBooksBySectionAndOneSectionPageByPage() throws Exception {
        signIn(false);
        VIPPrivilegesActivity zone = openZone();
        tap(zone.findViewById(R.id.ali).findViewById(R.id.alr));
        Intent opened = shadowOf(zone).getNextStartedActivity();
        assertEquals(VIPFreeBookActivity.class.getName(), opened.getComponent().getClassName());

        // A section per category, each with its first books; the city novels have more.
        VIPFreeBookActivity sections = Robolectric.buildActivity(VIPFreeBookActivity.class, opened).setup().get();
        final RecyclerView list = (RecyclerView) sections.findViewById(R.id.vip_free_books);
        Host.await(() -> list.getAdapter().getItemCount() == 3);
        View city = row(list, 0);
        assertEquals("都市", text(city, R.id.title));
        assertEquals("雨巷的灯", text(city.findViewById(R.id.an1), R.id.title));
        assertEquals("北站以北", text(city.findViewById(R.id.an2), R.id.title));
        // The first section shows only its first two books, so the third slot an3 is gone.
        assertEquals(View.GONE, city.findViewById(R.id.an3).getVisibility());
        // The second section's vf is gone while the first section's vf is tapped just after; only
        // the first has more books than it shows.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.vf).getVisibility());
        Host.click(city.findViewById(R.id.vf));
        Intent more = shadowOf(sections).getNextStartedActivity();
        // The tapped section's type, 11, goes into EXTRA_TYPE; the test builds the single-section
        // screen from this intent.
        assertEquals(11, more.getIntExtra(VIPFreeBookActivity.EXTRA_TYPE, -1));

        // The section, two books a page: the end of the list brings the third.
        VIPFreeBookActivity section = Robolectric.buildActivity(VIPFreeBookActivity.class, more).setup().get();
        final RecyclerView books = (RecyclerView) section.findViewById(R.id.vip_free_books);
        // Four items for three books: the wait lasts until the second page has been appended and
        // the list holds one item besides the books.
        Host.await(() -> books.getAdapter().getItemCount() == 4);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // row scrolls to each position in turn, so books below the visible area are bound
            // before their titles are read.
            titles.add(text(row(books, i), R.id.title));
        }
        assertEquals(Arrays.asList("雨巷的灯", "北站以北", "城南旧事簿"), titles);
    }
}
