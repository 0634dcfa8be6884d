package com.alretec.reader.fbreader.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.util.BitmapScaler;
import com.alretec.reader.util.DensityUtil;
import com.alretec.reader.util.TextMeasure;
import com.winter.reader.R;

import java.util.Vector;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;

public class CoverPainter
{
    /**
     * Middle of the text column; a left of 40 and a width of 1000 give 540, used as the x of every
     * text line.
     */
    private int centerX;
    private ZLPaintContext paintContext;
    private int width;
    private int left;
    private BookModel model;
    private Bitmap cover;
    private Context context;
    private int viewWidth;
    private int viewHeight;

    public CoverPainter(ZLPaintContext paintContext, int left, int width, int viewWidth, int viewHeight)
    {
        this.paintContext = paintContext;
        this.left = left;
        this.width = width;
        centerX = this.left + this.width / 2;
        context = MainApplication.getContext();
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setBookModel(BookModel model)
    {
        this.model = model;
    }

    public void setCover(Bitmap bmp)
    {
        cover = bmp;
    }

    /**
     * 绘制封面效果
     */
    public void draw2(Canvas canvas)
    {
        if(null != canvas)
        {
            //  绘制阅读器背景
            drawBackground(canvas);

            // 绘制卡片式图书封面
            int coverWidth = context.getResources().getInteger(R.integer.v);
            // Centres the cover: for a 1080 px view and a cover 300 dp wide at density 2 (600 px),
            // left is (1080 - 600) / 2 = 240.
            int left = (viewWidth - DensityUtil.dp2px(context, coverWidth)) / 2;
            int top = DensityUtil.dp2px(context, 60);
            drawCover(canvas, cover, left, top);

            //  设置标题、作者；本地书与其他书的标题、作者数据来源不同
            String mAuthor = "";
            String mTitle = "";
            // Local books take the title from model.Book and a fixed author string; other books
            // use the descriptor's name and its author when that is not empty. Without a model and
            // descriptor neither branch runs and both strings stay empty.
            if(null != model && null != model.getDescrBook() && (model.getDescrBook().isLocalBook()) && null != model.Book)
            {
                mTitle = model.Book.getTitle();
                mAuthor = "匿名";
            }
            else if(null != model && null != model.getDescrBook())
            {
                mTitle = model.getDescrBook().getBookName();
                if (!TextUtils.isEmpty(model.getDescrBook().getAuthor()))
                {
                    mAuthor = model.getDescrBook().getAuthor();
                }
            }

            // 绘制标题
            int titleTextSize = context.getResources().getInteger(R.integer.r);
            Paint titlePaint = paintContext.getBookNamePaint();
            mTitle = TextMeasure.ellipsize(mTitle, titlePaint, 2, width);
            // The title top is the resource integer r converted from dp, not a value derived from
            // the cover's position.
            int top1 = DensityUtil.dp2px(context, titleTextSize);
            drawTitle(canvas, mTitle, top1);

            // 绘制作者
            int marginBottom = context.getResources().getInteger(R.integer.p);
            // The author top is the title top plus the measured title height plus marginBottom dp,
            // so a title that wraps pushes the author down.
            int top2 = top1 + TextMeasure.measureTextHeight(paintContext.getBookNamePaint(), mTitle, width) + DensityUtil.dp2px(context, marginBottom);
            drawAuthor(canvas, mAuthor, centerX, top2);

            //  绘制版权信息
            boolean isLocalBook = false;
            if(null != model && null != model.getDescrBook())
            {
                isLocalBook = model.getDescrBook().isLocalBook();
            }

            if(!isLocalBook)
            {
                // 绘制第一行
                String line1 = "版权所有 侵权必究";
                int copyRightTextSize = context.getResources().getInteger(R.integer.t);
                int copyRightHeight = TextMeasure.measureTextHeight(paintContext.getCopyRightPaint(), line1, width);
                // Anchored from the bottom: with viewHeight 1920, density 3 and a 40 px text
                // height, top3 is 1920 - 165 - 40 = 1715.
                int top3 = viewHeight - DensityUtil.dp2px(context, 55) - copyRightHeight;
                int textSize = DensityUtil.sp2px(context, copyRightTextSize);
                drawCopyright(canvas, line1, centerX, top3, textSize);

                // 绘制第二行
                String line2 = "本书已授予示例书城进行电子制作与发行";
                int copyRightTextSize2 = context.getResources().getInteger(R.integer.s);
                // The second line goes above the first by 5 dp plus its own height, e.g. 1715 -
                // (15 + 40) = 1660.
                int top4 = top3 - (DensityUtil.dp2px(context, 5) + TextMeasure.measureTextHeight(paintContext.getCopyRightPaint(), line2, width));
                int textSize2 = DensityUtil.sp2px(context, copyRightTextSize2);
                drawCopyright(canvas, line2, centerX, top4, textSize2);
            }
        }
    }

    private void drawBackground(Canvas canvas)
    {
        int resId;
        // Chooses the background by colour profile name: the three dark-style profiles share one
        // drawable, defaultLight has another, and any other name gets a third.
        String profileName = ((FBReaderApp) FBReaderApp.Instance()).ViewOptions.ColorProfileName.getValue();
        if("defaultDark".equals(profileName) || "defaultBrown".equals(profileName) || "defaultNewDark".equals(profileName))
        {
            resId = R.drawable.ss;
        }
        else if("defaultLight".equals(profileName))
        {
            resId = R.drawable.st;
        }
        else
        {
            resId = R.drawable.sr;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // The nine-patch chunk lets the image stretch to the inset rectangle: 15 dp in from each
        // side, 32 dp from the top and 19 dp from the bottom.
        NinePatch ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        Rect rectBg = new Rect(DensityUtil.dp2px(context, 15), DensityUtil.dp2px(context, 32), viewWidth - DensityUtil.dp2px(context, 15), viewHeight - DensityUtil.dp2px(context, 19));
        ninePatch.draw(canvas, rectBg);
    }

    private void drawCover(Canvas canvas, Bitmap cover, int left, int top)
    {
        if(null != canvas)
        {
            // A missing cover falls back to a bundled drawable; the scaled result is drawn only if
            // the scaler returns a bitmap.
            if(null == cover)
            {
                cover = BitmapFactory.decodeResource(context.getResources(), R.drawable.sm);
            }

            if(null != cover)
            {
                int coverWidth = context.getResources().getInteger(R.integer.v);
                int coverHeight = context.getResources().getInteger(R.integer.u);
                int coverXPixel = DensityUtil.dp2px(context, coverWidth);
                int coverYPixel = DensityUtil.dp2px(context, coverHeight);
                cover = BitmapScaler.scaleBitmap(cover, coverXPixel, coverYPixel);
                if(null != cover)
                {
                    canvas.drawBitmap(cover, left, top, null);
                }
            }
        }
    }

    private void drawTitle(Canvas canvas, String title, int top)
    {
        if((null != canvas) && !TextUtils.isEmpty(title))
        {
            int titleTextSize = context.getResources().getInteger(R.integer.q);
            Paint paint = paintContext.getBookNamePaint();
            paint.setTextSize(DensityUtil.sp2px(context, titleTextSize));
            int length = title.length();
            int extraOffset = 2;
            // breakText counts how many leading characters fit in width at size q; those form the
            // first line and the rest the second, which starts one first-line glyph height plus 2
            // px lower.
            int breakText = paint.breakText(title, true, width, null);
            Rect rect = new Rect();
            paint.getTextBounds(title, 0, breakText, rect);
            int singleTextHeight = rect.height();

            // 第一行标题
            drawTitleLines(canvas, title.substring(0, breakText), centerX, top);

            // 第二行标题
            drawTitleLines(canvas, title.substring(breakText, length), centerX, top + singleTextHeight + extraOffset);
        }
    }

    private void drawTitleLines(Canvas canvas, String title, int left, int top)
    {
        Vector<String> lines = TextMeasure.wrapLines(paintContext.getBookNamePaint(), title, width);
        if(null != lines)
        {
            Paint paint = paintContext.getBookNamePaint();
            // The size is set to 25 sp here, after drawTitle measured the split at size q.
            paint.setTextSize(DensityUtil.sp2px(context, 25));
            int top1 = top;
            for(String line : lines)
            {
                drawTextLine(canvas, line, left, top1, paint);
                float textSize = paint.getTextSize();
                // Each line advances by 1.5 times the text size; at 75 px that is 112.5, and the
                // int top1 keeps only the whole part, so 200 becomes 312.
                top1 += textSize + textSize / 2;
            }
        }
    }

    private void drawAuthor(Canvas canvas, String author, int left, int top)
    {
        Vector<String> lines = TextMeasure.wrapLines(paintContext.getAuthorPaint(), author, width);
        if(null != lines)
        {
            int authorTextSize = context.getResources().getInteger(R.integer.o);
            Paint paint = paintContext.getAuthorPaint();
            paint.setTextSize(DensityUtil.sp2px(context, authorTextSize));
            int top1 = top;
            for(String line : lines)
            {
                drawTextLine(canvas, line, left, top1, paint);
                top1 += paint.getTextSize() + paint.getTextSize() / 2;
            }
        }
    }

    private void drawCopyright(Canvas canvas, String copyRight, int left, int top, int textSize)
    {
        Vector<String> lines = TextMeasure.wrapLines(paintContext.getCopyRightPaint(), copyRight, width);
        if(null != lines)
        {
            Paint paint = paintContext.getCopyRightPaint();
            paint.setTextSize(textSize);
            // 自下而上逐行绘制
            for(int i = lines.size() - 1; i >= 0; i--)
            {
                drawTextLine(canvas, lines.get(i), left, top, paint);
                top = (int) ((float) top - (paint.getTextSize() + paint.getTextSize() / 2));
            }
        }
    }

    protected void drawTextLine(Canvas canvas, String line, float x, float y, Paint paint)
    {
        // A null canvas, line or paint draws nothing.
        if((null == canvas) || (null == line) || (null == paint))
        {
            return;
        }

        // CustomPaint carries its own vertical offset, which is added to y; plain paints draw at
        // the y given.
        if(paint instanceof ZLPaintContext.CustomPaint)
        {
            canvas.drawText(line, x, y + ((ZLPaintContext.CustomPaint) paint).mYOffset, (Paint) paint);
        }
        else
        {
            canvas.drawText(line, x, y, (Paint) paint);
        }
    }

}
