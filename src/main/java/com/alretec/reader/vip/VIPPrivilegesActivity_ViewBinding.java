/*
 * Connects VIPPrivilegesActivity to its views. The constructor looks up each required id under a
 * source view, casts it to the field's type and stores it on the activity, then attaches click
 * listeners that call onClickOpen and onClickSeeFreeBookMore. The two clicked views are kept so
 * unbind can detach their listeners after nulling every field. The target is cleared so that a
 * second unbind throws.
 */
package com.alretec.reader.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.common.ui.book.BookHorizontalThreeView;
import com.km.common.ui.button.KMMainButton;
import com.km.common.ui.imageview.KMImageView;
import com.km.common.ui.titlebar.KMSubTitleBar;
import com.winter.reader.R;

public class VIPPrivilegesActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already cleared.
   */
  private VIPPrivilegesActivity target;

  /**
   * Views that carry listeners, kept only so unbind can remove those listeners.
   */
  private View openButtonView;

  private View seeMoreView;

  @UiThread
  public VIPPrivilegesActivity_ViewBinding(VIPPrivilegesActivity target) {
    // Without a source view, this constructor searches the whole window's decor view; the activity
    // binds against its inflated contentView instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VIPPrivilegesActivity_ViewBinding(final VIPPrivilegesActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws with the quoted field description when the id is missing or
    // the view has another type, so a layout mismatch shows up at bind time rather than as a later
    // null.
    target.mVipTitleBar = Utils.findRequiredViewAsType(source, R.id.m2, "field 'mVipTitleBar'", KMSubTitleBar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.g7, "field 'mScrollView'", NestedScrollView.class);
    target.mHeaderInfoLy = Utils.findRequiredViewAsType(source, R.id.m3, "field 'mHeaderInfoLy'", RelativeLayout.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.m4, "field 'mUserPhoto'", KMImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.m5, "field 'mUserName'", TextView.class);
    target.mVipStatusIcon = Utils.findRequiredViewAsType(source, R.id.m6, "field 'mVipStatusIcon'", TextView.class);
    target.mVipStatusDesc = Utils.findRequiredViewAsType(source, R.id.m7, "field 'mVipStatusDesc'", TextView.class);
    // The open button is looked up once and serves both as the field and as the click source,
    // which is why its description names both.
    view = Utils.findRequiredView(source, R.id.m8, "field 'mVipOpenBtn' and method 'onClickOpen'");
    target.mVipOpenBtn = Utils.castView(view, R.id.m8, "field 'mVipOpenBtn'", KMMainButton.class);
    openButtonView = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching onClickOpen, which
    // also applies its own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOpen();
      }
    });
    target.mLine = Utils.findRequiredView(source, R.id.m9, "field 'mLine'");
    target.mVipUserShowInfo = Utils.findRequiredViewAsType(source, R.id.m_, "field 'mVipUserShowInfo'", TextView.class);
    target.mVipPrivilegesItem1 = Utils.findRequiredViewAsType(source, R.id.ali, "field 'mVipPrivilegesItem1'", RelativeLayout.class);
    target.mVipPrivilegesItem2 = Utils.findRequiredViewAsType(source, R.id.alj, "field 'mVipPrivilegesItem2'", RelativeLayout.class);
    target.mVipPrivilegesItem3 = Utils.findRequiredViewAsType(source, R.id.alk, "field 'mVipPrivilegesItem3'", RelativeLayout.class);
    target.mVipPrivilegesItem4 = Utils.findRequiredViewAsType(source, R.id.alm, "field 'mVipPrivilegesItem4'", RelativeLayout.class);
    target.mVipFreeBooksLy = Utils.findRequiredViewAsType(source, R.id.ma, "field 'mVipFreeBooksLy'", LinearLayout.class);
    target.mFreeBookList = Utils.findRequiredViewAsType(source, R.id.alh, "field 'mFreeBookList'", BookHorizontalThreeView.class);
    // This id has no field here; the activity reaches the same id through seeMoreButton inside the
    // first privilege row.
    view = Utils.findRequiredView(source, R.id.alr, "method 'onClickSeeFreeBookMore'");
    seeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSeeFreeBookMore(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPPrivilegesActivity target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVipTitleBar = null;
    target.mScrollView = null;
    target.mHeaderInfoLy = null;
    target.mUserPhoto = null;
    target.mUserName = null;
    target.mVipStatusIcon = null;
    target.mVipStatusDesc = null;
    target.mVipOpenBtn = null;
    target.mLine = null;
    target.mVipUserShowInfo = null;
    target.mVipPrivilegesItem1 = null;
    target.mVipPrivilegesItem2 = null;
    target.mVipPrivilegesItem3 = null;
    target.mVipPrivilegesItem4 = null;
    target.mVipFreeBooksLy = null;
    target.mFreeBookList = null;

    // The listeners are removed after the fields are cleared, so these views no longer call into
    // the activity.
    openButtonView.setOnClickListener(null);
    openButtonView = null;
    seeMoreView.setOnClickListener(null);
    seeMoreView = null;
  }
}
