/*
 * Shows a bottom popup that quotes and buys a batch of chapters, starting from the chapter being
 * read. createControlPanel builds the window, or reuses it for the same activity, and starts a
 * quote with count 0 through the activity's getBatchChapterBuyInfo. One shared callback stores the
 * response, labels the four tier buttons from its batch config and fills the price section.
 * Picking a tier asks for a new quote with that tier's count. go() then opens the recharge popup
 * or buys through the quote's download link. State shared between these steps: the last response,
 * start chapter id, requested count and current chapter.
 */
package org.geometerplus.android.fbreader;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.DescrBookWithBookModel;
import com.alretec.reader.fbreader.book.callback.BookTaskCallback;
import com.alretec.reader.fbreader.book.BookItem;
import com.alretec.reader.fbreader.book.entity.BatchChapterBuyInfoEntity;
import com.alretec.reader.fbreader.book.entity.ChapterCatalogEntity;
import com.alretec.reader.fbreader.book.response.BatchChapterBuyInfoResponse;
import com.alretec.reader.util.ErrorMessages;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.models.BookTagManager;
import com.exception.monitor.api.EMElement;
import com.winter.reader.R;

import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class ReadingTopBatchPopup extends ButtonsPopupPanel {
    final static String ID = "control_show_read_payment_batch_popup";
    private static final String TAG = ReadingTopBatchPopup.class.getSimpleName();

    /**
     * Latest quote. It is null until the first successful request and is cleared on every reopen,
     * and while it is null both selectBatchChapters and go do nothing.
     */
    private BatchChapterBuyInfoResponse mBatchChapterBuyInfoResponse;
    /**
     * Start chapter for quotes. It is recomputed only on initial requests (flag true), and a null
     * or empty value falls back to mChapterInfo's id.
     */
    private String mStartChapterId;//选中的起始章节ID
    /**
     * Count sent with the last request. It is 0 for the initial quote and is read after a
     * successful purchase to decide whether tag counts are updated.
     */
    private int mChapterCount;//批量的章节数
    /**
     * Chapter at the reader's current chapter index, set by getStartChapter.
     */
    private ChapterCatalogEntity mChapterInfo;
    /**
     * Created once in initData and reused for every quote request, including requests made when
     * the window is reopened.
     */
    private BookTaskCallback<BatchChapterBuyInfoResponse> mBookContractTaskCallBack;

    @BindView(R.id.z8)
    public TextView mTVTitle;
    /**
     * Tier buttons. Button i is labelled from, and requests the count of, batchConfig entry i.
     */
    @BindViews({R.id.a7p, R.id.a7r, R.id.a7t, R.id.a7v})
    public Button[] mBtChapterNum = new Button[4];
    @BindViews({R.id.a7q, R.id.a7s, R.id.a7u, R.id.a7w})
    public TextView[] mTVDiscount = new TextView[4];
    @BindView(R.id.z4)
    public ImageButton mIBClose;
    @BindView(R.id.ah2)
    public LinearLayout mLLLayout;
    @BindView(R.id.ah1)
    public TextView mTVShade;
    @BindView(R.id.ah3)
    public TextView mTVStartChapter;
    @BindViews({R.id.ah6, R.id.ah_, R.id.ahb})
    public ProgressBar[] mPBProgress = new ProgressBar[3];
    @BindView(R.id.ah5)
    public TextView mTVCommonPrice;
    @BindView(R.id.ah7)
    public TextView mTVDiscountPrice;
    @BindView(R.id.ah9)
    public TextView mTVBalance;
    @BindView(R.id.ah8)
    public TextView mTVPromotionDesc;
    @BindView(R.id.aha)
    public TextView mTVPayPrice;
    @BindView(R.id.ahc)
    public TextView mBtGo;

    ReadingTopBatchPopup(FBReaderApp fbReader) {
        super(fbReader);
        mFbReaderApp = fbReader;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    protected void show_() {
        super.show_();
        // Shade and panel animate in together, after super.show_() has shown the window.
        Animation showShadeAnim = AnimationUtils.loadAnimation(mActivity, R.anim.aq);
        mTVShade.startAnimation(showShadeAnim);

        Animation showPanelAnim = AnimationUtils.loadAnimation(mActivity, R.anim.n);
        mLLLayout.startAnimation(showPanelAnim);

    }

    @Override
    protected void hide_() {
        Animation hideShadeAnim = AnimationUtils.loadAnimation(mActivity, R.anim.ap);
        mTVShade.startAnimation(hideShadeAnim);

        Animation hidePanelAnim = AnimationUtils.loadAnimation(mActivity, R.anim.m);
        mLLLayout.startAnimation(hidePanelAnim);

        // The window is hidden only after 500 ms so the hide animations can play. The Handler
        // posts to the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 500);
    }

    private void hide() {
        if (myWindow != null) {
            myWindow.hide();
        }
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        // Delegates with no extra params.
        createControlPanel(activity, root, new Object[]{});
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root, Object... params) {
        // Without an activity, root or Application nothing is built or requested.
        if (activity == null || root == null || Application == null) {
            return;
        }

        // Clearing the old quote blocks tier clicks and buying until a fresh response arrives.
        mBatchChapterBuyInfoResponse = null;
        // Reopening in the same activity keeps the existing window and views. It only reselects
        // the first tier and requests a fresh initial quote.
        if (myWindow != null && activity == myWindow.getActivity()) {
            initShowButtonView(null);
            getBatchChapterInfo(0, true);
            return;
        }

        mActivity = activity;

        // First use, or a different activity: build a new window and inflate the layout into it.
        myWindow = new CustomPopupWindow(activity, root, CustomPopupWindow.Location.BottomTopMenu);
        View view = mActivity.getLayoutInflater().inflate(R.layout.k3, myWindow, false);
        // Binding fills the @BindView fields and wires the @OnClick/@OnTouch handlers. It must run
        // before initView, which uses those views.
        ButterKnife.bind(this, view);
        myWindow.addView(view);

        initView();
        initData();
    }

    /**
     * 初始化视图显示
     */
    private void initView() {
        // Initial state: first tier selected, discount badges hidden, prices hidden and progress
        // shown until the first quote arrives.
        mTVTitle.setText("批量下载");
        initShowButtonView(null);
        initDiscountInfoView(null);
        initShowPriceView(false);
        initShowProgressView(true);

    }

    /**
     * 设置点击的 Button 在选中状态，其它在非选中状态
     */
    private void initShowButtonView(View view) {
        // Every button is reset to unselected with the normal color. Then the given view, or the
        // first button when view is null, is selected and highlighted. The cast relies on the only
        // non-null callers passing tier buttons.
        int normalColor = MainApplication.getContext().getResources().getColor(R.color.au);
        mBtChapterNum[0].setSelected(false);
        mBtChapterNum[0].setTextColor(normalColor);

        mBtChapterNum[1].setSelected(false);
        mBtChapterNum[1].setTextColor(normalColor);

        mBtChapterNum[2].setSelected(false);
        mBtChapterNum[2].setTextColor(normalColor);

        mBtChapterNum[3].setSelected(false);
        mBtChapterNum[3].setTextColor(normalColor);

        if (view == null) {
            mBtChapterNum[0].setSelected(true);
            mBtChapterNum[0].setTextColor(MainApplication.getContext().getResources().getColor(R.color.h));
        } else {
            view.setSelected(true);
            ((Button) view).setTextColor(MainApplication.getContext().getResources().getColor(R.color.h));
        }
    }

    /**
     * 改变 ProgressBar 加载进度的显示状态
     */
    private void initShowProgressView(boolean isShow) {
        if (isShow) {
            mPBProgress[0].setVisibility(View.VISIBLE);
            mPBProgress[1].setVisibility(View.VISIBLE);
            mPBProgress[2].setVisibility(View.VISIBLE);
        } else {
            mPBProgress[0].setVisibility(View.GONE);
            mPBProgress[1].setVisibility(View.GONE);
            mPBProgress[2].setVisibility(View.GONE);
        }
    }

    /**
     * 改变 价格 的显示状态
     */
    private void initShowPriceView(boolean isShow) {
        // Covers the four price texts. The promotion description's visibility is handled
        // separately in updateBuyView.
        if (isShow) {
            mTVCommonPrice.setVisibility(View.VISIBLE);
            mTVDiscountPrice.setVisibility(View.VISIBLE);
            mTVBalance.setVisibility(View.VISIBLE);
            mTVPayPrice.setVisibility(View.VISIBLE);
        } else {
            mTVCommonPrice.setVisibility(View.GONE);
            mTVDiscountPrice.setVisibility(View.GONE);
            mTVBalance.setVisibility(View.GONE);
            mTVPayPrice.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化四个批量按钮的章节数与折扣信息显示
     */
    private void initDiscountInfoView(List<BatchChapterBuyInfoEntity.DiscountInfoEntity> DiscountInfoEntities) {
        // A list that is not exactly four entries hides every badge and leaves the button labels
        // unchanged.
        if (DiscountInfoEntities == null || DiscountInfoEntities.isEmpty() || DiscountInfoEntities.size() != 4) {
            mTVDiscount[0].setVisibility(View.GONE);
            mTVDiscount[1].setVisibility(View.GONE);
            mTVDiscount[2].setVisibility(View.GONE);
            mTVDiscount[3].setVisibility(View.GONE);
            return;
        }

        int size = DiscountInfoEntities.size();
        for (int i = 0; i < size; i++) {
            BatchChapterBuyInfoEntity.DiscountInfoEntity discount = DiscountInfoEntities.get(i);
            if (discount != null) {
                // Zero prints as "0" or "0.0" depending on the numeric type, and both mean no
                // discount. For example, 8.5 shows a badge reading "8.5折".
                String discountStr = String.valueOf(discount.getDiscount());
                if (!"0.0".equals(discountStr) && !"0".equals(discountStr)) {
                    mTVDiscount[i].setVisibility(View.VISIBLE);
                    mTVDiscount[i].setText(discountStr + "折");
                } else {
                    mTVDiscount[i].setVisibility(View.GONE);
                }

                // A count of 10 gives the label "后10章". A null entry leaves that button and its
                // badge as they were.
                mBtChapterNum[i].setText("后" + (discount.getCount()) + "章");
            }
        }
    }

    /**
     * 初始化数据填充
     */
    private void initData() {

        // Sets mChapterInfo before the first request, because getBatchChapterInfo returns early
        // while it is null.
        getStartChapter();

        mBookContractTaskCallBack = new BookTaskCallback<BatchChapterBuyInfoResponse>() {
            @Override
            public void onTaskSuccess(BatchChapterBuyInfoResponse data) {
                // Kept for later tier clicks and go(). Tier labels are refreshed on every quote,
                // not only the first.
                mBatchChapterBuyInfoResponse = data;

                initDiscountInfoView(data.getData().getBatchConfig());
                updateBuyView(data.getData());
            }

            @Override
            public void onTaskFail(BatchChapterBuyInfoResponse data, int errCode) {

                // On failure the popup closes, and the server's message is shown if there is one,
                // otherwise the error code.
                Application.hideActivePopup();

                if (data != null && !TextUtils.isEmpty(data.getMessage())) {
                    ToastUtil.show(data.getMessage());
                } else {
                    ToastUtil.show("获取批量购买信息失败[" + errCode + "]");

                    //errCode 为 200000 时不上报
                    if (errCode == 200000) {
                        return;
                    }

                    // Reporting happens only when the server sent no message, and it carries the
                    // book name and the start chapter id.
                    EMElement emElement = new EMElement();
                    emElement.level = 3;
                    emElement.code = errCode;
                    emElement.value.put("book_name", mFbReaderApp.getCurrentBookName());
                    emElement.value.put("chapter_id", mStartChapterId);
                    emElement.value.put("event", "获取批量购买信息");
                    MainApplication.reportException(emElement);
                }
            }
        };
        // Initial request: count 0, with the start chapter recomputed.
        getBatchChapterInfo(0, true);

    }

    /**
     * 更新批量购买的相关信息 批量购买状态/总价/余额/打折后应该支付
     */
    private void updateBuyView(BatchChapterBuyInfoEntity dataEntity) {

        // Returns silently, which leaves the progress bars showing, when there is no book model or
        // no data.
        if (mFbReaderApp == null || mFbReaderApp.getCurrentBookModel() == null || dataEntity == null) {
            return;
        }

        //起始章节
        String strFormat = "起始章节：<font color='" + mActivity.getString(R.string.b0) + "'>" + dataEntity.getChapter() + "</font>";
        // The chapter title is wrapped in a font tag whose color comes from a string resource and
        // is rendered through Html.fromHtml.
        mTVStartChapter.setText(Html.fromHtml(strFormat));

        Resources res = MainApplication.getContext().getResources();
        String unit = res.getString(R.string.hc);

        //获取价格
        initShowProgressView(false);
        // The quote has arrived, so the loading indicators are replaced by the prices.
        initShowPriceView(true);
        int price = dataEntity.getCurrency();
        mTVCommonPrice.setText(price + unit);

        // The discount is shown only when the discounted currency is nonzero and differs from the
        // list currency. For example, 100 and 80 give a struck-through "100" in color bm and a
        // visible "80". With 0 or 100 there is no strike-through, and the discount view becomes
        // INVISIBLE, so its space is kept. setFlags replaces every paint flag, so this branch also
        // clears a strike-through left by an earlier quote in the reused view.
        if (dataEntity.getDiscountCurrency() != 0 && (dataEntity.getDiscountCurrency() != dataEntity.getCurrency())) {
            mTVDiscountPrice.setVisibility(View.VISIBLE);
            price = dataEntity.getDiscountCurrency();
            mTVDiscountPrice.setText(price + unit);
            mTVCommonPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            mTVCommonPrice.setTextColor(res.getColor(R.color.bm));
        } else {
            mTVCommonPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            mTVCommonPrice.setTextColor(res.getColor(R.color.b_));
            mTVDiscountPrice.setVisibility(View.INVISIBLE);
        }


        // Shown only when the list currency is nonzero and the description is non-empty, wrapped
        // in full-width parentheses.
        if (dataEntity.getCurrency() != 0 && !TextUtils.isEmpty(dataEntity.getPromotionDesc())) {
            mTVPromotionDesc.setVisibility(View.VISIBLE);
            mTVPromotionDesc.setText("（" + dataEntity.getPromotionDesc() + "）");
        } else {
            mTVPromotionDesc.setVisibility(View.GONE);
        }

        //余额
        int money = dataEntity.getMoney();
        mTVBalance.setText(money + unit);

        //打折后应该支付
        strFormat = "需支付：<font color='" + res.getString(R.string.b0) + "'>" + dataEntity.getNeedCurrency() + "</font>" + unit;
        // The amount to pay comes directly from needCurrency, not from the local price computed
        // above.
        mTVPayPrice.setText(Html.fromHtml(strFormat));

        //不同的购买状态显示不同的Text
        if (dataEntity.getBuyStatus() == 0) {
            // buyStatus 0 means free, -1 means the balance is too low, and any other value means
            // confirm. go() branches on the same status but buys only for 0 and 1.
            mBtGo.setText("免费购买");
        } else if (dataEntity.getBuyStatus() == -1) {
            mBtGo.setText("余额不足，去充值");
        } else {
            mBtGo.setText("确认购买");
        }

        // For book type "0", a level 5 report with code 201501 is sent when the quoted start
        // chapter is empty or equals the chapter at index 1 of the activity's list. That lookup
        // expects the list to hold at least two entries.
        if (mFbReaderApp.getCurrentBookModel().getDescrBook() != null) {
            DescrBookWithBookModel descrBookWithBookModel = mFbReaderApp.getCurrentBookModel().getDescrBook();
            if ("0".equals(descrBookWithBookModel.getBookType())) {
                String entity_chapter = dataEntity.getChapter();
                String firstChapterId = mActivity.getChapters().get(1).getId();
                String currentChapterId = descrBookWithBookModel.getChapterId();
                if (TextUtils.isEmpty(entity_chapter) || entity_chapter.equals(firstChapterId)) {
                    EMElement emElement = new EMElement();
                    emElement.level = 5;
                    emElement.code = 201501;
                    emElement.value.put("entity_chapter", entity_chapter);
                    emElement.value.put("first_chapter", firstChapterId);
                    emElement.value.put("current_chapter", currentChapterId);
                    emElement.value.put("current_chapter.index", descrBookWithBookModel.getChapterIndex());
                    emElement.value.put("start_chapter_id", mStartChapterId);
                    emElement.value.put("chapter_info.get_id", mChapterInfo.getId());
                    MainApplication.reportException(emElement);
                }
            }
        }
    }

    /**
     * 获取当前阅读章节
     */
    private void getStartChapter() {
        if (mFbReaderApp == null || mFbReaderApp.getCurrentBookModel() == null) {
            return;
        }
        // The index comes from the descriptive book, so getDescrBook is expected to be non-null
        // here.
        mChapterInfo = mActivity.getChapters().get(mFbReaderApp.getCurrentBookModel().getDescrBook().getChapterIndex());
    }

    /**
     * 获取批量章节信息
     *
     * @param count 批量的章节数
     * @param flag  是否是初始化(是:true;否:false)
     */
    private void getBatchChapterInfo(int count, boolean flag) {

        // With no current chapter the popup closes and the generic message 100000 is shown.
        if (mChapterInfo == null) {
            Application.hideActivePopup();
            ToastUtil.show(ErrorMessages.messages.get(100000));
            return;
        }

        // Only initial requests reload the current chapter and ask the activity for a start id.
        // Tier clicks pass false, so they keep the same start and change only the count.
        if (flag) {
            getStartChapter();
            mStartChapterId = mActivity.getFirstNoExistBatchChapterId(mChapterInfo.getId());
        }
        String chapterId = TextUtils.isEmpty(mStartChapterId) ? mChapterInfo.getId() : mStartChapterId;
        mChapterCount = count;//保存批量的章节数
        // The result is delivered to the shared callback created in initData.
        mActivity.getBatchChapterBuyInfo(chapterId, count, mBookContractTaskCallBack);
    }

    /**
     * 触摸阴影区域, 隐藏Popup
     */
    @OnTouch(R.id.ah1)
    public boolean onTouchShade(View view, MotionEvent event) {
        // Touching the shade consumes the event and closes the popup.
        Application.hideActivePopup();
        return true;
    }

    /**
     * 拦截触摸事件
     */
    @OnTouch(R.id.ah2)
    public boolean onTouchBatchLayout(View view) {
        // Returning true consumes touches on the panel itself.
        return true;
    }

    /**
     * 批量"X"按钮
     */
    @OnClick(R.id.z4)
    public void close(View view) {
        // Sends the analytics event before closing.
        ReaderUtils.onEvent(mActivity, "batchdownload_close");
        Application.hideActivePopup();
    }

    /**
     * 批量章节数选择按钮
     */
    @OnClick({R.id.a7p, R.id.a7r, R.id.a7t, R.id.a7v})
    public void selectBatchChapters(View view) {
        // Clicking the tier that is already selected sends no new request.
        if (view.isSelected()) {
            return;
        }

        // Clicks are ignored, and the selection stays unchanged, until a quote with exactly four
        // tiers is held.
        if (mBatchChapterBuyInfoResponse == null
                || mBatchChapterBuyInfoResponse.getData() == null
                || mBatchChapterBuyInfoResponse.getData().getBatchConfig() == null) {
            return;
        }

        List<BatchChapterBuyInfoEntity.DiscountInfoEntity> infoEntities = mBatchChapterBuyInfoResponse.getData().getBatchConfig();
        if (infoEntities == null || infoEntities.isEmpty() || infoEntities.size() != 4) {
            return;
        }

        // Selection and loading state are updated before the request, and the callback restores
        // the prices later.
        initShowButtonView(view);
        initShowPriceView(false);
        initShowProgressView(true);

        // Each button maps to the same index in batchConfig. A count of 20 logs
        // "batchdownload_20zhang". A null entry still changes the selection and shows progress,
        // but sends no request.
        switch (view.getId()) {
            case R.id.a7p:
                if (infoEntities.get(0) != null) {
                    int count = infoEntities.get(0).getCount();
                    ReaderUtils.onEvent(mActivity, "batchdownload_" + count + "zhang");
                    getBatchChapterInfo(count, false);
                }
                break;
            case R.id.a7r:
                if (infoEntities.get(1) != null) {
                    int count = infoEntities.get(1).getCount();
                    ReaderUtils.onEvent(mActivity, "batchdownload_" + count + "zhang");
                    getBatchChapterInfo(count, false);
                }
                break;
            case R.id.a7t:
                if (infoEntities.get(2) != null) {
                    int count = infoEntities.get(2).getCount();
                    ReaderUtils.onEvent(mActivity, "batchdownload_" + count + "zhang");
                    getBatchChapterInfo(count, false);
                }
                break;
            case R.id.a7v:
                if (infoEntities.get(3) != null) {
                    int count = infoEntities.get(3).getCount();
                    ReaderUtils.onEvent(mActivity, "batchdownload_" + count + "zhang");
                    getBatchChapterInfo(count, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * "确认购买"、"余额不足，去充值"、"免费购买"按钮
     */
    @OnClick({R.id.ahc})
    public void go(View view) {
        // The popup closes first in every case, even when there is no quote yet.
        Application.hideActivePopup();

        if (mBatchChapterBuyInfoResponse == null) {
            return;
        }

        final BatchChapterBuyInfoEntity batchChapterBuyInfoEntity = mBatchChapterBuyInfoResponse.getData();

        // -1 opens the recharge popup and 0 or 1 buys. Any other status only closes the popup.
        int code = batchChapterBuyInfoEntity.getBuyStatus();

        if (code == -1) {//余额不足，去充值
            // Status, message and needCurrency from the quote go, with the current book id, to the
            // charge popup action.
            BookItem.BookPurchaseInfo bookPurchaseInfo = new BookItem.BookPurchaseInfo(
                    mBatchChapterBuyInfoResponse.getStatus(),
                    mBatchChapterBuyInfoResponse.getMessage(),
                    batchChapterBuyInfoEntity.getNeedCurrency());
            BookItem book = new BookItem(mFbReaderApp.getCurrentBookModel().getDescrBook().getBookId(), "", bookPurchaseInfo);
            Application.runAction("control_show_read_charge_popup", "control_show_read_charge_popup", book);
            ReaderUtils.onEvent(MainApplication.getContext(), "batchdownload_charge");
        } else if (code == 0 || code == 1) {
            // Buys through the quote's download link. Both outcomes close the popup.
            mActivity.buyChapter("", batchChapterBuyInfoEntity.getDownload(), new BookTaskCallback<BookItem>() {
                @Override
                public void onTaskSuccess(BookItem data) {
                    ToastUtil.show("批量下载成功");
                    Application.hideActivePopup();
                    // mChapterCount holds the last requested count. It stays 0 when the default
                    // first tier was never clicked, and then no tag update is made.
                    int chapters_add_count = mChapterCount;
                    if (chapters_add_count > 0) {
                        BookTagManager.getInstance().updataTagCountById((int) mFbReaderApp.getBookId(), "0", BookTagManager.TagUpdateType.BUY_CHAPTER, chapters_add_count);
                    }
                }

                @Override
                public void onTaskFail(BookItem data, int errCode) {
                    ToastUtil.show("批量下载失败[" + errCode + "]");

                    Application.hideActivePopup();

                    // Uses the same rule as quote failures: code 200000 is shown but not reported.
                    if (errCode == 200000) {
                        return;
                    }

                    EMElement emElement = new EMElement();
                    emElement.level = 3;
                    emElement.code = errCode;
                    emElement.value.put("book_name", mFbReaderApp.getCurrentBookName());
                    emElement.value.put("download_link", batchChapterBuyInfoEntity.getDownload());
                    emElement.value.put("event", "批量购买");
                    MainApplication.reportException(emElement);
                }
            });

            // The analytics event is sent as soon as the purchase starts, before its outcome is
            // known.
            if (code == 0) {
                ReaderUtils.onEvent(MainApplication.getContext(), "batchdownload_buyfree");
            } else {
                ReaderUtils.onEvent(MainApplication.getContext(), "batchdownload_buy");
            }

        }
    }
}
