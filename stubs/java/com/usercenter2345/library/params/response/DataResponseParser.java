// Stand-in for the usercenter2345 account SDK, which no registry serves: the callback of an
// account change, answered with an AccountResult (accepted when its code is 2xx).
package com.usercenter2345.library.params.response;

import com.usercenter2345.library.model.AccountResult;
import com.usercenter2345.library.network.callback.HttpCallback;

import okhttp3.Response;

public class DataResponseParser extends HttpCallback<AccountResult> {

    @Override
    public AccountResult parse(Response response) throws Exception {
        return AccountResult.from(Answers.read(response));
    }

    @Override
    public boolean isSuccess(AccountResult result) {
        return Answers.accepted(result.code);
    }
}
