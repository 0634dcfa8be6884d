/*
 * Shows a whole-book purchase panel over the reader and sends the purchase. show_ keeps the
 * BookItem passed as its last argument, fills the title and author from the activity's book and
 * the prices, discount note and balance from that item's purchase info, then plays the entry
 * animations. hide_ plays the exit animations and hides the window half a second later. buy reuses
 * the item from the latest show_ and, through the download manager's callback, opens the chapter,
 * passes the item to the charge popup, or shows a toast.
 */
package org.geometerplus.android.fbreader;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alretec.reader.download.ChapterDownloadManager;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.fbreader.book.BookItem;
import com.alretec.reader.fbreader.book.callback.BookTaskCallback;
import com.alretec.reader.util.ErrorMessages;
import com.alretec.reader.util.ToastUtil;
import com.winter.reader.R;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * Buying the whole book: its title and author, the price (the undiscounted one struck beside it),
 * the reader's balance and what is to be paid. Buy asks the backend to sell the book with the
 * chapter on the page; too few coins open the charge popup.
 */
class ReadingFullBuyPopup extends ButtonsPopupPanel {
    final static String ID = "control_show_read_full_buy_popup";

    /**
     * ButterKnife fills these in createViews, so they stay null until it has run and show_ needs
     * it to have run first.
     */
    @BindView(R.id.ai4)
    ImageButton mImageButton;
    @BindView(R.id.ai5)
    TextView mTVTitle;
    @BindView(R.id.ai6)
    TextView mTVAuthor;
    @BindView(R.id.ai7)
    TextView mReadFullBuyCommonpriceTv;
    @BindView(R.id.ai9)
    TextView mReadFullDownloadVippriceTv;
    @BindView(R.id.aia)
    TextView mReadFullDownloadVipremindTv;
    @BindView(R.id.aie)
    TextView mPayPrice;
    @BindView(R.id.aib)
    TextView mBalance;
    @BindView(R.id.ai2)
    TextView mTVShade;
    @BindView(R.id.ai3)
    LinearLayout mPopLayout;
    Button[] mBtns;

    /**
     * Kept across calls: a show_ whose last argument is missing or not a BookItem leaves the
     * previous item in place, and buy does nothing while this is still null.
     */
    private BookItem mBookItem;

    ReadingFullBuyPopup(FBReaderApp fbReader) {
        super(fbReader);
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    protected void createViews(FBReader activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.reader_full_buy_popup, myWindow, false);
        ButterKnife.bind(this, view);
        myWindow.addView(view);
    }

    @Override
    protected void show_(Object... data) {
        super.show_(data);
        if (data.length > 0 && data[data.length - 1] instanceof BookItem) {
            mBookItem = (BookItem) data[data.length - 1];
        }
        BaseBook book = mActivity.getBaseBook();
        mTVTitle.setText(book.getTitle());
        mTVAuthor.setText(book.getAuthor());
        BookItem.BookPurchaseInfo info = mBookItem == null ? null : mBookItem.getPurchaseInfo();
        int price = info == null ? 0 : info.getPrice();
        // A positive discount becomes the main price and moves the undiscounted price to the
        // second view. With getPrice 300 and getDiscount 240, this view shows "240阅读币" and the
        // next one "300阅读币". Without a discount, this view shows 300 and the next one is empty.
        mReadFullBuyCommonpriceTv.setText((info != null && info.getDiscount() > 0 ? info.getDiscount() : price) + "阅读币");
        mReadFullDownloadVippriceTv.setText(info != null && info.getDiscount() > 0 ? price + "阅读币" : "");
        mReadFullDownloadVipremindTv.setText(info == null ? "" : info.getDiscountDesc());
        mPayPrice.setText(price + "阅读币");
        mBalance.setText(info == null || info.getBalance() < 0 ? "--" : info.getBalance() + "阅读币");
        mTVShade.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.aq));
        mPopLayout.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.n));
    }

    @Override
    protected void hide_() {
        mTVShade.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.ap));
        mPopLayout.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.m));
        // The window is hidden 500 ms later so the exit animations started above can play first;
        // the null check covers a window that is gone when the runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myWindow != null) {
                    myWindow.hide();
                }
            }
        }, 500);
    }

    public void close(View view) {
        Application.hideActivePopup();
    }

    public boolean onTouchShade(View view, MotionEvent event) {
        Application.hideActivePopup();
        return true;
    }

    public boolean onTouchBatchLayout(View view) {
        return true;
    }

    /** Asks the backend to sell the book; the chapter on the page opens when it does. */
    public void buy(View view) {
        // The popup closes before the null check, so tapping buy always dismisses it, even when
        // there is nothing to buy.
        Application.hideActivePopup();
        if (mBookItem == null) {
            return;
        }
        ChapterDownloadManager.getInstance().purchaseBook((int) mBookItem.getBookId(), mBookItem.getChapterId(),
                new BookTaskCallback() {
                    @Override
                    public void onTaskSuccess(Object data) {
                        ToastUtil.show("购买成功");
                        mActivity.openChapter(mActivity.indexOf(mBookItem.getChapterId()), 0);
                    }

                    @Override
                    public void onTaskFail(Object data, int errCode) {
                        // The failure data is taken as the BookItem the backend answered with. A
                        // purchase-info code of 13010026 hands that item to the charge popup. Any
                        // other failure shows the purchase info's message or, without purchase
                        // info, the message registered for errCode.
                        BookItem item = (BookItem) data;
                        if (item != null && item.getPurchaseInfo() != null
                                && item.getPurchaseInfo().getCode() == 13010026) {
                            Application.runAction(FBReader.CHARGE_POPUP, FBReader.CHARGE_POPUP, item);
                        } else {
                            ToastUtil.show(item != null && item.getPurchaseInfo() != null
                                    ? item.getPurchaseInfo().getMessage() : ErrorMessages.messages.get(errCode));
                        }
                    }
                });
    }
}
