package com.alretec.reader.activity.user;

import com.alretec.reader.activity.BrowserFrgtActivity;

/**
 * The reader's recharge records (user/payment), shown by the app's browser screen from the "url"
 * extra. PayActivity opens it after a payment.
 */
public class PayLogActivity extends BrowserFrgtActivity {

}
