/*
 * Connects a KMReaderTitleBar to the views in its layout. The constructor looks up each required
 * view by id and stores it in the bar's fields. It attaches debounced click listeners that forward
 * back, right-text and right-button clicks to the bar's handler methods. The three clickable views
 * are also kept in this object's own fields so unbind can detach their listeners later. unbind may
 * run only once per binding; a second call throws because target has already been cleared.
 */
package com.km.common.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.winter.reader.R;

public class KMReaderTitleBar_ViewBinding implements Unbinder {

	private KMReaderTitleBar target;

	private View backView;

	private View rightTextView;

	private View rightButtonView;

	@UiThread
	public KMReaderTitleBar_ViewBinding(KMReaderTitleBar target) {
		// The one-argument form searches the bar itself for the ids, so the bar's layout must
		// already be inflated into it.
		this(target, target);
	}

	@UiThread
	public KMReaderTitleBar_ViewBinding(final KMReaderTitleBar bar, View source) {
		this.target = bar;
		// A missing id or a view of the wrong class makes the lookup throw, with the quoted
		// description naming the field in the message.
		bar.mRootLayout = Utils
				.findRequiredViewAsType(source, R.id.ala, "field 'mRootLayout'", LinearLayout.class);
		bar.mStatusBar = Utils.findRequiredView(source, R.id.yj, "field 'mStatusBar'");
		View view;
		// A single lookup feeds both the field and the click handler, which is why the description
		// names both.
		view = Utils.findRequiredView(source, R.id.et, "field 'mBack' and method 'onLeftButtonClick'");
		bar.mBack = Utils.castView(view, R.id.et, "field 'mBack'", ImageButton.class);
		backView = view;
		// The debouncing listener drops rapid repeat clicks, so onLeftButtonClick is not fired
		// twice by one quick double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				bar.onLeftButtonClick(view);
			}
		});
		bar.mCenterName = Utils
				.findRequiredViewAsType(source, R.id.am7, "field 'mCenterName'", TextView.class);
		view = Utils.findRequiredView(source, R.id.am9, "field 'mRightTextView' and method 'onRightTextClick'");
		bar.mRightTextView = Utils.castView(view, R.id.am9, "field 'mRightTextView'", TextView.class);
		rightTextView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				bar.onRightTextClick(view);
			}
		});
		view = Utils.findRequiredView(source, R.id.am8, "field 'mRightButton' and method 'onRightButtonClick'");
		bar.mRightButton = Utils.castView(view, R.id.am8, "field 'mRightButton'", ImageButton.class);
		rightButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View view) {
				bar.onRightButtonClick(view);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		KMReaderTitleBar target = this.target;
		// Clearing target first makes any later unbind call fail here, before the null view fields
		// below are touched.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRootLayout = null;
		target.mStatusBar = null;
		target.mBack = null;
		target.mCenterName = null;
		target.mRightTextView = null;
		target.mRightButton = null;

		// The anonymous listeners capture bar, so removing them stops these views from keeping the
		// bar reachable after unbind.
		backView.setOnClickListener(null);
		backView = null;

		rightTextView.setOnClickListener(null);
		rightTextView = null;

		rightButtonView.setOnClickListener(null);
		rightButtonView = null;
	}
}
