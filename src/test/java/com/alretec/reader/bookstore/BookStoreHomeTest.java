package com.alretec.reader.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alretec.reader.MainActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.bookstore.model.RecommendChannelCacheMod;
import com.alretec.reader.search.view.SearchActivity;
import com.winter.reader.Host;
import com.winter.reader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bookstore tab of the main screen (bookstore.RecommendFragment): its channel pages loaded
 * from the backend, its title bar, its first-visit gender dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStoreHomeTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void freshBookStoreTab() throws Exception {
        // The tab is a singleton, which a new process makes afresh (its gender dialog with it);
        // in one test JVM the one of an earlier test would stay.
        Field instance = RecommendFragment.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // The tabs are singletons: the next test's main screen takes them over.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The main screen on the bookstore tab: a first start opens it there, a later one needs a tap. */
    private RecommendFragment openBookStore() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecommendFragment store = RecommendFragment.getInstance();
        if (!store.isAdded()) {
            Host.click(controller.get().findViewById(R.id.a1u));
        }
        assertTrue(store.isVisible());
        return store;
    }

    /** The list of the channel page of that type, once the page has made it. */
    private static RecyclerView page(RecommendFragment store, int type) throws Exception {
        final List<RecyclerView> found = new ArrayList<RecyclerView>();
        Host.await(() -> {
            for (Fragment fragment : store.getChildFragmentManager().getFragments()) {
                if (fragment.getArguments().getInt("type") == type && fragment.getView() != null) {
                    found.add((RecyclerView) fragment.getView().findViewById(R.id.bookstore_list));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    private static List<Integer> rowTypes(RecyclerView list) {
        List<Integer> types = new ArrayList<Integer>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        return types;
    }

    /** The text of the first TextView with that id in the row of that position. */
    private static String text(RecyclerView list, int position, int id) throws Exception {
        list.scrollToPosition(position);
        Host.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void channelsLoadTheirSectionsFromTheBackend() throws Exception {
        Host.server();
        RecommendFragment store = openBookStore();
        ViewPager pager = (ViewPager) store.getView().findViewById(R.id.a4f);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("出版", pager.getAdapter().getPageTitle(3));

        // 精选: banner, the editor's picks, the free-reading countdown, the new books' module, the
        // other channels' panels, then the "more" button.
        final RecyclerView picks = page(store, 0);
        Host.await(() -> picks.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 9999), rowTypes(picks));
        assertEquals("编辑精选", text(picks, 1, R.id.xv));
        assertEquals("限时免费", text(picks, 2, R.id.y6));
        assertEquals("新书速递", text(picks, 3, R.id.bookstore_module_title));
        // The panels of 男生, 女生 and 出版, the first one's books shown.
        assertEquals("分类精选", text(picks, 4, R.id.km_multi_title));
        assertTrue(RecommendChannelCacheMod.getInstance().haveCache(0));

        // 男生: its own sections, with the books of its categories only.
        pager.setCurrentItem(1);
        final RecyclerView boys = page(store, 1);
        Host.await(() -> boys.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList(0, 1, 2, 2, 9999), rowTypes(boys));
        assertEquals("男生热门", text(boys, 2, R.id.y7));
        assertEquals(2, RecommendChannelCacheMod.getInstance().getCacheData(1).getData().get(1).getBody().getBooks().size());
    }

    @Test
    public void titleBarOpensTheMenuAndTheSearch() throws Exception {
        Host.server();
        RecommendFragment store = openBookStore();
        View titleBar = store.getView().findViewById(R.id.dq);

        Host.click(titleBar.findViewById(R.id.am5));
        Intent search = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());

        assertFalse(controller.get().getSlidingMenu().isMenuShowing());
        Host.click(titleBar.findViewById(R.id.am4));
        assertTrue(controller.get().getSlidingMenu().isMenuShowing());
    }

    @Test
    public void genderDialogStoresTheChoiceAndReloadsThePicks() throws Exception {
        Host.server();
        RecommendFragment store = openBookStore();
        final RecyclerView picks = page(store, 0);
        Host.await(() -> picks.getAdapter().getItemCount() > 0);
        assertEquals("大家都在读", text(picks, 1, R.id.xw));

        // First visit, no gender yet: the dialog asks for one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView confirm = (TextView) dialog.findViewById(R.id.a56);
        assertFalse(confirm.isEnabled());
        Host.click(dialog.findViewById(R.id.a53));
        assertTrue(dialog.findViewById(R.id.a55).isSelected());
        assertTrue(confirm.isEnabled());
        Host.click(confirm);

        // The backend keeps the choice; the picks load again with the boys' books first.
        Host.await(() -> !dialog.isShowing());
        Host.await(() -> "男生最爱".equals(text(picks, 1, R.id.xw)));
    }

    @Test
    public void aChannelShowsItsCacheWhenTheBackendCannotBeReached() throws Exception {
        Host.server();
        RecommendFragment store = openBookStore();
        final RecyclerView loaded = page(store, 0);
        Host.await(() -> loaded.getAdapter().getItemCount() > 0);
        controller.pause().stop().destroy();

        // The next start finds no backend: the page shows what the last answer left in the cache.
        ApiParams.yueduUrl = "http://127.0.0.1:1/";
        freshBookStoreTab();
        final RecyclerView cached = page(openBookStore(), 0);
        Host.await(() -> cached.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 9999), rowTypes(cached));
        assertEquals("编辑精选", text(cached, 1, R.id.xv));
    }
}
