// Stand-in for the usercenter2345 account SDK, which no registry serves: the answer of a sign-in
// or account request: its code (2xx accepted) and message, the session id the server keeps for
// this sign-in (captcha, SMS, OAuth state), the data as JSON text (body) and the authorization
// token it grants (cookie), empty when it grants none.
package com.usercenter2345.library.bean;

import org.json.JSONObject;

public class AuthResult {
    public int code;
    public String message;
    public String sessionId;
    public String body;
    public String cookie;

    public static AuthResult from(JSONObject answer) {
        AuthResult result = new AuthResult();
        result.code = answer.optInt("code");
        result.message = answer.optString("message");
        result.sessionId = answer.optString("sessionId");
        JSONObject data = answer.optJSONObject("data");
        result.body = data == null ? "" : data.toString();
        result.cookie = answer.optString("cookie");
        return result;
    }

    @Override
    public String toString() {
        return "AuthResult{code=" + code + ", message=" + message + "}";
    }
}
