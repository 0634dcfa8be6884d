/*
 * Each helper forwards one event to a ResponseListener and does nothing when the listener is null,
 * so callers may pass null to ignore results.
 */
package com.alretec.reader.models;

import com.alretec.reader.listener.ResponseListener;

public abstract class BaseMod {
    public void sendError(final ResponseListener httpResponse, final int stateCode, final String msg) {
        if (httpResponse != null) {
            httpResponse.onError(stateCode, msg);
        }
    }

    public void sendStart(final ResponseListener httpResponse) {
        if (httpResponse != null) {
            httpResponse.onStart();
        }
    }

    public void sendFinish(final ResponseListener httpResponse) {
        if (httpResponse != null) {
            httpResponse.onFinish();
        }
    }

    public void sendSuccess(final ResponseListener httpResponse, final Object object) {
        if (httpResponse != null) {
            httpResponse.onSuccess(object);
        }
    }
}
