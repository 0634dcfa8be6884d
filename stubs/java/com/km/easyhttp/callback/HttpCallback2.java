// Stand-in for the maker's HTTP library (EasyHttp), which no registry serves: a callback answered with a JSONObject.
package com.km.easyhttp.callback;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Answered with the body parsed as an org.json JSONObject. Subclasses override either
 * onSuccess(Object), which receives the JSONObject, or onSuccess(JSONObject).
 */
public abstract class HttpCallback2 extends HttpCallback<Object> {

    @Override
    public void onSuccess(Object result) {
        onSuccess((JSONObject) result);
    }

    public void onSuccess(JSONObject result) {
    }

    @Override
    public Type getResponseType() {
        return JSONObject.class;
    }
}
