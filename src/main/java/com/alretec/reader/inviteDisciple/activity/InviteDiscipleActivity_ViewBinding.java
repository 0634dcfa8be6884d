/*
 * Looks up each of InviteDiscipleActivity's view fields by resource id in a source view, casts it
 * to the field's type and assigns it. Seven of those views are hooked to the activity's click
 * methods through DebouncingOnClickListener. The clickable views are also kept in the viewa6*
 * fields so unbind can remove their listeners. The constructor needs the layout already in place.
 * unbind clears every field it set, and a second call throws IllegalStateException.
 */
package com.alretec.reader.inviteDisciple.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alretec.reader.views.banner.VerticalBannerView;
import com.winter.reader.R;

/**
 * Binds the views and clicks of {@link InviteDiscipleActivity} in the content view it inflates
 * (ButterKnife.bind(this, contentView)).
 */
public class InviteDiscipleActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks for null to detect a second call.
   */
  private InviteDiscipleActivity target;

  /**
   * Each field holds a view that has a click listener, so unbind can clear it even after target's
   * fields are nulled.
   */
  private View viewa6g;
  private View viewa6p;
  private View viewa6i;
  private View viewa6k;
  private View viewa6l;
  private View viewa6m;
  private View viewa6e;

  @UiThread
  public InviteDiscipleActivity_ViewBinding(InviteDiscipleActivity target) {
    // The one-argument form searches the whole window's decor view, so the activity's content has
    // to be set before this call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteDiscipleActivity_ViewBinding(final InviteDiscipleActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: findRequiredView, then castView to the field's type, then
    // the listener.
    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.a6b, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mVBView = Utils.findRequiredViewAsType(source, R.id.a6c, "field 'mVBView'", VerticalBannerView.class);
    target.invite_my_crash_text = Utils.findRequiredViewAsType(source, R.id.a6d, "field 'invite_my_crash_text'", TextView.class);
    target.invite_my_crash = Utils.findRequiredViewAsType(source, R.id.a6f, "field 'invite_my_crash'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a6g, "field 'invite_withdraw' and method 'goWithDraw'");
    target.invite_withdraw = Utils.castView(view, R.id.a6g, "field 'invite_withdraw'", TextView.class);
    viewa6g = view;
    // DebouncingOnClickListener ignores a click that arrives before the next frame after another
    // one, so a double tap runs goWithDraw once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goWithDraw();
      }
    });
    target.invite_tips = Utils.findRequiredViewAsType(source, R.id.a6h, "field 'invite_tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a6i, "field 'invite_share' and method 'share'");
    target.invite_share = Utils.castView(view, R.id.a6i, "field 'invite_share'", TextView.class);
    viewa6i = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.a6j, "field 'relativeLayout'", RelativeLayout.class);
    // Tapping the code text itself calls copyCode.
    view = Utils.findRequiredView(source, R.id.a6k, "field 'invite_code' and method 'copyCode'");
    target.invite_code = Utils.castView(view, R.id.a6k, "field 'invite_code'", TextView.class);
    viewa6k = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.a6m, "field 'invite_red_rule' and method 'inviteRule'");
    target.invite_red_rule = Utils.castView(view, R.id.a6m, "field 'invite_red_rule'", TextView.class);
    viewa6m = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.a6l, "field 'invite_code_rule' and method 'inviteCodeRule'");
    // invite_code_rule is cast to ImageView, unlike the other clickable views, which are
    // TextViews.
    target.invite_code_rule = Utils.castView(view, R.id.a6l, "field 'invite_code_rule'", ImageView.class);
    viewa6l = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteCodeRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.a6p, "field 'invite_red_more' and method 'redMore'");
    target.invite_red_more = Utils.castView(view, R.id.a6p, "field 'invite_red_more'", TextView.class);
    viewa6p = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redMore();
      }
    });
    // Bound as a plain View with no click method.
    target.invite_red_more_line = Utils.findRequiredViewAsType(source, R.id.a6q, "field 'invite_red_more_line'", View.class);
    view = Utils.findRequiredView(source, R.id.a6e, "field 'invite_myfriend' and method 'goMyFriendActivity'");
    target.invite_myfriend = Utils.castView(view, R.id.a6e, "field 'invite_myfriend'", TextView.class);
    viewa6e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMyFriendActivity();
      }
    });
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.a6a, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.a6o, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteDiscipleActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above trips on any later call.
    this.target = null;

    target.mRelativeLayout = null;
    target.mVBView = null;
    target.invite_my_crash_text = null;
    target.invite_my_crash = null;
    target.invite_withdraw = null;
    target.invite_tips = null;
    target.invite_share = null;
    target.relativeLayout = null;
    target.invite_code = null;
    target.invite_red_rule = null;
    target.invite_code_rule = null;
    target.invite_red_more = null;
    target.invite_red_more_line = null;
    target.invite_myfriend = null;
    target.mNestedScrollView = null;
    target.mRecyclerView = null;

    // Listeners are removed through the saved views, since target's fields are already null at
    // this point.
    viewa6g.setOnClickListener(null);
    viewa6g = null;
    viewa6p.setOnClickListener(null);
    viewa6p = null;
    viewa6i.setOnClickListener(null);
    viewa6i = null;
    viewa6k.setOnClickListener(null);
    viewa6k = null;
    viewa6l.setOnClickListener(null);
    viewa6l = null;
    viewa6m.setOnClickListener(null);
    viewa6m = null;
    viewa6e.setOnClickListener(null);
    viewa6e = null;
  }
}
