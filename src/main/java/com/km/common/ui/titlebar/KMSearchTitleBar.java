/*
 * A search title bar that inflates layout m0 into itself, binds its views with ButterKnife, and
 * turns clicks, keyboard actions and text edits into SearchListener callbacks. setOnClickListener
 * must receive a SearchListener, because it casts the argument and stores it in listener2; each
 * search callback checks listener2 for null, so events before that call are dropped. lastText
 * carries the previous non-empty text from one text-change event to the next, so each change can
 * be reported as a growth or not.
 */
package com.km.common.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.km.common.statusbar.StatusBarUtil;
import com.winter.reader.R;

public class KMSearchTitleBar extends BaseTitleBar {
  @BindView(R.id.yj)
  View mStatusBar;

  @BindView(R.id.am_)
  EditText mEditText;

  @BindView(R.id.amb)
  Button mButton;

  /**
   * The same object BaseTitleBar receives, kept with its SearchListener type so the
   * search-specific callbacks can be called.
   */
  private SearchListener listener2;

  /**
   * Baseline for the length comparison in searchTextChanged; it is empty whenever the field is
   * empty.
   */
  private String lastText = "";

  public KMSearchTitleBar(Context context) {
    super(context);
  }

  public KMSearchTitleBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public KMSearchTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void initView(Context context) {
    View v = LayoutInflater.from(context).inflate(R.layout.m0, this);
    // Resetting the baseline here means the first character typed after inflation is reported as
    // added.
    lastText = "";
    // inflate with this bar as root returns the root, so v is this bar and the bind fills this
    // class's annotated fields.
    ButterKnife.bind(v, this);
  }

  @Override
  public void setOnClickListener(TitleBarClickListener listener) {
    super.setOnClickListener(listener);
    // Any listener that does not implement SearchListener makes this cast throw
    // ClassCastException.
    listener2 = (SearchListener) listener;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    Activity activity = ((Activity) getContext());
    // The status bar area is tinted white, taken from the platform colour resource.
    StatusBarUtil.setStatusBarColor(activity, mStatusBar, activity.getResources().getColor(android.R.color.white));
  }

  /**
   * This bar has no centre title, so the name is ignored.
   */
  @Override
  public void setTitleBarName(String centerNameText) {
  }

  /**
   * There is no remind indicator here, so new-message state is ignored.
   */
  @Override
  public void setIsRemind(boolean hasNewMsg) {

  }

  public String getEditorText() {
    return mEditText.getText().toString();
  }

  /**
   * 清空搜索框文字
   */
  public void clearEditor() {
    mEditText.setText("");
  }

  /**
   * 设置搜索框文字
   */
  public void setEditorText(String text) {
    mEditText.setText(text);
  }

  /**
   * The index must lie within the current text length, or EditText throws.
   */
  public void setEditorSelection(int index) {
    mEditText.setSelection(index);
  }

  /**
   * 设置搜索框默认文字
   */
  public void setHint(String text) {
    mEditText.setHint(text);
  }

  /**
   * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
   */
  public void setDeleteVisible(int visible) {
    mButton.setVisibility(visible);
  }

  public EditText getEditText(){
    return mEditText;
  }

  /**
   * Both the delete button and the ama view lead to the same clear callback.
   */
  @OnClick({R.id.amb, R.id.ama})
  void onDeleteClick(View view) {
    if (listener2 != null) {
      listener2.onClear();
    }
  }

  @OnClick({R.id.am_})
  void onClickSearch(View view) {
    if (listener2 != null) {
      listener2.onSearch();
    }
  }

  /**
   * Returns true, marking the action as handled, only for the search action with a listener set;
   * any other action is still reported to the listener with false and left unhandled.
   */
  @OnEditorAction({R.id.am_})
  boolean editorAction(TextView view, int actionId, KeyEvent event) {
    if (listener2 != null) {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        listener2.onEditorAction(true);
        return true;
      } else {
        listener2.onEditorAction(false);
      }
    }
    return false;
  }

  /**
   * Example: from "ab", typing "c" reports added=true and stores "abc". Deleting to "ab" reports
   * false. Pasting "xyz" over "abc" reports false, since the lengths are equal. Clearing the field
   * reports false and resets lastText. The listener gets the live Editable, not the copied string.
   */
  @OnTextChanged({R.id.am_})
  void searchTextChanged() {
    String currentText = getEditorText();
    // true when the text got longer since the last change
    boolean added = false;

    if (!TextUtils.isEmpty(currentText)) {
      if (currentText.length() > lastText.length()) {
        added = true;
      }
      lastText = currentText;
    } else {
      lastText = "";
    }
    if (listener2 != null) {
      listener2.onTextChanged(added, mEditText.getText());
    }
  }

  /**
   * The back and right-text clicks are passed to the shared BaseTitleBar notification path rather
   * than to SearchListener.
   */
  @OnClick({R.id.et})
  void onLeftButtonClick(View view) {
    notifyLeftClick(view);
  }

  @OnClick({R.id.amc})
  void onRightTextClick(View view) {
    notifyRightClick(view);
  }

  /**
   * Extends TitleBarClickListener, so a single object handles both the common title-bar clicks and
   * the search events.
   */
  public interface SearchListener extends TitleBarClickListener {
    void onClear();

    void onTextChanged(boolean isAdded, CharSequence text);

    void onEditorAction(boolean isSearch);

    void onSearch();
  }
}
