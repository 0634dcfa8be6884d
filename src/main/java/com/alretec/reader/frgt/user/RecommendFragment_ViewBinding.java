package com.alretec.reader.frgt.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.Base2345ImageView;
import com.alretec.reader.views.banner.ConvenientBanner;
import com.alretec.reader.views.banner.VerticalBannerView;
import com.winter.reader.R;

public class RecommendFragment_ViewBinding implements Unbinder {

    private RecommendFragment target;

    @UiThread
    public RecommendFragment_ViewBinding(RecommendFragment recommendFragment, View view) {
        this.target = recommendFragment;
        recommendFragment.mBanner = Utils.b(view, R.id.vc, "field 'mBanner'", ConvenientBanner.class);
        recommendFragment.mZoneRoot = Utils.b(view, R.id.aj7, "field 'mZoneRoot'", LinearLayout.class);
        recommendFragment.mTagScroll = Utils.b(view, R.id.aj0, "field 'mTagScroll'", HorizontalScrollView.class);
        recommendFragment.mTagMore = Utils.b(view, R.id.aj6, "field 'mTagMore'", ImageButton.class);
        recommendFragment.mTextLinkBanner = Utils.b(view, R.id.vd, "field 'mTextLinkBanner'", VerticalBannerView.class);
        recommendFragment.mZoneTitle = Utils.a(new TextView[]{});
        recommendFragment.mZoneDesc = Utils.a(new TextView[]{});
        recommendFragment.mZoneImage = Utils.a(new Base2345ImageView[]{});
        recommendFragment.mZoneLayout = Utils.a(new LinearLayout[]{});
        recommendFragment.mTagTextView = Utils.a(new TextView[]{});
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        RecommendFragment recommendFragment = this.target;
        if (recommendFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        recommendFragment.mBanner = null;
        recommendFragment.mZoneRoot = null;
        recommendFragment.mTagScroll = null;
        recommendFragment.mTagMore = null;
        recommendFragment.mTextLinkBanner = null;
        recommendFragment.mZoneTitle = null;
        recommendFragment.mZoneDesc = null;
        recommendFragment.mZoneImage = null;
        recommendFragment.mZoneLayout = null;
        recommendFragment.mTagTextView = null;
    }
}
