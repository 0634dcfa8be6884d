/*
 * Lets the user write and post a comment on a topic whose id comes from the id extra. The content
 * field drives a live character counter, and the title-bar right button posts the trimmed content
 * together with encoded base parameters. Any response status other than 0 counts as success: it
 * sets RESULT_OK and finishes, which the topic screen answers by reloading its comments; status 0
 * shows the server's message and keeps the screen open.
 */
package com.alretec.reader.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.api.ApiParams;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.codec.ParamEncoder;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.km.easyhttp.callback.HttpCallback2;
import com.winter.reader.R;

import org.geometerplus.android.util.UIUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicPubulishCommentActivity extends BaseActivity {
    @BindView(R.id.lt)
    EditText etCommentTitle;
    @BindView(R.id.lu)
    EditText etCommentContent;
    @BindView(R.id.lv)
    TextView tvContentTextNumber;

    /**
     * Topic id from the id extra; posting is skipped without any message when it is null or empty.
     */
    private String topicId;
    public static final String EXTRA_COMMENT_ID = "comment_id";

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.br);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            topicId = intent.getStringExtra("id");
        }
    }

    @Override
    protected void onInitView() {

        // The counter is drawn once before any typing so it shows a count of 0 from the start.
        updateTextCount();
        etCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTextCount();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds the counter as the current length followed by the R.string.dg suffix, styling the
     * number with R.style.jo and the next four characters with R.style.jp. Example: 12 typed
     * characters give a number span over 0 to 2 and a second span over 2 to 6.
     */
    private void updateTextCount() {
        String content = String.valueOf(etCommentContent.getText().length());
        Spannable span = new SpannableString(content + getString(R.string.dg));
        span.setSpan(new TextAppearanceSpan(this, R.style.jo), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        int lengthCount = 4;
        span.setSpan(new TextAppearanceSpan(this, R.style.jp), content.length(), content.length() +lengthCount , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvContentTextNumber.setText(span);
    }

    @Override
    protected void onInitData() {
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.setTitleBarName(getString(R.string.df));
        mTitleBarView.setRightText("发表");
        mTitleBarView.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                setExitSwichLayout();
            }

            @Override
            public void onRightClick(View v) {
                // Taps that isFastClick(400L) reports as repeated are ignored, so one tap sends at
                // most one request.
                if (ReaderUtils.isFastClick(400L)) {
                    return;
                }
                String content = etCommentContent.getText().toString().trim();
                // Whitespace-only content counts as empty because of the trim.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("评论内容不能为空哦");
                } else {
                    if (!TextUtils.isEmpty(topicId)) {
                        ServerApi.postComment(topicId, etCommentContent.getText().toString().trim(), ParamEncoder.encode(ApiParams.buildBaseParams().toString()), commentCallback);
                    }
                }
            }
        });
    }

    /**
     * onStart and onFinish show and remove a blocking loading view around the request, both
     * skipped once the activity is finishing.
     */
    private HttpCallback2 commentCallback = new HttpCallback2() {
        @Override
        public void onSuccess(Object o) {
            handleResponse((JSONObject) o);
        }

        public void handleResponse(JSONObject response) {
            if (response != null) {
                try {
                    // Status 0 is the only failure code checked; any other integer is success. A
                    // missing status or message key throws JSONException, which is only logged and
                    // leaves the screen open.
                    if (response.getInt("status") == 0) {
                        ToastUtil.show(response.getString("message"));
                    } else {
                        ToastUtil.show("发表成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            ToastUtil.show("发表失败");

        }

        @Override
        public void onStart() {
            super.onStart();
            if (!isFinishing()) {
                UIUtil.addLoadingView(TopicPubulishCommentActivity.this, "正在发表，请稍后...");
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!isFinishing()) {
                UIUtil.removeLoadingView();
            }

        }
    };
}
