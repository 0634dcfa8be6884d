/*
 * Connects a ReadingTopBatchPopup to the views inside `source`. The constructor looks up each view
 * by resource id and stores it in one of the popup's fields. It also sends touch and click events
 * from some of those views to the popup's handler methods. Views that get a listener are also kept
 * in this binding's own fields, so that `unbind` can later detach those listeners. `unbind` may
 * run only once, and the field lookups in the constructor must succeed before any handler can
 * fire.
 */
package org.geometerplus.android.fbreader;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class ReadingTopBatchPopup_ViewBinding implements Unbinder {
  /**
   * Holds the popup until `unbind`; null means the bindings are already cleared, so a second
   * `unbind` throws.
   */
  private ReadingTopBatchPopup target;

  /**
   * Kept only so that `unbind` can remove the touch listener that the constructor set on this
   * view.
   */
  private View viewShade;

  private View viewClose;

  private View viewBatchLayout;

  private View viewGo;

  private View viewChapterNum1;

  private View viewChapterNum2;

  private View viewChapterNum3;

  private View viewChapterNum4;

  /**
   * Every lookup is a "required" Butter Knife lookup: a missing id or a wrong view type makes
   * construction fail, and the quoted description names the field or method in the error message.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ReadingTopBatchPopup_ViewBinding(final ReadingTopBatchPopup target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ah1, "field 'mTVShade' and method 'onTouchShade'");
    target.mTVShade = Utils.castView(view, R.id.ah1, "field 'mTVShade'", TextView.class);
    viewShade = view;
    // Returns whatever `onTouchShade` returns, so the shade consumes a touch only when that
    // handler reports true.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchShade(p0,p1);
      }
    });
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.z8, "field 'mTVTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.z4, "field 'mIBClose' and method 'close'");
    target.mIBClose = Utils.castView(view, R.id.z4, "field 'mIBClose'", ImageButton.class);
    viewClose = view;
    // A DebouncingOnClickListener suppresses rapid repeat clicks, so `close` does not run twice
    // for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ah2, "field 'mLLLayout' and method 'onTouchBatchLayout'");
    target.mLLLayout = Utils.castView(view, R.id.ah2, "field 'mLLLayout'", LinearLayout.class);
    viewBatchLayout = view;
    // Only the view is passed on; the MotionEvent is dropped, and the handler's boolean decides
    // whether the layout consumes the touch.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchBatchLayout(p0);
      }
    });
    target.mTVStartChapter = Utils.findRequiredViewAsType(source, R.id.ah3, "field 'mTVStartChapter'", TextView.class);
    target.mTVCommonPrice = Utils.findRequiredViewAsType(source, R.id.ah5, "field 'mTVCommonPrice'", TextView.class);
    target.mTVDiscountPrice = Utils.findRequiredViewAsType(source, R.id.ah7, "field 'mTVDiscountPrice'", TextView.class);
    target.mTVPromotionDesc = Utils.findRequiredViewAsType(source, R.id.ah8, "field 'mTVPromotionDesc'", TextView.class);
    target.mTVBalance = Utils.findRequiredViewAsType(source, R.id.ah9, "field 'mTVBalance'", TextView.class);
    target.mTVPayPrice = Utils.findRequiredViewAsType(source, R.id.aha, "field 'mTVPayPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ahc, "field 'mBtGo' and method 'go'");
    target.mBtGo = Utils.castView(view, R.id.ahc, "field 'mBtGo'", TextView.class);
    viewGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go(p0);
      }
    });
    // The four chapter-count views share one handler, `selectBatchChapters`, which receives the
    // clicked view so it can tell the four apart. These lookups set no field.
    view = Utils.findRequiredView(source, R.id.a7p, "method 'selectBatchChapters'");
    viewChapterNum1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBatchChapters(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a7r, "method 'selectBatchChapters'");
    viewChapterNum2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBatchChapters(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a7t, "method 'selectBatchChapters'");
    viewChapterNum3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBatchChapters(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a7v, "method 'selectBatchChapters'");
    viewChapterNum4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBatchChapters(p0);
      }
    });
    // The same four ids are looked up again as Buttons and stored in this fixed order. Index 0 is
    // the view held in viewChapterNum1, and index 3 is the view held in viewChapterNum4.
    target.mBtChapterNum = Utils.arrayOf(
        Utils.<Button>findRequiredViewAsType(source, R.id.a7p, "field 'mBtChapterNum'", Button.class),
        Utils.<Button>findRequiredViewAsType(source, R.id.a7r, "field 'mBtChapterNum'", Button.class),
        Utils.<Button>findRequiredViewAsType(source, R.id.a7t, "field 'mBtChapterNum'", Button.class),
        Utils.<Button>findRequiredViewAsType(source, R.id.a7v, "field 'mBtChapterNum'", Button.class));
    // A four-element array in listed id order, so its positions line up with `mBtChapterNum` only
    // by that order.
    target.mTVDiscount = Utils.arrayOf(
        Utils.<TextView>findRequiredViewAsType(source, R.id.a7q, "field 'mTVDiscount'", TextView.class),
        Utils.<TextView>findRequiredViewAsType(source, R.id.a7s, "field 'mTVDiscount'", TextView.class),
        Utils.<TextView>findRequiredViewAsType(source, R.id.a7u, "field 'mTVDiscount'", TextView.class),
        Utils.<TextView>findRequiredViewAsType(source, R.id.a7w, "field 'mTVDiscount'", TextView.class));
    // Three progress bars, so this array has length 3, unlike the two four-element arrays above.
    target.mPBProgress = Utils.arrayOf(
        Utils.<ProgressBar>findRequiredViewAsType(source, R.id.ah6, "field 'mPBProgress'", ProgressBar.class),
        Utils.<ProgressBar>findRequiredViewAsType(source, R.id.ah_, "field 'mPBProgress'", ProgressBar.class),
        Utils.<ProgressBar>findRequiredViewAsType(source, R.id.ahb, "field 'mPBProgress'", ProgressBar.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingTopBatchPopup target = this.target;
    // Reading target into a local and nulling the field first makes any later call fail fast
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVShade = null;
    target.mTVTitle = null;
    target.mIBClose = null;
    target.mLLLayout = null;
    target.mTVStartChapter = null;
    target.mTVCommonPrice = null;
    target.mTVDiscountPrice = null;
    target.mTVPromotionDesc = null;
    target.mTVBalance = null;
    target.mTVPayPrice = null;
    target.mBtGo = null;
    target.mBtChapterNum = null;
    target.mTVDiscount = null;
    target.mPBProgress = null;

    // The anonymous listeners capture `target`, so removing them stops the views from keeping the
    // popup reachable after unbinding.
    viewShade.setOnTouchListener(null);
    viewShade = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewBatchLayout.setOnTouchListener(null);
    viewBatchLayout = null;
    viewGo.setOnClickListener(null);
    viewGo = null;
    viewChapterNum1.setOnClickListener(null);
    viewChapterNum1 = null;
    viewChapterNum2.setOnClickListener(null);
    viewChapterNum2 = null;
    viewChapterNum3.setOnClickListener(null);
    viewChapterNum3 = null;
    viewChapterNum4.setOnClickListener(null);
    viewChapterNum4 = null;
  }
}
