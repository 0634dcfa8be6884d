// Stand-in for the maker's HTTP library (EasyHttp), which no registry serves: a callback answered with the body text.
package com.km.easyhttp.callback;

import java.lang.reflect.Type;

/**
 * Answered with the body as a String. Subclasses override either onSuccess(Object), which
 * receives the String, or onSuccess(String).
 */
public abstract class HttpCallback3 extends HttpCallback<Object> {

    @Override
    public void onSuccess(Object result) {
        onSuccess((String) result);
    }

    public void onSuccess(String result) {
    }

    @Override
    public Type getResponseType() {
        return String.class;
    }
}
