/*
 * Wires GetCashSettingActivity's annotated fields and click handlers to the views of its layout.
 * The constructor looks up each view by id in the source view, casts it into the target field and,
 * for the six clickable views, sets a listener that calls the matching handler method; those six
 * views are kept so unbind can detach their listeners. unbind then clears every field and listener
 * and may run only once.
 */
package com.alretec.reader.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

/**
 * @描述 提现设置
 */
public class GetCashSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks bindings already released.
     */
    private GetCashSettingActivity target;

    /**
     * These view references exist only so unbind can remove the listeners it set.
     */
    private View weixinDefaultMsgView;

    private View weixinBindView;

    private View weixinModifyNameView;

    private View alipayDefaultMsgView;

    private View alipayModifyAccountView;

    private View alipayModifyNameView;

    @UiThread
    public GetCashSettingActivity_ViewBinding(GetCashSettingActivity target) {
        // Using the window's decor view as the source lets every id in the activity's content be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GetCashSettingActivity_ViewBinding(final GetCashSettingActivity target, View source) {
        this.target = target;

        View view;
        // The lookup throws if the id is missing or the view has another type; the quoted
        // description names the field in that error.
        target.weixin_indicate_default_icon = Utils.findRequiredViewAsType(source, R.id.ir, "field 'weixin_indicate_default_icon'", ImageView.class);
        // Views that are both a field and a click target are found once, cast into the field, kept
        // in a member, and then given a listener.
        view = Utils.findRequiredView(source, R.id.is, "field 'weixin_default_msg' and method 'setWeixinDefault'");
        target.weixin_default_msg = Utils.castView(view, R.id.is, "field 'weixin_default_msg'", TextView.class);
        weixinDefaultMsgView = view;
        // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before the
        // previous one has been handled, so a double tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setWeixinDefault();
            }
        });
        view = Utils.findRequiredView(source, R.id.it, "field 'weixin_bind' and method 'goWeixinBind'");
        target.weixin_bind = Utils.castView(view, R.id.it, "field 'weixin_bind'", TextView.class);
        weixinBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goWeixinBind();
            }
        });
        // Views with no click handler are only assigned to the target field and not kept here.
        target.weixin_name = Utils.findRequiredViewAsType(source, R.id.iu, "field 'weixin_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv, "field 'weixin_modify_name' and method 'modify_weixin_name'");
        target.weixin_modify_name = Utils.castView(view, R.id.iv, "field 'weixin_modify_name'", TextView.class);
        weixinModifyNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modify_weixin_name();
            }
        });
        target.alipay_indicate_default_icon = Utils.findRequiredViewAsType(source, R.id.iw, "field 'alipay_indicate_default_icon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ix, "field 'alipay_default_msg' and method 'setAlipayDefault'");
        target.alipay_default_msg = Utils.castView(view, R.id.ix, "field 'alipay_default_msg'", TextView.class);
        alipayDefaultMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setAlipayDefault();
            }
        });
        target.alipay_account = Utils.findRequiredViewAsType(source, R.id.iy, "field 'alipay_account'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iz, "field 'alipay_modify_account' and method 'modify_alipay_account'");
        target.alipay_modify_account = Utils.castView(view, R.id.iz, "field 'alipay_modify_account'", TextView.class);
        alipayModifyAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modify_alipay_account();
            }
        });
        target.alipay_name = Utils.findRequiredViewAsType(source, R.id.j0, "field 'alipay_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.j1, "field 'alipay_modify_name' and method 'modify_alipay_name'");
        target.alipay_modify_name = Utils.castView(view, R.id.j1, "field 'alipay_modify_name'", TextView.class);
        alipayModifyNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modify_alipay_name();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GetCashSettingActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared first, so a later unbind hits the check above.
        this.target = null;

        target.weixin_indicate_default_icon = null;
        target.weixin_default_msg = null;
        target.weixin_bind = null;
        target.weixin_name = null;
        target.weixin_modify_name = null;
        target.alipay_indicate_default_icon = null;
        target.alipay_default_msg = null;
        target.alipay_account = null;
        target.alipay_modify_account = null;
        target.alipay_name = null;
        target.alipay_modify_name = null;

        // Each anonymous listener holds the final target, so removing it stops the views from
        // keeping the activity reachable.
        weixinDefaultMsgView.setOnClickListener(null);
        weixinDefaultMsgView = null;
        weixinBindView.setOnClickListener(null);
        weixinBindView = null;
        weixinModifyNameView.setOnClickListener(null);
        weixinModifyNameView = null;
        alipayDefaultMsgView.setOnClickListener(null);
        alipayDefaultMsgView = null;
        alipayModifyAccountView.setOnClickListener(null);
        alipayModifyAccountView = null;
        alipayModifyNameView.setOnClickListener(null);
        alipayModifyNameView = null;
    }
}
