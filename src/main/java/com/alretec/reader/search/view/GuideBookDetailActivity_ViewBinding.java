/*
 * Binds the guide book detail screen's views into the fields of a GuideBookDetailActivity and
 * wires seven of them to click handlers, then undoes all of it in unbind. The constructor runs on
 * the UI thread. It looks up each id under a source view, casts the view and writes it straight
 * into the activity's field. Views that also get a handler are kept in private fields so that
 * unbind can detach their listeners. Every lookup is required, so a missing id or a wrong view
 * type fails the constructor instead of leaving a null field; unbind may then run once.
 */
package com.alretec.reader.search.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.Base2345ImageView;
import com.alretec.reader.views.KmProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.km.common.ui.button.KMMainButton;
import com.km.common.ui.titlebar.KMBlurTitleBar;
import com.winter.reader.R;

public class GuideBookDetailActivity_ViewBinding implements Unbinder {

    /**
     * The activity being filled; set by the constructor and cleared by unbind, whose null check
     * uses it to detect a second call.
     */
    private GuideBookDetailActivity target;

    /**
     * Views that received click listeners, held only so unbind can remove those listeners; each
     * anonymous listener captures the activity, so a listener left attached keeps the activity
     * reachable from its view.
     */
    private View exitView;
    private View descriptionView;
    private View guideAppView;
    private View recommendMoreView;
    private View firstRecommendView;
    private View secondRecommendView;
    private View thirdRecommendView;

    @UiThread
    public GuideBookDetailActivity_ViewBinding(GuideBookDetailActivity target) {
        // Uses the window's decor view as the search root, so the whole content tree is searched;
        // the activity's layout must already be set, or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideBookDetailActivity_ViewBinding(final GuideBookDetailActivity target, View source) {
        this.target = target;

        // One scratch variable reused for each view that is both a field and a click target: it is
        // looked up once, cast for the field, kept for unbind, then given its listener.
        View view;
        target.mBlurTitleBar = Utils.findRequiredViewAsType(source, R.id.dq, "field 'mBlurTitleBar'", KMBlurTitleBar.class);
        // The description names both the field and the method, so a failed lookup reports both
        // bindings that depend on this id.
        view = Utils.findRequiredView(source, R.id.g5, "field 'mBlurExitButton' and method 'exit'");
        target.mBlurExitButton = Utils.castView(view, R.id.g5, "field 'mBlurExitButton'", ImageButton.class);
        exitView = view;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until its re-enable runs
        // on the main thread, so a fast double tap reaches exit only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exit();
            }
        });
        // Looked up without a type check; only the findRequiredViewAsType calls verify the view's
        // class.
        target.mBlurBackground = Utils.findRequiredView(source, R.id.g2, "field 'mBlurBackground'");
        target.mHeaderInfo = Utils.findRequiredViewAsType(source, R.id.g8, "field 'mHeaderInfo'", LinearLayout.class);
        target.mBlurView = Utils.findRequiredViewAsType(source, R.id.g3, "field 'mBlurView'", SimpleDraweeView.class);
        target.mBlurMask = Utils.findRequiredViewAsType(source, R.id.g4, "field 'mBlurMask'", ImageView.class);
        target.mBookCover = Utils.findRequiredViewAsType(source, R.id.pt, "field 'mBookCover'", Base2345ImageView.class);
        target.mBookTitle = Utils.findRequiredViewAsType(source, R.id.pv, "field 'mBookTitle'", TextView.class);
        target.mBookAuthor = Utils.findRequiredViewAsType(source, R.id.q2, "field 'mBookAuthor'", TextView.class);
        target.mBookClassify = Utils.findRequiredViewAsType(source, R.id.q3, "field 'mBookClassify'", TextView.class);
        target.mBookWordOrPrice = Utils.findRequiredViewAsType(source, R.id.a5c, "field 'mBookWordOrPrice'", TextView.class);
        target.mBookStatus = Utils.findRequiredViewAsType(source, R.id.q_, "field 'mBookStatus'", TextView.class);
        target.mDescriptionExpandLayout = Utils.findRequiredViewAsType(source, R.id.pl, "field 'mDescriptionExpandLayout'", LinearLayout.class);
        target.mDescriptionLayout = Utils.findRequiredViewAsType(source, R.id.pj, "field 'mDescriptionLayout'", RelativeLayout.class);
        target.mDescriptionExpandMask = Utils.findRequiredViewAsType(source, R.id.pm, "field 'mDescriptionExpandMask'", ImageView.class);
        target.mDescriptionExpandMargin = Utils.findRequiredView(source, R.id.pn, "field 'mDescriptionExpandMargin'");
        // The description text is both a field and the target of expandDesc, which receives the
        // tapped view as its argument.
        view = Utils.findRequiredView(source, R.id.pk, "field 'mBookDescription' and method 'expandDesc'");
        target.mBookDescription = Utils.castView(view, R.id.pk, "field 'mBookDescription'", TextView.class);
        descriptionView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.expandDesc(v);
            }
        });
        target.mBookDescExpandIcon = Utils.findRequiredViewAsType(source, R.id.po, "field 'mBookDescExpandIcon'", ImageView.class);
        target.sourceView = Utils.findRequiredViewAsType(source, R.id.a5b, "field 'sourceView'", TextView.class);
        target.mDescriptionAbove = Utils.findRequiredViewAsType(source, R.id.a5s, "field 'mDescriptionAbove'", TextView.class);
        // The KMMainButton bound here runs openGuideApp on click and is passed to it as the view
        // argument.
        view = Utils.findRequiredView(source, R.id.a5u, "field 'mDescriptionBelow' and method 'openGuideApp'");
        target.mDescriptionBelow = Utils.castView(view, R.id.a5u, "field 'mDescriptionBelow'", KMMainButton.class);
        guideAppView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openGuideApp(v);
            }
        });
        target.mDownloadProgress = Utils.findRequiredViewAsType(source, R.id.a5t, "field 'mDownloadProgress'", KmProgressBar.class);
        target.mCatalogLayout = Utils.findRequiredViewAsType(source, R.id.pq, "field 'mCatalogLayout'", LinearLayout.class);
        target.mCatalogFirstPart = Utils.findRequiredViewAsType(source, R.id.a57, "field 'mCatalogFirstPart'", TextView.class);
        target.mCatalogEndPart = Utils.findRequiredViewAsType(source, R.id.a5_, "field 'mCatalogEndPart'", TextView.class);
        target.mRecommendLayout = Utils.findRequiredViewAsType(source, R.id.a5d, "field 'mRecommendLayout'", LinearLayout.class);
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.g7, "field 'mNestedScrollView'", NestedScrollView.class);
        // A click target only: no activity field receives this view, so recommendMoreView is the
        // only reference this binding keeps to it.
        view = Utils.findRequiredView(source, R.id.a5e, "method 'onRecommendMoreClick'");
        recommendMoreView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecommendMoreClick(v);
            }
        });
        // The three ids used for these listeners are the same ids later bound into
        // mRecommendBookCover, so each recommended cover image is itself the click target, and all
        // three route to openOtherBookDetail, which must tell them apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.a5g, "method 'openOtherBookDetail'");
        firstRecommendView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openOtherBookDetail(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a5k, "method 'openOtherBookDetail'");
        secondRecommendView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openOtherBookDetail(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.a5o, "method 'openOtherBookDetail'");
        thirdRecommendView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openOtherBookDetail(v);
            }
        });
        // The four arrays are parallel: index 0 of each is the first lookup and index 2 the third,
        // and cover index 0 is the same view as firstRecommendView, index 1 secondRecommendView,
        // index 2 thirdRecommendView.
        target.mRecommendBookLayout = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.a5f, "field 'mRecommendBookLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.a5j, "field 'mRecommendBookLayout'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.a5n, "field 'mRecommendBookLayout'", LinearLayout.class));
        target.mRecommendBookCover = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.a5g, "field 'mRecommendBookCover'", Base2345ImageView.class), Utils.findRequiredViewAsType(source, R.id.a5k, "field 'mRecommendBookCover'", Base2345ImageView.class), Utils.findRequiredViewAsType(source, R.id.a5o, "field 'mRecommendBookCover'", Base2345ImageView.class));
        target.mRecommendBookTitle = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.a5h, "field 'mRecommendBookTitle'", TextView.class), Utils.findRequiredViewAsType(source, R.id.a5l, "field 'mRecommendBookTitle'", TextView.class), Utils.findRequiredViewAsType(source, R.id.a5p, "field 'mRecommendBookTitle'", TextView.class));
        target.mRecommendBookAuthor = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.a5i, "field 'mRecommendBookAuthor'", TextView.class), Utils.findRequiredViewAsType(source, R.id.a5m, "field 'mRecommendBookAuthor'", TextView.class), Utils.findRequiredViewAsType(source, R.id.a5q, "field 'mRecommendBookAuthor'", TextView.class));
    }

    /**
     * Clears every field the constructor set and detaches every listener it added, leaving the
     * activity holding nulls for all bound views.
     */
    @Override
    @CallSuper
    public void unbind() {
        GuideBookDetailActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once;
        // target is cleared before the fields so that a failure partway through still cannot be
        // followed by a repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBlurTitleBar = null;
        target.mBlurExitButton = null;
        target.mBlurBackground = null;
        target.mHeaderInfo = null;
        target.mBlurView = null;
        target.mBlurMask = null;
        target.mBookCover = null;
        target.mBookTitle = null;
        target.mBookAuthor = null;
        target.mBookClassify = null;
        target.mBookWordOrPrice = null;
        target.mBookStatus = null;
        target.mDescriptionExpandLayout = null;
        target.mDescriptionLayout = null;
        target.mDescriptionExpandMask = null;
        target.mDescriptionExpandMargin = null;
        target.mBookDescription = null;
        target.mBookDescExpandIcon = null;
        target.sourceView = null;
        target.mDescriptionAbove = null;
        target.mDescriptionBelow = null;
        target.mDownloadProgress = null;
        target.mCatalogLayout = null;
        target.mCatalogFirstPart = null;
        target.mCatalogEndPart = null;
        target.mRecommendLayout = null;
        target.mNestedScrollView = null;
        target.mRecommendBookLayout = null;
        target.mRecommendBookCover = null;
        target.mRecommendBookTitle = null;
        target.mRecommendBookAuthor = null;

        // Listeners are removed before their references are dropped, so these views no longer call
        // into the activity even if they outlive it.
        exitView.setOnClickListener(null);
        exitView = null;
        descriptionView.setOnClickListener(null);
        descriptionView = null;
        guideAppView.setOnClickListener(null);
        guideAppView = null;
        recommendMoreView.setOnClickListener(null);
        recommendMoreView = null;
        firstRecommendView.setOnClickListener(null);
        firstRecommendView = null;
        secondRecommendView.setOnClickListener(null);
        secondRecommendView = null;
        thirdRecommendView.setOnClickListener(null);
        thirdRecommendView = null;
    }
}
