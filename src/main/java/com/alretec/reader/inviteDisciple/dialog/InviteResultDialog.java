/*
 * A themed dialog that inflates its own layout in onCreate and hands out its two text views so the
 * caller can fill them in. Both getters return null until the dialog has been created, because the
 * views are only looked up when onCreate runs.
 */
package com.alretec.reader.inviteDisciple.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.widget.TextView;

import com.winter.reader.R;

public class InviteResultDialog extends Dialog {
    private TextView secondaryTextView;
    private TextView primaryTextView;

    public InviteResultDialog(@NonNull Context context) {
        // The single-argument form always applies the R.style.ep theme.
        this(context, R.style.ep);
    }

    public InviteResultDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.f4);

        secondaryTextView = (TextView) findViewById(R.id.zx);
        primaryTextView = (TextView) findViewById(R.id.zw);
    }

    public TextView getPrimaryTextView() {
        return primaryTextView;
    }

    public TextView getSecondaryTextView() {
        return secondaryTextView;
    }
}
