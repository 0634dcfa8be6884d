/*
 * Builds the sign-up red-envelope dialog. The Builder collects an optional envelope and two
 * optional click listeners, then build() inflates a fresh layout into a new dialog, fills in the
 * amount and wires the close and confirm buttons. Each button dismisses the dialog before passing
 * it and the tapped view to its listener, so a listener always receives a dialog that is already
 * dismissed.
 */
package com.alretec.reader.views.popup.viewdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alretec.reader.inviteDisciple.response.UserInitResponse;
import com.winter.reader.R;

/** The sign-up envelope shown on a visitor's first visit: its amount, a close and a go button. */
public class InviteSignShowDialog extends BaseDialog {

    public interface OnButtonClickListener {
        void onClick(BaseDialog dialog, View view);
    }

    /**
     * Private so dialogs come only from Builder.build(), which is also where the content view is
     * set.
     */
    private InviteSignShowDialog(Context context) {
        super(context);
    }

    public static class Builder<T> {
        private final Context context;
        private UserInitResponse.DataBean.RedEnvilope redEnvelope;
        private OnButtonClickListener cancelListener;
        private OnButtonClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setRedEnvelope(UserInitResponse.DataBean.RedEnvilope redEnvelope) {
            this.redEnvelope = redEnvelope;
            return this;
        }

        public Builder<T> setCancelListener(OnButtonClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder<T> setConfirmListener(OnButtonClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public InviteSignShowDialog build() {
            final InviteSignShowDialog dialog = new InviteSignShowDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.invite_sign_dialog, null);
            dialog.setContentView(view);
            // Without an envelope the amount text keeps whatever the layout holds; with one, the
            // money value is followed by the yuan sign, e.g. 5 becomes "5元".
            if (redEnvelope != null) {
                ((TextView) view.findViewById(R.id.invite_sign_money)).setText(redEnvelope.getMoney() + "元");
            }
            view.findViewById(R.id.invite_sign_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, so the button closes the dialog even when no listener was
                    // set.
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, v);
                    }
                }
            });
            view.findViewById(R.id.invite_sign_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onClick(dialog, v);
                    }
                }
            });
            return dialog;
        }
    }
}
