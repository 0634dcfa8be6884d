package com.alretec.reader.comic.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.winter.reader.R;

/**
 * A spinner over the comic screen while a chapter loads.
 */
public class ComicLoadingDialog extends BaseDialog {

    public ComicLoadingDialog(Activity activity) {
        super(activity, "ComicLoadingDialog");
        init();
    }

    @Override
    protected View createView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.comic_loading_dialog, null);
        // the layer takes the taps while it is up
        view.setClickable(true);
        return view;
    }
}
