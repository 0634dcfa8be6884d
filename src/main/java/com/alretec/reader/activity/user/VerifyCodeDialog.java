package com.alretec.reader.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.winter.reader.R;

/**
 * Asks for the captcha before an SMS code is sent: the captcha image (tap for a new one), its
 * input, cancel and confirm, a loading view while the code is being sent and a line for the
 * server's refusal. The screen that shows it wires the buttons.
 */
public class VerifyCodeDialog extends Dialog {

    private ImageView captchaImage;
    private EditText captchaInput;
    private TextView cancelButton;
    private TextView confirmButton;
    private View loadingView;
    private TextView errorText;

    public VerifyCodeDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.verify_code_dialog);
        captchaImage = (ImageView) findViewById(R.id.vcd_captcha_image);
        captchaInput = (EditText) findViewById(R.id.vcd_captcha_input);
        cancelButton = (TextView) findViewById(R.id.vcd_cancel);
        confirmButton = (TextView) findViewById(R.id.vcd_confirm);
        loadingView = findViewById(R.id.vcd_loading);
        errorText = (TextView) findViewById(R.id.vcd_error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
    }

    public ImageView getCaptchaImage() {
        return captchaImage;
    }

    public EditText getCaptchaInput() {
        return captchaInput;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public TextView getErrorText() {
        return errorText;
    }
}
