package com.alretec.reader.comic.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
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
        View view = LayoutInflater.from(activity).inflate(R.layout.comic_network_tips_dialog, null);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.comic_dialog_shade).setOnClickListener(close);
        view.findViewById(R.id.comic_dialog_close).setOnClickListener(close);
        view.findViewById(R.id.comic_dialog_panel).setClickable(true);
        return view;
    }
}
