/*
 * Looks up views by resource id in a fragment's layout, stores them on that fragment's fields, and
 * later clears those fields. The constructor finds each view, checks it is the expected type, and
 * assigns it either as a single view or as part of a fixed-size array. unbind reverses this by
 * setting every field the constructor assigned back to null. It works once per construction: a
 * second call finds the target already cleared and throws.
 */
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

    /**
     * The fragment whose fields were bound; set to null by unbind, which is how a repeated unbind
     * is detected.
     */
    private RecommendFragment target;

    @UiThread
    public RecommendFragment_ViewBinding(RecommendFragment recommendFragment, View view) {
        this.target = recommendFragment;
        // findRequiredViewAsType throws, naming the field from the quoted text, if the id is
        // absent under view or the found view has another type, so a layout that drops or retypes
        // one of these views fails here at construction.
        recommendFragment.mBanner = Utils.findRequiredViewAsType(view, R.id.vc, "field 'mBanner'", ConvenientBanner.class);
        recommendFragment.mZoneRoot = Utils.findRequiredViewAsType(view, R.id.aj7, "field 'mZoneRoot'", LinearLayout.class);
        recommendFragment.mTagScroll = Utils.findRequiredViewAsType(view, R.id.aj0, "field 'mTagScroll'", HorizontalScrollView.class);
        recommendFragment.mTagMore = Utils.findRequiredViewAsType(view, R.id.aj6, "field 'mTagMore'", ImageButton.class);
        recommendFragment.mTextLinkBanner = Utils.findRequiredViewAsType(view, R.id.vd, "field 'mTextLinkBanner'", VerticalBannerView.class);
        // Each zone array gets three views in exactly the order listed, so an entry's position
        // here is the index the fragment sees; mZoneTitle, mZoneDesc, mZoneImage and mZoneLayout
        // are all built with three entries.
        recommendFragment.mZoneTitle = Utils.arrayOf(
                Utils.findRequiredViewAsType(view, R.id.aj_, "field 'mZoneTitle'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.ajd, "field 'mZoneTitle'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.ajh, "field 'mZoneTitle'", TextView.class));
        recommendFragment.mZoneDesc = Utils.arrayOf(
                Utils.findRequiredViewAsType(view, R.id.aja, "field 'mZoneDesc'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.aje, "field 'mZoneDesc'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.aji, "field 'mZoneDesc'", TextView.class));
        recommendFragment.mZoneImage = Utils.arrayOf(
                Utils.findRequiredViewAsType(view, R.id.aj9, "field 'mZoneImage'", Base2345ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.ajc, "field 'mZoneImage'", Base2345ImageView.class),
                Utils.findRequiredViewAsType(view, R.id.ajg, "field 'mZoneImage'", Base2345ImageView.class));
        recommendFragment.mZoneLayout = Utils.arrayOf(
                Utils.findRequiredViewAsType(view, R.id.aj8, "field 'mZoneLayout'", LinearLayout.class),
                Utils.findRequiredViewAsType(view, R.id.ajb, "field 'mZoneLayout'", LinearLayout.class),
                Utils.findRequiredViewAsType(view, R.id.ajf, "field 'mZoneLayout'", LinearLayout.class));
        // Five tag views, so mTagTextView has length 5 with indices 0 to 4 following the listed
        // order.
        recommendFragment.mTagTextView = Utils.arrayOf(
                Utils.findRequiredViewAsType(view, R.id.aj1, "field 'mTagTextView'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.aj2, "field 'mTagTextView'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.aj3, "field 'mTagTextView'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.aj4, "field 'mTagTextView'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.aj5, "field 'mTagTextView'", TextView.class));
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        RecommendFragment recommendFragment = this.target;
        // Calling unbind twice, or after a failed clear, ends here with an IllegalStateException.
        if (recommendFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields so the guard above trips on any later call; the
        // fields are then nulled so the fragment keeps no references to the views bound above.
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
