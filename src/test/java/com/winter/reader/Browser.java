package com.winter.reader;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The browser's part of a WebView, which under Robolectric loads nothing and runs no JavaScript:
 * fetches the page that the app asked its WebView for from the stand-in backend and tells the
 * WebView's clients what a browser tells them (page started, history, progress, title, finished,
 * or an error); follows a link of the page as a tap does; and makes a page's calls into the app
 * the way the page makes them, through the object the app registered as "bookreader".
 */
public class Browser {

    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);

    /** Loads the page last asked for into the WebView and returns its HTML. */
    public static String load(WebView web) throws Exception {
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        assertTrue("no page asked for: " + url, url != null && !url.startsWith("javascript:"));
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(web, url, null);
        HttpURLConnection connection = (HttpURLConnection) new URL(normalize(url)).openConnection();
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        String html = new String(bytes.toByteArray(), "UTF-8");
        shadow.pushEntryToHistory(url);
        if (shadow.getWebChromeClient() != null) {
            shadow.getWebChromeClient().onProgressChanged(web, 100);
            Matcher title = TITLE.matcher(html);
            if (title.find()) {
                shadow.getWebChromeClient().onReceivedTitle(web, unescape(title.group(1)));
            }
        }
        client.onPageFinished(web, url);
        ShadowLooper.idleMainLooper();
        return html;
    }

    /** The connection for the page last asked for failed. */
    public static void failLoad(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT,
                "net::ERR_CONNECTION_REFUSED", url);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the page's link with this text: the app's client may take the link; otherwise the
     * WebView goes there. Returns the link's address.
     */
    public static String tap(WebView web, String html, String text) throws Exception {
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(html);
        if (!link.find()) {
            fail("no link " + text);
        }
        return open(web, new URI(normalize(shadowOf(web).getLastLoadedUrl())).resolve(unescape(link.group(1))).toString());
    }

    /** A link to this address in a page is tapped (see tap). */
    public static String open(WebView web, String url) {
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
            web.loadUrl(url);
        }
        ShadowLooper.idleMainLooper();
        return url;
    }

    /**
     * The page makes its call NAME(...) into the app: the arguments are those the page wrote in
     * its onclick="bookreader.NAME(...)"; the call goes to the WebView's "bookreader" object.
     * Returns what the call returned.
     */
    public static Object call(WebView web, String html, String name) throws Exception {
        Matcher call = Pattern.compile("bookreader\\." + name + "\\(([^\"]*)\\)\"").matcher(html);
        if (!call.find()) {
            fail("the page makes no call " + name);
        }
        return invoke(web, name, arguments(unescape(call.group(1))).toArray());
    }

    /**
     * The reader presses the page's button with this label: the page makes the call that the
     * button's onclick="bookreader.NAME(...)" names. Returns what the call returned.
     */
    public static Object press(WebView web, String html, String label) throws Exception {
        Matcher button = Pattern.compile("<button onclick=\"bookreader\\.(\\w+)\\(([^\"]*)\\)\">"
                + Pattern.quote(label) + "</button>").matcher(html);
        if (!button.find()) {
            fail("the page has no button " + label);
        }
        return invoke(web, button.group(1), arguments(unescape(button.group(2))).toArray());
    }

    /** The page calls bookreader.NAME(args) (Java values for the JavaScript ones). */
    public static Object invoke(WebView web, String name, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("bookreader");
        assertTrue("no bridge", bridge != null);
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length
                    && method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                Object[] values = new Object[args.length];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    values[i] = convert(args[i], types[i]);
                }
                Object result = method.invoke(bridge, values);
                ShadowLooper.idleMainLooper();
                return result;
            }
        }
        fail("the bridge has no " + name + " for " + args.length + " arguments");
        return null;
    }

    private static Object convert(Object value, Class<?> type) {
        String text = String.valueOf(value);
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        }
        return value == null ? null : text;
    }

    /** JavaScript literal arguments: 'text' (with \' and \\) or numbers and words. */
    private static List<Object> arguments(String source) {
        List<Object> args = new ArrayList<Object>();
        int i = 0;
        while (i < source.length()) {
            char c = source.charAt(i);
            if (c == ' ' || c == ',') {
                i++;
            } else if (c == '\'') {
                StringBuilder text = new StringBuilder();
                for (i++; source.charAt(i) != '\''; i++) {
                    if (source.charAt(i) == '\\') {
                        i++;
                    }
                    text.append(source.charAt(i));
                }
                args.add(text.toString());
                i++;
            } else {
                int end = source.indexOf(',', i);
                end = end < 0 ? source.length() : end;
                args.add(source.substring(i, end).trim());
                i = end;
            }
        }
        return args;
    }

    private static String unescape(String html) {
        return html.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /** The address as a browser sends it: spaces and other characters outside ASCII percent-encoded. */
    private static String normalize(String url) throws Exception {
        StringBuilder out = new StringBuilder();
        for (char c : url.toCharArray()) {
            if (c == ' ') {
                out.append("%20");
            } else if (c > 127) {
                out.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
