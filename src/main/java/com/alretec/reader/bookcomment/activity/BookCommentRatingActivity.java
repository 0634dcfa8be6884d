/*
 * Lets the user rate a book with stars and write a comment, with a counter showing its length out
 * of 500, then posts both. The book id and type come from the intent in onCreate. The title bar's
 * right button calls commitComment, which checks network, inputs, rating, text and login in that
 * order before calling ServerApi.submitComment. The static CommitCommentHandler gets the server's
 * raw JSON and, through a weak reference, closes the activity on success.
 */
package com.alretec.reader.bookcomment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.activity.user.LoginActivity;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.util.Logger;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.km.easyhttp.callback.HttpCallback3;
import com.winter.reader.R;

import java.lang.ref.WeakReference;

public class BookCommentRatingActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {

    private static final String TAG = "BookCommentRatiingActivity";

    /**
     * Created with the activity and reused for every submit; it holds the activity only weakly, so
     * a pending request does not keep a closed screen alive.
     */
    private CommitCommentHandler mCommitCommentHandler = new CommitCommentHandler(this);

    /**
     * Default type, replaced in onCreate by the intent extra, which is null when the extra is
     * absent; commitComment rejects an empty type.
     */
    private String mType = "0";

    private String mBookId;
    @BindView(R.id.g0)
    EditText mETContent;
    @BindView(R.id.fy)
    RatingBar mRB;
    @BindView(R.id.g1)
    TextView mTVContentNum;
    @BindView(R.id.fz)
    TextView mTVRemind;

    /**
     * Static, so it holds no implicit reference to the activity; the weak reference is its only
     * link.
     */
    public static final class CommitCommentHandler extends HttpCallback3 {

        private WeakReference<Activity> mActivityRef;

        public CommitCommentHandler(Activity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Object result) {
            handleResponse((String) result);
        }

        public void handleResponse(String str) {
            Logger.debug(TAG, "CommitCommentHandler onSuccess");
            // An empty body is ignored with no toast.
            if (!TextUtils.isEmpty(str)) {
                BaseResponse baseResponse = (BaseResponse) MainApplication.getGson().fromJson(str, BaseResponse.class);
                Activity activity = this.mActivityRef.get();
                // If the activity has gone or the status is not 1, the server's message is shown,
                // falling back to a fixed failure text; only a live activity with status 1 gets
                // the success toast and is finished.
                if (activity == null || baseResponse.getStatus() != 1) {
                    String message = baseResponse.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.show(message);
                    } else {
                        ToastUtil.show("评论失败");
                    }
                } else {
                    ToastUtil.show(activity.getResources().getString(R.string.c5));
                    activity.finish();
                }
            }
        }

        @Override
        public void onFailure(Throwable throwable, String str) {
            Logger.debug(TAG, "CommitCommentHandler onFailure");
            ToastUtil.show("评论失败");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        this.mBookId = intent.getStringExtra("detail_book_url_id");
        this.mType = intent.getStringExtra("type");
    }

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.af);
        ButterKnife.bind(this);
    }

    @Override
    protected void onInitView() {
        this.mTitleBarView.setTitleBarName(getResources().getString(R.string.c6));
        this.mTitleBarView.setRightText("发送");
        this.mTitleBarView.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                BookCommentRatingActivity.this.setExitSwichLayout();
            }

            @Override
            public void onRightClick(View view) {
                // The text is trimmed before it is checked, so a comment of only spaces counts as
                // empty.
                BookCommentRatingActivity.this.commitComment(BookCommentRatingActivity.this.mETContent.getText().toString().trim());
            }
        });
        this.mRB.setOnRatingBarChangeListener(this);
        this.mETContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    BookCommentRatingActivity.this.showContentNum(editable.length());
                } else {
                    BookCommentRatingActivity.this.showContentNum(0);
                }
            }
        });
        showContentNum(0);
    }

    @Override
    protected void onInitData() {
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Rating changes within 500 ms of the last click are ignored, so the hint text can lag
        // behind the stars.
        if (!ReaderUtils.isFastClick(500L)) {
            Logger.debug(TAG, ratingBar.getNumStars() + "---" + rating + "---" + fromUser);
            showRatingRemind(rating);
            ReaderUtils.onEvent(this, "forum_comment_star");
        }
    }

    private void showRatingRemind(float rating) {
        String[] stringArray = getResources().getStringArray(R.array.b);
        // The float rating is truncated, e.g. 3.5 stars picks case 3 and stringArray[2]; 0 uses a
        // separate string and anything above 5 reuses the fifth entry.
        switch ((int) rating) {
            case 0:
                this.mTVRemind.setText(getResources().getString(R.string.bt));
                return;
            case 1:
                this.mTVRemind.setText(stringArray[0]);
                return;
            case 2:
                this.mTVRemind.setText(stringArray[1]);
                return;
            case 3:
                this.mTVRemind.setText(stringArray[2]);
                return;
            case 4:
                this.mTVRemind.setText(stringArray[3]);
                return;
            case 5:
                this.mTVRemind.setText(stringArray[4]);
                return;
            default:
                this.mTVRemind.setText(stringArray[4]);
                return;
        }
    }

    private void showContentNum(int i) {
        // Builds HTML with the count in a color from resources and a grey /500 suffix; e.g. 37
        // renders as 37/500.
        this.mTVContentNum.setText(Html.fromHtml(new String("<font color='" + getString(R.string.b0) + "' font-size:14sp>" + i + "</font>" + "<font color='#999999' font-size:14sp>" + "/500" + "</font>")));
    }

    private void commitComment(String str) {
        // Checks run in a fixed order, and each failing one shows its own toast and stops, so only
        // the first problem is reported.
        if (!ReaderUtils.isFastClick(500L)) {
            ReaderUtils.onEvent(this, "forum_comment_confirm");
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.show(getResources().getString(R.string.hy));
            } else if (this.mCommitCommentHandler == null || TextUtils.isEmpty(this.mBookId) || TextUtils.isEmpty(this.mType)) {
                ToastUtil.show(getResources().getString(R.string.c2));
            } else if (((int) this.mRB.getRating()) == 0) {
                ToastUtil.show(getResources().getString(R.string.bu));
            } else if (TextUtils.isEmpty(str)) {
                ToastUtil.show(getResources().getString(R.string.bs));
            } else if (!ReaderUtils.isLoggedIn() || (ReaderUtils.isLoggedIn() && ReaderUtils.isGuestMode())) {
                // Only a logged-in, non-guest account may post a comment
                ToastUtil.show(getResources().getString(R.string.jt));
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                // Stars are doubled before sending, e.g. 4 stars become 8; the result goes to the
                // shared handler.
                ServerApi.submitComment(this.mBookId, ((int) this.mRB.getRating()) * 2, "", str, this.mType, "", this.mCommitCommentHandler);
            }
        }
    }
}
