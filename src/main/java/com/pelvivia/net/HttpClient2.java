/*
 * Sends statistics form posts over HttpURLConnection through one shared instance. post and
 * postWithProject send "project" and "data" fields and return the answer body. If the main URL
 * yields nothing, they repeat the same form once against the backup URL. postAction adds "app_key"
 * and reduces the answer to its boolean "status". request does the work for both. It URL-encodes
 * the fields in insertion order, posts them with a fixed length and reads the whole answer as
 * UTF-8. It turns any I/O failure or non-200 status into null after logging it.
 */
package com.pelvivia.net;

import android.content.Context;

import com.pelvivia.log.Statistics;
import com.pelvivia.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts the statistics reports as a form ("project", "data") and returns the answer's text. A
 * request that fails or gets no HTTP 200 answers null; the backup URL, when given, is tried then.
 */
public class HttpClient2 {

    private static final String TAG = "HttpClient2";
    /**
     * Applied to connect and to read separately, so one request can wait about 30 seconds, and
     * twice that when the backup is tried.
     */
    private static final int TIMEOUT = 15 * 1000;
    private static HttpClient2 instance;

    public static synchronized HttpClient2 getInstance() {
        if (instance == null) {
            instance = new HttpClient2();
        }
        return instance;
    }

    /** Posts under the project name of the app's statistics settings. */
    public String post(String url, String backupUrl, String data, Context context) {
        return postWithProject(url, backupUrl, data, context, Statistics.getAppTJParam(context, "project_name"));
    }

    public String postWithProject(String url, String backupUrl, String data, Context context, String project) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("project", project);
        form.put("data", data);
        String answer = request(url, form);
        // The backup is tried only after a null, meaning an I/O error or a non-200 status. A 200
        // answer with an error body is returned as it is.
        if (answer == null && backupUrl != null) {
            answer = request(backupUrl, form);
        }
        return answer;
    }

    /** True when the answer's status is true. */
    public boolean postAction(String url, String data, String appKey, String project) {
        // postAction has no backup URL: one failed request gives false.
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("project", project);
        form.put("app_key", appKey);
        form.put("data", data);
        String answer = request(url, form);
        if (answer == null) {
            return false;
        }
        try {
            // optBoolean gives false when "status" is missing or not a boolean.
            return new JSONObject(answer).optBoolean("status");
        } catch (JSONException e) {
            return false;
        }
    }

    private String request(String url, Map<String, String> form) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as an empty field, and URLEncoder writes a space as '+',
                // the form encoding that the Content-Type header declares.
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
            }
            byte[] bytes = body.toString().getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // The declared length must equal the bytes written, which holds because the body is
            // encoded to bytes before the connection opens.
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.info(TAG, url + " answered " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            // The answer is decoded as UTF-8 whatever charset the server declares.
            return new String(answer.toByteArray(), "UTF-8");
        } catch (IOException e) {
            LogUtil.info(TAG, url + " failed: " + e);
            return null;
        } finally {
            // Runs on the success, status and failure paths alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
