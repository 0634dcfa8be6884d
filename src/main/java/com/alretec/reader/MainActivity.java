package com.alretec.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.alretec.reader.frgt.shelf.CenterSlidingMenuFragment;
import com.alretec.reader.frgt.shelf.LeftSlidingMenuFragment;
import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.alretec.reader.frgt.user.ClassifyFragment;
import com.alretec.reader.slidingmenu.app.SlidingActivity;
import com.alretec.reader.slidingmenu.lib.SlidingMenu;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.winter.reader.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the tabs (shelf, bookstore, classify, discovery) in the centre and the user
 * menu behind them on the left. Other screens steer it by broadcast (RECEIVER, extra "what":
 * 1011 the bookstore tab, 1012 the shelf) or by intent extras (show_left_right 1 the menu, 2 the
 * tabs at right_index).
 */
public class MainActivity extends SlidingActivity {

    public static final String RECEIVER = "com.alretec.reader.MainActivity.RECEIVER";
    public static final int TAB_SHELF = 0;
    public static final int TAB_BOOKSTORE = 1;

    /** Posted sticky when the account's login was refused (status 401). */
    public static class LoginStatusEvent {
        public final int status;

        public LoginStatusEvent(int status) {
            this.status = status;
        }
    }

    /** A tab asked for before the tabs had their views; selected once the screen has resumed. */
    private int pendingTab = -1;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int what = intent.getIntExtra("what", 0);
            if (what == 1011) {
                showTab(TAB_BOOKSTORE);
            } else if (what == 1012) {
                showTab(TAB_SHELF);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setBehindContentView(getLayoutInflater().inflate(R.layout.main_menu, null));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_center, CenterSlidingMenuFragment.getInstance())
                .replace(R.id.main_menu, LeftSlidingMenuFragment.getInstance())
                .commit();
        ReaderUtils.registerReceiver(this, receiver, new IntentFilter(RECEIVER));
        EventBus.getDefault().register(this);
        handleExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleExtras(intent);
    }

    private void handleExtras(Intent intent) {
        int side = intent.getIntExtra("show_left_right", 0);
        if (side == 1) {
            showMenu();
        } else if (side == 2) {
            ClassifyFragment.getInstance().showChannel(intent.getStringExtra("channel_type"));
            showTab(intent.getIntExtra("right_index", TAB_SHELF));
        }
    }

    /** Closes the menu and brings the tab forward (CenterSlidingMenuFragment.selectTab). */
    public void showTab(int tab) {
        CenterSlidingMenuFragment center = CenterSlidingMenuFragment.getInstance();
        if (center.getView() != null) {
            center.selectTab(tab);
        } else {
            pendingTab = tab;
        }
        getSlidingMenu().showContent();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (pendingTab >= 0) {
            CenterSlidingMenuFragment.getInstance().selectTab(pendingTab);
            pendingTab = -1;
        }
    }

    /** Back: closes the menu, then the shelf's panels and edit modes, then leaves. */
    @Override
    public void onBackPressed() {
        if (getSlidingMenu().isMenuShowing()) {
            getSlidingMenu().showContent();
            return;
        }
        BookShelfGridFragment shelf = BookShelfGridFragment.getInstance();
        if (shelf.isAdded() && !(shelf.handleAddPopBackPress() && shelf.handleBackPressed()
                && shelf.handleBottomBackPress())) {
            return;
        }
        super.onBackPressed();
    }

    public SlidingMenu getLeftRightSlidingMenu() {
        return getSlidingMenu();
    }

    public void addIgnoredView(View view) {
        getSlidingMenu().addIgnoredView(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginStatusEvent(LoginStatusEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.status == 401) {
            ToastUtil.show(getString(R.string.login_expired));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
