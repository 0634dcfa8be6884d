/*
 * Connects ComicSettingActivity's @BindView fields and @OnClick/@OnTouch methods to the views in
 * its layout, using ButterKnife's helper classes. The constructor finds each required id in the
 * source view, casts the view to its field type and assigns it. For ids that have handlers, it
 * installs a listener that forwards to the activity method and keeps that view in one of its own
 * fields. unbind undoes all of this once: it nulls the activity's fields, removes each listener it
 * installed and drops its own references.
 */
package com.alretec.reader.comic.activity;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alretec.reader.views.SwitchButton;
import com.km.common.ui.titlebar.KMReaderTitleBar;
import com.winter.reader.R;

/**
 * Holds target and the views that carry listeners only between construction and unbind; after
 * unbind the instance cannot be used again.
 */
public class ComicSettingActivity_ViewBinding implements Unbinder {
  private ComicSettingActivity target;

  /**
   * The views that received listeners, kept so unbind can detach them; each field is set where its
   * listener is installed.
   */
  private View view2131624240;

  private View view2131624204;

  private View view2131624213;

  private View view2131624214;

  private View view2131624791;

  private View view2131624800;

  private View view2131624802;

  private View view2131624804;

  private View view2131624792;

  private View view2131624794;

  private View view2131624796;

  private View view2131624798;

  /**
   * Binds against the window's decor view, so ids are searched in the activity's whole view tree;
   * this must run after setContentView so the views exist.
   */
  @UiThread
  public ComicSettingActivity_ViewBinding(ComicSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lint check is suppressed because the two placeholders get raw touch listeners that never
   * call performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ComicSettingActivity_ViewBinding(final ComicSettingActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw, naming the field, when an id is absent or has the wrong
    // type, so a layout missing any of these views stops binding at once.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.dq, "field 'titleBar'", KMReaderTitleBar.class);
    // turnModeRy is both a field and a click target, so the view is found once, cast for the field
    // and also given the listener.
    view = Utils.findRequiredView(source, R.id.hh, "field 'turnModeRy' and method 'onClickTurnMode'");
    target.turnModeRy = Utils.castView(view, R.id.hh, "field 'turnModeRy'", RelativeLayout.class);
    view2131624240 = view;
    // DebouncingOnClickListener ignores clicks that arrive before its reset has run on the main
    // thread, so a rapid double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTurnMode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gi, "field 'screenCloseRy' and method 'onClickScreenClose'");
    target.screenCloseRy = Utils.castView(view, R.id.gi, "field 'screenCloseRy'", RelativeLayout.class);
    view2131624204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScreenClose(p0);
      }
    });
    target.screenCloseTime = Utils.findRequiredViewAsType(source, R.id.gj, "field 'screenCloseTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gr, "field 'autoBuyNextRy' and method 'onClickAutoBuyNext'");
    target.autoBuyNextRy = Utils.castView(view, R.id.gr, "field 'autoBuyNextRy'", RelativeLayout.class);
    view2131624213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutoBuyNext(p0);
      }
    });
    target.turnModeShowTv = Utils.findRequiredViewAsType(source, R.id.hi, "field 'turnModeShowTv'", TextView.class);
    target.comicSettingTurnModePopRy = Utils.findRequiredViewAsType(source, R.id.hj, "field 'comicSettingTurnModePopRy'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.wh, "field 'placeHolderTurnmodeTv' and method 'onTouchPlaceholderTurnModePopup'");
    target.placeHolderTurnmodeTv = Utils.castView(view, R.id.wh, "field 'placeHolderTurnmodeTv'", TextView.class);
    view2131624800 = view;
    // Touch listeners are not debounced and return the activity's result, so the placeholder can
    // consume every event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchPlaceholderTurnModePopup(p0, p1);
      }
    });
    target.turnModeBottomLy = Utils.findRequiredViewAsType(source, R.id.wi, "field 'turnModeBottomLy'", LinearLayout.class);
    target.turnModeLeftRigthBtn = Utils.findRequiredViewAsType(source, R.id.wk, "field 'turnModeLeftRigthBtn'", Button.class);
    target.turnModeUpDownBtn = Utils.findRequiredViewAsType(source, R.id.wm, "field 'turnModeUpDownBtn'", Button.class);
    target.comicSettingSysTimePopRy = Utils.findRequiredViewAsType(source, R.id.hk, "field 'comicSettingSysTimePopRy'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.w9, "field 'placeHolderSysTimeTv' and method 'onTouchPlaceholderSysTimePopup'");
    target.placeHolderSysTimeTv = Utils.castView(view, R.id.w9, "field 'placeHolderSysTimeTv'", TextView.class);
    view2131624791 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchPlaceholderSysTimePopup(p0, p1);
      }
    });
    target.sysTimeBotmLy = Utils.findRequiredViewAsType(source, R.id.uo, "field 'sysTimeBotmLy'", LinearLayout.class);
    target.closeTimeFiveMin = Utils.findRequiredViewAsType(source, R.id.wa, "field 'closeTimeFiveMin'", Button.class);
    target.closeTimeFifteenMin = Utils.findRequiredViewAsType(source, R.id.wc, "field 'closeTimeFifteenMin'", Button.class);
    target.closeTimeThirtyMin = Utils.findRequiredViewAsType(source, R.id.we, "field 'closeTimeThirtyMin'", Button.class);
    target.closeTimeSysMin = Utils.findRequiredViewAsType(source, R.id.wg, "field 'closeTimeSysMin'", Button.class);
    // The switch and its row both route to onClickAutoBuyNext, so a tap on either toggles the
    // setting once.
    view = Utils.findRequiredView(source, R.id.gs, "field 'autoBuyNextBtn' and method 'onClickAutoBuyNext'");
    target.autoBuyNextBtn = Utils.castView(view, R.id.gs, "field 'autoBuyNextBtn'", SwitchButton.class);
    view2131624214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutoBuyNext(p0);
      }
    });
    // Ids bound only to methods get no activity field; the view is kept here just so its listener
    // can be cleared later.
    view = Utils.findRequiredView(source, R.id.wj, "method 'onClickTurnModeLeftRight'");
    view2131624802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTurnModeLeftRight(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wl, "method 'onClickTurnModeUpDown'");
    view2131624804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTurnModeUpDown(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.w_, "method 'onClickSysTimeFiveMin'");
    view2131624792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSysTimeFiveMin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wb, "method 'onClickSysTimeFifteenMin'");
    view2131624794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSysTimeFifteenMin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wd, "method 'onClickSysTimeThirtyMin'");
    view2131624796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSysTimeThirtyMin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wf, "method 'onClickSysTimeSysMin'");
    view2131624798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSysTimeSysMin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicSettingActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's own null checks, such as those in the delayed popup
    // runnables, see that the views are gone.
    target.titleBar = null;
    target.turnModeRy = null;
    target.screenCloseRy = null;
    target.screenCloseTime = null;
    target.autoBuyNextRy = null;
    target.turnModeShowTv = null;
    target.comicSettingTurnModePopRy = null;
    target.placeHolderTurnmodeTv = null;
    target.turnModeBottomLy = null;
    target.turnModeLeftRigthBtn = null;
    target.turnModeUpDownBtn = null;
    target.comicSettingSysTimePopRy = null;
    target.placeHolderSysTimeTv = null;
    target.sysTimeBotmLy = null;
    target.closeTimeFiveMin = null;
    target.closeTimeFifteenMin = null;
    target.closeTimeThirtyMin = null;
    target.closeTimeSysMin = null;
    target.autoBuyNextBtn = null;

    // Detaching the listeners drops the views' references to these anonymous classes, which hold
    // the final target and through it the activity.
    view2131624240.setOnClickListener(null);
    view2131624240 = null;
    view2131624204.setOnClickListener(null);
    view2131624204 = null;
    view2131624213.setOnClickListener(null);
    view2131624213 = null;
    view2131624800.setOnTouchListener(null);
    view2131624800 = null;
    view2131624791.setOnTouchListener(null);
    view2131624791 = null;
    view2131624214.setOnClickListener(null);
    view2131624214 = null;
    view2131624802.setOnClickListener(null);
    view2131624802 = null;
    view2131624804.setOnClickListener(null);
    view2131624804 = null;
    view2131624792.setOnClickListener(null);
    view2131624792 = null;
    view2131624794.setOnClickListener(null);
    view2131624794 = null;
    view2131624796.setOnClickListener(null);
    view2131624796 = null;
    view2131624798.setOnClickListener(null);
    view2131624798 = null;
  }
}
