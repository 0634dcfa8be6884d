/*
 * Lets a reader report a problem with a book or chapter. The ids read from the launching intent in
 * onCreate are kept in fields and reused by every submission. Three click handlers each send a
 * fixed error subtype to the server through submitError. A fourth handler opens
 * FBReportCustomErrorActivity instead of sending anything. Each server reply comes back through an
 * HTTP callback and is shown as a toast.
 */
package com.alretec.reader.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.entities.response.FBReportErrorResponse;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ToastUtil;
import com.km.common.statusbar.StatusBarUtil;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

public class FBReportErrorActivity extends BaseActivity3 {

  /**
   * These are the intent extra keys callers use for the book id, book type and chapter id.
   * getStringExtra returns null for a missing key, and that null is passed unchanged to
   * reportSubError.
   */
  public static final String EXTRA_BOOK_ID = "PARAM_BOOK_ID";
  public static final String EXTRA_BOOK_TYPE = "PARAM_BOOK_TYPE";
  public static final String EXTRA_CHAPTER_ID = "PARAM_CHAPTER_ID";
  private String bookId;
  private String bookType;
  private String chapterId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ax);
    StatusBarUtil.setLightStatusBar(this, false);
    // Binding connects the @OnClick methods below to their views, so it has to run after
    // setContentView has created them.
    ButterKnife.bind(this);
    initTitleBar();
    Intent intent = getIntent();
    this.bookId = intent.getStringExtra(EXTRA_BOOK_ID);
    this.bookType = intent.getStringExtra(EXTRA_BOOK_TYPE);
    this.chapterId = intent.getStringExtra(EXTRA_CHAPTER_ID);
  }

  @Override
  protected void initTitleBar() {
    super.initTitleBar();
    this.mTitleBarView.setTitleBarName("书籍报错");
  }

  @OnClick({2131624259})
  public void onClickError1() {
    submitError("1");
  }

  @OnClick({2131624260})
  public void onClickError2() {
    submitError("2");
  }

  @OnClick({2131624261})
  public void onClickError3() {
    submitError("3");
  }

  @OnClick({2131624262})
  public void onClickError4() {
    Intent intent = new Intent(this, FBReportCustomErrorActivity.class);
    startActivity(intent);
  }

  /**
   * Without a network it shows a toast and sends nothing. Type example: bookType "0" sends "1",
   * "2" or "3" sends "2", and any other value, including null, keeps "0".
   */
  private void submitError(String subtype) {
    if (!NetworkUtils.isNetworkAvailable()) {
      ToastUtil.show(getString(R.string.hf));
      return;
    }
    // Map the book type to the type code the report API expects
    String type = "0";
    if ("0".equals(this.bookType)) {
      type = "1";
    } else if ("2".equals(this.bookType) || "3".equals(this.bookType)) {
      type = "2";
    }
    // The callback casts the result to FBReportErrorResponse. Status 0 shows a fixed success
    // toast, any other status shows the server's message, a null response shows a fixed failure
    // toast, and a transport failure shows strMsg.
    ServerApi.reportSubError(this.bookId, type, this.chapterId, subtype, new HttpCallback() {
      @Override
      public void onSuccess(Object o) {
        showResult((FBReportErrorResponse) o);
      }

      public void showResult(FBReportErrorResponse fbReportErrorResponse) {
        if (fbReportErrorResponse != null) {
          if (fbReportErrorResponse.getStatus() == 0) {
            ToastUtil.show("提交成功");
            return;
          } else {
            ToastUtil.show(fbReportErrorResponse.getMessage());
            return;
          }
        }
        ToastUtil.show("提交失败");
      }

      @Override
      public void onFailure(Throwable t, String strMsg) {
        ToastUtil.show(strMsg);
      }
    });
  }
}
