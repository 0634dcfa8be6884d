// Stand-in for the usercenter2345 account SDK, which no registry serves: the callback of a sign-in
// or account request, answered with an AuthResult (accepted when its code is 2xx).
package com.usercenter2345.library.params.response;

import com.usercenter2345.library.bean.AuthResult;
import com.usercenter2345.library.network.callback.HttpCallback;

import okhttp3.Response;

public class CookieResponseParser extends HttpCallback<AuthResult> {

    @Override
    public AuthResult parse(Response response) throws Exception {
        return AuthResult.from(Answers.read(response));
    }

    @Override
    public boolean isSuccess(AuthResult result) {
        return Answers.accepted(result.code);
    }
}
