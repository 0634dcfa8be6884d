package com.alretec.reader.views;

import android.content.Context;
import android.util.AttributeSet;

import com.km.common.ui.imageview.KMImageView;

/** The app's image view for covers and pictures loaded from an address (setImageURI). */
public class Base2345ImageView extends KMImageView {

    public Base2345ImageView(Context context) {
        super(context);
    }

    public Base2345ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Base2345ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the app's own picture with this resource id. */
    public void setImageURI(int resId) {
        setImageResource(resId);
    }
}
