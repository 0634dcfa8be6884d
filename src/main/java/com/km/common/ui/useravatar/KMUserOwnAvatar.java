package com.km.common.ui.useravatar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The signed-in user's own avatar in the title bars: the same head, VIP badge and remind marker as
 * KMUserAvatar.
 */
public class KMUserOwnAvatar extends KMUserAvatar {

    public KMUserOwnAvatar(Context context) {
        super(context);
    }

    public KMUserOwnAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KMUserOwnAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
