/*
 * Builds a CommonDialog that has one single-line EditText added to its content layout. The
 * Builder's overrides return the subclass type, so a chain can still reach setContent. create
 * fills the dialog through the base builder and only then puts the preset text in.
 */
package com.alretec.reader.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * A CommonDialog whose content is one line of input, filled with the content given. The positive
 * button only calls its listener, which reads getInputText and may keep the dialog open.
 */
public class EditTextDialog extends CommonDialog {

    private EditText editText;

    public EditTextDialog(Context context) {
        super(context);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setTextColor(Color.parseColor("#333333"));
        contentLayout.addView(editText);
    }

    /** What is typed in the input now. */
    public String getInputText() {
        return editText.getText().toString();
    }

    public static class Builder extends CommonDialog.Builder {
        private String content;

        public Builder(Context context) {
            super(context);
        }

        /**
         * These overrides only narrow the return type to this Builder, so a chain such as
         * setTitle(...).setContent(...) compiles.
         */
        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setPositiveButton(String text, android.content.DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(String text, android.content.DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        @Override
        public EditTextDialog create() {
            EditTextDialog dialog = new EditTextDialog(context);
            fill(dialog);
            // A null or empty content leaves the input blank.
            if (!TextUtils.isEmpty(content)) {
                dialog.editText.setText(content);
                // Puts the cursor after the preset text so that typing appends to it; for example,
                // content "abc" gives selection 3.
                dialog.editText.setSelection(content.length());
            }
            return dialog;
        }
    }
}
