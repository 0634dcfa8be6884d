// Stand-in for the usercenter2345 account SDK, which no registry serves: one request that the
// SDK's client has prepared: its HTTP method, the account server's address and the endpoint's
// path, its fields (a GET sends them as the query, the others as a form body) and headers.
// execute runs it on the SDK's OkHttpClient (c.a_2) and tells the callback on the main thread.
package com.usercenter2345.library.params.request;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.usercenter2345.library.c.a_2;
import com.usercenter2345.library.network.callback.HttpCallback;
import com.usercenter2345.library.params.response.ImageCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class ApiRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String method;
    private final String url;
    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private ImageView imageView;
    private int defaultImage;

    public ApiRequest(String method, String baseUrl, String path) {
        this.method = method;
        this.url = baseUrl + path;
    }

    /** Adds a field; a null value is left out. */
    public ApiRequest field(String name, Object value) {
        if (value != null) {
            fields.put(name, String.valueOf(value));
        }
        return this;
    }

    /** For a captcha request: the view its ImageCallback fills and the image shown meanwhile. */
    public ApiRequest into(ImageView view, int defaultImage) {
        this.imageView = view;
        this.defaultImage = defaultImage;
        return this;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public <T> void execute(final HttpCallback<T> callback) {
        if (callback instanceof ImageCallback) {
            ((ImageCallback) callback).setTarget(imageView, defaultImage);
        }
        final Request request;
        try {
            request = build();
        } catch (IllegalArgumentException e) {
            callback.onBefore(null);
            callback.onError(null, e);
            callback.onAfter();
            return;
        }
        callback.onBefore(request);
        a_2.a().b().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final T result;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    result = callback.parse(response);
                } catch (Exception e) {
                    error(callback, request, e);
                    return;
                } finally {
                    response.close();
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback.isSuccess(result)) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(request, result);
                        }
                        callback.onAfter();
                    }
                });
            }
        });
    }

    private Request build() {
        Request.Builder builder = new Request.Builder();
        if ("GET".equals(method)) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                query.addQueryParameter(field.getKey(), field.getValue());
            }
            builder.url(query.build()).get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                form.add(field.getKey(), field.getValue());
            }
            builder.url(url).method(method, form.build());
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    private static <T> void error(final HttpCallback<T> callback, final Request request, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
                callback.onAfter();
            }
        });
    }
}
