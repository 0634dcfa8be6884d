/*
 * Wraps the eye-protection tip layout in a focusable, full-width popup that closes on its OK
 * button or on an outside touch. Each time the popup is placed on screen, it records through
 * PopupHelper that the tip was shown.
 */
package com.alretec.reader.views.popup.popupwindondialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alretec.reader.util.PopupHelper;
import com.winter.reader.R;

/** The tip shown the first time eye protection is switched: what it does. Shown, it is not shown again. */
public class PopupDialog extends PopupWindow {

    private final Context context;

    public PopupDialog(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.shelf_eye_tip, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        // A transparent background is set so the popup can react to touches outside it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.shelf_eye_tip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Marked only after super has shown the popup, so if showing throws, the tip is not
        // counted as seen.
        PopupHelper.getInstance().markTipShown(context);
    }
}
