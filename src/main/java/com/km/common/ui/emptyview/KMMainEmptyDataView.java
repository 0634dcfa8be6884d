/*
 * Builds a centred vertical empty-state panel by inflating its layout into itself and binding the
 * image, the two text lines and the button through ButterKnife. Both shorter constructors chain to
 * the three-argument one, so initView runs exactly once whichever is used.
 */
package com.km.common.ui.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.common.ui.button.KMMainButton;
import com.km.common.ui.imageview.KMImageView;
import com.winter.reader.R;

/**
 * 空数据视图: an image, a first line, a tip and a button, centred.
 */
public class KMMainEmptyDataView extends LinearLayout {

    @BindView(R.id.a0z)
    KMImageView mIVImage;
    @BindView(R.id.a10)
    TextView mTVFirstText;
    @BindView(R.id.a11)
    TextView mTVTips;
    @BindView(R.id.a12)
    KMMainButton mBTButton;

    public KMMainEmptyDataView(Context context) {
        this(context, null);
    }

    public KMMainEmptyDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMMainEmptyDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this as root attaches the layout's views to this panel and returns the
        // panel itself, so the binding below finds the new children.
        View view = LayoutInflater.from(context).inflate(R.layout.km_main_empty_data_view, this);
        // Target and source are both this panel, since inflate returned it; the annotated fields
        // are filled from the children just added.
        ButterKnife.bind(view, this);
    }
}
