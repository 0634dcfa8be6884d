/*
 * Profile editor. The avatar and nickname rows launch their own screens, while birthday and bio
 * are edited here and sent by save through ServerApi.modifyUserInfo. The birthday and bio fields
 * are filled once from preferences in onInitData. The nickname label is refreshed in every
 * onResume, so a name changed in the nickname screen shows on return. Preferences are written only
 * after a status-1 reply, so a failed save keeps the stored values while the fields keep the typed
 * text.
 */
package com.alretec.reader.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

/**
 * Editing my profile (a page's jump(1)): the avatar and the nickname open their own screens; the
 * birthday and the signature are saved here (app=v2&c=login&a=modifyUserInfo) and kept in the
 * preferences "birthday" and "bio" once the server took them.
 */
public class MyUserEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read-only label; the nickname itself is changed in ModifyNameActivity.
     */
    private TextView nicknameView;
    private EditText birthdayView;
    private EditText bioView;

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.web_user_edit);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.setTitleBarName(getString(R.string.profile_edit));
    }

    @Override
    protected void onInitView() {
        nicknameView = (TextView) findViewById(R.id.user_edit_nickname);
        birthdayView = (EditText) findViewById(R.id.user_edit_birthday);
        bioView = (EditText) findViewById(R.id.user_edit_bio);
        findViewById(R.id.user_edit_avatar).setOnClickListener(this);
        findViewById(R.id.user_edit_nickname_row).setOnClickListener(this);
        findViewById(R.id.user_edit_save).setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
        // Missing preferences leave both fields empty.
        birthdayView.setText(MainApplication.getSharePrefer().getString("birthday", ""));
        bioView.setText(MainApplication.getSharePrefer().getString("bio", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        nicknameView.setText(ReaderUtils.getNickname());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_edit_avatar:
                startActivity(new Intent(this, ChangePhotoActivity.class));
                break;
            case R.id.user_edit_nickname_row:
                Intent intent = new Intent();
                // Launched by class name and only when it resolves, so an unresolvable component
                // causes no crash; the nickname screen reads the "nickname" extra to prefill its
                // field.
                intent.setClassName(this, "com.alretec.reader.activity.user.ModifyNameActivity");
                intent.putExtra("nickname", ReaderUtils.getNickname());
                intent.putExtra("t", "nickname");
                intent.putExtra("is_task", false);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                break;
            case R.id.user_edit_save:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        // Both values are trimmed and sent as typed, with no format check on the birthday; empty
        // strings are sent as well.
        final String birthday = birthdayView.getText().toString().trim();
        final String bio = bioView.getText().toString().trim();
        ServerApi.modifyUserInfo(birthday, bio, new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // A null response or any status other than 1 goes to the else branch, whose toast
                // prefers the server's message and falls back to a generic failure string.
                if (response != null && response.getStatus() == 1) {
                    // Both keys go through one editor and one apply, so they change together.
                    MainApplication.getSharePrefer().edit().putString("birthday", birthday)
                            .putString("bio", bio).apply();
                    ToastUtil.show(R.string.profile_saved);
                } else {
                    ToastUtil.show(response != null && response.getMessage() != null
                            ? response.getMessage() : getString(R.string.profile_save_failed));
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                // A transport failure stores nothing and leaves the typed values in place.
                ToastUtil.show(getString(R.string.hf));
            }
        });
    }
}
