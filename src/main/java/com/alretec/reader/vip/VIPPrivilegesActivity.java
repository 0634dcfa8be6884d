/*
 * Builds a membership screen. onCreate inflates and binds the layout, createView fills the title
 * bar and four fixed privilege rows, and loadData asks ServerApi.getVipZone for a VIPZoneEntity.
 * On success, bindData spreads that entity over the user header, renewal summary, growth label,
 * see-more button and free-book strip, then sets the page to SUCCEED; a null response, null data
 * or a failure sets ERROR. onResume reloads when a non-guest login shows up after creation. The
 * click handlers log an event and open recharge, login or the free-book list.
 */
package com.alretec.reader.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alretec.reader.activity.BaseActivity2;
import com.alretec.reader.activity.user.LoginActivity;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.entities.VIPZoneEntity;
import com.alretec.reader.entities.response.VIPZoneResponse;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.views.PageStateView;
import com.km.common.ui.book.BookHorizontalThreeView;
import com.km.common.ui.book.model.BookEntity2;
import com.km.common.ui.book.model.BookMapper;
import com.km.common.ui.book.model.BookTag;
import com.km.common.ui.book.OnBookItemClickListener;
import com.km.common.ui.book.OnFooterLoadMoreListener;
import com.km.common.ui.button.KMMainButton;
import com.km.common.ui.button.KMSubButton;
import com.km.common.ui.imageview.KMImageView;
import com.km.common.ui.titlebar.KMSubTitleBar;
import com.km.easyhttp.callback.HttpCallback;
import com.winter.reader.R;

import java.util.ArrayList;
import java.util.List;

public class VIPPrivilegesActivity extends BaseActivity2 {

    @BindView(R.id.m2)
    KMSubTitleBar mVipTitleBar;
    @BindView(R.id.g7)
    NestedScrollView mScrollView;
    @BindView(R.id.m3)
    RelativeLayout mHeaderInfoLy;
    @BindView(R.id.m4)
    KMImageView mUserPhoto;
    @BindView(R.id.m5)
    TextView mUserName;
    @BindView(R.id.m6)
    TextView mVipStatusIcon;
    @BindView(R.id.m7)
    TextView mVipStatusDesc;
    @BindView(R.id.m8)
    KMMainButton mVipOpenBtn;
    @BindView(R.id.m9)
    View mLine;
    @BindView(R.id.m_)
    TextView mVipUserShowInfo;
    @BindView(R.id.ali)
    RelativeLayout mVipPrivilegesItem1;
    @BindView(R.id.alj)
    RelativeLayout mVipPrivilegesItem2;
    @BindView(R.id.alk)
    RelativeLayout mVipPrivilegesItem3;
    @BindView(R.id.alm)
    RelativeLayout mVipPrivilegesItem4;
    @BindView(R.id.ma)
    LinearLayout mVipFreeBooksLy;
    @BindView(R.id.alh)
    BookHorizontalThreeView mFreeBookList;

    private View contentView;
    // Lets onResume reload the page once after the user logs in elsewhere
    private boolean wasLoggedIn = false;
    /**
     * Set by initPrivilegeItems from the first privilege row; bindSeeMoreButton skips it while it
     * is still null.
     */
    private KMSubButton seeMoreButton;
    /**
     * Extra label in the third privilege row, set by initPrivilegeItems and shown or hidden by
     * bindGrowthText.
     */
    private TextView growthText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflated with no parent and bound before super.onCreate, because createView reads the
        // bound mVipTitleBar and returns this same contentView.
        contentView = LayoutInflater.from(this).inflate(R.layout.bv, null);
        ButterKnife.bind(this, contentView);
        super.onCreate(savedInstanceState);
        // Starts the avatar from an empty URL; bindUserInfo later passes the avatar from the
        // response.
        loadUserPhoto("");
        // Records whether a non-guest login already existed at creation, so onResume can tell a
        // new login from one that was there all along.
        if (ReaderUtils.isLoggedIn() && !ReaderUtils.isGuestMode()) {
            this.wasLoggedIn = true;
        } else {
            this.wasLoggedIn = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a non-guest login counts. Example: the screen is created as a guest, so the flag is
        // false; the user logs in and comes back, loadData runs and the flag turns true, so later
        // resumes do not reload again.
        if (ReaderUtils.isLoggedIn() && !ReaderUtils.isGuestMode()) {
            if (!this.wasLoggedIn) {
                loadData();
                this.wasLoggedIn = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected View createView() {
        // Fills the layout's own title bar; a left tap goes to handleBack and a right tap does
        // nothing.
        mVipTitleBar.setTitleBarName(getTitleText());
        mVipTitleBar.setOnClickListener(new com.km.common.ui.titlebar.BaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                handleBack();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        // The privilege rows are filled once here because their icons and text are fixed and do
        // not depend on the server response.
        initPrivilegeItems();
        return contentView;
    }

    private void initPrivilegeItems() {
        // All four rows use the same child ids, so each lookup starts from its own row view to
        // reach that row's copy.
        KMImageView privilegeIcon1 = mVipPrivilegesItem1.findViewById(R.id.aln);
        privilegeIcon1.setImageResource(R.drawable.u7);
        ((TextView) mVipPrivilegesItem1.findViewById(R.id.alo)).setText("会员书单");
        ((TextView) mVipPrivilegesItem1.findViewById(R.id.alp)).setText("好书免费，每周上新");
        // Only row 1 keeps its see-more button and only row 3 keeps its extra label; the other
        // rows just get an icon, a title and a subtitle.
        seeMoreButton = mVipPrivilegesItem1.findViewById(R.id.alr);


        KMImageView privilegeIcon2 = mVipPrivilegesItem2.findViewById(R.id.aln);
        privilegeIcon2.setImageResource(R.drawable.u_);
        ((TextView) mVipPrivilegesItem2.findViewById(R.id.alo)).setText("全场8折");
        ((TextView) mVipPrivilegesItem2.findViewById(R.id.alp)).setText("网文小说消费8折，超划算");

        KMImageView privilegeIcon3 = mVipPrivilegesItem3.findViewById(R.id.aln);
        privilegeIcon3.setImageResource(R.drawable.u9);
        ((TextView) mVipPrivilegesItem3.findViewById(R.id.alo)).setText("双倍升级");
        ((TextView) mVipPrivilegesItem3.findViewById(R.id.alp)).setText("任务成长值双倍，升级快人一等");
        growthText = mVipPrivilegesItem3.findViewById(R.id.alq);

        KMImageView privilegeIcon4 = mVipPrivilegesItem4.findViewById(R.id.aln);
        privilegeIcon4.setImageResource(R.drawable.u8);
        ((TextView) mVipPrivilegesItem4.findViewById(R.id.alo)).setText("尊贵身份");
        ((TextView) mVipPrivilegesItem4.findViewById(R.id.alp)).setText("专属身份标识，你就是与众不同");
    }

    @Override
    protected void loadData() {
        // The callback hands back an untyped Object, which is cast to VIPZoneResponse. The page
        // reaches SUCCEED only when both the response and its data are non-null.
        ServerApi.getVipZone(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((VIPZoneResponse) o);
            }

            public void handleResponse(VIPZoneResponse vipZoneResponse) {
                if (vipZoneResponse != null) {
                    VIPZoneEntity entity = vipZoneResponse.getData();
                    if (entity != null) {
                        bindData(entity);
                        setLoadState(PageStateView.LoadState.SUCCEED);
                        return;
                    }
                }
                setLoadState(PageStateView.LoadState.ERROR);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                setLoadState(PageStateView.LoadState.ERROR);
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "会员专区";
    }

    /** The layout's own title bar (mVipTitleBar) stands in for the screen's once the page shows. */
    @Override
    public void setLoadState(PageStateView.LoadState state) {
        super.setLoadState(state);
        mTitleBarView.setVisibility(state == PageStateView.LoadState.SUCCEED ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingState(boolean isSuccess) {
        super.setLoadingState(false);
    }

    private void loadUserPhoto(String url) {
        mUserPhoto.setImageURI(url);
    }

    /**
     * The binders do not use one another's results; each one checks its own part of the entity for
     * null.
     */
    private void bindData(VIPZoneEntity entity) {
        bindUserInfo(entity);
        bindVipInfo(entity);
        bindGrowthText(entity);
        bindSeeMoreButton();
        bindFreeBooks(entity);
    }

    /**
     * A null user leaves the name and avatar as they were; an empty nickname blanks the name
     * rather than keeping the old text.
     */
    private void bindUserInfo(VIPZoneEntity entity) {
        VIPZoneEntity.User user = entity.getUser();
        if (user != null) {
            String nickName = user.getNickname();
            boolean hasNickName = !TextUtils.isEmpty(nickName);
            if (hasNickName)
                mUserName.setText(nickName);
            else
                mUserName.setText("");

            loadUserPhoto(user.getAvatar());
        }

        // An expireTime above zero selects the member icon, an expiry date and the renew label;
        // zero or below selects the not-opened icon, text and open label. onClickOpen later
        // compares against these exact button labels.
        VIPZoneEntity.Vip vip = entity.getVip();
        if (vip != null) {
            int expireTime = vip.getExpireTime();
            if (expireTime > 0) {
                mVipStatusIcon.setBackgroundResource(R.drawable.ub);
                // expireTime is multiplied by 1000 in long arithmetic: 1,700,000,000 becomes
                // 1,700,000,000,000, which int multiplication would overflow.
                mVipStatusDesc.setText("会员" + ReaderUtils.formatTime(expireTime * 1000L, "yyyy-MM-dd") + "到期");
                mVipOpenBtn.setText("立即续费");
            } else {
                mVipStatusIcon.setBackgroundResource(R.drawable.ua);
                mVipStatusDesc.setText("尚未开通包月会员服务");
                mVipOpenBtn.setText("开通会员");
            }
        }
    }

    /**
     * Uses the same expireTime > 0 test as bindUserInfo, so the divider and summary appear only
     * together with the renew state. For example, times 3 and currency 1200 read as opened 3
     * times, saving 1200 reading coins.
     */
    private void bindVipInfo(VIPZoneEntity entity) {
        VIPZoneEntity.Vip vip = entity.getVip();
        if (vip != null) {
            int expireTime = vip.getExpireTime();
            int total = vip.getTimes();
            int currency = vip.getCurrency();
            if (expireTime <= 0) {
                mLine.setVisibility(View.GONE);
                mVipUserShowInfo.setVisibility(View.GONE);
            } else {
                mLine.setVisibility(View.VISIBLE);
                mVipUserShowInfo.setVisibility(View.VISIBLE);
                mVipUserShowInfo.setText("你开通过" + total + "次会员，帮你节省了" + currency + "阅读币");
            }
        } else {
            mLine.setVisibility(View.GONE);
            mVipUserShowInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the boosted growth amount only for a positive exp; for example, 50 puts 50 into the
     * label. Zero, a negative value or a missing vip hides the label.
     */
    private void bindGrowthText(VIPZoneEntity entity) {
        VIPZoneEntity.Vip vip = entity.getVip();
        if (vip != null) {
            int exp = vip.getExp();
            if (exp > 0) {
                growthText.setText("加速提升" + exp + "成长值");
                growthText.setVisibility(View.VISIBLE);
            } else {
                growthText.setVisibility(View.GONE);
            }
        } else {
            growthText.setVisibility(View.GONE);
        }
    }

    /**
     * Needs nothing from the entity; it only reveals the button once data has bound.
     */
    private void bindSeeMoreButton() {
        if (seeMoreButton != null) {
            seeMoreButton.setText("查看书单");
            seeMoreButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindFreeBooks(VIPZoneEntity entity) {
        VIPZoneEntity.Vip vip = entity.getVip();
        // The strip shows only with more than two books. With 3 books the test 2 < 3 passes; with
        // 2 books it fails and the whole section is hidden.
        if (vip != null && vip.getBooks() != null && 2 < vip.getBooks().size()) {
            mVipFreeBooksLy.setVisibility(View.VISIBLE);
            List<VIPZoneEntity.Book> books = vip.getBooks();
            // The mapper turns each server book into a BookEntity2 carrying its id, cover link and
            // one corner tag built from its recommend text.
            mFreeBookList.setBookData("会员免费书单", "", "最新加入作品", books, new BookMapper() {
                @Override
                public Object mappingNetToView(Object o) {
                    return toBookEntity((VIPZoneEntity.Book) o);
                }

                public BookEntity2 toBookEntity(VIPZoneEntity.Book book) {
                    List<RecommendItem> recommends = new ArrayList<>();
                    // The single recommend string is wrapped in a one-item list so the nested
                    // mapper's mappingListNetToView can produce the tag list; the style 9 is
                    // passed unchanged into BookTag.
                    recommends.add(new RecommendItem(book.getRecommend(), 9));
                    List<BookTag> tags = new BookMapper() {
                        @Override
                        public Object mappingNetToView(Object o) {
                            return toBookTag((RecommendItem) o);
                        }

                        public BookTag toBookTag(RecommendItem item) {
                            return new BookTag(item.recommend, item.style);
                        }
                    }.mappingListNetToView(recommends);
                    return new BookEntity2.Builder().cornerTags(tags).bookId(book.getId()).coverUrl(book.getImage_link()).build();
                }
            });
            mFreeBookList.setBookItemClickListener(new OnBookItemClickListener<BookEntity2>() {
                @Override
                public void onItemClick(View view, BookEntity2 item) {
                    // If item is null nothing opens; otherwise the book detail opens by the mapped
                    // id.
                    if (item != null) {
                        ReaderUtils.openBookDetail(VIPPrivilegesActivity.this, item.getId());
                    }
                }
            });
            // The footer's load-more tap logs its own event and opens the same free-book list as
            // the see-more button.
            mFreeBookList.setLoadMoreText(R.string.ja);
            mFreeBookList.setBookLoadMoreListener(new OnFooterLoadMoreListener() {
                @Override
                public void onLoadMore(View view, Object o) {
                    ReaderUtils.onEvent(VIPPrivilegesActivity.this, "vip_more_VIPlist");
                    Intent intent = new Intent(VIPPrivilegesActivity.this, VIPFreeBookActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            mVipFreeBooksLy.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.alr)
    public void onClickSeeFreeBookMore(View view) {
        // The handler proceeds only when isFastClick(500L) returns false; the open handler uses
        // the same check.
        if (!ReaderUtils.isFastClick(500L)) {
            ReaderUtils.onEvent(this, "vip_viewvipbook");
            Intent intent = new Intent(this, VIPFreeBookActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.m8)
    public void onClickOpen() {
        if (!ReaderUtils.isFastClick(500L)) {
            // The event is chosen from the label that bindUserInfo set. Any other label, such as
            // one shown before data arrives, logs no event, but the handler still continues.
            if ("开通会员".equals(mVipOpenBtn.getText().toString())) {
                ReaderUtils.onEvent(this, "vip_buy");
            } else if ("立即续费".equals(mVipOpenBtn.getText().toString())) {
                ReaderUtils.onEvent(this, "vip_renew");
            }
            // Non-guest users go straight to recharge. Everyone else goes to login with extras
            // that name a browser activity, flag that extra params are present and carry the
            // vip/chooseMoney URL.
            if (ReaderUtils.isLoggedIn() && !ReaderUtils.isGuestMode()) {
                ReaderUtils.openVipRecharge(this);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("login_intent_target", "com.alretec.reader.activity.BrowserFrgtActivity");
                intent.putExtra("login_intent_hasExtraParams", true);
                intent.putExtra("url", ApiParams.buildControllerUrl("vip", "chooseMoney"));
                startActivity(intent);
            }
        }
    }

    /**
     * Pairs one recommend text with a style number, used only as input to the BookTag mapping in
     * bindFreeBooks.
     */
    private static class RecommendItem {
        String recommend;
        int style;

        public RecommendItem(String recommend, int style) {
            this.recommend = recommend;
            this.style = style;
        }
    }


}
