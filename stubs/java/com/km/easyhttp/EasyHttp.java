// Stand-in for the maker's HTTP library (EasyHttp), which no registry serves: GET/POST/PUT through okhttp3, answers parsed with Gson.
package com.km.easyhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.km.easyhttp.callback.HttpCallback;
import com.km.easyhttp.config.RequestConfig;
import com.km.easyhttp.params.RequestParams;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests on okhttp's own threads and tells the callback on the main thread.
 * GET (and request, which is the same) appends the fields to the URL as a query string; POST and
 * PUT send them as a form body. Headers from the params and the configured user agent go with
 * every request. The answer is parsed into the callback's type (see
 * {@link HttpCallback#getResponseType()}): String as it is, JSONObject with org.json, any other
 * type with Gson. An IO error, a status outside 2xx or an answer that does not parse into that
 * type goes to onFailure. A null callback sends the request and ignores the answer.
 * The cache mode argument (-1, 1, 2, 3) is accepted and ignored: every request goes to the network.
 */
public final class EasyHttp {

    private static final String TAG = "EasyHttp";
    private static final int DEFAULT_TIMEOUT_SECONDS = 15;

    private static final Gson GSON = new Gson();
    private static OkHttpClient client;
    private static String userAgent;
    private static int logLevel;

    private EasyHttp() {
    }

    public static void init(Context context, RequestConfig config) {
        userAgent = config == null ? null : config.getUserAgent();
    }

    /** 0 logs nothing, 1 logs failures, 2 and up also log each request and its status. */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** Connect, read and write timeout of every later request, in seconds. */
    public static synchronized void setTimeout(int seconds) {
        client = client().newBuilder()
                .connectTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS)
                .build();
    }

    public static <T> void get(String url, RequestParams params, HttpCallback<T> callback) {
        send("GET", url, params, callback);
    }

    public static <T> void get(String url, RequestParams params, int cacheMode, HttpCallback<T> callback) {
        send("GET", url, params, callback);
    }

    public static <T> void get(String url, int cacheMode, HttpCallback<T> callback) {
        send("GET", url, null, callback);
    }

    public static <T> void request(String url, RequestParams params, HttpCallback<T> callback) {
        send("GET", url, params, callback);
    }

    public static <T> void request(String url, RequestParams params, int cacheMode, HttpCallback<T> callback) {
        send("GET", url, params, callback);
    }

    public static <T> void post(String url, RequestParams params, HttpCallback<T> callback) {
        send("POST", url, params, callback);
    }

    public static <T> void put(String url, RequestParams params, HttpCallback<T> callback) {
        send("PUT", url, params, callback);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private static <T> void send(final String method, String url, RequestParams params,
                                 final HttpCallback<T> callback) {
        final Type type = callback == null ? null : callback.getResponseType();
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
        final Request request;
        try {
            request = buildRequest(method, url, params);
        } catch (IllegalArgumentException e) {
            fail(callback, e, e.getMessage());
            return;
        }
        if (logLevel >= 2) {
            Log.d(TAG, method + " " + request.url());
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    fail(callback, e, e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                if (logLevel >= 2) {
                    Log.d(TAG, method + " " + request.url() + " -> " + response.code());
                }
                if (!response.isSuccessful()) {
                    fail(callback, new IOException("HTTP " + response.code() + " " + response.message()),
                            body.isEmpty() ? "HTTP " + response.code() : body);
                    return;
                }
                if (callback == null) {
                    return;
                }
                final Object result;
                try {
                    result = parse(body, type);
                } catch (Exception e) {
                    fail(callback, e, e.getMessage());
                    return;
                }
                post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        callback.onSuccess((T) result);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private static Request buildRequest(String method, String url, RequestParams params) {
        Request.Builder builder = new Request.Builder();
        if ("GET".equals(method)) {
            String query = params == null ? "" : params.toString();
            if (!query.isEmpty()) {
                if (url.indexOf('?') < 0) {
                    url = url + "?" + query;
                } else if (url.endsWith("?") || url.endsWith("&")) {
                    url = url + query;
                } else {
                    url = url + "&" + query;
                }
            }
            builder.get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            builder.method(method, form.build());
        }
        builder.url(url);
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.getHeaders().entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /** String as it is; JSONObject with org.json; anything else with Gson. An empty body parses into no type but String. */
    private static Object parse(String body, Type type) throws Exception {
        if (type == String.class) {
            return body;
        }
        if (type == JSONObject.class) {
            return new JSONObject(body);
        }
        Object result = GSON.fromJson(body, type);
        if (result == null) {
            throw new IOException("empty answer where " + type + " was wanted");
        }
        return result;
    }

    private static void fail(final HttpCallback<?> callback, final Throwable error, final String message) {
        if (logLevel >= 1) {
            Log.w(TAG, "request failed: " + message, error);
        }
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, message);
                callback.onFinish();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
