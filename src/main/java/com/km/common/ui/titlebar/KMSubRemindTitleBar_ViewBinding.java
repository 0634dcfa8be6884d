/*
 * Connects a KMSubRemindTitleBar to its layout. It fills the centre name, right text, right remind
 * and status bar fields. The right text and the et back view get debounced click listeners that
 * call onRightTextClick and onLeftButtonClick. Only those two views are kept here, since they are
 * the only ones unbind must detach.
 */
package com.km.common.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class KMSubRemindTitleBar_ViewBinding implements Unbinder {

	private KMSubRemindTitleBar target;

	private View rightTextView;

	private View backView;

	@UiThread
	public KMSubRemindTitleBar_ViewBinding(KMSubRemindTitleBar target) {
		this(target, target);
	}

	@UiThread
	public KMSubRemindTitleBar_ViewBinding(final KMSubRemindTitleBar bar, View source) {
		this.target = bar;
		bar.mCenterName = Utils
				.findRequiredViewAsType(source, R.id.am7, "field 'mCenterName'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.am9, "field 'mRightTextView' and method 'onRightTextClick'");
		bar.mRightTextView = Utils.castView(view, R.id.am9, "field 'mRightTextView'", TextView.class);
		rightTextView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				bar.onRightTextClick(view);
			}
		});
		// The remind text and the status bar are display-only, so no listener is attached and
		// nothing is kept for unbind.
		bar.mRightRemind = Utils
				.findRequiredViewAsType(source, R.id.amf, "field 'mRightRemind'", TextView.class);
		bar.mStatusBar = Utils.findRequiredView(source, R.id.yj, "field 'mStatusBar'");
		// The back view is clickable but has no field on the bar, so this binding holds its only
		// reference.
		view = Utils.findRequiredView(source, R.id.et, "method 'onLeftButtonClick'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				bar.onLeftButtonClick(view);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		KMSubRemindTitleBar target = this.target;
		// A second unbind call throws here, because target was cleared by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mCenterName = null;
		target.mRightTextView = null;
		target.mRightRemind = null;
		target.mStatusBar = null;

		rightTextView.setOnClickListener(null);
		rightTextView = null;

		backView.setOnClickListener(null);
		backView = null;
	}
}
