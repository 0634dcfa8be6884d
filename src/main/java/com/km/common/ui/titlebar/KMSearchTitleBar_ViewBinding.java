/*
 * Connects a KMSearchTitleBar to its layout views and handler methods. The edit text carries three
 * hooks. A click calls onClickSearch, and a keyboard action calls editorAction and passes its
 * result back. A TextWatcher calls searchTextChanged on every change, including changes made by
 * setText. The delete button and the ama view both call onDeleteClick; the et and amc views only
 * forward clicks and are not stored on the bar. Every hooked view is also kept here so unbind can
 * detach what was attached, and unbind may run only once.
 */
package com.km.common.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class KMSearchTitleBar_ViewBinding implements Unbinder {

  private KMSearchTitleBar target;

  /**
   * Kept so unbind can remove the click, editor-action and text-watcher hooks from the edit text.
   */
  private View editTextView;

  /**
   * Stored because removeTextChangedListener needs the exact watcher instance that was added.
   */
  private TextWatcher searchWatcher;

  private View deleteButtonView;

  /**
   * The ama view has no field on the bar, so this is its only reference.
   */
  private View clearView;

  private View backView;

  private View rightTextView;

  @UiThread
  public KMSearchTitleBar_ViewBinding(KMSearchTitleBar target) {
    this(target, target);
  }

  @UiThread
  public KMSearchTitleBar_ViewBinding(final KMSearchTitleBar bar, View source) {
    this.target = bar;
    bar.mStatusBar = Utils.findRequiredView(source, R.id.yj, "field 'mStatusBar'");
    View view;
    view = Utils.findRequiredView(source, R.id.am_, "field 'mEditText', method 'onClickSearch', method 'editorAction', and method 'searchTextChanged'");
    bar.mEditText = Utils.castView(view, R.id.am_, "field 'mEditText'", EditText.class);
    editTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        bar.onClickSearch(view);
      }
    });
    // The cast holds because castView has just confirmed an EditText, which is a TextView.
    TextView textView = (TextView) view;
    textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning the bar's result tells the framework whether the action was consumed.
        return bar.editorAction(textView, actionId, keyEvent);
      }
    });
    // Only onTextChanged forwards, so searchTextChanged reads the text after the change has been
    // applied; the other two methods are required by the interface and do nothing.
    searchWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        bar.searchTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
      }
    };
    textView.addTextChangedListener(searchWatcher);
    view = Utils.findRequiredView(source, R.id.amb, "field 'mButton' and method 'onDeleteClick'");
    bar.mButton = Utils.castView(view, R.id.amb, "field 'mButton'", Button.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        bar.onDeleteClick(view);
      }
    });
    // The ama view binds only a method, so the description names no field.
    view = Utils.findRequiredView(source, R.id.ama, "method 'onDeleteClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        bar.onDeleteClick(view);
      }
    });
    // The back and right-text views only forward clicks, so nothing is assigned to the bar here.
    view = Utils.findRequiredView(source, R.id.et, "method 'onLeftButtonClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        bar.onLeftButtonClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.amc, "method 'onRightTextClick'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        bar.onRightTextClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KMSearchTitleBar target = this.target;
    // A second unbind call throws here, before the already cleared view fields are dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mEditText = null;
    target.mButton = null;

    // All three hooks must come off the edit text, or it would keep calling into the bar after
    // unbind.
    editTextView.setOnClickListener(null);
    ((TextView) editTextView).setOnEditorActionListener(null);
    ((TextView) editTextView).removeTextChangedListener(searchWatcher);
    searchWatcher = null;
    editTextView = null;

    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;

    clearView.setOnClickListener(null);
    clearView = null;

    backView.setOnClickListener(null);
    backView = null;

    rightTextView.setOnClickListener(null);
    rightTextView = null;
  }
}
