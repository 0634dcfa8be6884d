package com.alretec.reader.listener;

/**
 * What a model reports about one request (BaseMod's send* helpers). Listeners override the steps
 * they care about; the others do nothing.
 */
public abstract class ResponseListener {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onError(int stateCode, String msg) {
    }

    public void onSuccess(Object object) {
    }
}
