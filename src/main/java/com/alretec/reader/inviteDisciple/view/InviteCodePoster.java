/*
 * Draws an invite code in white onto a poster background, on top of PosterGenerator's bitmap. The
 * subclass supplies the file name, the background drawable and a 720×1100 poster size, and
 * drawCode writes the code string read from the bundle under EXTRA_CODE.
 */
package com.alretec.reader.inviteDisciple.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;

import com.alretec.reader.util.DensityUtil;
import com.winter.reader.R;

public class InviteCodePoster extends PosterGenerator {

    public static final String EXTRA_CODE = "CODE_KEY";

    /**
     * PosterGenerator uses this name for the poster's image file.
     */
    private final String fileName = "invitecode_share.jpeg";

    public InviteCodePoster(Context context, Bundle data) {
        super(context, data);
    }

    @Override
    protected String getFileName() {
        return fileName;
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.r2;
    }

    @Override
    protected void drawCode(Bitmap newBitmap, Bundle data) {
        // With a null bitmap or bundle nothing is drawn; a missing code draws an empty string.
        if (newBitmap != null && data != null) {

            String code = data.getString(EXTRA_CODE, "");

            int ow = newBitmap.getWidth();
            int oh = newBitmap.getHeight();

            Canvas canvas = new Canvas(newBitmap);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#FFFFFF"));
            // 29 is scaled by the inherited density, so the text size follows the screen.
            paint.setTextSize(DensityUtil.scaledTextSize(density, 29.0F));

            Paint.FontMetrics metricsF = paint.getFontMetrics();

            Rect rect = new Rect();
            paint.getTextBounds(code, 0, code.length(), rect);
            int dh = rect.height();

            // The baseline is placed from design point (95, 272), mapped through toCanvasX and
            // toCanvasY with the bitmap size. Half the text's bound height is added, plus half the
            // font's line height, less the descent. For example, with top −30, bottom 8 and a
            // bound height of 20, y = mappedY + 10 + 19 − 8 = mappedY + 21.
            canvas.drawText(code, toCanvasX(95, ow), (float) toCanvasY(272, oh) + dh / 2 + (metricsF.bottom - metricsF.top) / 2.0F - metricsF.bottom, paint);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();

        }
    }

    /**
     * The width and height together form the 720×1100 design size of the poster.
     */
    @Override
    protected int getPosterWidth() {
        return 720;
    }

    @Override
    protected int getPosterHeight() {
        return 1100;
    }
}
