/*
 * Lays out and holds the widgets of a chapter purchase panel drawn on a reader page: a slogan
 * title between two dividers, price and balance rows, an auto-buy toggle, two buttons and a lock
 * icon. The constructor computes every frame once, stacking rows down from the panel top, each
 * text row as tall as the title paint's font height. Value labels sit just right of their
 * caption's measured text, so setters that change a caption's width re-run the matching layout
 * step. setCoinInfo places the coin text after the current price text. Callers take the buttons
 * from the getters.
 */
package com.alretec.reader.fbreader.render;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.fbreader.render.widget.Divider;
import com.alretec.reader.fbreader.render.widget.ImageView2;
import com.alretec.reader.fbreader.render.widget.TextButton;
import com.alretec.reader.fbreader.render.widget.TextLabel;
import com.alretec.reader.fbreader.render.widget.ToggleButton;
import com.winter.reader.R;

public class BuyPanel extends Panel {
    private static final String SLOGAN = "支持正版阅读，激励作者创作";
    private static final String PRICE_LABEL = "价格：";
    private static final String BALANCE_LABEL = "余额：";
    private static final String AUTO_BUY_LABEL = "自动购买下一章";
    private static final String BATCH_BUY_LABEL = "批量购买";
    private static final String BUY_CHAPTER_LABEL = "购买本章";
    private static final int SPACING_SMALL = 10;
    /**
     * Vertical gap placed below the price row, below the balance row and between the two buttons.
     */
    private static final int SECTION_GAP = Dimens.ITEM_GAP;
    /**
     * Gap between the title row and the price row; used nowhere else.
     */
    private static final int ROW_OFFSET = Dimens.TITLE_GAP;
    /**
     * Gap between the auto-buy row and the buy-chapter button.
     */
    private static final int BUTTON_OFFSET = Dimens.BUTTON_TOP_GAP;
    private static final int BUTTON_WIDTH = Dimens.BUTTON_WIDTH;
    private static final int BUTTON_HEIGHT = Dimens.BUTTON_HEIGHT;
    private static final int BUTTON_TEXT_SIZE = Dimens.BUTTON_TEXT_SIZE;
    /**
     * ICON_GAP is used as the lock icon's width and ICON_SIZE as its height.
     */
    private static final int ICON_GAP = Dimens.ICON_WIDTH;
    private static final int ICON_SIZE = Dimens.ICON_HEIGHT;
    private static final int ICON_MARGIN = Dimens.SMALL_MARGIN;
    private static final int PRICE_MARGIN = Dimens.SMALL_MARGIN;

    /* UI元素 */
    private Divider leftDivider;
    private Divider rightDivider;
    private TextLabel priceLabel;          // 价格标签
    private TextLabel balanceLabel;        // 余额标签
    private TextLabel priceValue;          // 价格值
    private TextLabel balanceValue;        // 余额值
    private TextLabel coinLabel;           // 阅读币标签
    private TextLabel coinValue;           // 阅读币值
    private ToggleButton autoBuyButton;    // 自动购买按钮
    private TextButton buyChapterButton;   // 购买本章按钮
    private TextButton batchBuyButton;     // 批量购买按钮
    private ImageView2 lockIcon;            // 锁图标
    private TextLabel titleView;           // 标题标签

    /* 画笔 */
    private Paint dividerPaint;
    /**
     * Of these defaults only titlePaint and autoBuyPaint are applied to widgets during
     * construction; the others reach their widgets only when the matching setter is called, and
     * until then the captions and values just use the white text colour.
     */
    private Paint titlePaint = PagePaints.Defaults.TITLE;
    private Paint pricePaint = PagePaints.Defaults.TEXT;
    private Paint priceValuePaint = PagePaints.Defaults.TEXT;
    private Paint coinLabelPaint = PagePaints.Defaults.TEXT;
    private Paint coinValuePaint = PagePaints.Defaults.ACCENT;
    private Paint balanceLabelPaint = PagePaints.Defaults.TEXT;
    private Paint balanceValuePaint = PagePaints.Defaults.TEXT;
    private Paint autoBuyPaint = PagePaints.Defaults.TEXT;
    private Paint buyChapterPaint = PagePaints.Defaults.ACCENT;
    private Paint buyChapterBorderPaint = PagePaints.Defaults.ACCENT_BORDER;
    private Paint batchBuyPaint = PagePaints.Defaults.BUTTON_TEXT;
    private Paint batchBuyBorderPaint = PagePaints.Defaults.BUTTON_BORDER;

    /**
     * Top edge of the lock icon, computed in initViews so the icon is vertically centred on the
     * batch-buy button; read by initLockIcon and layoutLockIcon.
     */
    private int contentTop;

    /**
     * The init steps must run in this order: bindButtons sets text on buttons that initViews
     * creates, and initLockIcon reads contentTop and the batch-buy button's content bounds after
     * its text is set.
     */
    public BuyPanel(int x1, int y1, int x2, int y2) {
        super(x1, y1, x2, y2);

        // Only stored here; the dividers receive a paint when setDividerPaint is called.
        dividerPaint = PagePaints.Defaults.TITLE;
        initViews();
        bindButtons();
        initLockIcon();
    }

    private void initViews() {
        // 标题标签
        int titleHeight = (int) Math.ceil(measureTextHeight(titlePaint));
        int titleY2 = top + titleHeight;
        titleView = new TextLabel(left, top, right, titleY2);
        titleView.setPaint(titlePaint);
        titleView.setText(SLOGAN);

        // 左侧分割线
        leftDivider = new Divider(left, (int) titleView.getContentBounds().top, (int) (titleView.getContentBounds().left - SPACING_SMALL), (int) titleView.getContentBounds().top);

        // 右侧分割线
        rightDivider = new Divider((int) (titleView.getContentBounds().right + SPACING_SMALL), (int) titleView.getContentBounds().top, right, (int) titleView.getContentBounds().top);

        // 价格行
        int priceRowY1 = titleY2 + ROW_OFFSET;
        int priceRowY2 = priceRowY1 + titleHeight;

        // 价格标签
        priceLabel = new TextLabel(left, priceRowY1, right, priceRowY2);
        priceLabel.setTextColor(Color.WHITE);
        priceLabel.setText(PRICE_LABEL);

        // 价格值
        int priceValueX = (int) priceLabel.getContentBounds().right + PRICE_MARGIN;
        priceValue = new TextLabel(priceValueX, priceRowY1, right, priceRowY2);
        priceValue.setTextColor(Color.WHITE);

        // 阅读币标签，位置在设置内容时重新计算
        coinLabel = new TextLabel(left, priceRowY1, right, priceRowY2);
        coinLabel.setTextColor(Color.WHITE);

        // 阅读币值，位置在设置内容时重新计算
        coinValue = new TextLabel(left, priceRowY1, right, priceRowY2);
        coinValue.setTextColor(Color.WHITE);

        // 余额行
        int balanceRowY1 = priceRowY2 + SECTION_GAP;
        int balanceRowY2 = balanceRowY1 + titleHeight;

        // 余额标签
        balanceLabel = new TextLabel(left, balanceRowY1, right, balanceRowY2);
        balanceLabel.setTextColor(Color.WHITE);
        balanceLabel.setText(BALANCE_LABEL);

        // 余额值
        int balanceValueX = (int) (balanceLabel.getContentBounds().right + PRICE_MARGIN);
        balanceValue = new TextLabel(balanceValueX, balanceRowY1, right, balanceRowY2);
        balanceValue.setTextColor(Color.WHITE);

        // 自动购买按钮行
        int autoBuyY1 = balanceRowY2 + SECTION_GAP;
        int autoBuyY2 = autoBuyY1 + titleHeight;
        // The toggle occupies only the left half of the panel, from left to the midpoint.
        int mid = (left + right) / 2;

        autoBuyButton = new ToggleButton(left, autoBuyY1, mid, autoBuyY2);

        autoBuyButton.setPaint(autoBuyPaint);
        // Auto-buy starts checked.
        autoBuyButton.setChecked(true);
        autoBuyButton.setText(AUTO_BUY_LABEL);

        // 购买本章按钮行
        int buyChapterY1 = autoBuyY2 + BUTTON_OFFSET;
        int buyChapterY2 = buyChapterY1 + BUTTON_HEIGHT;
        buyChapterButton = new TextButton(left, buyChapterY1, right, buyChapterY2);
        buyChapterButton.setButtonSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        buyChapterButton.setTextSize(BUTTON_TEXT_SIZE);

        // 批量购买按钮行
        int batchBuyY1 = buyChapterY2 + SECTION_GAP;
        int batchBuyY2 = batchBuyY1 + BUTTON_HEIGHT;
        batchBuyButton = new TextButton(left, batchBuyY1, right, batchBuyY2);
        batchBuyButton.setButtonSize(BUTTON_WIDTH, BUTTON_HEIGHT);
        batchBuyButton.setTextSize(BUTTON_TEXT_SIZE);

        // 图标与批量购买按钮垂直居中对齐
        contentTop = (batchBuyY1 + batchBuyY2) / 2 - ICON_SIZE / 2;

        // 添加所有元素
        addElement(titleView);
        addElement(leftDivider);
        addElement(rightDivider);
        addElement(priceLabel);
        addElement(priceValue);
        addElement(coinValue);
        addElement(balanceLabel);
        addElement(balanceValue);
        addElement(autoBuyButton);
        addElement(buyChapterButton);
        addElement(batchBuyButton);
        addElement(coinLabel);
    }

    private void bindButtons() {
        buyChapterButton.setText(BUY_CHAPTER_LABEL);

        batchBuyButton.setText(BATCH_BUY_LABEL);
    }

    private void initLockIcon() {
        // 锁图标
        int iconX1 = (int) (batchBuyButton.getContentBounds().right + ICON_MARGIN);
        int iconX2 = iconX1 + ICON_GAP;
        int iconY2 = contentTop + ICON_SIZE;
        lockIcon = new ImageView2(iconX1, contentTop, iconX2, iconY2);
        // Decodes the bitmap through the application context, so MainApplication must already be
        // set up before a panel is built.
        lockIcon.setBitmap(BitmapFactory.decodeResource(MainApplication.getContext().getResources(), R.drawable.sp));
        lockIcon.setSize(ICON_GAP, ICON_SIZE);
        addElement(lockIcon);
    }

    /**
     * Moves the existing icon instead of creating one. contentTop is reused unchanged because only
     * the button's paint, not its frame, changes before this runs.
     */
    private void layoutLockIcon() {
        // 重新计算锁图标的位置
        int iconX1 = (int) (batchBuyButton.getContentBounds().right + ICON_MARGIN);
        int iconX2 = iconX1 + ICON_GAP;
        int iconY2 = contentTop + ICON_SIZE;
        lockIcon.setFrame(iconX1, contentTop, iconX2, iconY2);
    }

    /**
     * Re-anchors priceValue PRICE_MARGIN px after the caption's content right edge, keeping the
     * caption's top and bottom and extending to the panel's right edge.
     */
    private void layoutPriceValue() {
        // 重新计算标签位置
        RectF labelRect = priceLabel.getFrame();
        float labelRight = priceLabel.getContentBounds().right + PRICE_MARGIN;
        float labelTop = labelRect.top;
        float labelBottom = labelRect.bottom;

        // 价格值
        priceValue.setFrame((int) labelRight, (int) labelTop, right, (int) labelBottom);
    }

    /**
     * Chains two labels along the price row: coinLabel starts after priceValue's current content
     * and coinValue after coinLabel's, so the position depends on whatever price text and paint
     * are set at call time. A balance of 120 and a value of 1.20 give 120阅读币 followed by （1.20）.
     */
    private void layoutCoinInfo(int coinBalance, String coinValue) {
        // 重新计算阅读币标签位置

        RectF priceRect = priceValue.getFrame();
        // The int cast drops the fraction of the content edge before the margin is added, so an
        // edge of 212.7 with a margin of 8 gives 220.
        float coinX1 = (int) priceValue.getContentBounds().right + PRICE_MARGIN;
        float coinY1 = priceRect.top;
        float coinY2 = priceRect.bottom;

        coinLabel.setFrame((int) coinX1, (int) coinY1, right, (int) coinY2);
        // Text is set before the next step reads coinLabel's content bounds, since coinValue is
        // placed after that text.
        coinLabel.setText(coinBalance + "阅读币");

        // 重新计算阅读币值位置

        RectF coinRect = coinLabel.getFrame();
        coinX1 = (int) coinLabel.getContentBounds().right + PRICE_MARGIN;
        coinY1 = coinRect.top;
        coinY2 = coinRect.bottom;

        this.coinValue.setFrame((int) coinX1, (int) coinY1, right, (int) coinY2);
        this.coinValue.setText("（" + coinValue + "）");

    }

    /**
     * Same re-anchoring as layoutPriceValue, applied to the balance row.
     */
    private void layoutBalanceValue() {
        // 重新计算标签位置

        RectF labelRect = balanceLabel.getFrame();
        float x1 = balanceLabel.getContentBounds().right + PRICE_MARGIN;
        float y1 = labelRect.top;
        float y2 = labelRect.bottom;

        // 余额值

        balanceValue.setFrame((int) x1, (int) y1, right, (int) y2);
    }

    /**
     * Full line height from the font metrics: top is negative above the baseline, so a top of
     * -28.5 and a bottom of 7.2 give 35.7.
     */
    private float measureTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.bottom - metrics.top;
    }

    /**
     * 设置分割线画笔
     */

    public void setDividerPaint(Paint paint) {
        // Nothing is re-laid out, because the divider positions depend on the title text and not
        // on this paint.
        this.dividerPaint = paint;
        leftDivider.setPaint(paint);
        rightDivider.setPaint(paint);
    }

    public void setTitlePaint(Paint paint) {
        // The title's frame, the divider positions and every row height keep the values computed
        // from the constructor-time title paint.
        this.titlePaint = paint;
        titleView.setPaint(paint);
    }

    /**
     * A new caption paint can change the caption's width, so priceValue is re-anchored; coinLabel
     * and coinValue keep the frames from the last setCoinInfo call until it runs again.
     */
    public void setPricePaint(Paint paint) {
        this.pricePaint = paint;
        priceLabel.setPaint(paint);
        layoutPriceValue();
    }

    public void setPriceValuePaint(Paint paint) {
        this.priceValuePaint = paint;
        priceValue.setPaint(paint);
    }

    public void setPriceHighlight(boolean isHighlighted) {
        priceValue.setHighlight(isHighlighted);
    }

    public void setCoinLabelPaint(Paint paint) {
        this.coinLabelPaint = paint;
        this.coinLabel.setPaint(paint);
    }

    public void setCoinValuePaint(Paint paint) {
        this.coinValuePaint = paint;
        this.coinValue.setPaint(paint);
    }

    /**
     * Re-anchors balanceValue after the caption's new width.
     */
    public void setBalanceLabelPaint(Paint paint) {
        this.balanceLabelPaint = paint;
        balanceLabel.setPaint(paint);
        layoutBalanceValue();
    }

    public void setBalanceValuePaint(Paint paint) {
        this.balanceValuePaint = paint;
        balanceValue.setPaint(paint);
    }

    public void setAutoBuyPaint(Paint paint) {
        this.autoBuyPaint = paint;
        autoBuyButton.setPaint(paint);
    }

    public void setBuyChapterPaint(Paint paint) {
        this.buyChapterPaint = paint;
        buyChapterButton.setPaint(paint);
    }

    public void setBuyChapterBorderPaint(Paint paint) {
        this.buyChapterBorderPaint = paint;
        buyChapterButton.setBorderPaint(paint);
    }

    /**
     * The lock icon is anchored to this button's content edge, so it is moved after the paint
     * changes.
     */
    public void setBatchBuyPaint(Paint paint) {
        this.batchBuyPaint = paint;
        batchBuyButton.setPaint(paint);
        layoutLockIcon();
    }

    public void setBatchBuyBorderPaint(Paint paint) {
        this.batchBuyBorderPaint = paint;
        batchBuyButton.setBorderPaint(paint);
    }

    /**
     * Changes only the text and moves nothing; call setCoinInfo afterwards so the coin labels
     * follow the new price width.
     */
    public void setPriceText(String text) {
        priceValue.setText(text);
    }

    public void setCoinInfo(int coinBalance, String coinValue) {
        layoutCoinInfo(coinBalance, coinValue);
    }

    public void setBalanceText(String text) {
        balanceValue.setText(text);
    }

    public void setBuyChapterText(String text) {
        buyChapterButton.setText(text);
    }

    /**
     * The getters return the live widgets, so callers can change their text, state or handlers
     * directly.
     */
    public TextLabel getPriceValueView() {
        return priceValue;
    }

    public TextLabel getBalanceValueView() {
        return balanceValue;
    }

    public ToggleButton getAutoBuyButton() {
        return autoBuyButton;
    }

    public TextButton getBuyChapterButton() {
        return buyChapterButton;
    }

    public TextButton getBatchBuyButton() {
        return batchBuyButton;
    }
}
