package com.alretec.reader.inviteDisciple.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes a share poster: the background drawable scaled to the poster's size, the subclass's text
 * drawn over it, saved as a JPEG under the cache directory.
 */
public abstract class PosterGenerator {
    protected final Context context;
    protected final Bundle data;
    protected final float density;

    public PosterGenerator(Context context, Bundle data) {
        this.context = context;
        this.data = data;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    protected abstract String getFileName();

    protected abstract int getBackgroundResId();

    protected abstract void drawCode(Bitmap newBitmap, Bundle data);

    protected abstract int getPosterWidth();

    protected abstract int getPosterHeight();

    /** A design x (on getPosterWidth) on a bitmap this wide. */
    protected int toCanvasX(int x, int width) {
        return x * width / getPosterWidth();
    }

    /** A design y (on getPosterHeight) on a bitmap this high. */
    protected int toCanvasY(int y, int height) {
        return y * height / getPosterHeight();
    }

    /** The poster file; an unwritable cache gives the file all the same, empty. */
    public File generate() {
        Bitmap poster = Bitmap.createBitmap(getPosterWidth(), getPosterHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawColor(Color.parseColor("#FF5A4A"));
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), getBackgroundResId());
        if (background != null) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(background, getPosterWidth(), getPosterHeight(), true), 0, 0, null);
        }
        drawCode(poster, data);
        File file = new File(context.getCacheDir(), getFileName());
        try (OutputStream out = new FileOutputStream(file)) {
            poster.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
