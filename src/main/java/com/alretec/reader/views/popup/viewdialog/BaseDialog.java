package com.alretec.reader.views.popup.viewdialog;

import android.app.Dialog;
import android.content.Context;

/** A plain dialog without a title, the base of the app's view dialogs. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    }
}
