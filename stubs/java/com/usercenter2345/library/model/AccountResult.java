// Stand-in for the usercenter2345 account SDK, which no registry serves: the answer of an account
// change (SMS to the bound phone, unbinding): its code (200 done) and message.
package com.usercenter2345.library.model;

import org.json.JSONObject;

public class AccountResult {
    public int code;
    public String message;

    public static AccountResult from(JSONObject answer) {
        AccountResult result = new AccountResult();
        result.code = answer.optInt("code");
        result.message = answer.optString("message");
        return result;
    }

    @Override
    public String toString() {
        return "AccountResult{code=" + code + ", message=" + message + "}";
    }
}
