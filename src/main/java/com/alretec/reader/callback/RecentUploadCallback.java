package com.alretec.reader.callback;

import android.os.Handler;

import com.alretec.reader.entities.response.BaseResponse;
import com.km.easyhttp.callback.HttpCallback;

/**
 * Answers a history request on the caller's handler, if one was given: message 1 with the
 * response when the server took it (status 1), message 0 otherwise.
 */
public class RecentUploadCallback extends HttpCallback<BaseResponse> {

    private final Handler handler;

    public RecentUploadCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        if (handler != null) {
            handler.obtainMessage(response != null && response.getStatus() == 1 ? 1 : 0, response).sendToTarget();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String message) {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
