package com.alretec.reader.views;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.km.common.ui.imageview.KMImageView;

/**
 * A book on the shelf: its cover, or for a book without one (an imported local file, or an empty
 * link) a plain cover with the title on it.
 */
public class BookView extends FrameLayout {

    private static final int PLAIN_COVER_COLOR = 0xFF8D6E63;

    private final KMImageView cover;
    private final TextView titleView;

    public BookView(Context context) {
        this(context, null);
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new KMImageView(context);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(3);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the cover at imageLink, or the title on a plain cover for a local book or an empty link. */
    public void bindBook(String imageLink, String title, boolean isLocal) {
        titleView.setText(title);
        if (isLocal || TextUtils.isEmpty(imageLink)) {
            cover.setImageURI((Uri) null);
            setBackgroundColor(PLAIN_COVER_COLOR);
            titleView.setVisibility(View.VISIBLE);
        } else {
            cover.setImageURI(Uri.parse(imageLink));
            setBackgroundColor(Color.TRANSPARENT);
            titleView.setVisibility(View.GONE);
        }
    }
}
