/*
 * A custom View that draws the reading page itself: the cover through CoverPainter, or the text
 * model's paragraphs laid out with StaticLayout, with the BuyPanel drawn on top while lockInfo is
 * set. A GestureDetector routes single taps to tap and long presses to select. The fields
 * coverPage, chapterIndex, lockInfo and the cached buyPanel are shared by drawing and hit testing,
 * so both always see the same layout. The panel is built lazily from lockInfo and dropped whenever
 * the chapter changes or a purchase succeeds. The BookPageView callbacks mostly repaint, show
 * toasts or manage the loading overlay, and setPresenter must have run before a locked chapter is
 * drawn or tapped, because building the panel calls into control.
 */
package org.geometerplus.android.fbreader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.fbreader.FBReaderContract;
import com.alretec.reader.fbreader.book.BookItem;
import com.alretec.reader.fbreader.render.BuyPanel;
import com.alretec.reader.fbreader.render.CoverPainter;
import com.alretec.reader.fbreader.render.widget.Element;
import com.alretec.reader.util.ToastUtil;

import org.geometerplus.android.util.UIUtil;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

/**
 * The page of the reader screen: the cover page (CoverPainter) or the open chapter's text on the
 * profile's background; a chapter for sale shows the buy panel under its title. A tap in the
 * middle shows the reading menu, one at the sides turns to the cover or back to the chapter; a
 * long press selects the paragraph pressed and offers to copy or share it.
 */
public class ReaderPageView extends View implements ZLViewWidget, FBReaderContract.BookPageView {

    private final FBReader reader;
    private final FBReaderApp app;
    private final GestureDetector gestures;
    /**
     * Starts true, so the first draw shows the cover.
     */
    private boolean coverPage = true;
    private int chapterIndex;
    private BuyPanel buyPanel;
    /**
     * Null means the chapter is readable; otherwise {price, balance}, as set by showChapter.
     */
    private int[] lockInfo;
    private FBReaderContract.ReadingControl control;
    /**
     * Stays null until onBookCoverImageLoadSuccess and is handed to the painter as it is.
     */
    private Bitmap cover;
    private int commentCount;

    public ReaderPageView(FBReader reader, FBReaderApp app) {
        super(reader);
        this.reader = reader;
        this.app = app;
        gestures = new GestureDetector(reader, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector only goes on to report the tap-up or long press of a gesture
                // whose down event was accepted.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                select(e.getY());
            }
        });
    }

    @Override
    public void repaint() {
        invalidate();
    }

    public boolean isCoverPage() {
        return coverPage;
    }

    public boolean isLocked() {
        return lockInfo != null;
    }

    /** The buy panel of a chapter for sale (in the lower two thirds of the page), else null. */
    public BuyPanel getBuyPanel() {
        if (lockInfo != null && buyPanel == null) {
            // 24dp: at density 2 this is 48 px, so the panel runs from a third of the height down
            // to 48 px above the bottom.
            int margin = (int) (24 * getResources().getDisplayMetrics().density);
            // The bounds are taken from the view's size at the first call and stay cached until
            // buyPanel is reset.
            buyPanel = new BuyPanel(margin, getHeight() / 3, getWidth() - margin, getHeight() - margin);
            buyPanel.setPriceHighlight(true);
            // A negative balance is shown as "--" instead of a number.
            buyPanel.setBalanceText(lockInfo[1] < 0 ? "--" : lockInfo[1] + "阅读币");
            buyPanel.setPriceText(control.formatPrice(String.valueOf(lockInfo[0])));
        }
        return buyPanel;
    }

    /** Shows the chapter at index; lock holds {price, balance} for a chapter for sale, else null. */
    void showChapter(int index, int[] lock) {
        chapterIndex = index;
        lockInfo = lock;
        // Drops the cached panel so the next getBuyPanel builds one from the new lock values.
        buyPanel = null;
        // For index 0 or 1 the cover flag keeps whatever value it had.
        if (index > 1) {
            coverPage = false;
        }
        repaint();
    }

    public void turnToChapter() {
        coverPage = false;
        repaint();
    }

    public void turnToCover() {
        coverPage = true;
        repaint();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    void tap(float x, float y) {
        // Buttons are hit-tested only on a locked chapter page; a touch that misses every button
        // falls through to the page-turn zones below.
        if (!coverPage && getBuyPanel() != null) {
            Element hit = buyPanel.findElementAt(x, y);
            if (hit == buyPanel.getBuyChapterButton()) {
                // The auto-buy choice is stored before the purchase request, so the request runs
                // with the user's current setting.
                control.setAutoBuy(buyPanel.getAutoBuyButton().isChecked());
                control.buyChapter(control.getCurrentBook(), chapterIndex);
                return;
            }
            if (hit == buyPanel.getBatchBuyButton()) {
                app.runAction(ReadingTopBatchPopup.ID, ReadingTopBatchPopup.ID);
                return;
            }
            if (hit == buyPanel.getAutoBuyButton()) {
                // Toggle, store, then repaint so the checkbox is redrawn in its new state.
                buyPanel.getAutoBuyButton().toggle();
                control.setAutoBuy(buyPanel.getAutoBuyButton().isChecked());
                repaint();
                return;
            }
        }
        int width = getWidth();
        FBReaderContract.ReaderPresenter presenter = reader.getPresenter();
        // Uses the same numbering as the presenter: 0 for the cover, otherwise the chapter index.
        int page = coverPage ? 0 : chapterIndex;
        // The width is split in thirds: at 900 px, x below 300 goes back, above 600 goes forward,
        // and the middle toggles the menu.
        if (x < width / 3f) {
            if (presenter.hasPreviousPage()) {
                presenter.gotoPage(page - 1);
            }
        } else if (x > width * 2 / 3f) {
            if (presenter.hasNextPage()) {
                presenter.gotoPage(page + 1);
            }
        } else if (reader.isMenuShowing()) {
            reader.hideActivateMenu();
        } else {
            reader.showMenu();
        }
    }

    /** Selects the paragraph drawn at height y of the chapter page and offers the selection popup. */
    void select(float y) {
        // Called without a canvas, drawText acts as a hit test; the cover has no paragraphs, so
        // nothing is selected there.
        int paragraph = coverPage ? -1 : drawText(null, y);
        if (paragraph < 0) {
            return;
        }
        // Start and end are the same paragraph, so exactly the pressed paragraph is selected.
        app.getTextView().select(paragraph, paragraph);
        app.runAction(SelectionPopup.ID, SelectionPopup.ID);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        ZLColor background = app.ViewOptions.getColorProfile().BackgroundOption.getValue();
        // ORing in 0xFF000000 forces full alpha, so the profile color always paints opaque.
        canvas.drawColor(background == null ? Color.WHITE : 0xFF000000 | background.intValue());
        int margin = (int) (24 * density);
        if (coverPage) {
            // A new painter is made on each draw, so the current book model and cover are read
            // every time.
            CoverPainter painter = new CoverPainter(new ZLPaintContext(0xFF333333, 0xFF666666, density),
                    margin, width - 2 * margin, width, height);
            painter.setBookModel(app.getCurrentBookModel());
            painter.setCover(cover);
            painter.draw2(canvas);
            return;
        }
        drawText(canvas, 0);
        // The panel is drawn after the text so that it covers the text under the title.
        if (lockInfo != null) {
            getBuyPanel().draw(canvas);
        }
    }

    /**
     * Lays the chapter's paragraphs out down the page and draws them on canvas; without a canvas,
     * answers the paragraph whose text spans height y (-1 when none does).
     */
    private int drawText(Canvas canvas, float y) {
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (24 * density);
        ZLTextModel model = app.getTextView().getModel();
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF333333);
        // The stored size is in dp, with 18 as the default; at density 2 that gives 36 px.
        paint.setTextSize(MainApplication.getSharePrefer().getInt(ReadingSettingPopup.KEY_FONT_SIZE, 18) * density);
        int top = margin;
        // Stops once the next paragraph would start below the view, so off-screen paragraphs are
        // never laid out; with a null model nothing is drawn and -1 is returned.
        for (int i = 0; model != null && i < model.getParagraphsNumber() && top < getHeight(); i++) {
            // Text width is the view width less both margins, with 1.3 line spacing; layouts are
            // rebuilt on every call rather than cached.
            StaticLayout layout = new StaticLayout(model.getParagraphText(i), paint, getWidth() - 2 * margin,
                    Layout.Alignment.ALIGN_NORMAL, 1.3f, 0, false);
            if (canvas != null) {
                canvas.save();
                canvas.translate(margin, top);
                layout.draw(canvas);
                canvas.restore();
            } else if (y >= top && y < top + layout.getHeight()) {
                return i;
            }
            // Each paragraph is followed by a 12dp gap.
            top += layout.getHeight() + (int) (12 * density);
        }
        return -1;
    }

    // ---------------------------------------------------------------- FBReaderContract.BookPageView

    @Override
    public void setPresenter(FBReaderContract.ReadingControl presenter) {
        control = presenter;
    }

    @Override
    public void invalidate(int readMode) {
        repaint();
    }

    @Override
    public void postInvalidate(int readMode) {
        // Posting runs the repaint on the view's UI thread, so this may be called from any thread.
        post(new Runnable() {
            @Override
            public void run() {
                repaint();
            }
        });
    }

    @Override
    public void refreshModel(int readMode, boolean fresh) {
        if (fresh) {
            // A fresh model clears the app's text caches before the redraw.
            app.clearTextCaches();
        }
        repaint();
    }

    @Override
    public void initBookModel(BookModel bookModel) {
        app.openModel(bookModel);
        repaint();
    }

    @Override
    public void onBookBuyStatus(boolean bought) {
        // A failed purchase leaves the lock in place, so the panel is still drawn on the next
        // repaint.
        if (bought) {
            lockInfo = null;
            buyPanel = null;
        }
        repaint();
    }

    @Override
    public void onFullBuy(BookItem bookItem) {
        app.runAction(ReadingFullBuyPopup.ID, ReadingFullBuyPopup.ID, bookItem);
    }

    @Override
    public void onBookCoverImageLoadSuccess(Bitmap bitmap) {
        cover = bitmap;
        repaint();
    }

    @Override
    public void onGetCommentNums(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public void onGetTocInfo() {
        repaint();
    }

    @Override
    public void onAddBookToShelfSuccess() {
        ToastUtil.show("已加入到书架");
    }

    @Override
    public void onToastMessage(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onLoading(String message) {
        // The overlay is added on the reader activity and removed by onLoadSuccess or onLoadFail.
        UIUtil.addLoadingView(reader, message);
    }

    @Override
    public void onLoadSuccess() {
        UIUtil.removeLoadingView();
        repaint();
    }

    @Override
    public void onLoadFail(String message) {
        UIUtil.removeLoadingView();
        ToastUtil.show(message);
    }
}
