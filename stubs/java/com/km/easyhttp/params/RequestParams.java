// Stand-in for the maker's HTTP library (EasyHttp), which no registry serves: the fields and headers of one request.
package com.km.easyhttp.params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fields and headers of one request, kept in the order they were added. A field put twice keeps
 * the last value; a null value is sent as an empty string.
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public RequestParams() {
    }

    public RequestParams put(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public RequestParams addParam(String key, String value) {
        return put(key, value);
    }

    public RequestParams addHeader(String name, String value) {
        headers.put(name, value == null ? "" : value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The fields as a URL-encoded query string (k1=v1&k2=v2), without a leading '?'. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
