// Stand-in for the usercenter2345 account SDK, which no registry serves: the callback of one
// account request. ApiRequest.execute tells it, all on the main thread: onBefore, then onSuccess
// (an answer the account server accepted), onFailure (an answer that refuses, with its code and
// message) or onError (no usable answer: network, HTTP or parse error), then onAfter. onCancel is
// told by a sign-in flow that the person left (QQ, WeChat).
package com.usercenter2345.library.network.callback;

import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpCallback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onSuccess(T result) {
    }

    public void onFailure(Request request, T result) {
    }

    public void onError(Request request, Exception e) {
    }

    public void onCancel() {
    }

    /** Reads the answer into this callback's result; the plain callback keeps the body text. */
    @SuppressWarnings("unchecked")
    public T parse(Response response) throws Exception {
        return (T) response.body().string();
    }

    /** Whether the result goes to onSuccess (true) or onFailure (false). */
    public boolean isSuccess(T result) {
        return true;
    }
}
