/*
 * Connects BookDetailActivity's view fields to the views in its layout and sends clicks on chosen
 * views to the activity's handler methods. The constructor looks up each id under a source view,
 * casts it to the field's type and stores it on the activity. For clickable views it also attaches
 * a DebouncingOnClickListener that calls the matching activity method, and keeps that view in a
 * private field. unbind must run at most once: it nulls every activity field set here, removes
 * each listener through those private fields and drops its own references.
 */
package com.alretec.reader.bookstore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alretec.reader.views.Base2345ImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.km.common.ui.titlebar.KMBlurTitleBar;
import com.km.common.ui.widget.FlowLayout;
import com.winter.reader.R;

/**
 * Implements Unbinder so the owner can release every binding with one call; an instance serves the
 * single activity passed to its constructor.
 */
public class BookDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first thing in unbind, where a null value means the
     * bindings were already released.
     */
    private BookDetailActivity target;
    /**
     * The view fields from here down exist only so unbind can take the click listeners off again;
     * they are not read anywhere else in this class.
     */
    private View exitButtonView;
    private View bookClassifyView;
    private View vipFreeInfoView;
    private View bookDescView;
    private View chapterListEntryView;
    private View publishCommentView;
    private View moreCommentView;
    private View recommendAuthorMoreView;
    private View recommendLikesMoreView;
    private View declareExpandView;
    private View freeReadView;
    private View downloadToShelfView;
    private View declareLayoutView;
    /**
     * These eight cover fields hold the same views that are later placed in mIVAuthorBookCover and
     * mIVLikesBookCover, in the same order, because the ids qh, qk, qn, qq and qw, qz, r2, r5 are
     * looked up twice.
     */
    private View authorBookCoverView1;
    private View authorBookCoverView2;
    private View authorBookCoverView3;
    private View authorBookCoverView4;
    private View likesBookCoverView1;
    private View likesBookCoverView2;
    private View likesBookCoverView3;
    private View likesBookCoverView4;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set; otherwise the first required lookup throws.
     */
    @UiThread
    public BookDetailActivity_ViewBinding(BookDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: if an id is missing under source or the view has the wrong type,
     * the call throws and binding stops, leaving the fields assigned before it already set on
     * target. The quoted description passed with each id is only used to build that exception's
     * message.
     */
    @UiThread
    public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
        this.target = target;

        // Reused holder for each view that needs both a field and a listener, so the same found
        // instance is cast into the field, kept for unbind and given the listener.
        View view;
        // The first binding, so a layout without this id fails before anything else on target has
        // been assigned.
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.dq, "field 'title_bar'", KMBlurTitleBar.class);
        // The description names both the field and the method because this one view serves both.
        view = Utils.findRequiredView(source, R.id.g5, "field 'blur_exit_btn' and method 'exit'");
        // castView checks the view already found against the field's type, so a mismatch fails
        // here with a clear message instead of later as a ClassCastException.
        target.blur_exit_btn = Utils.castView(view, R.id.g5, "field 'blur_exit_btn'", ImageButton.class);
        // Kept so unbind can reach this view again. The listener below captures the final target
        // parameter rather than this.target, so it would still call the activity after unbind;
        // unbind therefore removes it explicitly.
        exitButtonView = view;
        // The debouncing listener ignores further clicks on any debounced view until the main
        // thread has finished the previous one, so fast repeated taps run one handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // exit takes no argument, unlike every other handler here, so the clicked view is
                // not passed on.
                target.exit();
            }
        });
        // Found but given no listener, so any click handling for this button must be set up by the
        // activity itself.
        target.mIBShareOrComicDownload = Utils.findRequiredViewAsType(source, R.id.g6, "field 'mIBShareOrComicDownload'", ImageButton.class);
        target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.g7, "field 'nested_scroll_view'", NestedScrollView.class);
        // Looked up without a type, so blur_bg stays a plain View; book_desc_expand_margin and
        // mViewCommentDivider are bound the same way.
        target.blur_bg = Utils.findRequiredView(source, R.id.g2, "field 'blur_bg'");
        target.blur_view = Utils.findRequiredViewAsType(source, R.id.g3, "field 'blur_view'", SimpleDraweeView.class);
        target.blur_mask = Utils.findRequiredViewAsType(source, R.id.g4, "field 'blur_mask'", ImageView.class);
        target.header_info = Utils.findRequiredViewAsType(source, R.id.g8, "field 'header_info'", LinearLayout.class);
        target.mTVBookCover = Utils.findRequiredViewAsType(source, R.id.pt, "field 'mTVBookCover'", Base2345ImageView.class);
        target.bookCornerMark = Utils.findRequiredViewAsType(source, R.id.pu, "field 'bookCornerMark'", ImageView.class);
        target.mTVBookTitle = Utils.findRequiredViewAsType(source, R.id.pv, "field 'mTVBookTitle'", TextView.class);
        target.book_score = Utils.findRequiredViewAsType(source, R.id.q1, "field 'book_score'", TextView.class);
        target.mTVXSBookStatus = Utils.findRequiredViewAsType(source, R.id.q_, "field 'mTVXSBookStatus'", TextView.class);
        target.mTVBookAuthor = Utils.findRequiredViewAsType(source, R.id.q2, "field 'mTVBookAuthor'", TextView.class);
        target.mLLHeadXSLayout = Utils.findRequiredViewAsType(source, R.id.q9, "field 'mLLHeadXSLayout'", LinearLayout.class);
        // From here on each handler receives the clicked view v, so the activity can tell which
        // view fired when one method serves several views.
        view = Utils.findRequiredView(source, R.id.q3, "field 'mTVBookClassify' and method 'goTagClassifyListActivity'");
        target.mTVBookClassify = Utils.castView(view, R.id.q3, "field 'mTVBookClassify'", TextView.class);
        bookClassifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goTagClassifyListActivity(v);
            }
        });
        target.mTVBookWords = Utils.findRequiredViewAsType(source, R.id.qa, "field 'mTVBookWords'", TextView.class);
        target.mLLHeadTSLayout = Utils.findRequiredViewAsType(source, R.id.q4, "field 'mLLHeadTSLayout'", LinearLayout.class);
        target.mTVCurrency = Utils.findRequiredViewAsType(source, R.id.q6, "field 'mTVCurrency'", TextView.class);
        target.mTVDiscountCurrency = Utils.findRequiredViewAsType(source, R.id.q5, "field 'mTVDiscountCurrency'", TextView.class);
        target.mLLHeadComicLayout = Utils.findRequiredViewAsType(source, R.id.q7, "field 'mLLHeadComicLayout'", LinearLayout.class);
        target.mTVComicBookStatus = Utils.findRequiredViewAsType(source, R.id.q8, "field 'mTVComicBookStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.qb, "field 'mTVVipFreeInfo' and method 'openVIP'");
        target.mTVVipFreeInfo = Utils.castView(view, R.id.qb, "field 'mTVVipFreeInfo'", TextView.class);
        vipFreeInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openVIP(v);
            }
        });
        target.mLatestChapter = Utils.findRequiredViewAsType(source, R.id.qc, "field 'mLatestChapter'", TextView.class);
        target.mLLReadNumLayout = Utils.findRequiredViewAsType(source, R.id.pd, "field 'mLLReadNumLayout'", LinearLayout.class);
        target.mTVHasReadNum = Utils.findRequiredViewAsType(source, R.id.pe, "field 'mTVHasReadNum'", TextView.class);
        target.mTVAddShelfNum = Utils.findRequiredViewAsType(source, R.id.pf, "field 'mTVAddShelfNum'", TextView.class);
        target.mTVRemain = Utils.findRequiredViewAsType(source, R.id.pg, "field 'mTVRemain'", TextView.class);
        target.mTVEditorComment = Utils.findRequiredViewAsType(source, R.id.ph, "field 'mTVEditorComment'", TextView.class);
        target.book_desc_layout = Utils.findRequiredViewAsType(source, R.id.pj, "field 'book_desc_layout'", RelativeLayout.class);
        // The description text itself is the click target for expandDesc, while the expand layout,
        // mask, margin and icon bound after it only get fields.
        view = Utils.findRequiredView(source, R.id.pk, "field 'book_desc' and method 'expandDesc'");
        target.book_desc = Utils.castView(view, R.id.pk, "field 'book_desc'", TextView.class);
        bookDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.expandDesc(v);
            }
        });
        target.book_desc_expand_layout = Utils.findRequiredViewAsType(source, R.id.pl, "field 'book_desc_expand_layout'", LinearLayout.class);
        target.book_desc_expand_mask = Utils.findRequiredViewAsType(source, R.id.pm, "field 'book_desc_expand_mask'", ImageView.class);
        target.book_desc_expand_margin = Utils.findRequiredView(source, R.id.pn, "field 'book_desc_expand_margin'");
        target.book_desc_expand_icon = Utils.findRequiredViewAsType(source, R.id.po, "field 'book_desc_expand_icon'", ImageView.class);
        // The whole entry layout is clickable, not just the total or update-time text inside it.
        view = Utils.findRequiredView(source, R.id.pq, "field 'chapterlist_entry' and method 'openChapterList'");
        target.chapterlist_entry = Utils.castView(view, R.id.pq, "field 'chapterlist_entry'", LinearLayout.class);
        chapterListEntryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openChapterList(v);
            }
        });
        target.chapterlist_total = Utils.findRequiredViewAsType(source, R.id.pr, "field 'chapterlist_total'", TextView.class);
        target.chapterlist_update_time = Utils.findRequiredViewAsType(source, R.id.ps, "field 'chapterlist_update_time'", TextView.class);
        target.mFLLayout = Utils.findRequiredViewAsType(source, R.id.pp, "field 'mFLLayout'", FlowLayout.class);
        target.mTVCharacters = Utils.findRequiredViewAsType(source, R.id.pi, "field 'mTVCharacters'", TextView.class);
        target.mTVCommentTotal = Utils.findRequiredViewAsType(source, R.id.p6, "field 'mTVCommentTotal'", TextView.class);
        // Two comment actions get listeners, publishing and showing more; the has-comment and
        // no-comment layouts between them are only bound as fields.
        view = Utils.findRequiredView(source, R.id.p7, "field 'mTVPublishComment' and method 'goBookCommentRating'");
        target.mTVPublishComment = Utils.castView(view, R.id.p7, "field 'mTVPublishComment'", TextView.class);
        publishCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBookCommentRating(v);
            }
        });
        target.mLLHasCommentLayout = Utils.findRequiredViewAsType(source, R.id.p8, "field 'mLLHasCommentLayout'", LinearLayout.class);
        target.mRVPostsList = Utils.findRequiredViewAsType(source, R.id.p9, "field 'mRVPostsList'", RecyclerView.class);
        target.mRVCommentList = Utils.findRequiredViewAsType(source, R.id.pa, "field 'mRVCommentList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.pc, "field 'mTVMoreComment' and method 'goBookComment'");
        target.mTVMoreComment = Utils.castView(view, R.id.pc, "field 'mTVMoreComment'", TextView.class);
        moreCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBookComment(v);
            }
        });
        target.mLLNoCommentLayout = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mLLNoCommentLayout'", LinearLayout.class);
        target.mViewCommentDivider = Utils.findRequiredView(source, R.id.p_, "field 'mViewCommentDivider'");
        target.mLLRecommendAuthorLayout = Utils.findRequiredViewAsType(source, R.id.qd, "field 'mLLRecommendAuthorLayout'", LinearLayout.class);
        target.mTVRecommendAuthorTitle = Utils.findRequiredViewAsType(source, R.id.qe, "field 'mTVRecommendAuthorTitle'", TextView.class);
        // The author "more" link and the likes "more" link below both call onRecommendMoreClick;
        // the view passed in is the only thing that separates the two calls.
        view = Utils.findRequiredView(source, R.id.qf, "field 'mTVRecommendAuthorMoreLink' and method 'onRecommendMoreClick'");
        target.mTVRecommendAuthorMoreLink = Utils.castView(view, R.id.qf, "field 'mTVRecommendAuthorMoreLink'", TextView.class);
        recommendAuthorMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecommendMoreClick(v);
            }
        });
        target.mLLRecommendLikesLayout = Utils.findRequiredViewAsType(source, R.id.qs, "field 'mLLRecommendLikesLayout'", LinearLayout.class);
        target.mTVRecommendLikesTitle = Utils.findRequiredViewAsType(source, R.id.qt, "field 'mTVRecommendLikesTitle'", TextView.class);
        // Second caller of onRecommendMoreClick with its own listener instance, so unbind detaches
        // each link on its own.
        view = Utils.findRequiredView(source, R.id.qu, "field 'mTVRecommendLikesMoreLink' and method 'onRecommendMoreClick'");
        target.mTVRecommendLikesMoreLink = Utils.castView(view, R.id.qu, "field 'mTVRecommendLikesMoreLink'", TextView.class);
        recommendLikesMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecommendMoreClick(v);
            }
        });
        target.book_copyright = Utils.findRequiredViewAsType(source, R.id.gc, "field 'book_copyright'", TextView.class);
        target.book_copyright_stubview = Utils.findRequiredViewAsType(source, R.id.gb, "field 'book_copyright_stubview'", TextView.class);
        // The expand icon calls expandDeclare, while the surrounding layout found at g9 calls a
        // different method, expandDeclareLayout.
        view = Utils.findRequiredView(source, R.id.ga, "field 'mIVDeclareExpand' and method 'expandDeclare'");
        target.mIVDeclareExpand = Utils.castView(view, R.id.ga, "field 'mIVDeclareExpand'", ImageView.class);
        declareExpandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.expandDeclare(v);
            }
        });
        // The two bottom actions are plain TextViews used as buttons, each with its own handler.
        view = Utils.findRequiredView(source, R.id.ge, "field 'mFreeRead' and method 'freeRead'");
        target.mFreeRead = Utils.castView(view, R.id.ge, "field 'mFreeRead'", TextView.class);
        freeReadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.freeRead(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.gd, "field 'mDownloadToShelf' and method 'downloadToShelf'");
        target.mDownloadToShelf = Utils.castView(view, R.id.gd, "field 'mDownloadToShelf'", TextView.class);
        downloadToShelfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.downloadToShelf(v);
            }
        });
        // Bound only for its click: no activity field receives this view, so declareLayoutView is
        // the only reference to it here.
        view = Utils.findRequiredView(source, R.id.g9, "method 'expandDeclareLayout'");
        declareLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.expandDeclareLayout(v);
            }
        });
        // Eight cover views, four in the author section and four in the likes section, all call
        // openOtherBookDetail. The view passed in is the tapped cover, which is also an element of
        // mIVAuthorBookCover or mIVLikesBookCover.
        view = Utils.findRequiredView(source, R.id.qh, "method 'openOtherBookDetail'");
        authorBookCoverView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openOtherBookDetail(v);
            }
        });
        // Second author cover, the same view as mIVAuthorBookCover[1].
        view = Utils.findRequiredView(source, R.id.qk, "method 'openOtherBookDetail'");
        authorBookCoverView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openOtherBookDetail(v);
            }
        });
        // Third author cover, the same view as mIVAuthorBookCover[2].
        view = Utils.findRequiredView(source, R.id.qn, "method 'openOtherBookDetail'");
        authorBookCoverView3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openOtherBookDetail(v);
            }
        });
        // Fourth author cover, the same view as mIVAuthorBookCover[3].
        view = Utils.findRequiredView(source, R.id.qq, "method 'openOtherBookDetail'");
        authorBookCoverView4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openOtherBookDetail(v);
            }
        });
        // First likes cover, the same view as mIVLikesBookCover[0]; the next three follow the same
        // pattern with indexes 1 to 3.
        view = Utils.findRequiredView(source, R.id.qw, "method 'openOtherBookDetail'");
        likesBookCoverView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openOtherBookDetail(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qz, "method 'openOtherBookDetail'");
        likesBookCoverView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openOtherBookDetail(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.r2, "method 'openOtherBookDetail'");
        likesBookCoverView3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openOtherBookDetail(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.r5, "method 'openOtherBookDetail'");
        likesBookCoverView4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openOtherBookDetail(v);
            }
        });
        // Five star images are gathered in the listed id order pw, px, py, pz, q0, so index i of
        // bookstars is the i-th lookup here.
        target.bookstars = Utils.arrayOf(new ImageView[]{
                Utils.findRequiredViewAsType(source, R.id.pw, "field 'bookstars'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.px, "field 'bookstars'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.py, "field 'bookstars'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.pz, "field 'bookstars'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.q0, "field 'bookstars'", ImageView.class)});
        // The author layout, cover and title arrays each hold four views and line up by index, so
        // element i of each array belongs to the same slot. The covers qh, qk, qn and qq are the
        // views that already got listeners above.
        target.mLLAuthorbookLayout = Utils.arrayOf(new LinearLayout[]{
                Utils.findRequiredViewAsType(source, R.id.qg, "field 'mLLAuthorbookLayout'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.qj, "field 'mLLAuthorbookLayout'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.qm, "field 'mLLAuthorbookLayout'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.qp, "field 'mLLAuthorbookLayout'", LinearLayout.class)});
        target.mIVAuthorBookCover = Utils.arrayOf(new Base2345ImageView[]{
                Utils.findRequiredViewAsType(source, R.id.qh, "field 'mIVAuthorBookCover'", Base2345ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.qk, "field 'mIVAuthorBookCover'", Base2345ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.qn, "field 'mIVAuthorBookCover'", Base2345ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.qq, "field 'mIVAuthorBookCover'", Base2345ImageView.class)});
        target.mTVAuthorBookTitle = Utils.arrayOf(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.qi, "field 'mTVAuthorBookTitle'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.ql, "field 'mTVAuthorBookTitle'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.qo, "field 'mTVAuthorBookTitle'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.qr, "field 'mTVAuthorBookTitle'", TextView.class)});
        // Same four-slot layout for the likes section: layouts, covers (qw, qz, r2, r5) and titles
        // line up by index.
        target.mLLLikesBookLayout = Utils.arrayOf(new LinearLayout[]{
                Utils.findRequiredViewAsType(source, R.id.qv, "field 'mLLLikesBookLayout'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.qy, "field 'mLLLikesBookLayout'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.r1, "field 'mLLLikesBookLayout'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.r4, "field 'mLLLikesBookLayout'", LinearLayout.class)});
        target.mIVLikesBookCover = Utils.arrayOf(new Base2345ImageView[]{
                Utils.findRequiredViewAsType(source, R.id.qw, "field 'mIVLikesBookCover'", Base2345ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.qz, "field 'mIVLikesBookCover'", Base2345ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.r2, "field 'mIVLikesBookCover'", Base2345ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.r5, "field 'mIVLikesBookCover'", Base2345ImageView.class)});
        target.mTVLikesBookTitle = Utils.arrayOf(new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.qx, "field 'mTVLikesBookTitle'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.r0, "field 'mTVLikesBookTitle'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.r3, "field 'mTVLikesBookTitle'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.r6, "field 'mTVLikesBookTitle'", TextView.class)});
    }

    /**
     * Marked CallSuper, so an override must call this method. A second call throws
     * IllegalStateException because the first call has already nulled target.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken before the field is cleared, so the statements below can still
        // reach the activity after this.target is null.
        BookDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each activity field drops the activity's hold on the views. Arrays are dropped
        // whole, so their elements are not touched one by one.
        target.title_bar = null;
        target.blur_exit_btn = null;
        target.mIBShareOrComicDownload = null;
        target.nested_scroll_view = null;
        target.blur_bg = null;
        target.blur_view = null;
        target.blur_mask = null;
        target.header_info = null;
        target.mTVBookCover = null;
        target.bookCornerMark = null;
        target.mTVBookTitle = null;
        target.book_score = null;
        target.mTVXSBookStatus = null;
        target.mTVBookAuthor = null;
        target.mLLHeadXSLayout = null;
        target.mTVBookClassify = null;
        target.mTVBookWords = null;
        target.mLLHeadTSLayout = null;
        target.mTVCurrency = null;
        target.mTVDiscountCurrency = null;
        target.mLLHeadComicLayout = null;
        target.mTVComicBookStatus = null;
        target.mTVVipFreeInfo = null;
        target.mLatestChapter = null;
        target.mLLReadNumLayout = null;
        target.mTVHasReadNum = null;
        target.mTVAddShelfNum = null;
        target.mTVRemain = null;
        target.mTVEditorComment = null;
        target.book_desc_layout = null;
        target.book_desc = null;
        target.book_desc_expand_layout = null;
        target.book_desc_expand_mask = null;
        target.book_desc_expand_margin = null;
        target.book_desc_expand_icon = null;
        target.chapterlist_entry = null;
        target.chapterlist_total = null;
        target.chapterlist_update_time = null;
        target.mFLLayout = null;
        target.mTVCharacters = null;
        target.mTVCommentTotal = null;
        target.mTVPublishComment = null;
        target.mLLHasCommentLayout = null;
        target.mRVPostsList = null;
        target.mRVCommentList = null;
        target.mTVMoreComment = null;
        target.mLLNoCommentLayout = null;
        target.mViewCommentDivider = null;
        target.mLLRecommendAuthorLayout = null;
        target.mTVRecommendAuthorTitle = null;
        target.mTVRecommendAuthorMoreLink = null;
        target.mLLRecommendLikesLayout = null;
        target.mTVRecommendLikesTitle = null;
        target.mTVRecommendLikesMoreLink = null;
        target.book_copyright = null;
        target.book_copyright_stubview = null;
        target.mIVDeclareExpand = null;
        target.mFreeRead = null;
        target.mDownloadToShelf = null;
        target.bookstars = null;
        target.mLLAuthorbookLayout = null;
        target.mIVAuthorBookCover = null;
        target.mTVAuthorBookTitle = null;
        target.mLLLikesBookLayout = null;
        target.mIVLikesBookCover = null;
        target.mTVLikesBookTitle = null;

        // Each anonymous listener holds the activity, so leaving one on a view would keep the
        // activity reachable from the view tree. Each view field is nulled right after so this
        // object no longer holds the view either.
        exitButtonView.setOnClickListener(null);
        exitButtonView = null;
        bookClassifyView.setOnClickListener(null);
        bookClassifyView = null;
        vipFreeInfoView.setOnClickListener(null);
        vipFreeInfoView = null;
        bookDescView.setOnClickListener(null);
        bookDescView = null;
        chapterListEntryView.setOnClickListener(null);
        chapterListEntryView = null;
        publishCommentView.setOnClickListener(null);
        publishCommentView = null;
        moreCommentView.setOnClickListener(null);
        moreCommentView = null;
        recommendAuthorMoreView.setOnClickListener(null);
        recommendAuthorMoreView = null;
        recommendLikesMoreView.setOnClickListener(null);
        recommendLikesMoreView = null;
        declareExpandView.setOnClickListener(null);
        declareExpandView = null;
        freeReadView.setOnClickListener(null);
        freeReadView = null;
        downloadToShelfView.setOnClickListener(null);
        downloadToShelfView = null;
        // declareLayoutView has no activity field, so this is the only place its listener is
        // released.
        declareLayoutView.setOnClickListener(null);
        declareLayoutView = null;
        // The cover listeners are removed through these fields; nulling the cover arrays on the
        // activity above did not detach them.
        authorBookCoverView1.setOnClickListener(null);
        authorBookCoverView1 = null;
        authorBookCoverView2.setOnClickListener(null);
        authorBookCoverView2 = null;
        authorBookCoverView3.setOnClickListener(null);
        authorBookCoverView3 = null;
        authorBookCoverView4.setOnClickListener(null);
        authorBookCoverView4 = null;
        likesBookCoverView1.setOnClickListener(null);
        likesBookCoverView1 = null;
        likesBookCoverView2.setOnClickListener(null);
        likesBookCoverView2 = null;
        likesBookCoverView3.setOnClickListener(null);
        likesBookCoverView3 = null;
        likesBookCoverView4.setOnClickListener(null);
        likesBookCoverView4 = null;
    }
}
