package com.alretec.reader.models;

import android.net.Uri;
import android.text.TextUtils;

import com.alretec.reader.api.ApiParams;

/**
 * Tells the app's own web pages from other addresses. A page on the app's web host (under
 * ApiParams.bookUrl) matches as MATCH_APP_PAGE, split into its first path segment (host), the
 * rest of the path and its "id" parameter: bookUrl + "event/topic?id=7" gives host "event", path
 * "/topic", id "7". Anything else (or no address) is MATCH_NONE. match() never returns null.
 */
public class BookURLMatcher {

    public static final int MATCH_NONE = -1;
    public static final int MATCH_APP_PAGE = 3;

    private static BookURLMatcher instance;

    public static synchronized BookURLMatcher getInstance() {
        if (instance == null) {
            instance = new BookURLMatcher();
        }
        return instance;
    }

    public MatchResult match(String url) {
        MatchResult result = new MatchResult();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ApiParams.bookUrl) || !url.startsWith(ApiParams.bookUrl)) {
            return result;
        }
        Uri uri = Uri.parse(url);
        String rest = url.substring(ApiParams.bookUrl.length());
        int end = rest.length();
        for (char stop : new char[]{'?', '#'}) {
            if (rest.indexOf(stop) >= 0) {
                end = Math.min(end, rest.indexOf(stop));
            }
        }
        rest = rest.substring(0, end);
        int slash = rest.indexOf('/');
        result.match_result = MATCH_APP_PAGE;
        result.host = slash < 0 ? rest : rest.substring(0, slash);
        result.path = slash < 0 ? "" : rest.substring(slash);
        String id = uri.getQueryParameter("id");
        result.id = id == null ? "" : id;
        return result;
    }

    public static class MatchResult {
        public int match_result = MATCH_NONE;
        public String host = "";
        public String path = "";
        public String id = "";
    }
}
