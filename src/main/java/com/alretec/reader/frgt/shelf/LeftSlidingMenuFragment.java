/*
 * Builds the menu's views in onCreateView, wires the list of server entries and registers itself
 * with AutoMenuMod, which hands entry lists to onMenuLoaded and onMenuUpdated. refreshMenu runs on
 * each onResume and can be called from outside through getInstance. It reads the account state
 * from ReaderUtils and the shared preferences into the fixed views, then starts a fetch of the
 * server entries. showMenuEntries filters those entries and gives the adapter both the kept
 * entries and their places in the full list, which openMenuEntry needs to clear an entry's mark.
 * The go methods open the fixed entries' screens and ignore the view passed to them.
 */
package com.alretec.reader.frgt.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alretec.reader.activity.PayActivity;
import com.alretec.reader.activity.shelf.SettingSkinActivity;
import com.alretec.reader.activity.user.AccountBindingActivity;
import com.alretec.reader.activity.user.LoginActivity;
import com.alretec.reader.activity.user.MyUserEditActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.AutoMenuEntity;
import com.alretec.reader.frgt.user.BookShelfGridFragment;
import com.alretec.reader.listener.MenuUpdateListener;
import com.alretec.reader.models.AutoMenuMod;
import com.alretec.reader.record.RecordActivity;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.vip.VIPFreeBookActivity;
import com.alretec.reader.vip.VIPPrivilegesActivity;
import com.alretec.reader.wallet.view.MyWalletActivity;
import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user menu behind MainActivity's tabs: the account (avatar, name, VIP mark), its coins, the
 * fixed entries (recharge, VIP, recent reading, check-in, account binding, messages, welfare
 * center, settings, eye protection) and the server's entries (AutoMenuMod, c=version&a=menu, kept
 * in the database). One instance serves the app, so that other screens can have it show what they
 * changed (refreshMenu).
 */
public class LeftSlidingMenuFragment extends Fragment implements MenuUpdateListener {

    private static final String TAG = "LeftSlidingMenuFragment";

    /**
     * Created on the first getInstance call and never cleared here, so the object outlives its
     * views. Only rootView is set to null in onDestroyView.
     */
    private static LeftSlidingMenuFragment instance;

    LinearLayout ll_left_menu_top_my;
    KMImageView header_photo;
    KMImageView header_photo_vip;
    TextView tv_left_menu_top_nickname;
    TextView tv_left_menu_top_login_remind;
    TextView tv_left_menu_top_read_time_remind;
    TextView tv_left_menu_top_header_arrow;
    LinearLayout mLLListLayout;
    LinearLayout mHeaderLayout;
    ListView mAutoMenuListView;
    TextView tv_left_menu_quickly_recharge;
    TextView mCurrencyView;
    TextView mCashView;
    LinearLayout mLLMyVip;
    TextView mTVMyVipRemind;
    LinearLayout mLLRecentReading;
    TextView mSignView;
    LinearLayout mLLBindAccount;
    ImageView mIVBindPhone;
    ImageView mIVBindQQ;
    ImageView mIVBindWX;
    LinearLayout mLLMyMessage;
    ImageView mIVMyMessageRemind;
    LinearLayout mLLWelfareCenter;
    ImageView mIVWelfareCenterRemind;
    TextView tv_left_fragment_setting;
    ImageView tv_left_fragment_setting_remind;
    TextView tv_left_fragment_eye_protection_mode;
    TextView recentBook;
    ImageView recentBookGuide;

    private View rootView;
    private Unbinder unbinder;
    private MenuAdapter menuAdapter;

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized LeftSlidingMenuFragment getInstance() {
        if (instance == null) {
            instance = new LeftSlidingMenuFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.left_sliding_menu, container, false);
        // The view fields above are assigned nowhere else in this class. They are usable only
        // between this bind and the unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        header_photo.setPlaceholderImage(R.drawable.km_avatar_placeholder);
        header_photo_vip.setPlaceholderImage(R.drawable.km_vip_badge);
        menuAdapter = new MenuAdapter();
        mAutoMenuListView.setAdapter(menuAdapter);
        mAutoMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is mapped back to the entry's place in AutoMenuMod's list. That
                // place differs from the position once showMenuEntries has dropped an entry, and
                // closeRemind needs it.
                openMenuEntry(menuAdapter.getItem(position), menuAdapter.getIndex(position));
            }
        });
        // The listener is registered before the locally kept menu is requested, so a reply to that
        // request has somewhere to go.
        AutoMenuMod.getInstance().setOnAutoMenuUpdatedListener(this);
        AutoMenuMod.getInstance().startGetLocalMenuInfo();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume shows figures that changed on other screens, such as login,
        // coins or binding, when the menu comes back.
        refreshMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check keeps a second onDestroyView from unbinding twice. Setting rootView to
        // null makes refreshMenu return early until the views are made again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
    }

    /**
     * Shows the account's figures again (after a login, a purchase, a check-in...) and asks the
     * server for the menu entries when they are due (AutoMenuMod limits how often). Before the
     * menu has its views there is nothing to show.
     */
    public void refreshMenu() {
        // rootView is null before onCreateView and after onDestroyView, and getActivity is null
        // while detached. In either case the views cannot be filled.
        if (rootView == null || getActivity() == null) {
            return;
        }
        boolean signedIn = isSignedIn();
        if (signedIn) {
            String nickname = ReaderUtils.getNickname();
            // A signed-in reader with no nickname is shown by user id instead.
            tv_left_menu_top_nickname.setText(TextUtils.isEmpty(nickname) ? String.valueOf(ReaderUtils.getUserId()) : nickname);
            tv_left_menu_top_nickname.setVisibility(View.VISIBLE);
            tv_left_menu_top_login_remind.setVisibility(View.GONE);
        } else {
            tv_left_menu_top_nickname.setVisibility(View.GONE);
            tv_left_menu_top_login_remind.setVisibility(View.VISIBLE);
        }
        String photo = MainApplication.getSharePrefer().getString("photo", "");
        // A guest or signed-out reader gets a null URI even when a photo address is still stored
        // under "photo".
        if (signedIn && !TextUtils.isEmpty(photo)) {
            header_photo.setImageURI(photo);
        } else {
            header_photo.setImageURI((String) null);
        }
        boolean vip = ReaderUtils.isVip();
        header_photo_vip.setVisibility(vip ? View.VISIBLE : View.GONE);
        mTVMyVipRemind.setText(vip ? R.string.left_menu_vip_on : R.string.left_menu_vip_off);
        // The coin count shows 0 when currency_total was never stored.
        mCurrencyView.setText(String.valueOf(MainApplication.getSharePrefer().getInt("currency_total", 0)));
        boolean signDone = ReaderUtils.isDailySignDone();
        mSignView.setText(signDone ? R.string.left_menu_signed : R.string.left_menu_sign);
        // The selected state follows the check-in, as it does for the binding icons and eye
        // protection below.
        mSignView.setSelected(signDone);
        // The welfare center's dot comes from AutoMenuMod, not from the check-in flag read just
        // above.
        mIVWelfareCenterRemind.setVisibility(AutoMenuMod.getInstance().isDialySignNeedRemind() ? View.VISIBLE : View.GONE);
        mIVBindPhone.setSelected(ReaderUtils.isPhoneBound());
        // Only a stored status of exactly 1 counts as bound. Any other value, or no value (read as
        // 0), does not.
        mIVBindQQ.setSelected(MainApplication.getSharePrefer().getInt("usercenter_oauth_qq_status", 0) == 1);
        mIVBindWX.setSelected(MainApplication.getSharePrefer().getInt("usercenter_oauth_weixin_status", 0) == 1);
        boolean eyeProtect = MainApplication.getSharePrefer().getBoolean("is_eye_protect", false);
        tv_left_fragment_eye_protection_mode.setSelected(eyeProtect);
        tv_left_fragment_eye_protection_mode.setText(eyeProtect ? R.string.left_menu_eye_on : R.string.left_menu_eye_off);
        // The guide mark next to recent reading shows only while KEY_RECORD_BOOK_GUIDE is stored
        // as true.
        recentBookGuide.setVisibility(MainApplication.getSharePrefer().getBoolean("KEY_RECORD_BOOK_GUIDE", false) ? View.VISIBLE : View.GONE);
        // The fetch is requested on every refresh, after the account fields, including each
        // onResume.
        AutoMenuMod.getInstance().startGetAutoMenuInfoASync();
    }

    @Override
    public void onMenuLoaded(ArrayList<AutoMenuEntity> menuList) {
        // Local and updated lists are filtered and shown the same way.
        showMenuEntries(menuList);
    }

    @Override
    public void onMenuUpdated(ArrayList<AutoMenuEntity> menuList) {
        showMenuEntries(menuList);
    }

    /** The entry on page 5 is the VIP's own, listed only for a VIP. */
    private void showMenuEntries(List<AutoMenuEntity> menuList) {
        // There is no adapter before the first onCreateView, so a list arriving then is dropped.
        // The adapter is kept after onDestroyView.
        if (menuAdapter == null) {
            return;
        }
        List<AutoMenuEntity> entries = new ArrayList<AutoMenuEntity>();
        List<Integer> indexes = new ArrayList<Integer>();
        // A null list shows an empty menu.
        if (menuList != null) {
            for (int i = 0; i < menuList.size(); i++) {
                AutoMenuEntity entity = menuList.get(i);
                // For example, for a non-VIP the list [A, B (type 1, link "5"), C] yields entries
                // [A, C] and indexes [0, 2]. Tapping C at position 1 then closes the mark at index
                // 2.
                if (entity.getType() == 1 && "5".equals(entity.getLink()) && !ReaderUtils.isVip()) {
                    continue;
                }
                entries.add(entity);
                indexes.add(i);
            }
        }
        // Both lists are built in one loop, so they stay the same length and in the same order.
        menuAdapter.setEntries(entries, indexes);
    }

    /**
     * type 0 opens the entry's link as a web page; type 1 opens the app's page of that number:
     * 3 the VIP zone, 5 the VIP's free books, 7 the reading history. Opening an entry takes its
     * "new" mark away (index: its place in AutoMenuMod's list).
     */
    private void openMenuEntry(AutoMenuEntity entity, int index) {
        // The mark is closed first, even when nothing opens afterwards: a type 0 entry with an
        // empty link, or an unknown page number.
        AutoMenuMod.getInstance().closeRemind(index);
        // Any type other than 0 is treated as a page number held in the link.
        if (entity.getType() == 0) {
            if (!TextUtils.isEmpty(entity.getLink())) {
                ReaderUtils.openWebPage(getActivity(), entity.getLink());
            }
            return;
        }
        if ("3".equals(entity.getLink())) {
            // goVip and goRecentReading ignore their view argument, so null is passed.
            goVip(null);
        } else if ("5".equals(entity.getLink())) {
            startActivity(new Intent(getActivity(), VIPFreeBookActivity.class));
        } else if ("7".equals(entity.getLink())) {
            goRecentReading(null);
        } else {
            // An unknown page number only logs a warning; no screen opens.
            Logger.warn(TAG, "no page " + entity.getLink() + " for " + entity.getTitle());
        }
    }

    private boolean isSignedIn() {
        // A logged-in guest counts as not signed in.
        return ReaderUtils.isLoggedIn() && !ReaderUtils.isGuestMode();
    }

    /** The profile for a signed-in reader; the login screen for a guest or no one. */
    void goMyUserEdit(View view) {
        if (isSignedIn()) {
            startActivity(new Intent(getActivity(), MyUserEditActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /** The recharge page (payment/index). */
    void goRecharge(View view) {
        Intent intent = new Intent(getActivity(), PayActivity.class);
        // The payment page's address, with the shared query appended, goes to PayActivity in the
        // "url" extra.
        intent.putExtra("url", ApiParams.buildControllerUrl("payment", "index") + ApiParams.buildAmpersandParam());
        startActivity(intent);
    }

    void goVip(View view) {
        startActivity(new Intent(getActivity(), VIPPrivilegesActivity.class));
    }

    /** The reading history, on its recent-reading tab. */
    void goRecentReading(View view) {
        Intent intent = new Intent(getActivity(), RecordActivity.class);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    /** The check-in is made on the welfare center's page; once done today, it says so. */
    void goSignIn(View view) {
        if (ReaderUtils.isDailySignDone()) {
            // Once today's check-in is done, only a toast is shown and no page opens.
            ToastUtil.show(R.string.left_menu_signed_today);
        } else {
            openWelfareCenter();
        }
    }

    /** Binding a phone, QQ or WeChat needs a signed-in account. */
    void goBindAccount(View view) {
        if (isSignedIn()) {
            // Without a signed-in account the login screen opens instead.
            startActivity(new Intent(getActivity(), AccountBindingActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /** The account's messages page (user/message). */
    void goMyMessage(View view) {
        ReaderUtils.openWebPage(getActivity(), ApiParams.buildControllerUrl("user", "message") + ApiParams.buildAmpersandParam());
    }

    void goWelfareCenter(View view) {
        openWelfareCenter();
    }

    /** The welfare center page (collection/welfareCenter2), where tasks and the check-in are. */
    private void openWelfareCenter() {
        ReaderUtils.openWebPage(getActivity(), ApiParams.buildControllerUrl("collection", "welfareCenter2") + ApiParams.buildAmpersandParam());
    }

    /** The settings: the shelf's skin. */
    void goMySetting(View view) {
        startActivity(new Intent(getActivity(), SettingSkinActivity.class));
    }

    /** Eye protection on or off, as the shelf's menu does it. */
    void goEyeProtection(View view) {
        // Action 3 of the shelf's menu switches eye protection. refreshMenu then reads
        // is_eye_protect again to update the switch's text and state.
        BookShelfGridFragment.getInstance().handleMenuAction(3);
        refreshMenu();
    }

    /** The wallet: coins and cash. */
    void goMyAccount(View view) {
        startActivity(new Intent(getActivity(), MyWalletActivity.class));
    }

    /** The server's menu entries: icon, title, line and the "new" dot. */
    private class MenuAdapter extends BaseAdapter {
        /**
         * setEntries replaces both lists together. indexes[i] is the place of entries[i] in the
         * full server list.
         */
        private List<AutoMenuEntity> entries = new ArrayList<AutoMenuEntity>();
        private List<Integer> indexes = new ArrayList<Integer>();

        void setEntries(List<AutoMenuEntity> entries, List<Integer> indexes) {
            this.entries = entries;
            this.indexes = indexes;
            notifyDataSetChanged();
        }

        int getIndex(int position) {
            return indexes.get(position);
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public AutoMenuEntity getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, since the entries carry no id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled. The title, line and dot are set on each call, and the icon
                // only when the entry has an image address.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.left_menu_item, parent, false);
            }
            AutoMenuEntity entity = entries.get(position);
            KMImageView icon = (KMImageView) convertView.findViewById(R.id.left_menu_item_icon);
            if (!TextUtils.isEmpty(entity.getImage())) {
                icon.setImageURI(entity.getImage());
            }
            ((TextView) convertView.findViewById(R.id.left_menu_item_title)).setText(entity.getTitle());
            ((TextView) convertView.findViewById(R.id.left_menu_item_desc)).setText(entity.getDesc());
            // The dot shows only for a remind value of "1". Any other value, including null, hides
            // it.
            convertView.findViewById(R.id.left_menu_item_remind).setVisibility("1".equals(entity.getRemind()) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
