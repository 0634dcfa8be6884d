// Stand-in for the maker's skin engine library, which no registry serves: it remembers the skin
// file chosen last and takes it up again at start when that file still exists; without one the
// app's own resources are the skin. A skin file is a zip archive of drawables, each an entry
// "drawable*/NAME.png" (also under "res/"), NAME being the entry name of the app drawable it
// replaces; getDrawable answers with the loaded skin's drawable of that name, else the app's own.
package com.km.skin.base.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.km.skin.core.listener.SkinSwitchCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SkinEngine {
    private static final String PREFS_NAME = "skin_engine";
    private static final String KEY_SKIN_PATH = "current_skin_path";
    private static final SkinEngine INSTANCE = new SkinEngine();

    private Context context;
    private String currentSkinPath;
    /** The loaded skin's drawables by entry name, as PNG bytes; empty for the app's own resources. */
    private Map<String, byte[]> skinDrawables = Collections.emptyMap();

    private SkinEngine() {
    }

    public static SkinEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The drawable to show for the app's resource id: the loaded skin's of that name, else the app's own. */
    public Drawable getDrawable(int resId) {
        byte[] png = skinDrawables.get(context.getResources().getResourceEntryName(resId));
        Bitmap bitmap = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return context.getResources().getDrawable(resId);
    }

    public void loadCurrentSkin() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String path = prefs.getString(KEY_SKIN_PATH, null);
        Map<String, byte[]> drawables = path == null ? null : readSkin(path);
        if (drawables != null) {
            currentSkinPath = path;
            skinDrawables = drawables;
        } else {
            currentSkinPath = null;
            prefs.edit().remove(KEY_SKIN_PATH).apply();
        }
    }

    /**
     * Switches to the skin file at path: the file is read off the main thread, then on the main
     * thread the skin takes over and is remembered, and the callback (may be null) hears
     * onSuccess; a file that is missing or holds no drawables leaves the skin as it was (onFailed).
     */
    public void loadSkin(final String path, final SkinSwitchCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (callback != null) {
            callback.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, byte[]> drawables = readSkin(path);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (drawables == null) {
                            if (callback != null) {
                                callback.onFailed();
                            }
                            return;
                        }
                        currentSkinPath = path;
                        skinDrawables = drawables;
                        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                                .putString(KEY_SKIN_PATH, path).apply();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        }, "skin-loader").start();
    }

    /** Back to the app's own resources; forgets the skin file. */
    public void restoreDefaultSkin() {
        currentSkinPath = null;
        skinDrawables = Collections.emptyMap();
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(KEY_SKIN_PATH).apply();
    }

    /** The skin file's drawables by entry name, or null when it can't be read or holds none. */
    private static Map<String, byte[]> readSkin(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        Map<String, byte[]> drawables = new HashMap<String, byte[]>();
        try {
            ZipFile zip = new ZipFile(path);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String[] parts = entry.getName().split("/");
                    if (entry.isDirectory() || parts.length < 2 || !parts[parts.length - 2].startsWith("drawable")
                            || !parts[parts.length - 1].endsWith(".png")) {
                        continue;
                    }
                    String name = parts[parts.length - 1];
                    drawables.put(name.substring(0, name.indexOf('.')), readAll(zip.getInputStream(entry)));
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            return null;
        }
        return drawables.isEmpty() ? null : drawables;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
