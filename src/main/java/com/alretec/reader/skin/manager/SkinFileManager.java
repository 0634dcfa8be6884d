package com.alretec.reader.skin.manager;

import android.os.Handler;
import android.os.Looper;

import com.alretec.reader.util.TaskRunner;

import java.io.File;

/**
 * The folder of the downloaded shelf skins (one file each, named after its download address).
 * initSkinFiles readies it once: it makes the folder and drops the "km_tmp_" files that
 * downloads broke off before finishing. The callback is told on the main thread.
 */
public class SkinFileManager {
    /** The folder could not be made. */
    public static final int ERROR_NO_DIR = 1;
    private static final String TMP_PREFIX = "km_tmp_";

    public interface SkinFileCallback {
        void onStart();

        void onSuccess();

        void onFailure(int code);
    }

    public static void initSkinFiles(final File dir, final SkinFileCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onStart();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ready = dir.isDirectory() || dir.mkdirs();
                if (ready) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.isFile() && file.getName().startsWith(TMP_PREFIX)) {
                                file.delete();
                            }
                        }
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ready) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(ERROR_NO_DIR);
                        }
                    }
                });
            }
        });
    }
}
