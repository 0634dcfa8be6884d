/*
 * Looks up every header view once, in the constructor, writes it into the activity's fields and
 * attaches click handlers, then undoes both in unbind. The one-argument constructor searches the
 * window's decor view; the two-argument one searches the given source. The same nine filter views
 * serve twice, as click targets kept in per-row arrays for unbind and as the activity's
 * mByClassic, mBySell and mByStatus arrays. Clicks go through DebouncingOnClickListener, which
 * drops further clicks until the main thread has handled the current one.
 */
package com.alretec.reader.activity.booklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

/**
 * Binds BookClassifyListActivity's filter header: the head layout, the three filter rows (f8 f9
 * f_, fe ff fg, fh fi fj, in that order), the fold section and its button, and the row and fold
 * clicks. The activity binds it to the inflated header, not to its window.
 */
public class BookClassifyListActivity_ViewBinding implements Unbinder {
  private BookClassifyListActivity target;

  private View viewExpandBtn;

  private View[] lineOneViews;

  private View[] lineTwoViews;

  private View[] lineThreeViews;

  @UiThread
  public BookClassifyListActivity_ViewBinding(BookClassifyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookClassifyListActivity_ViewBinding(final BookClassifyListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when source lacks the id or the view is not of the given class,
    // so a layout missing any of these views fails at bind time instead of leaving a null field.
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.f7, "field 'mHeadLayout'", LinearLayout.class);
    target.mExpandLayout = Utils.findRequiredViewAsType(source, R.id.fd, "field 'mExpandLayout'", LinearLayout.class);
    target.mExpandIcon = Utils.findRequiredViewAsType(source, R.id.fc, "field 'mExpandIcon'", ImageView.class);
    target.mExpandWord = Utils.findRequiredViewAsType(source, R.id.fb, "field 'mExpandWord'", TextView.class);
    // The expand button is looked up once and used both as the field and as the click target;
    // viewExpandBtn keeps it so unbind can clear the listener after the field is nulled.
    view = Utils.findRequiredView(source, R.id.fa, "field 'mExpandBtn' and method 'expandOrNot'");
    target.mExpandBtn = Utils.castView(view, R.id.fa, "field 'mExpandBtn'", LinearLayout.class);
    viewExpandBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandOrNot();
      }
    });
    lineOneViews = new View[3];
    // Ids are bound in the order given, so lineOneViews[i] is the view with lineOneIds[i]; the
    // other two rows follow the same pattern.
    int[] lineOneIds = {R.id.f8, R.id.f9, R.id.f_};
    for (int i = 0; i < 3; i++) {
      view = Utils.findRequiredView(source, lineOneIds[i], "method 'onLineOneClick'");
      lineOneViews[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // castParam hands the clicked view to the handler as a TextView, so the handler gets the
          // tapped view itself, one of f8, f9 or f_.
          target.onLineOneClick(Utils.castParam(p0, "doClick", 0, "onLineOneClick", 0, TextView.class));
        }
      });
    }
    lineTwoViews = new View[3];
    int[] lineTwoIds = {R.id.fe, R.id.ff, R.id.fg};
    for (int i = 0; i < 3; i++) {
      view = Utils.findRequiredView(source, lineTwoIds[i], "method 'onLineTwoClick'");
      lineTwoViews[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLineTwoClick(Utils.castParam(p0, "doClick", 0, "onLineTwoClick", 0, TextView.class));
        }
      });
    }
    lineThreeViews = new View[3];
    int[] lineThreeIds = {R.id.fh, R.id.fi, R.id.fj};
    for (int i = 0; i < 3; i++) {
      view = Utils.findRequiredView(source, lineThreeIds[i], "method 'onLineThreeClick'");
      lineThreeViews[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLineThreeClick(Utils.castParam(p0, "doClick", 0, "onLineThreeClick", 0, TextView.class));
        }
      });
    }
    // The arrays list the same views in the same order as the click rows, so indexes 0, 1 and 2 of
    // mByClassic are f8, f9 and f_, and a handler can match its tapped view against them.
    target.mByClassic = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.f8, "field 'mByClassic'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.f9, "field 'mByClassic'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.f_, "field 'mByClassic'", TextView.class));
    target.mBySell = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.fe, "field 'mBySell'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ff, "field 'mBySell'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.fg, "field 'mBySell'", TextView.class));
    target.mByStatus = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.fh, "field 'mByStatus'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.fi, "field 'mByStatus'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.fj, "field 'mByStatus'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BookClassifyListActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadLayout = null;
    target.mExpandLayout = null;
    target.mExpandIcon = null;
    target.mExpandWord = null;
    target.mExpandBtn = null;
    target.mByClassic = null;
    target.mBySell = null;
    target.mByStatus = null;

    // Removing the listeners stops the still-attached views from calling into the activity after
    // unbinding.
    viewExpandBtn.setOnClickListener(null);
    viewExpandBtn = null;
    for (View[] views : new View[][] {lineOneViews, lineTwoViews, lineThreeViews}) {
      for (View v : views) {
        v.setOnClickListener(null);
      }
    }
    lineOneViews = null;
    lineTwoViews = null;
    lineThreeViews = null;
  }
}
