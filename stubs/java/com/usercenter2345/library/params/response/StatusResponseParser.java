// Stand-in for the usercenter2345 account SDK, which no registry serves: the callback of an
// account-data request, answered with a DataResult (accepted when its code is 2xx).
package com.usercenter2345.library.params.response;

import com.usercenter2345.library.bean.DataResult;
import com.usercenter2345.library.network.callback.HttpCallback;

import okhttp3.Response;

public class StatusResponseParser extends HttpCallback<DataResult> {

    @Override
    public DataResult parse(Response response) throws Exception {
        return DataResult.from(Answers.read(response));
    }

    @Override
    public boolean isSuccess(DataResult result) {
        return Answers.accepted(result.code);
    }
}
