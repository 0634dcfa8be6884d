package com.alretec.reader.views.popup.popupwindondialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.winter.reader.R;

/**
 * The shelf's "more" menu under the title bar: manage the shelf, reading records, import a local
 * book, eye protection on or off. The choice goes to the handler as what 100004 with arg1 0 to 3.
 */
public class PopupDialogManager {

    private static final int[] ITEMS = {R.id.shelf_menu_manage, R.id.shelf_menu_record, R.id.shelf_menu_import,
            R.id.shelf_menu_eye};

    private final Handler handler;
    private final PopupWindow window;
    private final TextView eyeView;

    public PopupDialogManager(Activity activity, Handler handler) {
        this.handler = handler;
        View content = LayoutInflater.from(activity).inflate(R.layout.shelf_more_menu, null);
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        eyeView = (TextView) content.findViewById(R.id.shelf_menu_eye);
        for (int i = 0; i < ITEMS.length; i++) {
            final int action = i;
            content.findViewById(ITEMS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    if (PopupDialogManager.this.handler != null) {
                        PopupDialogManager.this.handler.obtainMessage(100004, action, 0).sendToTarget();
                    }
                }
            });
        }
    }

    /** Shows the menu under the anchor; the eye-protection entry says what a tap will do. */
    public void show(View anchor) {
        boolean eyeProtect = MainApplication.getSharePrefer().getBoolean("is_eye_protect", false);
        eyeView.setText(eyeProtect ? R.string.shelf_menu_eye_off : R.string.shelf_menu_eye_on);
        window.showAsDropDown(anchor);
    }
}
