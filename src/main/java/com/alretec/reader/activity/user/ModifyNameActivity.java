/*
 * Edits the nickname in a single text field and checks it locally. It then posts the name to the
 * server's updateProfile controller, and saves it to the "nickname" preference only when the
 * reply's status is 1. The field starts with the "nickname" extra, and the save button runs save,
 * which drives the request. The HTTP callbacks add a loading view on start and remove it on
 * finish, so it is cleared after both success and failure.
 */
package com.alretec.reader.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.callback.HttpCallback2;
import com.winter.reader.R;

import org.geometerplus.android.util.UIUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the user's nickname (extras "nickname", the current one, and "t", the field:
 * "nickname"). The app's server takes it (c=user&a=updateProfile, status 1); the new name is kept
 * and the screen closes.
 */
public class ModifyNameActivity extends BaseActivity {
    /**
     * Upper bound on the trimmed name, counted in chars by String.length: a 12-character Chinese
     * name passes, and a 13-character one is refused before any request.
     */
    private static final int MAX_LENGTH = 12;

    private EditText nameView;

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.modify_name);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.setTitleBarName("修改昵称");
    }

    @Override
    protected void onInitView() {
        nameView = (EditText) findViewById(R.id.modify_name_input);
        String nickname = getIntent().getStringExtra("nickname");
        nameView.setText(nickname == null ? "" : nickname);
        // Puts the cursor after the existing text, so typing appends to the current name.
        nameView.setSelection(nameView.getText().length());
        ((Button) findViewById(R.id.modify_name_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimmed before both checks and before sending, so surrounding spaces never reach the
        // server or the preference, and a name of only spaces counts as empty.
        final String nickname = nameView.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show("昵称不能为空");
            return;
        }
        if (nickname.length() > MAX_LENGTH) {
            ToastUtil.show("昵称不能超过" + MAX_LENGTH + "个字");
            return;
        }
        try {
            // The body comes from ApiParams.buildProfileRequest with the name, the guest flag and
            // null; a JSONException from building or posting shows a toast instead.
            EasyHttp.post(ApiParams.buildControllerUrl("user", "updateProfile"),
                    ApiParams.buildProfileRequest(nickname, ReaderUtils.isGuestMode(), null), new HttpCallback2() {
                        @Override
                        public void onStart() {
                            UIUtil.addLoadingView(ModifyNameActivity.this, getString(R.string.fn));
                        }

                        @Override
                        public void onSuccess(JSONObject response) {
                            // Any other status, including a missing one (optInt gives 0), shows
                            // the server's message and keeps the screen open for another try.
                            if (response.optInt("status") == 1) {
                                MainApplication.getSharePrefer().edit().putString("nickname", nickname).apply();
                                ToastUtil.show("修改成功");
                                // Closes only after the preference holds the new name, so a screen
                                // that reads it on resume sees the change.
                                finish();
                            } else {
                                ToastUtil.show(response.optString("message"));
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String message) {
                            ToastUtil.show(getString(R.string.hh));
                        }

                        @Override
                        public void onFinish() {
                            UIUtil.removeLoadingView();
                        }
                    });
        } catch (JSONException e) {
            ToastUtil.show(getString(R.string.ix));
        }
    }
}
