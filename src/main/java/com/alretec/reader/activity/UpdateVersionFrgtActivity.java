/*
 * Shows an update prompt built from the launch extras (version text, update log, force flag) and,
 * on the download action, starts ShelfService with the download url, file name, size, md5 and a
 * task type, then closes. A force flag of 1 hides the close and cancel controls and makes the back
 * key do nothing; any other value, including the -1 default when the extra is missing, shows them
 * and lets back dismiss the prompt.
 */
package com.alretec.reader.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alretec.reader.service.ShelfService;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ToastUtil;
import com.winter.reader.R;

public class UpdateVersionFrgtActivity extends BaseActivity {
    private TextView tvUpdateLog, tvVersion;
    private int forceUpdateFlag;
    private ImageButton ibClose;
    private Button btnCancel;

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.m_);

    }

    /**
     * Opts out of the base class's swipe-back setup for this prompt.
     */
    @Override
    public boolean needInitSwipeBack() {
        return false;
    }

    @Override
    protected void onInitView() {
        tvUpdateLog = (TextView) findViewById(R.id.amy);
        tvVersion = (TextView) findViewById(R.id.amx);
        ibClose = (ImageButton) findViewById(R.id.amw);
        btnCancel = (Button) findViewById(R.id.cancel);
    }

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            tvVersion.setText("发现版本：" + intent.getStringExtra("user_version"));
            tvUpdateLog.setText(intent.getStringExtra("updatelog"));
            forceUpdateFlag = intent.getIntExtra("force_update_flag", -1);
            if (forceUpdateFlag == 1) {
                ibClose.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
            } else {
                ibClose.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * 点击下载
     */
    public void exitOk(View v) {
        // Without a network, no service starts and the prompt stays open with a message.
        if (NetworkUtils.isNetworkAvailable()) {
            Intent mIntent = new Intent();
            mIntent.setClass(UpdateVersionFrgtActivity.this, ShelfService.class);
            mIntent.putExtra("downurl", getIntent().getStringExtra("downurl")); // 安装包Url
            mIntent.putExtra("filename", getIntent().getStringExtra("filename"));
            mIntent.putExtra("filesize", getIntent().getStringExtra("filesize"));
            mIntent.putExtra("md5", getIntent().getStringExtra("md5")); // md5
            mIntent.putExtra("task_type", 2014007);
            startService(mIntent);
            finish();
        } else {
            ToastUtil.show(getString(R.string.hf));
        }
    }

    /**
     * 取消
     */
    public void exitCancle(View v) {
        finish();

    }

    /**
     * 关闭
     */
    public void exitVersionUpdate(View v) {
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a non-forced prompt, back finishes through exitCancle and the key is still passed to
        // the base class; on a forced prompt it is consumed with no effect.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (forceUpdateFlag == 1) {
                return true;
            }
            exitCancle(new View(this));
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        setSwipeBackEnable(true);
    }
}
