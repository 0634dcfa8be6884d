/*
 * Binds the four view fields of ClassifyListActivity by resource id when the binding is
 * constructed, and clears them again in unbind. Each lookup throws if the view is missing or has
 * the wrong type, and the message names the field. unbind may be called only once per binding
 * object.
 */
package com.alretec.reader.classify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alretec.reader.views.recyclerview.LoadMoreRecycerView;
import com.winter.reader.R;

public class ClassifyListActivity_ViewBinding implements Unbinder {
    private ClassifyListActivity target;

    @UiThread
    public ClassifyListActivity_ViewBinding(ClassifyListActivity classifyListActivity) {
        // The one-argument form searches the activity window's decor view, so the activity's
        // content view must already be set when this runs.
        this(classifyListActivity, classifyListActivity.getWindow().getDecorView());
    }

    @UiThread
    public ClassifyListActivity_ViewBinding(ClassifyListActivity classifyListActivity, View view) {
        this.target = classifyListActivity;
        // The quoted field description is used only in the exception message when the lookup
        // fails.
        classifyListActivity.mListView = Utils.findRequiredViewAsType(view, R.id.gz, "field 'mListView'", LoadMoreRecycerView.class);
        classifyListActivity.mStickView = Utils.findRequiredViewAsType(view, R.id.h0, "field 'mStickView'", RelativeLayout.class);
        classifyListActivity.mStickTv = Utils.findRequiredViewAsType(view, R.id.uy, "field 'mStickTv'", TextView.class);
        classifyListActivity.mFilterPopup = Utils.findRequiredViewAsType(view, R.id.h1, "field 'mFilterPopup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyListActivity classifyListActivity = this.target;
        // A second unbind throws instead of doing nothing, because the first call nulled target.
        if (classifyListActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes any later unbind reach the check above. The fields
        // are then nulled so the activity no longer holds these views.
        this.target = null;
        classifyListActivity.mListView = null;
        classifyListActivity.mStickView = null;
        classifyListActivity.mStickTv = null;
        classifyListActivity.mFilterPopup = null;
    }
}
