/*
 * Lets the reader pick an image with the system content picker, copies its bytes into a per-user
 * file on external storage, and stores that file's URI as the avatar preference. onClick launches
 * the picker. onActivityResult calls copy, and only when copy succeeds does it update the
 * preference, the image view and the activity result. onInitData reads the same preference when
 * the screen starts, so an avatar saved earlier shows before any new pick.
 */
package com.alretec.reader.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.alretec.reader.activity.BaseActivity;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.winter.reader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Changing my avatar (the page link reader://useravatar): the reader picks a picture, which is
 * kept as BookReader/avatar/passid.jpg and becomes the avatar (preference "photo", a file URI).
 */
public class ChangePhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code checked in onActivityResult, so results from any other launch are ignored.
     */
    private static final int REQUEST_PICK = 1;

    private ImageView photoView;

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.web_change_photo);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.setTitleBarName(getString(R.string.profile_change_avatar));
    }

    @Override
    protected void onInitView() {
        photoView = (ImageView) findViewById(R.id.change_photo_image);
        findViewById(R.id.change_photo_pick).setOnClickListener(this);
    }

    @Override
    protected void onInitData() {
        // Only a value starting with "file:" is shown; the empty default or any other kind of URI
        // leaves the image view as the layout has it.
        String photo = MainApplication.getSharePrefer().getString("photo", "");
        if (photo.startsWith("file:")) {
            photoView.setImageURI(Uri.parse(photo));
        }
    }

    @Override
    public void onClick(View view) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        // With no app that handles ACTION_GET_CONTENT for images, the click does nothing instead
        // of startActivityForResult throwing ActivityNotFoundException.
        if (pick.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The file name depends only on the user id, so every new pick overwrites the same file.
        File avatar = new File(AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/avatar/" + ReaderUtils.getUserId() + ".jpg");
        if (!copy(data.getData(), avatar)) {
            ToastUtil.show(getString(R.string.profile_avatar_failed));
            return;
        }
        Uri photo = Uri.fromFile(avatar);
        MainApplication.getSharePrefer().edit().putString("photo", photo.toString()).apply();
        // ImageView.setImageURI ignores a URI equal to the current one, and the path never changes
        // between picks, so clearing first forces the new picture to load.
        photoView.setImageURI(null);
        photoView.setImageURI(photo);
        ToastUtil.show(getString(R.string.profile_avatar_changed));
        // Reports success to whoever started this screen; the screen itself stays open.
        setResult(RESULT_OK);
    }

    /**
     * Creates the parent directories, then streams the picked content into target. Returns false
     * when the provider gives no stream or an IOException or SecurityException occurs; a failure
     * partway through can leave target partly written.
     */
    private boolean copy(Uri source, File target) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try {
            InputStream in = getContentResolver().openInputStream(source);
            if (in == null) {
                return false;
            }
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    // Copies 8 KB at a time until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // The nested finally blocks close the output and then the input, whether or
                    // not the copy threw.
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
