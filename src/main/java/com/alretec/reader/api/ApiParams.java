/*
 * Builds the URLs, query fragments and request parameter sets that the app's network calls send to
 * its servers. The URL builders join one of the static base addresses with controller, action or
 * path pieces and log the result. Most request builders follow the same steps. They start from
 * buildBaseParams, a fresh JSON object of identity and version fields read from shared preferences
 * and the application. They then add call-specific keys, encode the whole JSON text with
 * ParamEncoder into a single "param" field, and attach an AUTHORIZATION header taken from
 * UserCenterManager. A few builders send plain form fields instead of that encoded field, or
 * beside it.
 */
package com.alretec.reader.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.codec.ParamEncoder;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.util.DeviceUtils;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.ReaderUtils;
import com.km.easyhttp.params.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class directly. Each builder reads the current base
 * URLs, preferences and authorization at the moment it is called, not when the class loads.
 */
public class ApiParams {

    /**
     * Tag passed to Logger.log by the URL builders; buildControllerUrl uses Logger.print instead,
     * so its output carries no tag.
     */
    private static final String TAG = "ParamUtils";
    /**
     * Base for buildControllerUrl and buildAppUrl; it already ends with the query mark, so those
     * builders append key=value pairs with no separator. These bases are public and non-final, so
     * reassigning one changes every URL built afterwards.
     */
    public static String appUrl = "https://main.readerapp.example/app/index.php?";
    /**
     * Base for buildBbsUrl; it ends with a slash, so the path pieces are appended directly.
     */
    public static String bbsUrl = "https://forum.readerapp.example/";
    /**
     * Base for buildInviteUrl, buildInviteFriendUrl and buildApiUrl; it also ends with a slash.
     */
    public static String yueduUrl = "https://api.readerapp.example/";
    public static String bookUrl = "https://main.readerapp.example/";

    /**
     * Returns appUrl followed by "c=<controller>&a=<action>"; for example ("detail",
     * "apiReadOver") gives appUrl + "c=detail&a=apiReadOver". Values go in as given, with no
     * escaping, so they must already be valid query text; a null argument prints as "null" through
     * String.format.
     */
    public static String buildControllerUrl(String controllerName, String actionName) {

        StringBuilder url = new StringBuilder();
        url.append(appUrl)
                .append(String.format("c=%s", controllerName))
                .append("&")
                .append(String.format("a=%s", actionName));
        Logger.print("url:" + url.toString());
        return url.toString();
    }

    /**
     * Same as buildControllerUrl with an app pair first; for example ("m", "user", "info") gives
     * appUrl + "app=m&c=user&a=info".
     */
    public static String buildAppUrl(String app, String controllerName, String actionName) {

        StringBuilder url = new StringBuilder();
        url.append(appUrl)
                .append(String.format("app=%s", app))
                .append("&")
                .append(String.format("c=%s", controllerName))
                .append("&")
                .append(String.format("a=%s", actionName));
        Logger.log(TAG, "url:" + url.toString());
        return url.toString();
    }

    /**
     * Returns bbsUrl + "bbsapi/<action>/", keeping the trailing slash; for example "list" gives
     * bbsUrl + "bbsapi/list/".
     */
    public static String buildBbsUrl(String action) {
        StringBuilder url = new StringBuilder();
        url.append(bbsUrl)
                .append("bbsapi")
                .append("/")
                .append(action)
                .append("/");
        Logger.log(TAG, "url:" + url.toString());
        return url.toString();
    }

    /**
     * Returns yueduUrl + "api/inviteFriendV2/" + id with no trailing slash; buildInviteFriendUrl
     * produces the same string for the same id.
     */
    public static String buildInviteUrl(String id) {
        StringBuilder url = new StringBuilder();
        url.append(yueduUrl)
                .append("api/inviteFriendV2/")
                .append(id);
        Logger.log(TAG, "url:" + url.toString());
        return url.toString();
    }

    public static String buildInviteFriendUrl(String id) {
        StringBuilder url = new StringBuilder();
        url.append(yueduUrl)
                .append("api/inviteFriendV2/")
                .append(id);
        Logger.log(TAG, "url:" + url.toString());
        return url.toString();
    }

    /**
     * Returns yueduUrl + "api/<apiName>/<methodName>" with no trailing slash; for example ("book",
     * "detail") gives yueduUrl + "api/book/detail".
     */
    public static String buildApiUrl(String apiName, String methodName) {
        StringBuilder url = new StringBuilder();
        url.append(yueduUrl)
                .append("api")
                .append("/")
                .append(apiName)
                .append("/")
                .append(methodName);
        Logger.log(TAG, "url:" + url.toString());
        return url.toString();
    }

    /**
     * Plain concatenation that adds no separator, so one side must supply the slash or query mark:
     * "a/" and "b" give "a/b", but "a" and "b" give "ab".
     */
    public static String joinUrl(String baseUrl, String uri) {
        StringBuilder url = new StringBuilder();
        url.append(baseUrl)
                .append(uri);
        Logger.log(TAG, "url:" + url.toString());
        return url.toString();
    }

    /**
     * Base params plus access and mach, the device model from Build.MODEL.
     */
    public static RequestParams buildAccessRequest(String access) throws JSONException {

        JSONObject params = buildBaseParams();
        params.put("access", access);
        params.put("mach", Build.MODEL);
        RequestParams request = new RequestParams();
        // The JSON is serialized and encoded at this point, so every key must be added before this
        // call; later changes to params are not sent.
        request.put("param", ParamEncoder.encode(params.toString()));
        // The authorization value is read once, while the request is built, so a request built
        // before a login or logout keeps the value from that moment.
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Builds its identity JSON from scratch rather than from buildBaseParams. The uuid comes from
     * ReaderUtils.getUuid(), is_auto_register is fixed at 0, no ver key is sent, and passid is the
     * argument rather than the stored value.
     */
    public static RequestParams buildLoginRequest(int passid, String code) throws JSONException {

        JSONObject params = new JSONObject();
        RequestParams request = new RequestParams();

        params.put("passid", passid);
        params.put("is_auto_register", 0);
        params.put("uuid", ReaderUtils.getUuid());
        params.put("channel", MainApplication.UMENG_CHANNEL);
        params.put("imei", DeviceUtils.getImei());
        params.put("mach", Build.MODEL);

        // A logged-in user without a bound phone gets do_merge false. The stored phone_reward is
        // carried over only when the passid argument equals the stored passid. For example, with
        // stored passid 7 and phone_reward 3, passid 7 sends 3 and passid 8 sends -1.
        if (ReaderUtils.isLoggedIn() && !ReaderUtils.isPhoneBound()) {
            params.put("do_merge", false);
            // With no stored passid the default 0 is compared, so only a passid argument of 0
            // would match; a missing stored phone_reward also gives -1.
            if (passid != MainApplication.getSharePrefer().getInt("passid", 0)) {
                params.put("phone_reward", -1);
            } else {
                params.put("phone_reward", MainApplication.getSharePrefer().getInt("phone_reward", -1));
            }
        } else {
            // Not logged in, or a phone already bound: do_merge is true and phone_reward is always
            // -1.
            params.put("do_merge", true);
            params.put("phone_reward", -1);
        }

        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());

        return request;
    }

    /**
     * Base params plus the code string, encoded into param.
     */
    public static RequestParams buildCodeRequest(String code) throws JSONException {
        JSONObject params = buildBaseParams();
        RequestParams request = new RequestParams();
        params.put("code", code);
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Base params plus book_id and chapter_id, both sent as JSON strings.
     */
    public static RequestParams buildChapterRequest(String bookId, String
            chapterId) throws JSONException {
        JSONObject params = buildBaseParams();
        RequestParams request = new RequestParams();
        params.put("book_id", bookId);
        params.put("chapter_id", chapterId);
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Returns "&param=<encoded>" with id and type added, for appending to a URL that already has a
     * query, such as the output of buildControllerUrl. These string fragments carry no
     * AUTHORIZATION header.
     */
    public static String buildParamQuery(String key1, String key2) throws JSONException {
        JSONObject params = buildBaseParams();
        params.put("id", key1);
        params.put("type", key2);
        return "&param=" + ParamEncoder.encode(params.toString());
    }

    /**
     * The query of a fiction book's chapter package, "param=" and the encoded base params with
     * book_id; the caller puts it after "&".
     */
    public static String getBookPackageParams(String bookId) throws JSONException {
        JSONObject params = buildBaseParams();
        params.put("book_id", bookId);
        return "param=" + ParamEncoder.encode(params.toString());
    }

    /** The same for a published book's package, with tushu_id. */
    public static String getTushuPackageParams(String tushuId) throws JSONException {
        JSONObject params = buildBaseParams();
        params.put("tushu_id", tushuId);
        return "param=" + ParamEncoder.encode(params.toString());
    }

    /**
     * Base params plus a string id. buildIdRequestAlt, buildIdOnlyRequest and buildIdKeyRequest
     * build the same request, while buildIdIntRequest sends id as a JSON number.
     */
    public static RequestParams buildIdRequest(String id) throws JSONException {
        JSONObject params = buildBaseParams();
        params.put("id", id);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Base params plus book_id as a string; buildBookIdRequest builds the same request.
     */
    public static RequestParams buildBookRequest(String key1) throws JSONException {
        JSONObject params = buildBaseParams();
        params.put("book_id", key1);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Same request as buildIdRequest.
     */
    public static RequestParams buildIdRequestAlt(String key1) throws JSONException {
        JSONObject params = buildBaseParams();
        params.put("id", key1);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * The count is sent as the string given, not as a JSON number, beside book_id and chapter_id.
     */
    public static RequestParams buildChapterCountRequest(String
                                                       key1, String key2, String count) throws JSONException {
        JSONObject params = buildBaseParams();
        params.put("book_id", key1);
        params.put("chapter_id", key2);
        params.put("count", count);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Same request as buildIdRequest.
     */
    public static RequestParams buildIdOnlyRequest(String id) throws JSONException {
        JSONObject params = buildBaseParams();
        params.put("id", id);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Same request as buildBookRequest.
     */
    public static RequestParams buildBookIdRequest(String bookId) throws JSONException {
        JSONObject params = buildBaseParams();
        params.put("book_id", bookId);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Same request as buildIdRequest.
     */
    public static RequestParams buildIdKeyRequest(String
                                                key) throws JSONException {
        JSONObject params = buildBaseParams();
        params.put("id", key);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Sends only the plain wd field and the header; there are no base params or encoded param, so
     * no identity fields go with a search.
     */
    public static RequestParams buildSearchRequest(String wd) {
        RequestParams request = new RequestParams();
        request.put("wd", wd);
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Only the identity fields from buildBaseParams, encoded into param.
     */
    public static RequestParams buildBaseRequest() throws JSONException {
        JSONObject params = buildBaseParams();
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Base params plus url_id and tushu_id as strings.
     */
    public static RequestParams buildUrlTushuRequest(String urlId, String
            tushuId) throws JSONException {
        JSONObject params = buildBaseParams();
        params.put("url_id", urlId);
        params.put("tushu_id", tushuId);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * The data string is stored as a JSON string value, so JSON text passed in arrives escaped
     * inside param rather than as a nested object.
     */
    public static RequestParams buildDataRequest(String data) throws JSONException {
        JSONObject params = buildBaseParams();
        params.put("data", data);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Sends only plain form fields, with no encoded param. The int arguments become decimal
     * strings (passId 15 gives "15"), and the device fields come from DeviceUtils and ReaderUtils
     * using the given context.
     */
    public static RequestParams buildFeedbackRequest(Context context, String val,
                                                   String contact, int passId, int isAutoRegister) throws JSONException {
        RequestParams request = new RequestParams();
        request.put("content", val);
        request.put("contact", contact);
        request.put("passid", passId + "");
        request.put(
                "is_auto_register", isAutoRegister + "");
        request.put("model", DeviceUtils.getModel());
        request.put("net", DeviceUtils.getNetworkType(context));
        request.put("dpi", DeviceUtils.getDpi(context));
        request.put("system", DeviceUtils.getSystemVersion());
        request.put("version", DeviceUtils.getVersionName(context));
        request.put("channel", ReaderUtils.getChannel(context));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * book_id and is_buy are JSON numbers, and chapter_id is a string.
     */
    public static RequestParams buildBuyRequest(int bookId, String
            chapterId, int isBuy) throws JSONException {

        JSONObject params = buildBaseParams();
        params.put("book_id", bookId);
        params.put("chapter_id", chapterId);
        params.put("is_buy", isBuy);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * chapter_ids is one string, so the caller must format the list of chapters before passing it.
     */
    public static RequestParams buildBatchBuyRequest(int bookId, String
            chapterIds, int isBuy) throws JSONException {

        JSONObject params = buildBaseParams();
        params.put("book_id", bookId);
        params.put("chapter_ids", chapterIds);
        params.put("is_buy", isBuy);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * The id is a JSON number, and the key is spelled chapterId here rather than the chapter_id
     * used by other builders; renaming it changes what is sent.
     */
    public static RequestParams buildChapterIdRequest(int id, String
            chapterId) throws JSONException {

        JSONObject params = buildBaseParams();
        params.put("id", id);
        params.put("chapterId", chapterId);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * The id is a JSON number and type is a string.
     */
    public static RequestParams buildTypeRequest(int id, String
            type) throws JSONException {

        JSONObject params = buildBaseParams();
        params.put("id", id);
        params.put("type", type);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * The id is a JSON number, so the encoded text differs from the string-id builders: id 5 is
     * written as {"id":5} here but {"id":"5"} there.
     */
    public static RequestParams buildIdIntRequest(int id) throws JSONException {

        JSONObject params = buildBaseParams();
        params.put("id", id);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Returns "?param=<encoded>" to begin the query on a URL that has none; buildAmpersandParam
     * gives the "&" form for URLs that already have a query.
     */
    public static String buildQueryParam() {
        JSONObject params = buildBaseParams();
        return "?param=" + ParamEncoder.encode(params.toString());
    }

    /**
     * Returns "&param=<encoded>" for URLs that already have a query; like buildQueryParam, it adds
     * no header.
     */
    public static String buildAmpersandParam() {
        JSONObject params = buildBaseParams();
        return "&param=" + ParamEncoder.encode(params.toString());
    }

    /**
     * Plain, unencoded query text with no leading separator; for example channel "x" and version
     * 12 give "channel=x&device=android&version=12".
     */
    public static String buildChannelInfo() {
        return "channel=" + MainApplication.UMENG_CHANNEL + "&device=android&version=" + MainApplication.INNER_VERSION_CODE;
    }

    /**
     * Returns a new object on each call, so callers can add keys without affecting other requests.
     * Missing preferences fall back to passid 0 and is_auto_register 0. A JSONException is printed
     * rather than thrown, and the object is returned with the keys set before the failure.
     */
    public static JSONObject buildBaseParams() {
        SharedPreferences preference = MainApplication.getSharePrefer();
        JSONObject params = new JSONObject();
        try {
            params.put("passid", preference.getInt("passid", 0));
            params.put("uuid", preference.getString("uuid", ""));
            params.put("is_auto_register", preference.getInt("is_auto_register", 0));
            params.put("ver", MainApplication.INNER_VERSION_CODE);
            params.put("channel", MainApplication.UMENG_CHANNEL);
            params.put("imei", DeviceUtils.getImei());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Same keys as buildBaseParams plus default. A stored gender of 2, or no stored gender, gives
     * "girl"; any other value, such as 1, gives "boy".
     */
    public static JSONObject buildBaseParamsWithGender() {
        SharedPreferences preference = MainApplication.getSharePrefer();
        JSONObject params = new JSONObject();
        try {
            params.put("passid", preference.getInt("passid", 0));
            params.put("uuid", preference.getString("uuid", ""));
            params.put("is_auto_register", preference.getInt("is_auto_register", 0));
            params.put("ver", MainApplication.INNER_VERSION_CODE);
            params.put("channel", MainApplication.UMENG_CHANNEL);
            params.put("imei", DeviceUtils.getImei());
            params.put("default", preference.getInt("gender", 2) == 2 ? "girl" : "boy");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Sends plain fields only, with no encoded param. The version goes under "version" as a
     * string, not "ver" as in the base JSON, and ua is fixed to "android".
     */
    public static RequestParams buildHeaderRequest() {
        RequestParams request = new RequestParams();
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        request.put("version", MainApplication.INNER_VERSION_CODE + "");
        request.put("uuid", MainApplication.getSharePrefer().getString("uuid", ""));
        request.put("channel", MainApplication.UMENG_CHANNEL);
        request.put("ua", "android");
        request.put("imei", DeviceUtils.getImei());
        return request;
    }

    /**
     * Returns the bare encoded string with no "param=" prefix and no header, so the caller
     * supplies the key. The JSONException is caught here, which is why the method declares no
     * throws clause.
     */
    public static String buildShareParams(int shareId) {
        JSONObject params = buildBaseParams();
        try {
            params.put("share_id", shareId);
            // Whole seconds from the millisecond clock, for example 1234567 ms gives 1234; calls
            // made in different seconds therefore return different strings.
            params.put("timestamp", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ParamEncoder.encode(params.toString());
    }

    /**
     * book_id is a JSON number and book_type is a string. The JSONException is caught locally, so
     * callers need no try block.
     */
    public static RequestParams buildBookTypeRequest(int bookId, String type) {
        JSONObject params = buildBaseParams();
        try {
            params.put("book_id", bookId);
            params.put("book_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * nickname and gender are added only when not null, so passing null leaves that key out of the
     * JSON entirely.
     */
    public static RequestParams buildProfileRequest(String nickName,
                                                  boolean isAutoRegister, String gender) throws JSONException {
        JSONObject params = buildBaseParams();
        if (nickName != null) {
            params.put("nickname", nickName);
        }
        if (gender != null) {
            params.put("gender", gender);
        }

        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Same fields as buildBaseParams, except that uuid comes from ReaderUtils.getUuid() rather
     * than the stored "uuid" preference.
     */
    public static RequestParams buildSessionRequest() throws JSONException {

        SharedPreferences preference = MainApplication.getSharePrefer();
        JSONObject params = new JSONObject();
        try {
            params.put("passid", preference.getInt("passid", 0));
            params.put("uuid", ReaderUtils.getUuid());
            params.put("is_auto_register", preference.getInt("is_auto_register", 0));
            params.put("ver", MainApplication.INNER_VERSION_CODE);
            params.put("channel", MainApplication.UMENG_CHANNEL);
            params.put("imei", DeviceUtils.getImei());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Sends only the plain message field with the header, with no identity fields.
     */
    public static RequestParams buildMessageRequest(String message) throws JSONException {

        RequestParams request = new RequestParams();
        request.put("message", message);
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Base params plus books as a single string value.
     */
    public static RequestParams buildBooksRequest(String books) throws JSONException {

        RequestParams request = new RequestParams();
        JSONObject params = buildBaseParams();
        params.put("books", books);
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }


    /**
     * Returns the bare encoded string; status is turned into a string under act, so 1 is sent as
     * "1".
     */
    public static String buildActionQuery(String installedApp, int status) throws JSONException {

        JSONObject params = buildBaseParams();
        params.put("package", installedApp);
        params.put("act", status + "");
        return ParamEncoder.encode(params.toString());
    }

    /**
     * Returns the bare encoded string with app_id and step, with no prefix or header.
     */
    public static String buildStepQuery(String appId, String step) throws JSONException {
        JSONObject params = buildBaseParams();
        params.put("app_id", appId);
        params.put("step", step);
        return ParamEncoder.encode(params.toString());
    }

    /**
     * Base params plus ptag.
     */
    public static RequestParams buildPtagRequest(String ptag) throws JSONException {

        JSONObject params = buildBaseParams();
        params.put("ptag", ptag);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Base params plus type as a string.
     */
    public static RequestParams buildTypeOnlyRequest(String type) throws JSONException {

        JSONObject params = buildBaseParams();
        params.put("type", type);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * The modified value is a plain field beside param, not a key inside the encoded JSON.
     */
    public static RequestParams buildModifiedRequest(String
                                                   modified) throws JSONException {

        JSONObject params = buildBaseParams();
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.put("modified", modified);
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * The phone string goes inside the encoded JSON.
     */
    public static RequestParams buildPhoneRequest(String phone) throws JSONException {

        JSONObject params = buildBaseParams();
        params.put("phone", phone);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Appends "&id=<bookid>" to the detail/apiReadOver controller URL; for example 42 gives appUrl
     * + "c=detail&a=apiReadOver&id=42". Only the part before the id is logged, by
     * buildControllerUrl.
     */
    public static String buildReadOverUrl(long bookid) {
        final String readOverUrl = buildControllerUrl("detail", "apiReadOver");
        return new StringBuilder(readOverUrl)
                .append("&")
                .append(String.format("id=%s", bookid))
                .toString();
    }

    /**
     * Base params plus history as a single string value.
     */
    public static RequestParams buildHistoryRequest(String history) throws JSONException {

        RequestParams request = new RequestParams();
        JSONObject params = buildBaseParams();
        params.put("history", history);
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * The page number is sent as the plain field p (3 gives "3"), outside the encoded JSON, which
     * holds only the identity fields.
     */
    public static RequestParams buildPageRequest(int val) throws JSONException {

        RequestParams request = new RequestParams();
        JSONObject params = buildBaseParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.put("p", val + "");
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * bookId and modified are camel-case keys holding JSON numbers, with the long time sent
     * unchanged.
     */
    public static RequestParams buildBookModifiedRequest(int
                                                       bookId, long modfiedTime) throws JSONException {

        RequestParams request = new RequestParams();
        JSONObject params = buildBaseParams();
        params.put("bookId", bookId);
        params.put("modified", modfiedTime);
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Any non-empty id other than "clearAll" is sent as bookId, while "clearAll" leaves the key
     * out, so only the identity fields go. An empty string is sent as ""; a null leaves no key,
     * since JSONObject.put removes a key when given a null value.
     */
    public static RequestParams buildBookIdClearRequest(String
                                                      bookId) throws JSONException {

        RequestParams request = new RequestParams();
        JSONObject params = buildBaseParams();

        if (TextUtils.isEmpty(bookId)) {
            params.put("bookId", bookId);
        } else {
            if (!bookId.equals("clearAll")) {
                params.put("bookId", bookId);
            }
        }

        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * k and p go as plain fields beside param, and the encoded JSON holds only the identity
     * fields.
     */
    public static RequestParams buildKpRequest(String key1, String
            key2) throws JSONException {

        RequestParams request = new RequestParams();
        request.put("k", key1);
        request.put("p", key2);
        JSONObject params = buildBaseParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Same as buildKpRequest without p.
     */
    public static RequestParams buildKRequest(String key1) throws JSONException {

        RequestParams request = new RequestParams();
        request.put("k", key1);
        JSONObject params = buildBaseParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * chapter_id, do_buy and id are plain string fields outside the JSON, and the encoded param
     * holds only the identity fields.
     */
    public static RequestParams buildPurchaseRequest(String chapterid, String buy, String id) throws JSONException {

        RequestParams request = new RequestParams();
        request.put("chapter_id", chapterid);
        request.put("do_buy", buy);
        request.put("id", id);
        JSONObject params = buildBaseParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Base params plus url_id.
     */
    public static RequestParams buildUrlIdRequest(String urlId) throws JSONException {

        JSONObject params = buildBaseParams();
        params.put("url_id", urlId);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Base params plus tushu_id.
     */
    public static RequestParams buildTushuRequest(String tushuId) throws JSONException {

        JSONObject params = buildBaseParams();
        params.put("tushu_id", tushuId);
        RequestParams request = new RequestParams();
        request.put("param", ParamEncoder.encode(params.toString()));
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        return request;
    }

    /**
     * Sends the header with plain version and device fields only. Unlike buildHeaderRequest, it
     * includes no uuid, channel or imei.
     */
    public static RequestParams buildDeviceRequest() {
        RequestParams request = new RequestParams();
        request.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        request.put("version", MainApplication.INNER_VERSION_CODE + "");
        request.put("device", "android");
        return request;
    }
}
