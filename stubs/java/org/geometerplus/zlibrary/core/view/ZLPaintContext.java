// Stand-in for the FBReader reading engine, which no registry serves: the paints the reader draws
// its cover page with (book name, author, copyright lines), centred text each.
package org.geometerplus.zlibrary.core.view;

import android.graphics.Paint;

public class ZLPaintContext {

    /** A paint that carries a vertical offset added to the baseline it is drawn at. */
    public static class CustomPaint extends Paint {
        public float mYOffset;

        public CustomPaint(int color) {
            super(Paint.ANTI_ALIAS_FLAG);
            setColor(color);
            setTextAlign(Paint.Align.CENTER);
        }
    }

    private final CustomPaint myBookNamePaint;
    private final CustomPaint myAuthorPaint;
    private final CustomPaint myCopyRightPaint;

    public ZLPaintContext(int textColor, int subTextColor, float density) {
        myBookNamePaint = new CustomPaint(textColor);
        myBookNamePaint.setFakeBoldText(true);
        myBookNamePaint.setTextSize(25 * density);
        myAuthorPaint = new CustomPaint(subTextColor);
        myAuthorPaint.setTextSize(16 * density);
        myCopyRightPaint = new CustomPaint(subTextColor);
        myCopyRightPaint.setTextSize(12 * density);
    }

    public Paint getBookNamePaint() {
        return myBookNamePaint;
    }

    public Paint getAuthorPaint() {
        return myAuthorPaint;
    }

    public Paint getCopyRightPaint() {
        return myCopyRightPaint;
    }
}
