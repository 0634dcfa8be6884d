/*
 * Shows a single-chapter purchase panel in the reader and lets the user switch to batch purchase
 * of 10, 50, 100 or 200 chapters. createControlPanel inflates the layout once per activity.
 * initView then finds the views and fills the discount labels from shared preferences, and
 * initData attaches the listeners. Chapter details come from a SingleSectionInfo in a static
 * field, set through setSingleSectionInfo or as the last argument to show_, and reset after a
 * button click or a shade touch. A batch button asks DownloadBooks for batch info, and its
 * callback opens the charge popup or the batch payment popup depending on the balance.
 */
package org.geometerplus.android.fbreader;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.download.DownloadBooks;
import com.alretec.reader.entities.BatchChapterInfo;
import com.alretec.reader.entities.ChapterInfo;
import com.alretec.reader.entities.SingleSectionInfo;
import com.alretec.reader.listener.BatchChapterCallback;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.util.Logger;
import com.winter.reader.R;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ReadingPaymentPopup extends ButtonsPopupPanel {
    private static final String TAG = "ReadingPaymentPopup";
    static final String ID = "control_show_read_payment_popup";
    /**
     * Labels filled from the preference keys discount_50, discount_100 and discount_200, in that
     * order.
     */
    private TextView[] mDiscountTv = new TextView[3];
    /**
     * Index 0 is the single-chapter confirm button, and indexes 1 to 4 request batches of 10, 50,
     * 100 and 200 chapters. All five share one click listener.
     */
    private Button[] mBtns = new Button[5];
    private CheckBox mCBox;
    private BatchChapterCallback mIBatchChapterInfo;
    private TextView mReadChapterDownVipremindTv;
    private TextView mReadChapterDownDiscountPriceTv;
    private TextView mReadChapterDownCommonpriceTv;
    private TextView mTvShade;
    private ChapterInfo mchapterInfo;
    private TextView mReadBalanceTv;
    private ImageButton mImageButton;
    private LinearLayout mPopLayout;
    private TextView mRreadChapterDownSinglechapternameTv;
    /**
     * The field is static, so its value is shared by all instances and can be set before the panel
     * exists. startupPaymentPopup reads it, and the click and shade handlers reset it to null.
     */
    private static SingleSectionInfo mSingleSectionInfo;

    ReadingPaymentPopup(FBReaderApp Application) {
        super(Application);
        this.mFbReaderApp = Application;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    protected void show_() {
        super.show_();
        // With no arguments, only a SingleSectionInfo already in the static field is shown;
        // without one the labels keep their previous text.
        startupPaymentPopup();
        show();
    }

    private void show() {
        // The shade and the panel get separate animations, both started each time the popup is
        // shown.
        Animation batch_shade_show = AnimationUtils.loadAnimation(mActivity, R.anim.aq);
        mTvShade.startAnimation(batch_shade_show);
        Animation batch_show = AnimationUtils.loadAnimation(mActivity, R.anim.n);
        mPopLayout.startAnimation(batch_show);
    }

    @Override
    protected void show_(Object... data) {
        super.show_(data);
        show();
        startupPaymentPopup(data);
    }

    private void hide() {
        // Hides this popup's own window directly rather than going through the application's
        // active-popup handling.
        if (this.myWindow != null) {
            this.myWindow.hide();
        }

    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        // Delegates with an empty argument array, so both overloads build the panel the same way.
        this.createControlPanel(activity, root, new Object[0]);
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root, Object... objects) {
        // The layout is built only on first use or when the activity has changed. Repeated calls
        // with the same activity keep the existing views and listeners.
        if (this.myWindow == null || activity != this.myWindow.getActivity()) {
            this.mActivity = activity;
            this.myWindow = new org.geometerplus.android.fbreader.CustomPopupWindow(activity, root, CustomPopupWindow.Location.BottomTopMenu);
            View layout = activity.getLayoutInflater().inflate(com.winter.reader.R.layout.k6, this.myWindow, false);
            this.myWindow.addView(layout);
            // initView must run before initData, because initData attaches listeners to the views
            // that initView looks up.
            this.initView(layout);
            this.initData();
        }
    }

    private void initView(View layout) {
        this.mTvShade = (TextView) layout.findViewById(com.winter.reader.R.id.ahf);
        this.mPopLayout = (LinearLayout) layout.findViewById(com.winter.reader.R.id.ahg);
        this.mPopLayout.setOnClickListener(null);
        this.mImageButton = (ImageButton) layout.findViewById(com.winter.reader.R.id.z4);
        this.mBtns[0] = (Button) layout.findViewById(com.winter.reader.R.id.ahn);
        this.mBtns[1] = (Button) layout.findViewById(com.winter.reader.R.id.a7p);
        this.mBtns[2] = (Button) layout.findViewById(com.winter.reader.R.id.a7r);
        this.mBtns[3] = (Button) layout.findViewById(com.winter.reader.R.id.a7t);
        this.mBtns[4] = (Button) layout.findViewById(com.winter.reader.R.id.a7v);
        this.mCBox = (CheckBox) layout.findViewById(com.winter.reader.R.id.ahm);
        this.mRreadChapterDownSinglechapternameTv = (TextView) layout.findViewById(com.winter.reader.R.id.ahh);
        this.mReadChapterDownCommonpriceTv = (TextView) layout.findViewById(com.winter.reader.R.id.ahi);
        this.mReadChapterDownDiscountPriceTv = (TextView) layout.findViewById(com.winter.reader.R.id.ahj);
        this.mReadChapterDownVipremindTv = (TextView) layout.findViewById(com.winter.reader.R.id.ahk);
        this.mReadBalanceTv = (TextView) layout.findViewById(com.winter.reader.R.id.ahl);
        TextView title = (TextView) layout.findViewById(com.winter.reader.R.id.z8);
        title.setText("单章购买");
        this.mDiscountTv[0] = (TextView) layout.findViewById(com.winter.reader.R.id.a7s);
        this.mDiscountTv[1] = (TextView) layout.findViewById(com.winter.reader.R.id.a7u);
        this.mDiscountTv[2] = (TextView) layout.findViewById(com.winter.reader.R.id.a7w);
        this.setDiscountInfo();
    }

    private void setDiscountInfo() {
        // A missing key yields the default "0.0", which hides the label; any other stored string
        // is shown with the 折 suffix, so "8.5" displays as "8.5折". INVISIBLE keeps the label's
        // space in the row. Because this runs only from initView, a hidden label stays hidden for
        // the same panel.
        String discount50p = MainApplication.getSharePrefer().getString("discount_50", "0.0");
        if ("0.0".equals(discount50p)) {
            this.mDiscountTv[0].setVisibility(View.INVISIBLE);
        } else {
            this.mDiscountTv[0].setText(discount50p + "折");
        }

        String discount100p = MainApplication.getSharePrefer().getString("discount_100", "0.0");
        if ("0.0".equals(discount100p)) {
            this.mDiscountTv[1].setVisibility(View.INVISIBLE);
        } else {
            this.mDiscountTv[1].setText(discount100p + "折");
        }

        String discount200p = MainApplication.getSharePrefer().getString("discount_200", "0.0");
        if ("0.0".equals(discount200p)) {
            this.mDiscountTv[2].setVisibility(View.INVISIBLE);
        } else {
            this.mDiscountTv[2].setText(discount200p + "折");
        }

    }

    private void initData() {
        this.mIBatchChapterInfo = new BatchChapterCallback() {

            @Override
            public void onSuccess(BatchChapterInfo info) {
                // The cases are checked in order. With a nonzero getDiscountCurrency the balance
                // from getMoney is compared against it; otherwise it is compared against
                // getCurrency. For example, money 50 with discount 80 opens the charge popup,
                // while discount 0, currency 100 and money 120 reaches the batch payment popup. A
                // null info also ends in the last branch.
                if (info != null && info.getDiscountCurrency() != 0 && info.getMoney() < info.getDiscountCurrency()) {
                    Application.runAction("control_show_read_charge_popup", "control_show_read_charge_popup", info);
                } else if (info != null && info.getDiscountCurrency() != 0 && info.getMoney() >= info.getDiscountCurrency()) {
                    Application.runAction("control_show_read_payment_batch_popup", "control_show_read_payment_batch_popup", info);
                } else if (info != null && info.getMoney() < info.getCurrency()) {
                    Application.runAction("control_show_read_charge_popup", "control_show_read_charge_popup", info);
                } else {
                    Application.runAction("control_show_read_payment_batch_popup", "control_show_read_payment_batch_popup", info);
                }

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int code, String str) {
                // Error and free-book results both close the active popup and show a toast.
                Application.hideActivePopup();
                ToastUtil.show(str);
            }

            @Override
            public void onIsFree() {
                Application.hideActivePopup();
                ToastUtil.show("限免书籍，不支持下载");
            }
        };

        View.OnClickListener clickEvent = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.z4:
                        ReaderUtils.onEvent(MainApplication.getContext(), "read_paypopbox_close");
                        Application.hideActivePopup();
                        break;
                    case R.id.ahn:
                        // This branch only records analytics events, and only when mchapterInfo is
                        // set; the window is hidden either way.
                        if(mchapterInfo!=null)
                        {
                            Logger.log("dev",mchapterInfo.toString());
                            if (mCBox.isChecked()) {
                                ReaderUtils.onEvent(MainApplication.getContext(), "read_paypopbox_autobuychecked");
                            } else {
                                ReaderUtils.onEvent(MainApplication.getContext(), "read_paypopbox_autobuyunchecked");
                            }
                            ReaderUtils.onEvent(MainApplication.getContext(), "read_paypopbox_confirm");
                        }
                        hide();
                        break;
                    case R.id.a7p:
                        ReaderUtils.onEvent(mActivity, "batchdownload_10zhang");
                        // Requests info for a batch of this many chapters. The result arrives
                        // later through mIBatchChapterInfo, which chooses the next popup, and the
                        // window is hidden right away without waiting for it.
                        setupBatchPayment(10);
                        hide();
                        break;
                    case R.id.a7r:
                        ReaderUtils.onEvent(mActivity, "batchdownload_50zhang");
                        setupBatchPayment(50);
                        hide();
                        break;
                    case R.id.a7t:
                        ReaderUtils.onEvent(mActivity, "batchdownload_100zhang");
                        setupBatchPayment(100);
                        hide();
                        break;
                    case R.id.a7v:
                        ReaderUtils.onEvent(mActivity, "batchdownload_200zhang");
                        setupBatchPayment(200);
                        hide();
                        break;
                    default:
                        break;
                }
                // This runs after every click, including ids not handled above. The next show
                // without data therefore leaves the chapter labels untouched.
                mSingleSectionInfo = null;
                setPreNextChapterStatus();
            }
        };
        startupPaymentPopup();
        this.mTvShade.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event on the shade, so the first one,
                // usually the down event, already closes the popup.
                Application.hideActivePopup();
                mSingleSectionInfo = null;
                setPreNextChapterStatus();
                return true;
            }
        });
        // Every entry of mBtns must have been found by initView, otherwise this loop throws on a
        // null entry.
        for (int i = 0; i < this.mBtns.length; i++) {
            this.mBtns[i].setOnClickListener(clickEvent);
        }

        this.mImageButton.setOnClickListener(clickEvent);
        this.mCBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCBox.setChecked(isChecked);
            }
        });
    }

    private void startupPaymentPopup(Object... data) {
        // Only the last argument is checked. A SingleSectionInfo in any other position is ignored,
        // and when none is given the stored value is kept. For example, show_("a", info) stores
        // info, while show_(info, "a") does not.
        if (data.length > 0 && data[data.length - 1] instanceof SingleSectionInfo) {
            mSingleSectionInfo = (SingleSectionInfo) data[data.length - 1];
        }
        // Both the chapter data and the activity are required; mActivity is set in
        // createControlPanel and supplies the chapter name.
        if (mSingleSectionInfo == null || this.mActivity == null) {
            return;
        }
        this.mRreadChapterDownSinglechapternameTv.setText(this.mActivity.getBaseBook().getChapterName());
        // The price and balance get the 阅读币 suffix, while the discounted price and the remark are
        // set as returned.
        this.mReadChapterDownCommonpriceTv.setText(mSingleSectionInfo.getPrice() + "阅读币");
        this.mReadChapterDownDiscountPriceTv.setText(mSingleSectionInfo.getDiscountCurrency());
        this.mReadChapterDownVipremindTv.setText(mSingleSectionInfo.getDiscountDesc());
        this.mReadBalanceTv.setText(mSingleSectionInfo.getCurrency() + "阅读币");
    }


    private void setupBatchPayment(int status) {
        // The batch starts from the book's current chapter id, and status is the chapter count
        // chosen by the button.
        DownloadBooks.getInstance().getBatchChapterInfo(this.mActivity.getBaseBook().getId(),
                this.mActivity.getBaseBook().getChapterID(), status, this.mIBatchChapterInfo);
    }

    private void setPreNextChapterStatus() {
    }

    /**
     * Lets other code supply chapter data before the popup is shown; the next show_ without a
     * SingleSectionInfo argument displays it.
     */
    public static void setSingleSectionInfo(SingleSectionInfo singleSectionInfo) {
        mSingleSectionInfo = singleSectionInfo;
    }
}
