package com.alretec.reader.comic.view.dialog;

import android.app.Activity;
import android.view.View;

import com.winter.reader.R;

/**
 * Tells the reader that the network is unavailable. type is the kind of tip, as the caller numbers
 * it.
 */
public class ComicNetWorkTipsDialog extends BaseDialog {

    private final int type;

    public ComicNetWorkTipsDialog(Activity activity, int type) {
        super(activity, "ComicNetWorkTipsDialog");
        this.type = type;
        init();
    }

    @Override
    protected View createView(Activity activity) {
        return inflatePanel(activity, R.layout.comic_network_tips_dialog);
    }
}
