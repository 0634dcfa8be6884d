// Stand-in for the usercenter2345 account SDK, which no registry serves: reading the account
// server's JSON answer {"code", "message", "sessionId", "cookie", "data"}.
package com.usercenter2345.library.params.response;

import org.json.JSONObject;

import okhttp3.Response;

final class Answers {

    private Answers() {
    }

    static JSONObject read(Response response) throws Exception {
        return new JSONObject(response.body().string());
    }

    /** 2xx codes are accepted answers; any other code is a refusal. */
    static boolean accepted(int code) {
        return code >= 200 && code < 300;
    }
}
