/*
 * Connects an empty-data view to the four children it shows: an image, a first text line, a tips
 * text and a button. The constructor looks up each child by id under the source view and stores it
 * in the target's fields. It fails if a child is missing or has the wrong type. unbind drops those
 * references and the target, and can succeed only once.
 */
package com.km.common.ui.emptyview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.common.ui.button.KMMainButton;
import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

public class KMMainEmptyDataView_ViewBinding implements Unbinder {
  private KMMainEmptyDataView target;

  @UiThread
  public KMMainEmptyDataView_ViewBinding(KMMainEmptyDataView target) {
    // Passing the target as its own source means the ids are searched within the view itself.
    this(target, target);
  }

  @UiThread
  public KMMainEmptyDataView_ViewBinding(KMMainEmptyDataView target, View source) {
    this.target = target;

    target.mIVImage = Utils.findRequiredViewAsType(source, R.id.a0z, "field 'mIVImage'", KMImageView.class);
    target.mTVFirstText = Utils.findRequiredViewAsType(source, R.id.a10, "field 'mTVFirstText'", TextView.class);
    target.mTVTips = Utils.findRequiredViewAsType(source, R.id.a11, "field 'mTVTips'", TextView.class);
    target.mBTButton = Utils.findRequiredViewAsType(source, R.id.a12, "field 'mBTButton'", KMMainButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KMMainEmptyDataView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIVImage = null;
    target.mTVFirstText = null;
    target.mTVTips = null;
    target.mBTButton = null;
  }
}
