/*
 * Binds the left sliding menu's views into a LeftSlidingMenuFragment and routes their clicks to
 * the fragment's handler methods, under Butterknife's Unbinder contract. The constructor finds
 * each view by id in the given root, casts it into the matching fragment field and, for clickable
 * views, attaches a DebouncingOnClickListener that forwards to one handler. Five views share
 * goMyUserEdit and three share goMyAccount. Clickable views are also kept in this object's own
 * fields so unbind can detach their listeners after nulling the fragment's fields. unbind may run
 * once per binding, and the target field records whether it already has.
 */
package com.alretec.reader.frgt.shelf;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

public class LeftSlidingMenuFragment_ViewBinding implements Unbinder {
    /**
     * The three account views are held only so unbind can detach their goMyAccount listeners; no
     * fragment field receives them.
     */
    private View accountButtonView;
    private View accountButtonView2;
    private View accountButtonView3;
    /**
     * The fragment being bound. It is non-null from construction until unbind, which uses it to
     * detect a second call.
     */
    private LeftSlidingMenuFragment target;
    /**
     * Clickable view references, kept only to remove their listeners in unbind. The fragment's own
     * fields are cleared separately.
     */
    private View welfareCenterView;
    private View llLeftMenuTopMyView;
    private View headerPhotoView;
    private View nicknameView;
    private View loginRemindView;
    private View headerArrowView;
    private View quicklyRechargeView;
    private View myVipView;
    private View recentReadingView;
    private View signView;
    private View bindAccountView;
    private View myMessageView;
    private View settingView;
    private View eyeProtectionView;

    /**
     * Runs on the UI thread. Any id missing from the view makes Butterknife's Utils throw with the
     * quoted field or method name in the message, so the layout must contain every view bound
     * here.
     */
    @UiThread
    public LeftSlidingMenuFragment_ViewBinding(final LeftSlidingMenuFragment leftSlidingMenuFragment, View view) {
        // Kept so unbind knows which fragment's fields to clear.
        this.target = leftSlidingMenuFragment;
        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        View topMy = Utils.findRequiredView(view, R.id.aa_, "field 'll_left_menu_top_my' and method 'goMyUserEdit'");
        // castView throws if the view is not a LinearLayout, naming the field in the message.
        leftSlidingMenuFragment.ll_left_menu_top_my = Utils.castView(topMy, R.id.aa_, "field 'll_left_menu_top_my'", LinearLayout.class);
        this.llLeftMenuTopMyView = topMy;
        // Debounced: Butterknife drops a further click on any debounced view until the main thread
        // re-enables clicks after the current one.
        topMy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through, so goMyUserEdit can see which of the five
                // header views was tapped.
                leftSlidingMenuFragment.goMyUserEdit(v);
            }
        });
        // The header photo, nickname, login reminder and arrow below also open goMyUserEdit, so
        // the whole header area acts as one target.
        View headerPhoto = Utils.findRequiredView(view, R.id.aaa, "field 'header_photo' and method 'goMyUserEdit'");
        leftSlidingMenuFragment.header_photo = Utils.castView(headerPhoto, R.id.aaa, "field 'header_photo'", KMImageView.class);
        this.headerPhotoView = headerPhoto;
        headerPhoto.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goMyUserEdit(v);
            }
        });
        // Display-only views are found and cast in one step and get no listener, so this object
        // keeps nothing for them.
        leftSlidingMenuFragment.header_photo_vip = Utils.findRequiredViewAsType(view, R.id.aab, "field 'header_photo_vip'", KMImageView.class);
        View nickname = Utils.findRequiredView(view, R.id.aac, "field 'tv_left_menu_top_nickname' and method 'goMyUserEdit'");
        leftSlidingMenuFragment.tv_left_menu_top_nickname = Utils.castView(nickname, R.id.aac, "field 'tv_left_menu_top_nickname'", TextView.class);
        this.nicknameView = nickname;
        nickname.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goMyUserEdit(v);
            }
        });
        View loginRemind = Utils.findRequiredView(view, R.id.aad, "field 'tv_left_menu_top_login_remind' and method 'goMyUserEdit'");
        leftSlidingMenuFragment.tv_left_menu_top_login_remind = Utils.castView(loginRemind, R.id.aad, "field 'tv_left_menu_top_login_remind'", TextView.class);
        this.loginRemindView = loginRemind;
        loginRemind.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goMyUserEdit(v);
            }
        });
        // The read-time reminder sits among the header views, but unlike them it gets no
        // goMyUserEdit listener.
        leftSlidingMenuFragment.tv_left_menu_top_read_time_remind = Utils.findRequiredViewAsType(view, R.id.aae, "field 'tv_left_menu_top_read_time_remind'", TextView.class);
        View headerArrow = Utils.findRequiredView(view, R.id.aaf, "field 'tv_left_menu_top_header_arrow' and method 'goMyUserEdit'");
        leftSlidingMenuFragment.tv_left_menu_top_header_arrow = Utils.castView(headerArrow, R.id.aaf, "field 'tv_left_menu_top_header_arrow'", TextView.class);
        this.headerArrowView = headerArrow;
        headerArrow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goMyUserEdit(v);
            }
        });
        // The layouts and the auto menu ListView are bound for the fragment to fill; none of them
        // is clickable here.
        leftSlidingMenuFragment.mLLListLayout = Utils.findRequiredViewAsType(view, R.id.adc, "field 'mLLListLayout'", LinearLayout.class);
        leftSlidingMenuFragment.mHeaderLayout = Utils.findRequiredViewAsType(view, R.id.aao, "field 'mHeaderLayout'", LinearLayout.class);
        leftSlidingMenuFragment.mAutoMenuListView = Utils.findRequiredViewAsType(view, R.id.ade, "field 'mAutoMenuListView'", ListView.class);
        // Only the recharge text goes to goRecharge. The currency and cash values after it are
        // display-only.
        View quicklyRecharge = Utils.findRequiredView(view, R.id.aaj, "field 'tv_left_menu_quickly_recharge' and method 'goRecharge'");
        leftSlidingMenuFragment.tv_left_menu_quickly_recharge = Utils.castView(quicklyRecharge, R.id.aaj, "field 'tv_left_menu_quickly_recharge'", TextView.class);
        this.quicklyRechargeView = quicklyRecharge;
        quicklyRecharge.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goRecharge(v);
            }
        });
        leftSlidingMenuFragment.mCurrencyView = Utils.findRequiredViewAsType(view, R.id.aal, "field 'mCurrencyView'", TextView.class);
        leftSlidingMenuFragment.mCashView = Utils.findRequiredViewAsType(view, R.id.aan, "field 'mCashView'", TextView.class);
        // The VIP row takes clicks as a whole, and its reminder text below is a separate
        // display-only field.
        View myVip = Utils.findRequiredView(view, R.id.aau, "field 'mLLMyVip' and method 'goVip'");
        leftSlidingMenuFragment.mLLMyVip = Utils.castView(myVip, R.id.aau, "field 'mLLMyVip'", LinearLayout.class);
        this.myVipView = myVip;
        myVip.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goVip(v);
            }
        });
        leftSlidingMenuFragment.mTVMyVipRemind = Utils.findRequiredViewAsType(view, R.id.aav, "field 'mTVMyVipRemind'", TextView.class);
        // Only this recent-reading row receives clicks.
        View recentReading = Utils.findRequiredView(view, R.id.aap, "field 'mLLRecentReading' and method 'goRecentReading'");
        leftSlidingMenuFragment.mLLRecentReading = Utils.castView(recentReading, R.id.aap, "field 'mLLRecentReading'", LinearLayout.class);
        this.recentReadingView = recentReading;
        recentReading.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goRecentReading(v);
            }
        });
        // The sign view is cast to TextView and also opens goSignIn, so its text and its click
        // come from the same view.
        View sign = Utils.findRequiredView(view, R.id.aag, "field 'mSignView' and method 'goSignIn'");
        leftSlidingMenuFragment.mSignView = Utils.castView(sign, R.id.aag, "field 'mSignView'", TextView.class);
        this.signView = sign;
        sign.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goSignIn(v);
            }
        });
        // The bind-account row takes the click, while the three bind icons after it get no
        // listener of their own.
        View bindAccount = Utils.findRequiredView(view, R.id.aaw, "field 'mLLBindAccount' and method 'goBindAccount'");
        leftSlidingMenuFragment.mLLBindAccount = Utils.castView(bindAccount, R.id.aaw, "field 'mLLBindAccount'", LinearLayout.class);
        this.bindAccountView = bindAccount;
        bindAccount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goBindAccount(v);
            }
        });
        leftSlidingMenuFragment.mIVBindPhone = Utils.findRequiredViewAsType(view, R.id.aax, "field 'mIVBindPhone'", ImageView.class);
        leftSlidingMenuFragment.mIVBindQQ = Utils.findRequiredViewAsType(view, R.id.aay, "field 'mIVBindQQ'", ImageView.class);
        leftSlidingMenuFragment.mIVBindWX = Utils.findRequiredViewAsType(view, R.id.aaz, "field 'mIVBindWX'", ImageView.class);
        // The message and welfare rows each pair with a reminder image that is bound without a
        // listener.
        View myMessage = Utils.findRequiredView(view, R.id.aas, "field 'mLLMyMessage' and method 'goMyMessage'");
        leftSlidingMenuFragment.mLLMyMessage = Utils.castView(myMessage, R.id.aas, "field 'mLLMyMessage'", LinearLayout.class);
        this.myMessageView = myMessage;
        myMessage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goMyMessage(v);
            }
        });
        leftSlidingMenuFragment.mIVMyMessageRemind = Utils.findRequiredViewAsType(view, R.id.aat, "field 'mIVMyMessageRemind'", ImageView.class);
        View welfareCenter = Utils.findRequiredView(view, R.id.ab0, "field 'mLLWelfareCenter' and method 'goWelfareCenter'");
        leftSlidingMenuFragment.mLLWelfareCenter = Utils.castView(welfareCenter, R.id.ab0, "field 'mLLWelfareCenter'", LinearLayout.class);
        this.welfareCenterView = welfareCenter;
        welfareCenter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goWelfareCenter(v);
            }
        });
        leftSlidingMenuFragment.mIVWelfareCenterRemind = Utils.findRequiredViewAsType(view, R.id.ab1, "field 'mIVWelfareCenterRemind'", ImageView.class);
        // The setting reminder field is cast to ImageView despite its tv_ prefix, so it must be an
        // ImageView in the layout.
        View setting = Utils.findRequiredView(view, R.id.adf, "field 'tv_left_fragment_setting' and method 'goMySetting'");
        leftSlidingMenuFragment.tv_left_fragment_setting = Utils.castView(setting, R.id.adf, "field 'tv_left_fragment_setting'", TextView.class);
        this.settingView = setting;
        setting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goMySetting(v);
            }
        });
        leftSlidingMenuFragment.tv_left_fragment_setting_remind = Utils.findRequiredViewAsType(view, R.id.adg, "field 'tv_left_fragment_setting_remind'", ImageView.class);
        // The eye-protection text is a TextView field and a click target for goEyeProtection. It
        // is the last view that gets both.
        View eyeProtection = Utils.findRequiredView(view, R.id.adh, "field 'tv_left_fragment_eye_protection_mode' and method 'goEyeProtection'");
        leftSlidingMenuFragment.tv_left_fragment_eye_protection_mode = Utils.castView(eyeProtection, R.id.adh, "field 'tv_left_fragment_eye_protection_mode'", TextView.class);
        this.eyeProtectionView = eyeProtection;
        eyeProtection.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goEyeProtection(v);
            }
        });
        // The recent-book title and guide image are display-only, separate from the clickable
        // recent-reading row bound earlier.
        leftSlidingMenuFragment.recentBook = Utils.findRequiredViewAsType(view, R.id.aaq, "field 'recentBook'", TextView.class);
        leftSlidingMenuFragment.recentBookGuide = Utils.findRequiredViewAsType(view, R.id.aar, "field 'recentBookGuide'", ImageView.class);
        // These three ids are bound for clicks only and all call goMyAccount. The method-only
        // description string reflects that no field is assigned.
        View accountButton = Utils.findRequiredView(view, R.id.aak, "method 'goMyAccount'");
        this.accountButtonView = accountButton;
        accountButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goMyAccount(v);
            }
        });
        // goMyAccount receives the tapped view, which is the only thing that tells these three
        // apart.
        View accountButton2 = Utils.findRequiredView(view, R.id.aam, "method 'goMyAccount'");
        this.accountButtonView2 = accountButton2;
        accountButton2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goMyAccount(v);
            }
        });
        View accountButton3 = Utils.findRequiredView(view, R.id.aai, "method 'goMyAccount'");
        this.accountButtonView3 = accountButton3;
        accountButton3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                leftSlidingMenuFragment.goMyAccount(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LeftSlidingMenuFragment leftSlidingMenuFragment = this.target;
        // A second call finds target null and throws, so callers must unbind exactly once per
        // binding.
        if (leftSlidingMenuFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a repeated call fails at the check above even if a
        // later step throws.
        this.target = null;
        // After these assignments, the fragment holds no reference to the views bound by this
        // object.
        leftSlidingMenuFragment.ll_left_menu_top_my = null;
        leftSlidingMenuFragment.header_photo = null;
        leftSlidingMenuFragment.header_photo_vip = null;
        leftSlidingMenuFragment.tv_left_menu_top_nickname = null;
        leftSlidingMenuFragment.tv_left_menu_top_login_remind = null;
        leftSlidingMenuFragment.tv_left_menu_top_read_time_remind = null;
        leftSlidingMenuFragment.tv_left_menu_top_header_arrow = null;
        leftSlidingMenuFragment.mLLListLayout = null;
        leftSlidingMenuFragment.mHeaderLayout = null;
        leftSlidingMenuFragment.mAutoMenuListView = null;
        leftSlidingMenuFragment.tv_left_menu_quickly_recharge = null;
        leftSlidingMenuFragment.mCurrencyView = null;
        leftSlidingMenuFragment.mCashView = null;
        leftSlidingMenuFragment.mLLMyVip = null;
        leftSlidingMenuFragment.mTVMyVipRemind = null;
        leftSlidingMenuFragment.mLLRecentReading = null;
        leftSlidingMenuFragment.mSignView = null;
        leftSlidingMenuFragment.mLLBindAccount = null;
        leftSlidingMenuFragment.mIVBindPhone = null;
        leftSlidingMenuFragment.mIVBindQQ = null;
        leftSlidingMenuFragment.mIVBindWX = null;
        leftSlidingMenuFragment.mLLMyMessage = null;
        leftSlidingMenuFragment.mIVMyMessageRemind = null;
        leftSlidingMenuFragment.mLLWelfareCenter = null;
        leftSlidingMenuFragment.mIVWelfareCenterRemind = null;
        leftSlidingMenuFragment.tv_left_fragment_setting = null;
        leftSlidingMenuFragment.tv_left_fragment_setting_remind = null;
        leftSlidingMenuFragment.tv_left_fragment_eye_protection_mode = null;
        leftSlidingMenuFragment.recentBook = null;
        leftSlidingMenuFragment.recentBookGuide = null;
        // Each stored view gets a null listener so it no longer references the fragment through
        // the forwarding listener.
        this.llLeftMenuTopMyView.setOnClickListener(null);
        this.llLeftMenuTopMyView = null;
        this.headerPhotoView.setOnClickListener(null);
        this.headerPhotoView = null;
        this.nicknameView.setOnClickListener(null);
        this.nicknameView = null;
        this.loginRemindView.setOnClickListener(null);
        this.loginRemindView = null;
        this.headerArrowView.setOnClickListener(null);
        this.headerArrowView = null;
        this.quicklyRechargeView.setOnClickListener(null);
        this.quicklyRechargeView = null;
        this.myVipView.setOnClickListener(null);
        this.myVipView = null;
        this.recentReadingView.setOnClickListener(null);
        this.recentReadingView = null;
        this.signView.setOnClickListener(null);
        this.signView = null;
        this.bindAccountView.setOnClickListener(null);
        this.bindAccountView = null;
        this.myMessageView.setOnClickListener(null);
        this.myMessageView = null;
        this.welfareCenterView.setOnClickListener(null);
        this.welfareCenterView = null;
        this.settingView.setOnClickListener(null);
        this.settingView = null;
        this.eyeProtectionView.setOnClickListener(null);
        this.eyeProtectionView = null;
        // The three click-only account views are released last, in the same way.
        this.accountButtonView.setOnClickListener(null);
        this.accountButtonView = null;
        this.accountButtonView2.setOnClickListener(null);
        this.accountButtonView2 = null;
        this.accountButtonView3.setOnClickListener(null);
        this.accountButtonView3 = null;
    }
}
