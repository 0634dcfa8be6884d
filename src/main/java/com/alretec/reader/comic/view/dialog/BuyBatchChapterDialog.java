/*
 * A bottom dialog summarising a batch chapter download: setChapterInfo fills counts, total size,
 * prices and the user's balance from a ComicBatchChapterEntity and returns the dialog for
 * chaining, then show animates it in. Confirming posts a BatchPurchaseEvent on the default
 * EventBus and closes; the close button and the dark area only close. Visibility is tracked both
 * by the base class and by the root view, and isDialogShowing combines the two.
 */
package com.alretec.reader.comic.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.alretec.reader.comic.event.BatchPurchaseEvent;
import com.alretec.reader.comic.entity.ComicBatchChapterEntity;
import com.alretec.reader.util.ReaderUtils;
import com.km.common.statusbar.CommonUtils;
import com.winter.reader.R;

public class BuyBatchChapterDialog extends BaseDialog {

    @BindView(R.id.v1)
    LinearLayout mLayout;
    @BindView(R.id.v2)
    TextView mBatchDarkArea;
    @BindView(R.id.z8)
    TextView mTVTitle;
    @BindView(R.id.z4)
    ImageButton mTVClose;
    @BindView(R.id.v4) // 选择章节数
    TextView mSelectChapterCount;
    @BindView(R.id.v5) //选择的章节占用内存
    TextView mSelectChaptersSize;
    @BindView(R.id.v6) // 其中购买章节数
    TextView mBuyChapterCount;
    @BindView(R.id.v7) // 章节原价
    TextView mChapterPriceOrigin;
    @BindView(R.id.v8) // 章节现价
    TextView mChapterPrice;
    @BindView(R.id.v9) //会员价格提示
    TextView mVIPPriceRemind;
    @BindView(R.id.v_) //用户帐户余额
    TextView mUserCurrency;
    @BindView(R.id.va)
    Button mBtGoBuy;
    @BindView(R.id.vb)
    TextView mBuyTips;
    private View rootView;


    public BuyBatchChapterDialog(Activity activity) {
        this(activity, "BuyBatchChapterDialog");
    }

    private BuyBatchChapterDialog(Activity activity, String showType) {
        super(activity, showType);
        init();
    }

    @Override
    protected View createView(Activity activity) {
        rootView = ((LayoutInflater) mActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.da, null);
        return rootView;
    }

    @Override
    protected void init() {
        super.init();
        mTVTitle.setText("批量下载");
    }

    @Override
    public void show() {
        // The base show runs first; this override then adds the dark-area and content animations
        // and forces the root visible.
        super.show();
        Animation shadeAnim = AnimationUtils.loadAnimation(mActivity, R.anim.aq);
        mBatchDarkArea.startAnimation(shadeAnim);
        Animation llAnim = AnimationUtils.loadAnimation(mActivity, R.anim.n);
        rootView.startAnimation(llAnim);
        rootView.setVisibility(View.VISIBLE);
        mShowing = true;
    }

    @Override
    public void dismiss() {
        // After the base dismiss the root is hidden with no exit animation.
        super.dismiss();
        rootView.setVisibility(View.GONE);
        mShowing = false;
    }


    @Override
    public boolean isDialogShowing() {
        // VISIBLE means showing and GONE means not; only INVISIBLE defers to the base class, and a
        // missing root counts as not showing.
        if (rootView != null) {
            if (rootView.getVisibility() == View.VISIBLE) {
                return true;
            } else if (rootView.getVisibility() != View.GONE) {
                return super.isDialogShowing();
            }
        }
        return false;
    }

    // consumes touches on the dialog body so they do not reach the dark area
    @OnTouch(R.id.v1)
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @OnClick({R.id.z4, R.id.v2})
    public void closeDialog(View v) {
        // Both the close button and the dark area land here and only dismiss, posting nothing.
        dismiss();
    }

    @OnClick(R.id.va)
    public void goBuy(View v) {

          ReaderUtils.onEvent(mActivity,"download_batch_confirmpurchase");
        // The purchase itself is left to subscribers of BatchPurchaseEvent; this dialog only posts
        // it and closes.
        org.greenrobot.eventbus.EventBus.getDefault().post(new BatchPurchaseEvent(10006));
        dismiss();
    }

    public BuyBatchChapterDialog setChapterInfo(ComicBatchChapterEntity entity) {
        // Every field arrives as a string; the numeric ones go through Integer.parseInt, which
        // throws NumberFormatException on null, empty or non-numeric values.
        String price = entity.getCurrency();
        String userCurrency = entity.getCurrency_user();
        String originPrice = entity.getCurrency_origin();
        String discountNum = entity.getDiscount_num();
        String discountDesc = entity.getDiscount_desc();


        // The discounted layout needs the original price, discount price and description all
        // non-empty, and is filled only when the balance covers the discount price, for example a
        // balance of 50 against a discount of 40; when the balance falls short these views are
        // left as they were.
        if (!TextUtils.isEmpty(originPrice) && !TextUtils.isEmpty(discountNum)
                && !TextUtils.isEmpty(discountDesc)) {
            if (Integer.parseInt(userCurrency) >= Integer.parseInt(discountNum)) {
                CommonUtils.setStrikeThrough(mChapterPriceOrigin);
                mChapterPriceOrigin.setText(originPrice + "阅读币");
                mChapterPrice.setText(discountNum + "阅读币");
                mVIPPriceRemind.setText(discountDesc);
            }
        } else {
            // Without full discount data the single price is shown, and again only when the
            // balance covers it.
            if (Integer.parseInt(userCurrency) >= Integer.parseInt(price)) {
                mChapterPriceOrigin.setVisibility(View.GONE);
                mVIPPriceRemind.setVisibility(View.GONE);
                mChapterPrice.setText(price + "阅读币");
            }
        }

        mSelectChapterCount.setText(entity.getNum_all());
        // The size is given in bytes: 3145728 divides by 1024 twice to 3.0 and prints as 3.00M,
        // with the decimal separator of the default locale.
        String size = String.format("大小：%.2fM", Integer.parseInt(entity.getSize()) / 1024f / 1024f);
        mSelectChaptersSize.setText(size);
        mBuyChapterCount.setText(entity.getNum_vip());
        mUserCurrency.setText(userCurrency);
        // The string resource b0 supplies the color for the free and bought counts inside the HTML
        // tips.
        String s = mActivity.getString(R.string.b0);
        String tips = "其中免费章节<font color='" + s + "'>" + entity.getNum_free() +
                "</font>话，已购买<font color='" + s +
                "'>" + entity.getNum_buy() + "</font>话，免费章节及已购买章节不会扣费。";
        mBuyTips.setText(Html.fromHtml(tips));
        return this;
    }

}
