/*
 * Runs the invite-friends screen: it loads invite data, shows either an intro page or the main
 * content, and lets the user claim red envelopes from a list or by sharing. The presenter answers
 * through onDataResult or onRequestError with a type code: 0 for the initial data, 1 for the intro
 * envelope, 2 for a claim. shareData, redEnvelopeResponse, selectedPosition and incomeList are
 * shared state that ties a claim's answer back to the row or dialog that started it.
 * refreshIncomeList flattens the server lists into one row list with section headers and
 * placeholders for the RecyclerView. A SharedPreferences listener and onResume keep the cash
 * figure current.
 */
package com.alretec.reader.inviteDisciple.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.activity.BaseActivity2;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.inviteDisciple.adapter.InviteListAdapter;
import com.alretec.reader.inviteDisciple.model.InviteModel;
import com.alretec.reader.inviteDisciple.presenter.InvitePresenter;
import com.alretec.reader.inviteDisciple.response.InviteDiscipleShareResponse;
import com.alretec.reader.inviteDisciple.response.InviteRedEnvelopeResponse;
import com.alretec.reader.inviteDisciple.response.UserInitResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.StringUtils;
import com.alretec.reader.util.ToastUtil;
import com.alretec.reader.share.entity.ShareEntity;
import com.alretec.reader.views.Base2345ImageView;
import com.alretec.reader.views.PageStateView;
import com.alretec.reader.views.banner.BannerAdapter;
import com.alretec.reader.views.banner.VerticalBannerView;
import com.alretec.reader.views.popup.viewdialog.InviteSignShowDialog;
import com.alretec.reader.views.popup.viewdialog.RedGiftDialog;
import com.alretec.reader.inviteDisciple.dialog.ShareDialog;
import com.alretec.reader.views.recyclerview.widget.DividerItemDecoration;
import com.alretec.reader.views.ClickGuard;
import com.alretec.reader.views.popup.viewdialog.BaseDialog;
import com.km.common.ui.book.BookViewUtils;
import com.km.common.ui.titlebar.BaseTitleBar;
import com.km.easyhttp.callback.HttpCallback;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.util.UIUtil;

/**
 * Serves as the click listener for the intro button and the gift dialog buttons, as the
 * InviteModel that receives presenter results, and as the listener for the share dialog's channel
 * and button events.
 */
public class InviteDiscipleActivity extends BaseActivity2 implements View.OnClickListener, InviteModel<BaseResponse>, ShareDialog.OnShareItemListener {

    @BindView(R.id.a6b)
    public RelativeLayout mRelativeLayout;

    @BindView(R.id.a6c)
    VerticalBannerView mVBView;

    @BindView(R.id.a6d)
    public TextView invite_my_crash_text;

    //我的提现金额
    @BindView(R.id.a6f)
    public TextView invite_my_crash;

    //提现
    @BindView(R.id.a6g)
    public TextView invite_withdraw;

    @BindView(R.id.a6h)
    public TextView invite_tips;

    @BindView(R.id.a6i)
    public TextView invite_share;

    //复制畅读卡
    @BindView(R.id.a6j)
    public RelativeLayout relativeLayout;

    //畅读卡
    @BindView(R.id.a6k)
    public TextView invite_code;

    @BindView(R.id.a6m)
    public TextView invite_red_rule;
    //什么叫畅读卡呢
    @BindView(R.id.a6l)
    public ImageView invite_code_rule;
    //更多红包记录
    @BindView(R.id.a6p)
    public TextView invite_red_more;
    @BindView(R.id.a6q)
    public View invite_red_more_line;
    //我的好友列表
    @BindView(R.id.a6e)
    public TextView invite_myfriend;


    @BindView(R.id.a6a)
    public NestedScrollView mNestedScrollView;

    @BindView(R.id.a6o)
    public RecyclerView mRecyclerView;

    /**
     * Kept in a field so refreshIncomeList can remove it before adding it again. This way each
     * refresh attaches it only once.
     */
    private DividerItemDecoration itemDecoration;
    /**
     * Inflated and bound in onCreate, returned by createView, and searched by showIntroduction for
     * the intro stub.
     */
    private View contentView;

    /**
     * Null until showIntroduction first runs; after that its visibility switches the intro page on
     * and off.
     */
    private ViewStub introViewStub;

    /**
     * Created on the first showRedGift call and reused afterwards. The first dialogType goes to
     * the constructor, and later types go through setType.
     */
    private RedGiftDialog redGiftDialog;

    private IncomeBannerAdapter incomeAdapter;

    private ShareDialog shareDialog;

    /**
     * Read from the launching intent's "url" extra. When it is non-empty and the data has hasOpen
     * 1, the one-time invite dialog check runs.
     */
    private String url;
    private String inviteCode;
    /**
     * Taken from the invite data on each load and passed to the presenter when sharing from the
     * share dialog.
     */
    private int shareType;

    /**
     * Filled by a type 1 result, or built locally when a withdrawType 4 row is tapped. Its data
     * supplies the envelope id and withdraw type for the claim sent after a successful share.
     */
    private InviteRedEnvelopeResponse redEnvelopeResponse;
    /**
     * Null until the first successful type 0 result. The list, share, intro-share and
     * invite-dialog code all read it.
     */
    public InviteDiscipleShareResponse.DataBean shareData;
    private InviteSignShowDialog inviteSignDialog;

    public Activity activity;

    /**
     * The same list instance goes to the adapter, so its indexes are the adapter positions that
     * selectedPosition and notifyItemChanged use.
     */
    private List<InviteDiscipleShareResponse.IncomeDetails> incomeList = new ArrayList<>();
    InvitePresenter presenter;
    private InviteListAdapter listAdapter;
    private String detailRulesUrl;
    private String inviteCodeRuleUrl;

    /**
     * -1 means no list-started claim is pending; any other value is the index of the tapped row in
     * incomeList.
     */
    private int selectedPosition = -1;
    /**
     * Synthetic row added by refreshIncomeList for the intro envelope. A type 2 result finds it
     * again with indexOf to mark it claimed.
     */
    private InviteDiscipleShareResponse.IncomeDetails redEnvelopeItem;

    /**
     * Registered in onCreate and unregistered in onDestroy. Between those calls, any write to
     * "user_cash" updates the cash text, and "0.00" is shown when the key is missing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                    if ("user_cash".equals(key)) {
                        if (null != invite_my_crash) {
                            String s = MainApplication.getSharePrefer().getString("user_cash", "0.00");
                            invite_my_crash.setText(s);
                        }
                    }
                }
            };

    @Override
    protected View createView() {
        setupRecyclerView();
        return contentView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener only fires on changes, so the value is read again each time the screen
        // returns to the foreground.
        if (null != invite_my_crash) {
            String s = MainApplication.getSharePrefer().getString("user_cash", "0.00");
            invite_my_crash.setText(s);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //QQ分享回调
        if (data != null && (requestCode == 10103 || requestCode == 10104)) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setupRecyclerView() {
        itemDecoration = new DividerItemDecoration(this, 1, 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // With a fixed size and nested scrolling off, the list inside the NestedScrollView gives
        // up its own scrolling. The outer view scrolls the whole page, and auto-measure lets the
        // list take its full content height.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemAnimator(BookViewUtils.createItemAnimator());

        // The adapter is created here but attached only in refreshIncomeList, once rows exist.
        listAdapter = new InviteListAdapter(this);
    }

    @Override
    protected void loadData() {
        Logger.logCaller();
        // Also reached from onNewIntent. The answer comes back as onDataResult type 0 or
        // onRequestError type 0.
        fetchInviteData();
    }

    private void fetchInviteData() {
        Logger.logCaller();
        presenter.requestInvite(0);
    }

    private void showShareInfo(InviteDiscipleShareResponse responssb) {
        // The loading view is removed before the null check, so it goes away on both success and
        // failure.
        UIUtil.removeLoadingView();

        if (responssb == null) {
            setLoadState(PageStateView.LoadState.ERROR);
            return;
        }

        Logger.debug(responssb);
        shareData = responssb.getData();
        // hasOpen 0 covers the content with the intro page; showIntroduction hides the
        // NestedScrollView.
        if (shareData.getHasOpen() == 0) {
            showIntroduction();
        }
        ReaderUtils.onEvent(this, "invitefriend_invitation");

        shareType = shareData.getInviteFriends().getInviteDataBean().getShareType();
        Logger.debug(shareType);
        inviteCode = shareData.getInviteFriends().getInviteCode();
        detailRulesUrl = responssb.getData().getInviteFriends().getDetailRulesUrl();
        inviteCodeRuleUrl = responssb.getData().getInviteFriends().getInviteCodeDescUrl();


        // TextUtils.isEmpty treats null as empty, so the copy row is hidden when the code is null
        // or "".
        if (!TextUtils.isEmpty(inviteCode)) {
            relativeLayout.setVisibility(View.VISIBLE);
            String string = "<font color='#999999' font-size:14sp>复制畅读卡：</font><font color='#333333' font-size:14sp>" + inviteCode + "</font>";
            invite_code.setText(Html.fromHtml(string));
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
        setMarqueeData(shareData.getInviteFriends().getMarqueList());

        // Set on every load, which replaces any listener from an earlier load.
        listAdapter.setOnItemClickListener(new InviteListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;

                // For withdrawType 4 no request is sent: a local response is built from the row
                // and the gift dialog opens with type 0. If the user then shares, onShareResult
                // sends the claim, and because selectedPosition is still set, case 2 marks this
                // row claimed. Other types send a claim at once, and the answer is matched back
                // through selectedPosition.
                if (selectedPosition >= 0 && incomeList.get(selectedPosition) != null) {
                    if (incomeList.get(selectedPosition).getWithdrawType() == 4) {
                        InviteRedEnvelopeResponse.DataBean item = new InviteRedEnvelopeResponse.DataBean();
                        item.setRedEnvelopeId(incomeList.get(selectedPosition).getRedEnvilopeId());
                        item.setWithdrawType(incomeList.get(selectedPosition).getWithdrawType());
                        item.setRedEnvelopeMoney(incomeList.get(selectedPosition).getRedEnvilopeMoney());
                        // The response is created only when none exists yet, and its data is
                        // always taken from the tapped row, which is what the dialog shows.
                        if (redEnvelopeResponse == null) {
                            redEnvelopeResponse = new InviteRedEnvelopeResponse();
                            redEnvelopeResponse.setStatus(0);
                        }
                        redEnvelopeResponse.setData(item);
                        showRedGift(0, redEnvelopeResponse.getData());
                    } else {
                        presenter.requestInviteData(2, incomeList.get(selectedPosition).getRedEnvilopeId(),
                                incomeList.get(selectedPosition).getWithdrawType());
                    }
                    Logger.debug("onItemClick position " + selectedPosition);
                    ReaderUtils.onEvent(InviteDiscipleActivity.this, "invitefriend_redenvolope_all");
                    // Every tap logs the general event first. Only withdraw types 1, 2, 3 and 5
                    // log an extra per-type event, so type 4 logs nothing more.
                    switch (incomeList.get(selectedPosition).getWithdrawType()) {
                        case 1:
                            ReaderUtils.onEvent(InviteDiscipleActivity.this, "invitefriend_redenvolope_read30mins");
                            break;
                        case 2:
                            ReaderUtils.onEvent(InviteDiscipleActivity.this, "invitefriend_redenvolope_read500mins");
                            break;
                        case 3:
                            ReaderUtils.onEvent(InviteDiscipleActivity.this, "invitefriend_redenvolope_commission");
                            break;
                        case 5:
                            ReaderUtils.onEvent(InviteDiscipleActivity.this, "invitefriend_redenvolope_login");
                            break;
                    }
                } else {
                    ToastUtil.show("参数错误");
                }

            }
        });

        refreshIncomeList();
    }

    /**
     * Example: 2 inactive rows and 3 detail rows give header -1 at 0, rows of type 0 at 1 and 2,
     * header -2 at 3, and rows of type 1 at 4 to 6, so headerViewPositions is [0, 3].
     */
    private void refreshIncomeList() {
        incomeList.clear();
        // dataType -1 and -2 mark the section headers, -3 and -4 the empty placeholders
        List<Integer> headerViewPositions = new ArrayList<>();
        InviteDiscipleShareResponse.IncomeDetails myRed = new InviteDiscipleShareResponse.IncomeDetails();
        myRed.setDataType(-1);
        headerViewPositions.add(0);
        incomeList.add(myRed);

        // The first section has exactly one of three contents: the server's inactive rows, the
        // synthetic intro-envelope row (only after a type 1 result while hasOpen is 0), or the -3
        // placeholder.
        if (shareData.getInviteFriends().getInactivateList() != null
                && shareData.getInviteFriends().getInactivateList().size() > 0) {
            for (InviteDiscipleShareResponse.IncomeDetails incomeDetails : shareData.getInviteFriends().getInactivateList()) {
                incomeDetails.setDataType(0);
                incomeList.add(incomeDetails);
            }

        } else if (redEnvelopeResponse != null && shareData.getHasOpen() == 0) {
            redEnvelopeItem = new InviteDiscipleShareResponse.IncomeDetails();
            redEnvelopeItem.setDataType(0);
            redEnvelopeItem.setWithdrawType(redEnvelopeResponse.getData().getWithdrawType());
            redEnvelopeItem.setRedEnvilopeId(redEnvelopeResponse.getData().getRedEnvelopeId());
            redEnvelopeItem.setRedEnvilopeMoney(redEnvelopeResponse.getData().getRedEnvelopeMoney());
            // Name and photo come from preferences, with "" when a key is absent.
            redEnvelopeItem.setUserName(MainApplication.getSharePrefer().getString("nickname", ""));
            redEnvelopeItem.setUserImage(MainApplication.getSharePrefer().getString("photo", ""));
            incomeList.add(redEnvelopeItem);
        } else {
            InviteDiscipleShareResponse.IncomeDetails emptyView = new InviteDiscipleShareResponse.IncomeDetails();
            emptyView.setDataType(-3);
            incomeList.add(emptyView);
        }
        // Recorded before the add, so it equals the index the -2 header gets.
        headerViewPositions.add(incomeList.size());
        InviteDiscipleShareResponse.IncomeDetails accountIncomeView = new InviteDiscipleShareResponse.IncomeDetails();
        accountIncomeView.setDataType(-2);
        incomeList.add(accountIncomeView);

        if (shareData.getInviteFriends().getIncomeDetailList() != null && shareData.getInviteFriends().getIncomeDetailList().size() > 0) {
            for (InviteDiscipleShareResponse.IncomeDetails incomeDetails : shareData.getInviteFriends().getIncomeDetailList()) {
                incomeDetails.setDataType(1);
                incomeList.add(incomeDetails);
            }
            // The "more" link and its divider show only past seven detail rows: 8 rows show them,
            // 7 rows hide them.
            if (shareData.getInviteFriends().getIncomeDetailList().size() > 7) {
                invite_red_more.setVisibility(View.VISIBLE);
                invite_red_more_line.setVisibility(View.VISIBLE);
            } else {
                invite_red_more.setVisibility(View.GONE);
                invite_red_more_line.setVisibility(View.GONE);
            }
        } else {
            InviteDiscipleShareResponse.IncomeDetails emptyView = new InviteDiscipleShareResponse.IncomeDetails();
            emptyView.setDataType(-4);
            incomeList.add(emptyView);
            invite_red_more.setVisibility(View.GONE);
            invite_red_more_line.setVisibility(View.GONE);
        }

        itemDecoration.setSectionHeaders(true, headerViewPositions);
        // Removing first keeps repeated refreshes from stacking the same decoration with new
        // header positions.
        mRecyclerView.removeItemDecoration(itemDecoration);
        mRecyclerView.addItemDecoration(itemDecoration);

        listAdapter.setData(incomeList);
        // Setting the adapter again rebinds every row, and the scroll view then jumps back to the
        // top.
        mRecyclerView.setAdapter(listAdapter);
        mNestedScrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    protected String getTitleText() {
        return "邀请好友领红包";
    }

    /**
     * createView returns contentView and uses mRecyclerView, so the layout must be inflated
     * and bound before the base class is set up. The presenter is created here too, so it exists
     * before loadData runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept so shareIntroduction can read a string resource.
        activity = this;
        presenter = new InvitePresenter(this, this);
        contentView = LayoutInflater.from(this).inflate(R.layout.hb, null);
        ButterKnife.bind(this, contentView);
        super.onCreate(savedInstanceState);
        // Registered only after super.onCreate has finished.
        MainApplication.getSharePrefer().registerOnSharedPreferenceChangeListener(preferenceListener);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            Logger.debug(url);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the listener stops touching this activity's
        // views after it is destroyed.
        MainApplication.getSharePrefer().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent before the data is reloaded.
        setIntent(intent);

        loadData();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.setOnClickListener(new BaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                handleBack();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    /**
     * For back: a loading view is removed and the key still reaches super; an open gift dialog
     * swallows the key without closing; an open sign dialog is closed and the key is consumed.
     * Otherwise handleBack runs and the key goes to super. Other keys go straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (ClickGuard.isLoadingShown()) {
                    UIUtil.removeLoadingView();
                    break;
                }
                if (null != redGiftDialog && redGiftDialog.isShowing()) {
                    return result;
                }
                if (null != inviteSignDialog && inviteSignDialog.isShowing()) {
                    inviteSignDialog.dismiss();
                    return result;
                }
                handleBack();
                break;
            default:
                break;
        }
        result = super.onKeyDown(keyCode, event);
        return result;

    }

    @Override
    public void onShareStart(SHARE_MEDIA share_media) {
        Logger.logCaller();
    }

    /**
     * A successful share sends a type 2 claim using the id and type stored in redEnvelopeResponse;
     * onDataResult case 2 handles the answer.
     */
    @Override
    public void onShareResult(SHARE_MEDIA share_media, boolean result) {
        Logger.logCaller();
        if (result) {
            //分享成功，调用领取接口
            presenter.requestInviteData(2, redEnvelopeResponse.getData().getRedEnvelopeId(), redEnvelopeResponse.getData().getWithdrawType());
            // Only these four channels log a per-channel event; other channels log nothing.
            switch (share_media) {
                case QQ:
                    ReaderUtils.onEvent(this, "invitefriend_share&get_QQ");
                    break;
                case WEIXIN:
                    ReaderUtils.onEvent(this, "invitefriend_share&get_wechat");
                    break;
                case WEIXIN_CIRCLE:
                    ReaderUtils.onEvent(this, "invitefriend_share&get_moments");
                    break;
                case QZONE:
                    ReaderUtils.onEvent(this, "invitefriend_share&get_Qzone");
                    break;

            }
        } else {
            ToastUtil.show("分享成功,好友登录后即可领红包哟");
        }
    }

    @Override
    public void onShareError(SHARE_MEDIA share_media, Throwable throwable) {

        ToastUtil.show("分享失败");
        Logger.logCaller();
    }

    @Override
    public void onShareCancel(SHARE_MEDIA share_media) {
        ToastUtil.show("分享取消");
        Logger.logCaller();
    }

    @Override
    public void onDataResult(BaseResponse responses, int type) {

        Logger.debug(type);
        // The type tells which request answered: 0 initial data, 1 intro envelope, 2 claim. Case 3
        // only casts the response.
        switch (type) {
            case 0://初始化数据
                if (responses == null) {
                    setLoadState(PageStateView.LoadState.ERROR);
                    return;
                }
                // Status 0 is success. Any other status shows the server message and the error
                // page.
                if (responses.getStatus() == 0) {
                    showShareInfo((InviteDiscipleShareResponse) responses);
                    setLoadState(PageStateView.LoadState.SUCCEED);

                    // The one-time invite dialog is checked only for screens launched with a url
                    // whose data has hasOpen 1.
                    if (!StringUtils.isEmpty(url) && shareData.getHasOpen() == 1) {
                        showInviteDialogIfNeeded();
                    }

                } else {
                    ToastUtil.show(responses.getMessage());
                    setLoadState(PageStateView.LoadState.ERROR);
                }
                break;
            case 1://初始化红包数据
                // The intro envelope is shown in the gift dialog, the intro page is swapped for
                // the content, and the list is rebuilt. With no inactive rows and hasOpen 0, the
                // rebuilt list now holds the synthetic envelope row.
                redEnvelopeResponse = (InviteRedEnvelopeResponse) responses;
                showRedGift(0, redEnvelopeResponse.getData());
                introViewStub.setVisibility(View.GONE);
                mNestedScrollView.setVisibility(View.VISIBLE);
                refreshIncomeList();
                break;
            case 2://领取红包
                InviteRedEnvelopeResponse response = (InviteRedEnvelopeResponse) responses;
                // A claim without data shows the server message and clears selectedPosition, so
                // the next share-started claim is not taken for a list claim.
                if (response.getData() == null) {
                    ToastUtil.show(response.getMessage());
                    selectedPosition = -1;
                    return;
                }

                // selectedPosition is set only by a list tap and cleared once its claim is answered,
                // so a value above -1 means this claim came from the list. Otherwise it came from
                // the share flow for the intro envelope row.
                if (selectedPosition > -1) {
                    InviteDiscipleShareResponse.IncomeDetails incomeDetails = incomeList.get(selectedPosition);
                    InviteRedEnvelopeResponse.DataBean item = new InviteRedEnvelopeResponse.DataBean();
                    item.setRedEnvelopeId(incomeDetails.getRedEnvilopeId());
                    item.setRedEnvelopeMoney(incomeDetails.getRedEnvilopeMoney());
                    item.setUserName(response.getData().getTips());
                    // A type 4 row already showed the gift dialog when it was tapped, so no second
                    // success dialog opens for it.
                    if (incomeDetails.getWithdrawType() != 4) {
                        showRedGift(1, item);
                    }
                    // Setting redEnvilopeType to 1 and redrawing only that position updates the
                    // claimed row in place.
                    incomeDetails.setRedEnvilopeType(1);
                    listAdapter.notifyItemChanged(selectedPosition);
                    selectedPosition = -1;
                } else if (redEnvelopeItem != null && shareData.getHasOpen() == 0) {
                    int index = incomeList.indexOf(redEnvelopeItem);
                    // Index 0 is always the -1 header and indexOf gives -1 when the row is absent,
                    // so only positive indexes are real envelope rows.
                    if (index > 0) {
                        redEnvelopeItem.setRedEnvilopeType(1);
                        incomeList.set(index, redEnvelopeItem);
                        listAdapter.notifyItemChanged(index);
                    }
                }

                // The new total from the claim is stored through ReaderUtils.
                ReaderUtils.setTotalMoney(response.getData().getTotalMoney());

                break;

            case 3:
                UserInitResponse userInitBean = (UserInitResponse) responses;
                break;
            default:
                break;
        }


    }

    @Override
    public void onRequestError(String msg, int type) {

        // The message text is not shown. Type 0 switches to the error page, types 1 and 2 show
        // fixed toasts, and other types do nothing.
        switch (type) {
            case 0:
                setLoadState(PageStateView.LoadState.ERROR);
                break;
            case 1:
                ToastUtil.show("网络错误，请重试");
                break;
            case 2:
                ToastUtil.show("领取红包失败，请稍后再试");
                break;

        }
    }

    @OnClick(R.id.a6g)
    public void goWithDraw() {
        ReaderUtils.openWithdraw(InviteDiscipleActivity.this);
        ReaderUtils.onEvent(InviteDiscipleActivity.this, "invitefriend_exchange");
    }

    @OnClick(R.id.a6p)
    public void redMore() {
        ReaderUtils.startCashExchangeRecord(InviteDiscipleActivity.this, 1);
        ReaderUtils.onEvent(InviteDiscipleActivity.this, "invitefriend_incomedetails");
    }

    //分享
    @OnClick(R.id.a6i)
    public void share() {
        ReaderUtils.onEvent(this, "invitefriend_invite");

        // The dialog is created once, but its data is set on every show, so it always holds the
        // last loaded invite data.
        if (null == shareDialog) {
            shareDialog = new ShareDialog(this, 0);
            shareDialog.setOnShareItemListener(this);
        }
        shareDialog.setData(shareData.getInviteFriends().getInviteDataBean());

        shareDialog.show();
    }

    @Override
    public void shareFromList(InviteDiscipleShareResponse.ShareListBean shareEntities) {
        // The chosen channel's title, content and link go to the presenter, with the QR code URL
        // as the image, together with the page-wide shareType, invite code and red-packet data.
        int shareId = shareEntities.getType();
        String title = shareEntities.getShare_title();
        String content = shareEntities.getShare_content();
        String url = shareEntities.getShare_url();
        String imageUrl = shareEntities.getQrcodeUrl();
        presenter.shareToChannel(shareId, shareType, inviteCode, title, content, imageUrl, url, shareData.getRedPagerData());
    }

    @Override
    public void onDialogItemClick(int id) {
        // These two button ids only log analytics events.
        switch (id) {
            case R.id.a0k:
                ReaderUtils.onEvent(this, "invitefriend_invite_cancel");
                break;
            case R.id.a0b:
                ReaderUtils.onEvent(this, "invitefriend_invite_blank");
                break;
        }
    }

    @OnClick(R.id.a6k)
    public void copyCode() {

        // Copies whatever inviteCode holds; the row that triggers this is hidden when the code is
        // empty.
        ReaderUtils.copyToClipboard(inviteCode);
        ToastUtil.show("畅读卡已复制");
        ReaderUtils.onEvent(this, "invitefriend_copyreadcard");

    }

    @OnClick(R.id.a6l)
    public void inviteCodeRule() {
        ReaderUtils.openWebPage(this, inviteCodeRuleUrl);
    }

    @OnClick(R.id.a6m)
    public void inviteRule() {
        ReaderUtils.openWebPage(this, detailRulesUrl);
        ReaderUtils.onEvent(this, "invitefriend_strategy");
    }

    @OnClick(R.id.a6e)
    public void goMyFriendActivity() {
        ReaderUtils.onEvent(this, "invitefriend_myfriends");
        Intent intent = new Intent();
        intent.setClass(this, MyFriendActivity.class);
        startActivity(intent);
    }

    public void showIntroduction() {
        Logger.logCaller();
        ReaderUtils.onEvent(this, "invitefriend_introduction");
        mNestedScrollView.setVisibility(View.GONE);
        // A ViewStub can be inflated only once, so the stub is kept. Later calls set its
        // visibility, which the stub passes on to the inflated layout. If inflation throws, the
        // error is logged and the stub is still shown if it was found.
        if (introViewStub == null) {
            Logger.debug("initIntroductionViewStub");
            try {
                introViewStub = (ViewStub) contentView.findViewById(R.id.a6r);
                View view = introViewStub.inflate();
                TextView introText = (TextView) view.findViewById(R.id.a6x);
                introText.setOnClickListener(this);
                introViewStub.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Logger.error("InviteDiscipleActivity", e.toString());
                if (introViewStub != null)
                    introViewStub.setVisibility(View.VISIBLE);
            }
        } else {
            introViewStub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The intro button asks for the intro envelope (type 1). The gift dialog's share button
        // closes the dialog and starts the intro share, while its other button only closes it.
        switch (v.getId()) {
            case R.id.a6x:
                ReaderUtils.onEvent(this, "invitefriend_getredenvelope");
                presenter.requestInvite(1);
                break;

            case R.id.a0j://立即分享
                ReaderUtils.onEvent(this, "invitefriend_share&get");
                redGiftDialog.dismiss();
                shareIntroduction();
                break;
            case R.id.a0k://暂不领取
                redGiftDialog.dismiss();
                ReaderUtils.onEvent(this, "invitefriend_dontaccept");
                break;

        }
    }

    public void showRedGift(int dialogType, InviteRedEnvelopeResponse.DataBean dataBean) {
        // The listener is this activity, so the dialog's buttons arrive in onClick.
        if (redGiftDialog == null) {
            redGiftDialog = new RedGiftDialog(this, dialogType);
            redGiftDialog.setOnClickListener(this);
        }
        redGiftDialog.setType(dialogType);
        redGiftDialog.setData(dataBean);
        redGiftDialog.show();
    }

    public void shareIntroduction() {
        ShareEntity shareEntity = new ShareEntity();
        String title = shareData.getIntroduction().getShareListBean().getShare_title();
        // An empty or null share title falls back to a string resource.
        if (TextUtils.isEmpty(title)){
            title = activity.getResources().getString(R.string.ji);
        }
        int shareId = shareData.getIntroduction().getShareType();
        String content = shareData.getIntroduction().getShareListBean().getShare_content();
        String url = shareData.getIntroduction().getShareListBean().getShare_url();

        // Type 1 shares an image file that the presenter generates from the link; type 2 shares a
        // link with a thumbnail. Any other value sets neither type nor image.
        if (shareId == 1) {
            shareEntity.setType("fileimg");
            shareEntity.setImage(presenter.createShareImage(url, "", 0, shareData.getRedPagerData()).getAbsolutePath());
        } else if (shareId == 2) {
            shareEntity.setType("link");
            shareEntity.setLinkNeedThumb(true);
            shareEntity.setImage("https://img1.reader.example/bookimg/public/pic/app/logo.png");
        }
        shareEntity.setTitle(title);
        shareEntity.setLink(url);
        shareEntity.setContent(content);
        shareEntity.setShowid("1,2,3,4");
        // The share result comes back through onShareResult, onShareError or onShareCancel.
        presenter.share(shareEntity);
    }

    private void setMarqueeData(List<InviteDiscipleShareResponse.IncomeDetails> marqueList) {
        // The adapter is created and attached once; later loads only swap its data and start the
        // banner again.
        if (incomeAdapter == null) {
            incomeAdapter = new IncomeBannerAdapter();
            mVBView.setAdapter(incomeAdapter);
        }
        incomeAdapter.setData(marqueList);
        mVBView.start();
    }

    /**
     * Fills each banner row with the user's avatar, name and withdrawn amount.
     */
    private class IncomeBannerAdapter extends BannerAdapter<InviteDiscipleShareResponse.IncomeDetails> {

        @Override
        public void bindItem(View itemView, InviteDiscipleShareResponse.IncomeDetails item) {
            Base2345ImageView imgView = (Base2345ImageView) itemView.findViewById(R.id.a70);
            TextView userName = (TextView) itemView.findViewById(R.id.a71);
            TextView money = (TextView) itemView.findViewById(R.id.a75);
            TextView type = (TextView) itemView.findViewById(R.id.a73);

            String moneyString = "刚刚提现<font color='#FF9744' font-size:14sp>" + item.getRedEnvilopeMoney() + "</font>元";
            // An empty image URL leaves the avatar view unchanged.
            if (!TextUtils.isEmpty(item.getUserImage())) {
                imgView.setImageURI(item.getUserImage());
            }
            userName.setText(item.getUserName());
            money.setText(Html.fromHtml(moneyString));
            // Type 1 shows one status label, and every other type shows the second one.
            if (item.getType() == 1) {
                type.setText("已到账");
            } else {
                type.setText("兑换成功");
            }
        }

        @Override
        public View createItemView(VerticalBannerView parent) {
            // Inflated without a parent, so no layout params come from the banner view.
            return LayoutInflater.from(InviteDiscipleActivity.this).inflate(R.layout.hk, null);
        }
    }

    /**
     * Runs only if the dialog has not been shown already, the app is in guest mode, no user is
     * logged in, and the activity is not destroyed (checked from API 17) or finishing. It then
     * requests init data and shows the red-envelope dialog when the server flags it.
     */
    private void showInviteDialogIfNeeded() {
        if (ReaderUtils.isInviteDialogShown()) {
            return;
        }
        boolean notLog = ReaderUtils.isGuestMode();
        if (!notLog) {
            return;
        } else if (notLog) {
            boolean login = ReaderUtils.isLoggedIn();
            if (login) {
                return;
            }
        }

        if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        ServerApi.getInit(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // this refers to the anonymous callback, whose own handleUserInit method handles
                // the response. Failures are ignored.
                this.handleUserInit((UserInitResponse) response);
            }

            @Override
            public void onFailure(Throwable t, String messge) {

            }

            public void handleUserInit(final UserInitResponse initData) {
                if (initData != null) {
                    UserInitResponse.DataBean dataBean = initData.getData();
                    if (dataBean == null) {
                        return;
                    }
                    // The dialog is built only when the server flag is 1 and no sign dialog exists
                    // yet, so repeated responses do not stack dialogs.
                    if (1 == dataBean.getRedenvelopeDialog().getIs_show_redenvelope() && inviteSignDialog == null) {
                        final UserInitResponse.DataBean.RedEnvilope dialogData = dataBean.getRedenvelopeDialog().getRedEnvilope();
                        InviteSignShowDialog.Builder builder = new InviteSignShowDialog.Builder<>(InviteDiscipleActivity.this);
                        builder.setRedEnvelope(dialogData).setCancelListener(new InviteSignShowDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                            }
                        }).setConfirmListener(new InviteSignShowDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                ReaderUtils.openInviteFriends(InviteDiscipleActivity.this);
                            }
                        });
                        inviteSignDialog = builder.build();
                        inviteSignDialog.show();

                        // The totals from the dialog data are stored, and the shown flag is
                        // written with commit, which saves it synchronously before the method
                        // returns.
                        ReaderUtils.setTotalMoney(dialogData.getTotalAmount());
                        ReaderUtils.updateBalance(dialogData.getTotalCurrency());
                        ReaderUtils.setVipEndTime(dialogData.getVipEndTime());
                        MainApplication.getSharePrefer().edit().putBoolean("had_show_invitedialog", true).commit();
                    }

                }
            }
        });
    }

}
