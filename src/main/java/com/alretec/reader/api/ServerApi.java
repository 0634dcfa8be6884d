/*
 * Builds and sends the app's HTTP requests to its reading, store, community, comment, bookshelf,
 * history and invite/cash endpoints through EasyHttp. Each static method picks a URL from an
 * ApiParams builder and fills a RequestParams with fields. Most also add an AUTHORIZATION header
 * read from UserCenterManager at the moment of the call. It then hands the request and the
 * caller's HttpCallback to EasyHttp get, post or put, so results reach the caller only through
 * that callback. Many requests carry a "param" field holding ApiParams.buildBaseParams() JSON
 * passed through ParamEncoder.encode, sometimes with request-specific keys put into that JSON
 * before encoding. The class keeps no mutable state of its own, and calls need no particular
 * order.
 */
package com.alretec.reader.api;

import android.text.TextUtils;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.codec.ParamEncoder;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.util.Logger;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.callback.HttpCallback;
import com.km.easyhttp.params.RequestParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {

    private static final String serverApiTag = "ServerApi";
    public static final String firstAddShelfKey = "firstAddShelf";
    public static final String userAvatarKey = "userAvatar";
    public static final String phoneBindKey = "phoneBind";

    /**
     * Sets the timeout on EasyHttp's static configuration rather than on one request, so it
     * reaches every later EasyHttp call, not only those made by this class.
     */
    public static void setRequestTimeout(int timeout) {
        EasyHttp.setTimeout(timeout);
    }

    /**
     * Maps the tab index to the "name" query value: 0 gives "pick", 1 "boy", 2 "girl", 3
     * "publish". Any other value, negative included, matches no case and keeps the initial "pick",
     * because the switch has no default.
     */
    public static <T> void getChoiceBooks(int tag, HttpCallback<T> callback) {
        String title = "pick";
        switch (tag) {
            case 0:
                title = "pick";
                break;
            case 1:
                title = "boy";
                break;
            case 2:
                title = "girl";
                break;
            case 3:
                title = "publish";
                break;
        }
        // The query is joined by hand rather than through RequestParams. For tag 2 the URL ends in
        // "?name=girl&" followed by the channel info string. The name values are fixed words, so
        // nothing here needs encoding.
        String url = ApiParams.buildApiUrl("bookStore", "choice") + "?name=" + title + "&" + ApiParams.buildChannelInfo();

        RequestParams requestParams = new RequestParams();
        // The authorization value is read when the request is built, so a login or logout after
        // this call does not change this request.
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, callback);

    }


    /**
     * Sends only the header, with no fields and no encoded base params. It uses the EasyHttp.get
     * overload that takes an extra int, passing 3, the same value the other store index requests
     * pass.
     */
    public static <T> void getJingxuanPtags(final HttpCallback<T> callback) {
        String url = ApiParams.buildControllerUrl("bookStore", "apiJingxuanPtag");
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 3, callback);

    }


    /**
     * The only field is the encoded base params JSON, so the server receives the same common data
     * every other "param" request carries, with no extra keys.
     */
    public static <T> void getBookStoreIndex(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildControllerUrl("bookStore", "apiIndex");
        RequestParams requestParams = new RequestParams();
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 3, okHttpCallback);
    }

    /**
     * isPtag chooses between the category controller and the preference controller. Both receive
     * the same fields, so the caller's categoryId means a category id in one case and a preference
     * tag id in the other.
     */
    public static <T> void getCategoryBookList(boolean isPtag, String categoryId, String order, String vip, String over, int page, final HttpCallback<T> callback) {
        String url;
        if (!isPtag) {
            url = ApiParams.buildControllerUrl("detail", "apiCategoryBookList");
        } else {
            url = ApiParams.buildControllerUrl("preference", "apiPtagBookList");
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("id", categoryId);
        requestParams.addParam("order", order);
        requestParams.addParam("vip", vip);
        requestParams.addParam("over", over);
        // Numbers are turned into text by string concatenation, so page 2 is sent as "2".
        requestParams.addParam("page", page + "");
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 3, callback);

    }

    /**
     * The page number goes out under the short name "p", unlike the "page" field the category and
     * comment lists use.
     */
    public static <T> void getRankBooks(String act, int page, final HttpCallback<T> callback) {
        String url = ApiParams.buildControllerUrl("rank", "apiRank");
        RequestParams requestParams = new RequestParams();
        // act is passed through unchanged as the field that picks which ranking the server
        // returns.
        requestParams.addParam("act", act);
        requestParams.addParam("p", page + "");
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 3, callback);
    }


    /**
     * The book type string picks the detail endpoint: "0" goes to fictionDetail, "2" or "3" to
     * bookDetail, "4" to comicDetail. Any other value, null included, falls back to fictionDetail,
     * and the literal-first equals calls cannot throw on null.
     */
    public static <T> void getBookDetail(String bookType, String id, final HttpCallback<T> callback) {
        String url;
        if ("0".equals(bookType)) {
            url = ApiParams.buildApiUrl("book", "fictionDetail");
        } else if ("2".equals(bookType) || "3".equals(bookType)) {
            url = ApiParams.buildApiUrl("book", "bookDetail");
        } else if ("4".equals(bookType)) {
            url = ApiParams.buildApiUrl("book", "comicDetail");
        } else {
            url = ApiParams.buildApiUrl("book", "fictionDetail");
        }
        // The book id is placed straight into the query after "/?book_id=", so an id of "123"
        // produces ".../?book_id=123&" plus channel info. The id is not encoded, so it must
        // already be URL-safe.
        url = url + "/?book_id=" + id + "&" + ApiParams.buildChannelInfo();

        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        // Uses the int overload of EasyHttp.get with 2, as getConfig and the search requests do.
        EasyHttp.get(url, requestParams, 2, callback);
    }


    /**
     * Both fields are added to the URL with a leading "&" instead of through RequestParams. No
     * AUTHORIZATION header is sent.
     */
    public static <T> void reportClick(String bookType, String id, final HttpCallback<T> callback) {
        String url = ApiParams.buildControllerUrl("detail", "apiClick");
        url += "&bookType=" + bookType + "&id=" + id;
        // The cast on null chooses the RequestParams overload of EasyHttp.get. Without it, the
        // bare null would not pick one of the overloads.
        EasyHttp.get(url, (RequestParams) null, callback);
    }


    /**
     * Sends the caller's full URL unchanged with only the AUTHORIZATION header, so any query the
     * server needs must already be in the URL.
     */
    public static <T> void getAuthorizedUrl(String url, final HttpCallback<T> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, callback);
    }


    /**
     * The read data is nested inside the base params JSON under "data", and the whole object is
     * then encoded as one "param" field.
     */
    public static <T> void reportReadLength(String readData, final HttpCallback<T> callback) {
        JSONObject param = ApiParams.buildBaseParams();
        try {
            param.put("data", readData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiParams.buildControllerUrl("data", "readLength2");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, callback);
    }

    /**
     * Channel and inner version code go out as plain fields next to the encoded base params. The
     * int overload is used with 1.
     */
    public static <T> void getEntryIcon(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildControllerUrl("version", "entryIcon");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("channel", MainApplication.UMENG_CHANNEL);
        requestParams.addParam("version", MainApplication.INNER_VERSION_CODE + "");
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 1, okHttpCallback);
    }

    /**
     * The comment type is fixed at "3" here, while getCommentReplies, setCommentFollow and
     * setCommentLike take the type from the caller.
     */
    public static <T> void getCommentList(String tid, int page, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildControllerUrl("comment", "apiIndex");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("type", "3");
        requestParams.addParam("tid", tid);
        requestParams.addParam("page", page + "");
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }

    /**
     * The caller supplies "param" already prepared, and it is sent as given. Unlike most methods
     * here, no base params are built or encoded. The thread id goes out under "id".
     */
    public static <T> void postComment(String tid, String content, String param, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildControllerUrl("comment", "apiComment");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("type", "3");
        requestParams.addParam("id", tid);
        requestParams.addParam("comment", content);
        requestParams.addParam("param", param);
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.post(url, requestParams, okHttpCallback);
    }

    /**
     * sortType is sent as "type". This uses the same endpoint as getVipFreeBookList, which sends
     * neither type nor page.
     */
    public static <T> void getFreeBooks(int sortType, int page, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildAppUrl("v2", "vip", "apiFreeBook");
        RequestParams requestParams = new RequestParams();
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addParam("type", sortType + "");
        requestParams.addParam("page", page + "");
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 3, okHttpCallback);
    }


    /**
     * Sends only the encoded base params with the header, through the plain EasyHttp.get overload.
     */
    public static <T> void getVipZone(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildAppUrl("v2", "vip", "apiVipZone");
        RequestParams requestParams = new RequestParams();
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * Sends no AUTHORIZATION header. The channel is appended to an empty string, so a null channel
     * would go out as the text "null" instead of being left out.
     */
    public static <T> void getScreenConfig(final HttpCallback<T> okHttpCallback) {
        String uri = ApiParams.buildAppUrl("v2", "version", "screen");
        RequestParams params = new RequestParams();
        params.addParam("version", MainApplication.INNER_VERSION_CODE + "");
        params.addParam("channel", MainApplication.UMENG_CHANNEL + "");
        EasyHttp.get(uri, params, okHttpCallback);
    }


    /**
     * POSTs the hide flag exactly as the caller formats it. This method does not check its value.
     */
    public static <T> void setBookshelfHidden(String hide, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildAppUrl("v2", "user", "apiBookshelf");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("hide", hide);
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.post(url, requestParams, okHttpCallback);
    }


    /**
     * Only the non-empty profile fields are put into the JSON: TextUtils.isEmpty treats both null
     * and "" as empty. With both empty, the POST carries just the base params, so the caller can
     * update either field alone.
     */
    public static <T> void modifyUserInfo(String birthdate, String signiture, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildAppUrl("v2", "login", "modifyUserInfo");
        RequestParams requestParams = new RequestParams();
        JSONObject param = ApiParams.buildBaseParams();
        try {
            if (!TextUtils.isEmpty(birthdate)) {
                param.put("birthday", birthdate);
            }
            if (!TextUtils.isEmpty(signiture)) {
                param.put("bio", signiture);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.post(url, requestParams, okHttpCallback);
    }

    /**
     * Every value is concatenated into the query, and postId is not encoded. For page 1, postId
     * "0", categoryId 5 and order 2 the URL ends in "?page=1&postId=0&categoryId=5&order=2&" plus
     * channel info.
     */
    public static <T> void getPostList(int page, String postId, int categoryId, int order, final HttpCallback<T> okHttpCallback) {
        String apiPath = "post";
        String url = ApiParams.buildBbsUrl(apiPath) + "?page=" + page + "&postId=" + postId + "&categoryId=" + categoryId + "&order=" + order + "&" + ApiParams.buildChannelInfo();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 1, okHttpCallback);
    }

    /**
     * The page is the only query value. No channel info is added, unlike getPostList.
     */
    public static <T> void getAttentionPosts(int page, final HttpCallback<T> okHttpCallback) {
        String apiPath = "attentionPosts";
        String url = ApiParams.buildBbsUrl(apiPath) + "?page=" + page;
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 1, okHttpCallback);
    }

    /**
     * The subject id is appended straight after the path from buildBbsUrl. For subjectId "7" and
     * page 2 the URL is that path followed by "7?page=2", so any separator has to come from
     * buildBbsUrl.
     */
    public static <T> void getSubjectPosts(int page, String subjectId, final HttpCallback<T> okHttpCallback) {
        String apiPath = "subjectPost";
        String url = ApiParams.buildBbsUrl(apiPath) + subjectId + "?page=" + page;
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 1, okHttpCallback);
    }

    /**
     * Starts from ApiParams.buildDeviceRequest instead of a new RequestParams and adds no
     * AUTHORIZATION header itself. Whatever headers or fields that builder supplies are all this
     * request carries beyond the URL.
     */
    public static <T> void getUserPosts(int page, String userId, final HttpCallback<T> okHttpCallback) {
        String apiPath = "userPosts";
        String url = ApiParams.buildBbsUrl(apiPath) + userId + "?page=" + page;
        RequestParams requestParams = ApiParams.buildDeviceRequest();
        EasyHttp.get(url, requestParams, 1, okHttpCallback);
    }

    /**
     * Same path shape as getUserPosts, userId then "?page=", but with a fresh RequestParams and
     * the AUTHORIZATION header.
     */
    public static <T> void getAttentionList(int page, String userId, final HttpCallback<T> okHttpCallback) {
        String apiPath = "attention";
        String url = ApiParams.buildBbsUrl(apiPath) + userId + "?page=" + page;
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 1, okHttpCallback);
    }

    /**
     * Mirror of getAttentionList against the follower path, with the same URL shape and header.
     */
    public static <T> void getFollowerList(int page, String userId, final HttpCallback<T> okHttpCallback) {
        String apiPath = "follower";
        String url = ApiParams.buildBbsUrl(apiPath) + userId + "?page=" + page;
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 1, okHttpCallback);
    }

    /**
     * Both directions are sent as POST to the same base path, and the branch below decides how the
     * target user is named.
     */
    public static <T> void setAttention(boolean doAttention, String userId, final HttpCallback<T> okHttpCallback) {
        String apiPath = "attention";
        String url = ApiParams.buildBbsUrl(apiPath);

        RequestParams requestParams = new RequestParams();
        // Following sends the target as a "userid" field to the base path, with the URL left
        // unchanged.
        if (doAttention) {
            requestParams.addParam("userid", userId);
        } else {
            // Removing an attention is sent as a POST with a method override
            requestParams.addParam("_method", "delete");
            url += userId;
        }
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.post(url, requestParams, okHttpCallback);
    }


    /**
     * Only a like is sent here, as a POST with the post id field. This method has no matching
     * unlike request.
     */
    public static <T> void likePost(String postId, final HttpCallback<T> okHttpCallback) {
        String apiPath = "postLike";
        String url = ApiParams.buildBbsUrl(apiPath);

        RequestParams requestParams = new RequestParams();
        requestParams.addParam("postId", postId);
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.post(url, requestParams, okHttpCallback);
    }


    /**
     * The post id becomes part of the path, and the subject id travels as a field. The delete is
     * expressed with the "_method" override on a POST, as in setAttention's unfollow branch.
     */
    public static <T> void deletePost(String postId, String subjectId, final HttpCallback<T> okHttpCallback) {
        String apiPath = "post";
        String url = ApiParams.buildBbsUrl(apiPath) + postId;
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("subjectId", subjectId);
        requestParams.addParam("_method", "delete");
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.post(url, requestParams, okHttpCallback);
    }


    /**
     * Starts from ApiParams.buildHeaderRequest, which supplies this request's headers. Only the
     * page field is added on top.
     */
    public static <T> void getCashPage(int page, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteUrl("cashPage/");
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        requestParams.addParam("page", page + "");
        EasyHttp.get(url, requestParams, okHttpCallback);
    }

    /**
     * Same pattern as getCashPage on the exchange path: header request plus page.
     */
    public static <T> void getCashExchangeList(int page, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteUrl("cashExchange/");
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        requestParams.addParam("page", page + "");
        EasyHttp.get(url, requestParams, okHttpCallback);
    }

    /**
     * This path is read with GET here. setWithdrawWay POSTs to it and applyWithdraw PUTs to it, so
     * the HTTP method alone tells the server which action is meant.
     */
    public static <T> void getWithdrawWays(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteUrl("cashExchange_withdrawWay");
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        EasyHttp.get(url, requestParams, okHttpCallback);
    }

    /**
     * POSTs the chosen withdrawal way as a decimal string to the same path getWithdrawWays reads.
     */
    public static <T> void setWithdrawWay(int withDrawWay, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteUrl("cashExchange_withdrawWay");
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        requestParams.addParam("withdrawWay", withDrawWay + "");
        EasyHttp.post(url, requestParams, okHttpCallback);
    }

    /**
     * Uses PUT on the withdraw-way path. The way is always sent, while account and name are added
     * only when non-empty, so either can be left out.
     */
    public static <T> void applyWithdraw(int withDrawWay, String account, String name, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteUrl("cashExchange_withdrawWay");
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        requestParams.addParam("withdrawWay", withDrawWay + "");
        if (!TextUtils.isEmpty(account)) {
            requestParams.addParam("account", account);
        }
        if (!TextUtils.isEmpty(name)) {
            requestParams.addParam("name", name);
        }
        EasyHttp.put(url, requestParams, okHttpCallback);
    }

    /**
     * POSTs the selected exchange choice id. applyCash sends the same field to a different path.
     */
    public static <T> void exchangeCash(int choiceId, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteUrl("cashExchange");
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        requestParams.addParam("choiceId", choiceId + "");
        EasyHttp.post(url, requestParams, okHttpCallback);
    }

    /**
     * The builder gets a path that already ends in "/?", and the query is then appended by hand.
     * For type 1 and page 3 it becomes "cashRecord/?type=1&page=3".
     */
    public static <T> void getCashRecords(int type, int page, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteUrl("cashRecord/?");
        url += "type=" + type + "&page=" + page;
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        // The AUTHORIZATION header is added on top of whatever buildHeaderRequest already set,
        // which the other cash requests do not do.
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * Joins a fixed path onto ApiParams.yueduUrl instead of using a controller builder. The pass
     * id travels as "passid" beside the encoded base params.
     */
    public static <T> void getUserInfoByPassId(String passId, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.joinUrl(ApiParams.yueduUrl, "api/user/apiIndex");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("passid", passId);
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * Sends only the header to the user ptags path, with no fields.
     */
    public static <T> void getUserPtags(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildApiUrl("user", "ptags");
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * Reads the category settings. setCategorySettings writes to the very same URL with POST.
     */
    public static <T> void getCategorySettings(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildApiUrl("bookStore", "customization/categorySetting");
        url += "?" + ApiParams.buildChannelInfo();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * The id list is sent as one "pcategoryIds" string, formatted however the caller prepared it.
     */
    public static <T> void setCategorySettings(String pcategoryIds, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildApiUrl("bookStore", "customization/categorySetting");
        url += "?" + ApiParams.buildChannelInfo();
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("pcategoryIds", pcategoryIds);
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.post(url, requestParams, okHttpCallback);
    }


    /**
     * Channel info goes into the URL after "?", and the page is added as a field, so both end up
     * in the request.
     */
    public static <T> void getCustomizationList(int page, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildApiUrl("bookStore", "customization/list");
        url += "?" + ApiParams.buildChannelInfo();
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("page", page + "");
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * The type ids string is sent as "type" without change, next to the page.
     */
    public static <T> void getBookList(String typeIds, int page, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildApiUrl("bookStore", "bookList");
        url += "?" + ApiParams.buildChannelInfo();
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("type", typeIds);
        requestParams.addParam("page", "" + page);
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * Uses the same book type mapping as getBookDetail: "0" and unknown types to fiction, "2"/"3"
     * to book, "4" to comic. Here it picks the review endpoints.
     */
    public static <T> void getReviews(String bookType, String id, int page, final HttpCallback<T> okHttpCallback) {
        RequestParams requestParams = new RequestParams();
        String url;
        if ("0".equals(bookType)) {
            url = ApiParams.buildApiUrl("book", "fictionReview");
        } else if ("2".equals(bookType) || "3".equals(bookType)) {
            url = ApiParams.buildApiUrl("book", "bookReview");
        } else if ("4".equals(bookType)) {
            url = ApiParams.buildApiUrl("book", "comicReview");
        } else {
            url = ApiParams.buildApiUrl("book", "fictionReview");
        }
        // For id "55" and page 2 the appended query is "/?book_id=55&page=2&" plus channel info.
        // As in getBookDetail, the id is not encoded.
        url += "/?book_id=" + id + "&page=" + page + "&" + ApiParams.buildChannelInfo();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 1, okHttpCallback);
    }


    /**
     * The caller supplies all three identifiers. The id names the comment whose replies are
     * listed, and type and tid name what the comment belongs to.
     */
    public static <T> void getCommentReplies(String type, String id, String tid, int page, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildControllerUrl("comment", "apiReply");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("type", type);
        requestParams.addParam("id", id);
        requestParams.addParam("tid", tid);
        requestParams.addParam("page", page + "");
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 1, okHttpCallback);
    }


    /**
     * Same yueduUrl-based user API as getUserInfoByPassId, here paging through that user's
     * comments.
     */
    public static <T> void getUserComments(int page, String passid, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.joinUrl(ApiParams.yueduUrl, "api/user/apiComment");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("page", page + "");
        requestParams.addParam("passid", passid);
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 1, okHttpCallback);
    }


    /**
     * The boolean only chooses the follow or unfollow action. Both are GET requests with the same
     * fields.
     */
    public static <T> void setCommentFollow(boolean isFollow, String type, String tid, final HttpCallback<T> okHttpCallback) {
        String url = isFollow ? ApiParams.buildControllerUrl("comment", "follow") : ApiParams.buildControllerUrl("comment", "unfollow");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("type", type);
        requestParams.addParam("tid", tid);
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * Like setCommentFollow, the boolean selects like or unlike, but this request also carries the
     * comment id and uses the int overload with 1.
     */
    public static <T> void setCommentLike(boolean isLike, String id, String type, String tid, final HttpCallback<T> okHttpCallback) {
        String url = isLike ? ApiParams.buildControllerUrl("comment", "like") : ApiParams.buildControllerUrl("comment", "unlike");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("id", id);
        requestParams.addParam("type", type);
        requestParams.addParam("tid", tid);
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 1, okHttpCallback);
    }

    /**
     * Every field is sent as text, with the score converted by String.valueOf. Null strings are
     * passed on to RequestParams as they are.
     */
    public static <T> void submitComment(String id, int score, String parentId, String comment, String type, String userTo, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildControllerUrl("comment", "apiComment");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("id", id);
        requestParams.addParam("score", String.valueOf(score));
        requestParams.addParam("parent_id", parentId);
        requestParams.addParam("comment", comment);
        requestParams.addParam("type", type);
        requestParams.addParam("user_to", userTo);
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.post(url, requestParams, okHttpCallback);
    }


    /**
     * The chapter identifiers, including the chapter version, are put inside the base params JSON
     * instead of being sent as separate fields, so the server reads them only after decoding
     * "param".
     */
    public static <T> void getChapter(String bookId, String chapterId, String chapterVer, final HttpCallback<T> okHttpCallback) {
        JSONObject param = ApiParams.buildBaseParams();
        try {
            param.put("book_id", bookId);
            param.put("chapter_id", chapterId);
            param.put("chapter_ver", chapterVer);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ApiParams.buildAppUrl("v2", "book", "getChapter");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * Fetches configuration with only the encoded base params, through the int overload with 2.
     */
    public static <T> void getConfig(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildControllerUrl("version", "config");
        RequestParams requestParams = new RequestParams();
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 2, okHttpCallback);
    }




    /**
     * No fields are added, and the request carries only the header the existing comment below
     * names.
     */
    public static <T> void getHotSearchWords(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildControllerUrl("search", "hotSearchWords");
        RequestParams requestParams = new RequestParams();

        // The request is sent with the AUTHORIZATION header
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 2, okHttpCallback);
    }


    /**
     * The request is built from ApiParams.buildKpRequest with the key and page, and then the
     * search type is added. Any exception thrown while building or sending is caught and printed,
     * and in that case this method never calls the callback.
     */
    public static <T> void searchBooks(String searchType, String searchKey, String page, final HttpCallback<T> okHttpCallback) {
        try {
            String url = ApiParams.buildAppUrl("v2", "search", "apiSearch");
            RequestParams requestParams = ApiParams.buildKpRequest(searchKey, page);
            requestParams.addParam("search_type", searchType);
            requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
            EasyHttp.get(url, requestParams, 2, okHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag chooses both the path and the field name. Author searches send "author", and name
     * searches send "k". The page string goes out as "p" in both cases.
     */
    public static <T> void searchByAuthorOrName(boolean isByAuthor, String searchKey, String page, final HttpCallback<T> okHttpCallback) {
        try {
            String searchByNameUrl = ApiParams.joinUrl(ApiParams.yueduUrl, "api/search/apiSearch");
            String url = searchByNameUrl;
            if (isByAuthor) {
                url = ApiParams.joinUrl(ApiParams.yueduUrl, "api/search/searchByAuthor");
            }
            RequestParams requestParams = new RequestParams();
            if (isByAuthor) {
                requestParams.addParam("author", searchKey);
            } else {
                requestParams.addParam("k", searchKey);
            }
            requestParams.addParam("p", page);
            JSONObject param = ApiParams.buildBaseParams();
            requestParams.addParam("param", ParamEncoder.encode(param.toString()));
            requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
            EasyHttp.get(url, requestParams, 2, okHttpCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The fields come entirely from ApiParams.buildSearchRequest(searchKey), and no AUTHORIZATION
     * header is added here.
     */
    public static <T> void getSearchSuggestions(String searchType, String searchKey, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.joinUrl(ApiParams.yueduUrl, "api/search/think");
        RequestParams requestParams = ApiParams.buildSearchRequest(searchKey);
        EasyHttp.get(url, requestParams, 2, okHttpCallback);
    }


    /**
     * The request is built and sent by getAuthorizedUrl for the given URL.
     */
    public static <T> void getAuthorizedUrlWithParams(String url, final HttpCallback<T> okHttpCallback) {
        getAuthorizedUrl(url, okHttpCallback);
    }

    /**
     * Delegates to getJingxuanPtags, which chooses the target URL.
     */
    public static <T> void getJingxuanPtagsDefault(final HttpCallback<T> okHttpCallback) {
        getJingxuanPtags(okHttpCallback);
    }


    /**
     * Uses buildInviteFriendUrl, a different builder from the buildInviteUrl the cash and invite
     * methods use, with the header request as the only content.
     */
    public static <T> void getRedPoint(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteFriendUrl("redPoint");
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        EasyHttp.get(url, requestParams, okHttpCallback);
    }

    /**
     * Same shape as getRedPoint, against the "init" path.
     */
    public static <T> void getInit(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteFriendUrl("init");
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * The comic home page request mirrors getBookStoreIndex, with encoded base params, the header
     * and the int overload with 3.
     */
    public static <T> void getComicIndex(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildControllerUrl("comic", "apiIndex");
        RequestParams requestParams = new RequestParams();
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 3, okHttpCallback);

    }

    /**
     * The comic id is sent as a decimal string field. The int overload is used with -1, as
     * getComicContent also does.
     */
    public static <T> void getComicChapters(int id, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildControllerUrl("comic", "apiChapters");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("id", id + "");
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, -1, okHttpCallback);

    }


    /**
     * The id, chapter id and the do_buy value taken from downloadBatch all go inside the encoded
     * JSON, and the request goes to the v2 app URL.
     */
    public static <T> void getComicContent(int id, String chapterId, String downloadBatch, final HttpCallback<T> okHttpCallback) {
        JSONObject param = ApiParams.buildBaseParams();
        try {
            param.put("id", id + "");
            param.put("chapter_id", chapterId);
            param.put("do_buy", downloadBatch);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiParams.buildAppUrl("v2", "comic", "apiChapterContent");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, -1, okHttpCallback);
    }


    /**
     * A null or empty array returns at once, with no request and no callback, so the caller must
     * not wait for a reply in that case.
     */
    public static <T> void getComicContentBatch(int id, String[] chapterId, String size, final HttpCallback<T> okHttpCallback) {
        if (chapterId == null || chapterId.length == 0) {
            return;
        }
        // The ids are joined with commas and no trailing separator: {"10","11","12"} gives
        // "10,11,12", and a single id gives just that id.
        StringBuilder sb = new StringBuilder();
        int chapterIdSize = chapterId.length;
        for (int i = 0; i < chapterIdSize; i++) {
            sb.append(chapterId[i]);
            if (i != chapterIdSize - 1) {
                sb.append(",");
            }
        }
        JSONObject param = ApiParams.buildBaseParams();
        try {
            param.put("id", id + "");
            param.put("chapter_id", sb.toString());
            param.put("do_buy", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike getComicContent, this batch form uses the controller URL and the plain
        // EasyHttp.get overload. size is the value stored as do_buy.
        String url = ApiParams.buildControllerUrl("comic", "apiChapterContent");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * The chapter ids arrive already joined as one string and are stored under "chapter_ids",
     * plural, unlike the "chapter_id" key the other comic requests use.
     */
    public static <T> void downloadComicChapters(String id, String chapterIds, String downloadBatch, final HttpCallback<T> okHttpCallback) {
        JSONObject param = ApiParams.buildBaseParams();
        try {
            param.put("id", id);
            param.put("chapter_ids", chapterIds);
            param.put("do_buy", downloadBatch);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiParams.buildAppUrl("v2", "comic", "apiChapterDownload");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * Sends only the base params to the shelf sync path.
     */
    public static <T> void syncBookShelf(final HttpCallback<T> okHttpCallback) {
        JSONObject param = ApiParams.buildBaseParams();
        String url = ApiParams.buildAppUrl("v2", "bookShelf", "sync");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * Same sync URL as syncBookShelf, but the JSON comes from buildBaseParamsWithGender, so the
     * only difference is whatever that builder adds.
     */
    public static <T> void syncBookShelfWithLocal(final HttpCallback<T> okHttpCallback) {
        JSONObject param = ApiParams.buildBaseParamsWithGender();
        String url = ApiParams.buildAppUrl("v2", "bookShelf", "sync");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * All three ids are put into the JSON as given, nulls included, and the result is POSTed to
     * the shelf delete path.
     */
    public static <T> void deleteBookShelfItem(String url_id, String tushu_id, String dm_id, final HttpCallback<T> okHttpCallback) {
        JSONObject param = ApiParams.buildBaseParams();
        try {
            param.put("url_id", url_id);
            param.put("tushu_id", tushu_id);
            param.put("dm_id", dm_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiParams.buildAppUrl("v2", "bookShelf", "delete");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.post(url, requestParams, okHttpCallback);
    }


    /**
     * The caller supplies the whole books payload as one string, nested under "books", and it is
     * sent with GET.
     */
    public static <T> void updateBookShelf(String books, final HttpCallback<T> okHttpCallback) {
        JSONObject param = ApiParams.buildBaseParams();
        try {
            param.put("books", books);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiParams.buildAppUrl("v2", "bookShelf", "updateShelf");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }

    /**
     * POSTs a single id under "dm_id" to the same add path addBookShelfByUrl and
     * addBookShelfByPath use.
     */
    public static <T> void addBookShelfItem(String dm_id, final HttpCallback<T> okHttpCallback) {
        JSONObject param = ApiParams.buildBaseParams();
        try {
            param.put("dm_id", dm_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiParams.buildAppUrl("v2", "bookShelf", "add");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.post(url, requestParams, okHttpCallback);
    }


    /**
     * Fetches the user's info with only the base params and the header.
     */
    public static <T> void getUserInfo(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildControllerUrl("app", "ajaxUserInfo");
        RequestParams requestParams = new RequestParams();
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * Same endpoint as getFreeBooks, without the sort type or page fields.
     */
    public static <T> void getVipFreeBookList(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildAppUrl("v2", "vip", "apiFreeBook");
        RequestParams requestParams = new RequestParams();
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 3, okHttpCallback);

    }

    /**
     * POSTs the choice id to the apply path, unlike exchangeCash, which POSTs it to the exchange
     * path.
     */
    public static <T> void applyCash(int choiceId, HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteUrl("cashExchange_apply");
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        requestParams.addParam("choiceId", choiceId + "");
        EasyHttp.post(url, requestParams, okHttpCallback);
    }


    /**
     * GETs the invite info from the buildInviteUrl path.
     */
    public static <T> void getInviteInfo(HttpCallback<T> okHttpCallback) {
        String uri = ApiParams.buildInviteUrl("invite");
        RequestParams params = ApiParams.buildHeaderRequest();
        EasyHttp.get(uri, params, okHttpCallback);
    }


    /**
     * Differs from getInviteInfo in using buildInviteFriendUrl and in writing the full URL to
     * Logger.debug before sending.
     */
    public static <T> void getInviteInfoLogged(HttpCallback<T> okHttpCallback) {
        String uri = ApiParams.buildInviteFriendUrl("invite");
        Logger.debug(uri);
        RequestParams params = ApiParams.buildHeaderRequest();
        EasyHttp.get(uri, params, okHttpCallback);
    }


    public static <T> void getRedPaperData(HttpCallback<T> okHttpCallback) {
        String uri = ApiParams.buildInviteFriendUrl("redPaperData");
        RequestParams params = ApiParams.buildHeaderRequest();
        EasyHttp.get(uri, params, okHttpCallback);
    }


    /**
     * The callback comes first in this signature. The envelope id is sent as given, and the
     * withdraw type as a decimal string.
     */
    public static <T> void receiveRedPaper(HttpCallback<T> okHttpCallback, String red_envelope_id, int withdrawType) {
        String uri = ApiParams.buildInviteFriendUrl("redPaperReceive");
        RequestParams params = ApiParams.buildHeaderRequest();
        params.addParam("red_envelope_id", red_envelope_id);
        params.addParam("withdraw_type", withdrawType + "");
        EasyHttp.post(uri, params, okHttpCallback);
    }


    /**
     * POSTs to the same "invite" path that getInviteInfo reads with GET, so only the HTTP method
     * separates the two requests.
     */
    public static <T> void getInviteRecords(HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteUrl("invite");
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        EasyHttp.post(url, requestParams, okHttpCallback);
    }

    /**
     * GETs the apprentice summary from the invite path.
     */
    public static <T> void getApprentices(HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteUrl("myApprentice");
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * POSTs page and type to the invite path. getApprenticeList sends the same fields with GET to
     * the invite-friend builder's path.
     */
    public static <T> void getApprenticePage(int page, int type, HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteUrl("myApprentice_apprenticePage");
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        requestParams.addParam("page", page + "");
        requestParams.addParam("type", type + "");
        EasyHttp.post(url, requestParams, okHttpCallback);
    }


    /**
     * GET form of the apprentice list, on the path built by buildInviteFriendUrl.
     */
    public static <T> void getApprenticeList(int page, int type, HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteFriendUrl("myApprentice");
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        requestParams.addParam("page", page + "");
        requestParams.addParam("type", type + "");
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * Issues a GET to the caller's URL with the encoded base params and no AUTHORIZATION header. A
     * null or empty URL does nothing, and the callback is never called.
     */
    public static <T> void postRequest(String url, HttpCallback<T> okHttpCallback) {
        if (!TextUtils.isEmpty(url)) {
            RequestParams requestParams = new RequestParams();
            JSONObject param = ApiParams.buildBaseParams();
            requestParams.addParam("param", ParamEncoder.encode(param.toString()));
            EasyHttp.get(url, requestParams, 3, okHttpCallback);
        }
    }


    /**
     * Sends only the encoded base params, with neither the header request nor an AUTHORIZATION
     * header.
     */
    public static <T> void getLoginLoad(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteUrl("loginLoad");
        RequestParams requestParams = new RequestParams();
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        EasyHttp.get(url, requestParams, 3, okHttpCallback);
    }


    /**
     * POSTs the invite code as given on top of the header request.
     */
    public static <T> void submitInviteCode(String inviteCode, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildInviteUrl("inviteCode");
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        requestParams.addParam("invite_code", inviteCode);
        EasyHttp.post(url, requestParams, okHttpCallback);
    }


    /**
     * POSTs with no fields beyond those from buildHeaderRequest. getInviteWelfare does the same on
     * its own path.
     */
    public static <T> void getInviteIncome(HttpCallback<T> okHttpCallback) {
        String uri = ApiParams.buildInviteUrl("invite_showIncome");
        RequestParams params = ApiParams.buildHeaderRequest();
        EasyHttp.post(uri, params, okHttpCallback);
    }

    public static <T> void getInviteWelfare(HttpCallback<T> okHttpCallback) {
        String uri = ApiParams.buildInviteUrl("invite_showWelfare");
        RequestParams params = ApiParams.buildHeaderRequest();
        EasyHttp.post(uri, params, okHttpCallback);
    }


    /**
     * Two ways to get chapter text: a ready URL fetched with only the header, or an app URL whose
     * query is built from the ids.
     */
    public static <T> void getChapterContent(int bookId, String chapterId, int downloadBatch, String url, final HttpCallback<T> okHttpCallback) {
        if (!TextUtils.isEmpty(url)) {
            RequestParams requestParams = new RequestParams();
            requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
            EasyHttp.get(url, requestParams, okHttpCallback);
            return;
        }
        // A non-empty url takes the early return above, and bookId, chapterId and downloadBatch
        // are then ignored. Here the query is built by hand after an app URL that already has a
        // query. For bookId 12, chapterId "34" and downloadBatch 1 this appends
        // "&book_id=12&chapter_id=34&is_buy=1&param=" and then the encoded base params. chapterId
        // is not encoded.
        url = ApiParams.buildAppUrl("v2", "book", "getChapterContent3")
                + "&book_id=" + bookId
                + "&chapter_id=" + chapterId
                + "&is_buy=" + downloadBatch
                + "&param=";
        JSONObject param = ApiParams.buildBaseParams();
        url += ParamEncoder.encode(param.toString());
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        // No fields are added to RequestParams, because the whole query, including the encoded
        // base params, is already in the URL.
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * The book id and the caller's URL both go to ApiParams.buildUrlTushuRequest, which builds the
     * whole request.
     */
    public static <T> void getTushuContent(int tushuId, String url, final HttpCallback<T> okHttpCallback) {
        String apiUrl = ApiParams.buildControllerUrl("tushu", "content");
        RequestParams requestParams = null;
        try {
            requestParams = ApiParams.buildUrlTushuRequest(url, tushuId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EasyHttp.get(apiUrl, requestParams, okHttpCallback);
    }


    /**
     * The book id and chapter id list go to buildBatchBuyRequest with a fixed third argument of 0.
     * A builder failure leaves the params null while the request still goes out.
     */
    public static <T> void preloadChapterContent(int bookId, String chapterIds, final HttpCallback<T> okHttpCallback) {
        String apiUrl = ApiParams.buildControllerUrl("book", "preloadChapterContent");
        RequestParams requestParams = null;
        try {
            requestParams = ApiParams.buildBatchBuyRequest(bookId, chapterIds, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.get(apiUrl, requestParams, okHttpCallback);
    }


    /**
     * Type "0" reads a chapter through the book controller with a built chapter request. Every
     * other type, null included, lists publish chapters by book id. In that branch chapterId does
     * not reach the request.
     */
    public static <T> void getChapterByType(String bookType, int bookId, String chapterId, final HttpCallback<T> okHttpCallback) {
        if ("0".equals(bookType)) {
            String apiUrl = ApiParams.buildControllerUrl("book", "getChapter");
            RequestParams requestParams = null;
            try {
                // Both ids are made into strings by concatenating them with "", so a null
                // chapterId becomes the text "null".
                requestParams = ApiParams.buildChapterRequest("" + bookId, "" + chapterId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EasyHttp.get(apiUrl, requestParams, okHttpCallback);
        } else {
            String apiUrl = ApiParams.buildAppUrl("v2", "publish", "apiChapters");
            RequestParams requestParams = ApiParams.buildHeaderRequest();
            requestParams.addParam("id", "" + bookId);
            EasyHttp.get(apiUrl, requestParams, okHttpCallback);
        }
    }

    /**
     * Only types "0" and "2" send anything. Book info uses buildBookRequest and tushu info uses
     * buildIdRequestAlt, both with the id as text.
     */
    public static <T> void getBookInfo(String bookType, int urlId, final HttpCallback<T> okHttpCallback) {
        String apiUrl;
        RequestParams requestParams = null;
        if ("0".equals(bookType)) {
            apiUrl = ApiParams.buildControllerUrl("book", "getInfo");
            try {
                requestParams = ApiParams.buildBookRequest(urlId + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("2".equals(bookType)) {
            apiUrl = ApiParams.buildControllerUrl("tushu", "info");
            try {
                requestParams = ApiParams.buildIdRequestAlt(urlId + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Any other type returns without a request and without calling the callback.
            return;
        }

        EasyHttp.get(apiUrl, requestParams, okHttpCallback);
    }


    /**
     * Type "0" fetches chapters in a batch from a hand-built URL, type "2" buys through the tushu
     * path, and any other type sends nothing and never calls the callback.
     */
    public static <T> void downloadBatchChapters(String bookType, int bookId, String chapterIds, int downloadBatch, final HttpCallback<T> okHttpCallback) {
        if ("0".equals(bookType)) {
            // Same hand-built query as getChapterContent, but with "count" in place of "is_buy".
            // The encoded base params must stay last because the URL ends with "&param=".
            String apiUrl = ApiParams.buildAppUrl("v2", "book", "downloadBatchChapters3")
                    + "&book_id=" + bookId
                    + "&chapter_id=" + chapterIds
                    + "&count=" + downloadBatch
                    + "&param=";
            JSONObject param = ApiParams.buildBaseParams();
            apiUrl += ParamEncoder.encode(param.toString());
            RequestParams requestParams = new RequestParams();
            requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
            // The int overload with 1 is used only in this branch. The tushu branch below uses the
            // plain overload.
            EasyHttp.get(apiUrl, requestParams, 1, okHttpCallback);
        } else if ("2".equals(bookType)) {
            // The tushu branch sends only the book id through buildIdOnlyRequest, so chapterIds
            // and downloadBatch are not sent for this type.
            String apiUrl = ApiParams.buildAppUrl("v2", "tushu", "buy");
            RequestParams requestParams = null;
            try {
                requestParams = ApiParams.buildIdOnlyRequest("" + bookId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EasyHttp.get(apiUrl, requestParams, okHttpCallback);
        }
    }


    /**
     * Here the send sits inside the try. If buildHistoryRequest throws, no request is made and the
     * callback is never called, unlike getTushuContent, which still sends with null params.
     */
    public static <T> void uploadHistory(String history, final HttpCallback<T> okHttpCallback) {
        String apiUrl = ApiParams.buildControllerUrl("history", "upload");

        try {
            RequestParams requestParams = ApiParams.buildHistoryRequest(history);
            EasyHttp.get(apiUrl, requestParams, okHttpCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same try pattern as uploadHistory, with the page passed to buildPageRequest. A builder
     * failure sends nothing.
     */
    public static <T> void downloadHistory(int page, final HttpCallback<T> okHttpCallback) {
        String apiUrl = ApiParams.buildControllerUrl("history", "download");

        try {
            RequestParams requestParams = ApiParams.buildPageRequest(page);
            EasyHttp.get(apiUrl, requestParams, okHttpCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The book ids string goes to buildBookIdClearRequest. As with the other history calls, a
     * builder exception means nothing is sent.
     */
    public static <T> void clearHistory(String bookids, final HttpCallback<T> okHttpCallback) {
        String apiUrl = ApiParams.buildControllerUrl("history", "clear");

        try {
            RequestParams requestParams = ApiParams.buildBookIdClearRequest(bookids);
            EasyHttp.get(apiUrl, requestParams, okHttpCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts from the header request and adds the chapter id, purchase flag and book id as plain
     * fields, not inside encoded JSON.
     */
    public static <T> void getPublishChapterContent(String chapterId, String doBuy, String id, final HttpCallback<T> okHttpCallback) {
        String apiUrl = ApiParams.buildAppUrl("v2", "publish", "apiChapterContent");

        RequestParams requestParams = ApiParams.buildHeaderRequest();
        requestParams.addParam("chapter_id", chapterId);
        requestParams.addParam("do_buy", doBuy);
        requestParams.addParam("id", id);
        EasyHttp.get(apiUrl, requestParams, okHttpCallback);
    }

    /**
     * Builds exactly the same URL and fields as getPublishChapterContent, with the same argument
     * order.
     */
    public static <T> void getPublishChapterContentById(String chapterId, String doBuy, String id, final HttpCallback<T> okHttpCallback) {
        String apiUrl = ApiParams.buildAppUrl("v2", "publish", "apiChapterContent");

        RequestParams requestParams = ApiParams.buildHeaderRequest();
        requestParams.addParam("chapter_id", chapterId);
        requestParams.addParam("do_buy", doBuy);
        requestParams.addParam("id", id);
        EasyHttp.get(apiUrl, requestParams, okHttpCallback);
    }

    /**
     * The caller's data string goes to buildTushuRequest, and the result is POSTed to the shelf
     * add path. On a builder exception the POST is still sent with null params.
     */
    public static <T> void addBookShelfByUrl(String data, final HttpCallback<T> okHttpCallback) {
        String apiUrl = ApiParams.buildAppUrl("v2", "bookShelf", "add");

        RequestParams requestParams = null;
        try {
            requestParams = ApiParams.buildTushuRequest(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(apiUrl, requestParams, okHttpCallback);
    }

    /**
     * Same as addBookShelfByUrl, except the data string goes to buildUrlIdRequest.
     */
    public static <T> void addBookShelfByPath(String data, final HttpCallback<T> okHttpCallback) {
        String apiUrl = ApiParams.buildAppUrl("v2", "bookShelf", "add");

        RequestParams requestParams = null;
        try {
            requestParams = ApiParams.buildUrlIdRequest(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EasyHttp.post(apiUrl, requestParams, okHttpCallback);
    }


    /**
     * POSTs the four report fields as given to the yueduUrl book path, with no encoded base
     * params.
     */
    public static <T> void reportSubError(String bookId, String bookType, String chapterId, String errorType, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.joinUrl(ApiParams.yueduUrl, "api/book/subErrorReport");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("book_id", bookId);
        requestParams.addParam("book_type", bookType);
        requestParams.addParam("chapter_id", chapterId);
        requestParams.addParam("error_type", errorType);
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.post(url, requestParams, okHttpCallback);
    }


    /**
     * The thread id is sent as a decimal string and the type as given, with the header.
     */
    public static <T> void getCommentCount(int tid, String type, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildControllerUrl("comment", "apiCount");

        RequestParams requestParams = new RequestParams();
        requestParams.addParam("tid", tid + "");
        requestParams.addParam("type", type);
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);

    }

    /**
     * Unlike getAuthorizedUrl, this starts from buildHeaderRequest and then adds the AUTHORIZATION
     * header on top, so the request carries both sets of headers.
     */
    public static <T> void getAuthorizedUrlWithHeaders(String url, final HttpCallback<T> okHttpCallback) {
        RequestParams requestParams = ApiParams.buildHeaderRequest();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * Fetches the rank menu with only the header.
     */
    public static <T> void getRankMenu(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.joinUrl(ApiParams.yueduUrl, "api/bookStore/rank/getMenu");
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);

    }

    /**
     * The type field joins book type and act with a dot: bookType "1" and act "hot" give "1.hot".
     */
    public static <T> void getBookListByType(String act, String bookType, String page, final HttpCallback<T> callback) {

        String url = ApiParams.joinUrl(ApiParams.yueduUrl, "api/bookStore/bookList");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("page", page);
        requestParams.addParam("type", bookType + "." + act);
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, callback);
    }

    /**
     * Fetches the category menu with only the header, from the yueduUrl path next to
     * getRankMenu's.
     */
    public static <T> void getCategoryMenu(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.joinUrl(ApiParams.yueduUrl, "api/bookStore/category/getMenu");
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }


    /**
     * Sends the search type and id as plain fields to the category search path.
     */
    public static <T> void searchCategory(String actType, String id, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.joinUrl(ApiParams.yueduUrl, "api/bookStore/category/search");

        RequestParams requestParams = new RequestParams();
        requestParams.addParam("type", actType);
        requestParams.addParam("id", id);
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }

    /**
     * The caller's query text is added after "?" exactly as given. Encoding and joining of its
     * pairs are the caller's job.
     */
    public static <T> void searchCategoryByQuery(String query, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.joinUrl(ApiParams.yueduUrl, "api/bookStore/category/search") + "?" + query;

        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }

    /**
     * Fields go in this order: type, then every map entry in the map's iteration order, then page.
     * A null or empty map adds nothing between them.
     */
    public static <T> void getCategoryList(String type, Map<String, String> params, String page, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.joinUrl(ApiParams.yueduUrl, "api/bookStore/category/getList");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("type", type);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addParam(entry.getKey(), entry.getValue());
            }
        }
        requestParams.addParam("page", page);
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }

    /**
     * Fetches the bookshelf theme with only the header.
     */
    public static <T> void getBookShelfTheme(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.joinUrl(ApiParams.yueduUrl, "api/bookShelf/theme");
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }

    /**
     * POSTs the gender value as given to the profile path.
     */
    public static <T> void updateGender(String gender, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.joinUrl(ApiParams.yueduUrl, "api/user/profile");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("gender", gender);
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.post(url, requestParams, okHttpCallback);
    }

    /**
     * The action "paste?" brings its own "?", so the channel info appended next becomes the query.
     */
    public static <T> void getPasteBooks(final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.buildApiUrl("bookShelf", "paste?") + ApiParams.buildChannelInfo();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, okHttpCallback);
    }

    /**
     * Only pid reaches the request, sent as "id" together with the encoded base params. cid is not
     * sent. The int overload is used with 2.
     */
    public static <T> void getGuideDetail(String cid, String pid, final HttpCallback<T> okHttpCallback) {
        String url = ApiParams.joinUrl(ApiParams.yueduUrl, "api/search/guideDetail");
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("id", pid);
        JSONObject param = ApiParams.buildBaseParams();
        requestParams.addParam("param", ParamEncoder.encode(param.toString()));
        requestParams.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
        EasyHttp.get(url, requestParams, 2, okHttpCallback);
    }


}
