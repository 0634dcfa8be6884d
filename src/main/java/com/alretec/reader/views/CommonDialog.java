/*
 * Builds a dialog entirely in code: a white vertical column holding a centred title, a content
 * column and a row of two equal-width buttons. Builder collects texts and listeners; create()
 * constructs the dialog, then fill() pushes them into its views. Message and sub-message become
 * centred text views added to the content column in that order, and a button whose text is empty
 * is hidden. The views and the helpers dp, addText and setButton are protected, so subclasses of
 * the dialog or the builder can add content or fill it differently.
 */
package com.alretec.reader.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message (HTML, so parts can be coloured), an optional second line and
 * up to two buttons. A button only calls its listener; the listener dismisses the dialog.
 */
public class CommonDialog extends Dialog {

    protected TextView titleView;
    protected LinearLayout contentLayout;
    protected Button positiveButton;
    protected Button negativeButton;

    public CommonDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The bottom padding is 12dp rather than 20dp because the button row sits at the bottom
        // and brings its own spacing.
        int padding = dp(20);
        root.setPadding(padding, padding, padding, dp(12));
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(0, dp(12), 0, dp(12));
        root.addView(contentLayout);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        positiveButton.setTextColor(Color.parseColor("#FF8000"));
        // Negative is added before positive, so it shows on the left. Each has width 0 and weight
        // 1, so they split the row evenly; when one is GONE the other takes the whole row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Converts dp to pixels by the display density and truncates the result: 20dp at density 1.5
     * gives 30 pixels.
     */
    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Each call appends below the previous text, so the order of calls is the order in which the
     * lines appear.
     */
    protected TextView addText(CharSequence text, int color, float sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        contentLayout.addView(view);
        return view;
    }

    /** Shows the button with its text, or hides it when text is empty. */
    protected void setButton(Button button, final int which, String text, final DialogInterface.OnClickListener listener) {
        // GONE rather than INVISIBLE takes the button out of the row's weight sharing, so the
        // remaining button widens to fill the row.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // which is BUTTON_POSITIVE or BUTTON_NEGATIVE as passed by fill, so one
                    // listener can tell the two buttons apart.
                    listener.onClick(CommonDialog.this, which);
                }
            }
        });
    }

    public static class Builder {
        protected final Context context;
        protected String title;
        protected String message;
        protected String subMessage;
        protected String positiveText;
        protected String negativeText;
        protected DialogInterface.OnClickListener positiveListener;
        protected DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The message, in HTML. */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** A second, smaller line under the message. */
        public Builder setSubMessage(String subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            fill(dialog);
            return dialog;
        }

        /**
         * The title is set even when it is null. Text views for the message and sub-message are
         * created only when their text is non-empty, so with neither the content column keeps only
         * its padding.
         */
        protected void fill(CommonDialog dialog) {
            dialog.titleView.setText(title);
            if (!TextUtils.isEmpty(message)) {
                // Html.fromHtml turns the markup into styled text, so coloured or bold parts of
                // the message render instead of showing as tags.
                dialog.addText(Html.fromHtml(message), Color.parseColor("#333333"), 15);
            }
            if (!TextUtils.isEmpty(subMessage)) {
                dialog.addText(subMessage, Color.parseColor("#999999"), 13);
            }
            dialog.setButton(dialog.positiveButton, DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.setButton(dialog.negativeButton, DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
    }
}
