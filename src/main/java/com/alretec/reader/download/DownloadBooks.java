/*
 * Fetches a book's metadata, its chapter list, one chapter's content, a run of free chapters,
 * batch-download info and a zip package, then stores what comes back and reports to listeners.
 * Each public method first checks login or network, builds its request through ApiParams and hands
 * EasyHttp one of the inner HttpCallback2 classes. Those callbacks parse the JSON with the shared
 * Gson. They write chapter text to files under "bookId/" through FileUtils and update
 * ChapterInfoMod, BookInfoMod or BookTagManager. Each outcome becomes a listener call, using
 * numeric codes whose texts come from ErrorMessages. The single shared instance keeps the
 * application context set in its constructor, and the callbacks use it for broadcasts and string
 * lookups.
 */
package com.alretec.reader.download;

import android.os.Handler;
import android.text.TextUtils;

import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.BaseBook;
import com.alretec.reader.entities.BatchChapterInfo;
import com.alretec.reader.entities.ChapterInfo;
import com.alretec.reader.entities.SingleSectionInfo;
import com.alretec.reader.entities.response.BatchChapterInfoResponse;
import com.alretec.reader.entities.response.BookResponse;
import com.alretec.reader.entities.response.ChapterInfoResponse;
import com.alretec.reader.entities.response.FreeChapterPreDownResponse;
import com.alretec.reader.api.ApiParams;
import com.alretec.reader.api.DownloadProgressListener;
import com.alretec.reader.api.FileDownloader;
import com.alretec.reader.api.ServerApi;
import com.alretec.reader.listener.BatchBuyListener;
import com.alretec.reader.listener.BatchChapterCallback;
import com.alretec.reader.listener.ChapterListCallback;
import com.alretec.reader.login.UserCenterManager;
import com.alretec.reader.util.AccountUtils;
import com.alretec.reader.util.AppConstants;
import com.alretec.reader.util.ErrorMessages;
import com.alretec.reader.util.FileUtils;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.NetworkUtils;
import com.alretec.reader.util.ReaderUtils;
import com.alretec.reader.util.text.FileCallback;
import com.alretec.reader.crypto.ContentDecoder;
import com.alretec.reader.models.BookInfoMod;
import com.alretec.reader.models.BookTagManager;
import com.alretec.reader.models.ChapterInfoMod;
import com.google.gson.Gson;
import com.km.easyhttp.EasyHttp;
import com.km.easyhttp.callback.HttpCallback2;
import com.km.easyhttp.params.RequestParams;
import com.winter.reader.R;

import java.io.File;
import java.util.ArrayList;

import org.geometerplus.android.fbreader.ReadingPaymentPopup;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide downloader, reached through getInstance; its inner callback classes are
 * non-static, so they can read mContext from the enclosing instance.
 */
public class DownloadBooks extends BaseDownloader {

    private static final String TAG = "DownloadBooks";
    /**
     * Stays null until the first getInstance call creates the instance.
     */
    private static DownloadBooks uniqueInstance = null;

    private final String bookCategory = "book";

    /**
     * Private, so the only way to get an instance is getInstance. It stores the application
     * context that the callbacks later use for sendBroadcast and getString.
     */
    private DownloadBooks() {
        mContext = MainApplication.getContext();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DownloadBooks getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new DownloadBooks();
        }
        return uniqueInstance;
    }

    /**
     * Passes a null local book, so the fetched metadata goes to the shelf without any local
     * reading state copied onto it.
     */
    public void downLoadBookInfo(int bookId) {
        downLoadBookInfo(bookId, null);
    }

    /**
     * 下载bookinfo数据
     *
     * @param bookId
     */
    public void downLoadBookInfo(int bookId, BaseBook localBook) {
        Logger.info(TAG, "mBookId:" + bookId);

        // With no network nothing is requested and nothing is reported, so callers get no signal
        // in that case.
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                // Logs the full request by joining the controller URL and the request parameters
                // with "&".
                Logger.error(TAG, "bookInfo下载URl为：" + ApiParams.buildControllerUrl("book", "getInfo").toString() + "&" + ApiParams.buildBookRequest("" + bookId).toString());
                EasyHttp.request(ApiParams.buildControllerUrl("book", "getInfo"), ApiParams.buildBookRequest("" + bookId), new
                        BookInfoCallback(localBook));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Parses book metadata, merges the local book's reading state into it and adds the result to
     * the shelf.
     */
    class BookInfoCallback extends HttpCallback2 {

        BaseBook localBook;

        public BookInfoCallback(BaseBook localBook) {
            this.localBook = localBook;
        }

        /**
         * A failed request is dropped here: nothing is logged or broadcast.
         */
        @Override
        public void onFailure(Throwable error, String message) {

        }

        @Override
        public void onSuccess(Object o) {
            handleBookInfoResponse((JSONObject) o);
        }

        public void handleBookInfoResponse(JSONObject object) {
            if (object != null) {
                Gson gson = MainApplication.getGson();
                Logger.error("zzy", "下载内容：" + object.toString());

                // Gson reads the body by re-serializing the JSONObject to a string.
                BookResponse bookResponse = gson.fromJson(object.toString
                        (), BookResponse.class);
                // Only status 1 is acted on; any other status is ignored without a broadcast.
                if (bookResponse.getStatus() == 1) {
                    BaseBook book = bookResponse.getData();

                    // When a local copy was passed in, its add time, open time, current chapter id
                    // and name, and auto-buy flag replace whatever the server sent for those
                    // fields.
                    if (null != localBook) {
                        book.setAddTime(localBook.getAddTime());
                        book.setOpenTime(localBook.getOpenTime());
                        book.setChapterID(localBook.getChapterID());
                        book.setChapterName(localBook.getChapterName());
                        book.setIsAutoBuyNext(localBook.getIsAutoBuyNext());
                    }
                    // The type string "0" is the same one this class passes to ChapterInfoMod and
                    // BookTagManager for a book's chapters and tags.
                    book.setBookType("0");
                    Logger.info("zzy", "bookInfoJsonHttpResponse:book" + "" +
                            ".tostring:===" + book.toString());
                    BookInfoMod.getInstance().addBookToShelf(book, BookInfoMod.TypeOfAddBook.Manual);
                    // Tells the shelf receiver, with code 2014004, that the book was added.
                    ReaderUtils.sendBroadcast(mContext, "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER", 2014004);
                }
            }
        }
    }

    /**
     * Handles the preloadChapterContent reply. It writes each returned chapter to a file and then
     * reports openChapterId as the chapter to open.
     */
    class FreeChapterPreDownloadCallback extends HttpCallback2 {

        private int bookId;
        private String openChapterId;
        private String chapterId;
        private String bookTitle;
        private BatchBuyListener listener;

        public FreeChapterPreDownloadCallback(int bookId, String openChapterId, String chapterId, String bookTitle, BatchBuyListener listener) {
            this.listener = listener;
            this.bookId = bookId;
            this.openChapterId = openChapterId;
            this.chapterId = chapterId;
            this.bookTitle = bookTitle;
        }

        /**
         * A failed request becomes code 100000.
         */
        @Override
        public void onFailure(Throwable error, String message) {

            if (listener != null)
                listener.onError(100000, ErrorMessages.messages
                        .get(100000));
        }

        @Override
        public void onSuccess(Object o) {
            handleFreeChapterResponse((JSONObject) o);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        public void handleFreeChapterResponse(JSONObject object) {
            Logger.info(TAG, "免费章节下载");
            try {
                Gson gson = MainApplication.getGson();
                Logger.debug(TAG, "downloads:" + object.toString());

                FreeChapterPreDownResponse freeChapterResponse = gson
                        .fromJson(object.toString(), FreeChapterPreDownResponse.class);

                // If Gson yields null, the listener gets 100006 and nothing is written.
                if (freeChapterResponse == null) {
                    if (listener != null)
                        listener.onError(100006, ErrorMessages.messages
                                .get(100006));
                    return;
                }
                int status = freeChapterResponse.getStatus();
                Logger.info(TAG, "" + status);
                String message = freeChapterResponse.getMessage();

                if (status == 1) {

                    // Each chapter is decoded, converted by FileCallback and saved as "bookId/" +
                    // "cId.txt"; for example book 12, chapter "345" is written as "12/" and
                    // "345.txt".
                    for (FreeChapterPreDownResponse.SingleChapter chapter : freeChapterResponse.getData()) {
                        String cId = chapter.getChapter_id();
                        String content = chapter.getContent();

                        String content_decode = ContentDecoder.decode(content);
                        // An empty decode gives the listener 100006 for that chapter. The loop
                        // then goes on with the next one, and the success call below can still
                        // follow.
                        if (!TextUtils.isEmpty(content_decode)) {
                            FileCallback fileCallback = new FileCallback();
                            String str = fileCallback.convert(content_decode);
                            Logger.info(TAG, "url:" + bookId + "/" + cId + ".txt");

                            // Text that converts to an empty string or to just an empty paragraph
                            // "<p></p>" is not written.
                            if (!str.equals("") && !str.equals("<p></p>")) {
                                FileUtils.writeFile(bookId + "/", cId + ".txt", str);
                            }
                        } else {
                            if (listener != null)
                                listener.onError(100006, ErrorMessages.messages
                                        .get(100006));
                        }
                    }

                    // Success is reported once, after every chapter, and only when openChapterId
                    // is non-empty. With an empty id the listener gets no success call.
                    if (!TextUtils.isEmpty(openChapterId) && listener != null) {
                        Logger.info(TAG, "success open or pre will open：" + listener +
                                "___openChapterId：" + openChapterId);
                        listener.onSuccess(openChapterId, null);
                    }
                } else if (status == 0) {
                    if (listener != null) {
                        listener.onError(100004, message);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null)
                    listener.onError(100002, ErrorMessages.messages
                            .get(100002));
            }
        }
    }

    /**
     * Takes the chapter-list reply, saves its version and chapters for the book, and chooses
     * between adding to the stored list or replacing it.
     */
    class ChapterListResponseHandler extends HttpCallback2 {
        private int bookId;
        /**
         * Holds the list from the most recent reply; it is overwritten on each success.
         */
        private ArrayList<ChapterInfo> chapters;
        private ChapterListCallback listener;

        public ChapterListResponseHandler(int bookId, ChapterListCallback listener) {
            this.bookId = bookId;
            this.listener = listener;
        }

        @Override
        public void onSuccess(Object o) {
            handleChapterListResponse((JSONObject) o);
        }

        public void handleChapterListResponse(JSONObject object) {
            if (object != null) {
                try {
                    Gson gson = MainApplication.getGson();

                    ChapterInfoResponse infoResponse = gson.fromJson(object.toString(),
                            ChapterInfoResponse.class);

                    if (infoResponse != null) {
                        int status = infoResponse.getStatus();
                        if (status == 1) {
                            chapters = infoResponse.getData();
                            // A missing or empty list ends here: no version is saved and the
                            // listener is not called.
                            if (chapters == null || chapters.size() == 0) {
                                return;
                            }

                            // The version is saved before the chapters are written;
                            // downChapter4NetWork sends it with the next request for this book.
                            String chapterVersion = infoResponse.getChapter_ver();
                            //保存版本号
                            ChapterInfoMod.getInstance().setChapterListVersion(bookId + "", chapterVersion);

                            // 是否增量更新
                            boolean isIncr = infoResponse.is_incr();

                            // An incremental reply adds only the returned chapters to those
                            // already stored. A full reply first deletes the book's chapter
                            // directory and its database rows, so old chapter files and entries
                            // cannot mix with the new list.
                            if (isIncr) {
                                ChapterInfoMod.getInstance().insertChapterInfo(chapters, bookId, "0");
                            } else {
                                String bookFile = AppConstants.EXTERNAL_STORAGE_DIR + "/BookReader/file/";


                                // For example, book 12 uses the directory EXTERNAL_STORAGE_DIR +
                                // "/BookReader/file/12".
                                String path = bookFile + bookId;
                                FileUtils.deleteDir(path);
                                ChapterInfoMod.getInstance().deleteChapterFromDB(bookId + "", "0");

                                ChapterInfoMod.getInstance().insertChapterInfo(chapters, bookId, "0");
                            }

                            // isIncr goes along with the list, so the caller knows whether it has
                            // the whole catalogue or only an update.
                            if (listener != null) {
                                listener.onSuccess(chapters, isIncr);
                            }
                        } else if (status == 0) {
                            // getString throws when the body has no "message" key, and that case
                            // ends in the catch below as 100002.
                            String message = object.getString("message");
                            if (listener != null) {
                                // Because status is 0 here, the lookup uses key 0. If
                                // ErrorMessages holds text for 0, that text goes out with code 0;
                                // otherwise the server message goes out with 100001.
                                if (ErrorMessages.messages.containsKey(status)) {
                                    listener.onServerError(status, ErrorMessages.messages.get(status));
                                } else {
                                    listener.onServerError(100001, message);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(100002, ErrorMessages.messages
                                .get(100002));
                    }
                }
            }
        }

        /**
         * A failed request becomes code 100000.
         */
        @Override
        public void onFailure(Throwable error, String message) {
            if (listener != null) {
                listener.onError(100000, ErrorMessages.messages
                        .get(100000));
            }
        }
    }

    /**
     * 目录
     *
     * @param bookId
     * @param chapterId
     * @param listener
     */
    public void downChapter4NetWork(int bookId, String chapterId, ChapterListCallback listener) {
        Logger.error(TAG, "下载目录的bookID和chapterID：" + bookId + "," + chapterId);

        // The locally stored list version is sent with the request; the reply's is_incr flag then
        // decides how ChapterListResponseHandler stores the chapters.
        if (NetworkUtils.isNetworkAvailable()) {
            ChapterListResponseHandler responseHandler = new ChapterListResponseHandler(bookId, listener);
            String chapterListVersion = ChapterInfoMod.getInstance().getChapterListVersion(bookId + "");
            ServerApi.getChapter(bookId + "", chapterId + "", chapterListVersion, responseHandler);
        } else if (listener != null) {
            listener.onError(100000, ErrorMessages.messages.get(100000));
        }
    }

    /**
     * Uses buyType 0 and then takes the default endpoint through the overload below.
     */
    public void downloadChapter(int bookId, String openChapterId, String chapterName, int type,
                                BatchBuyListener listener) {
        this.downloadChapter(bookId, openChapterId, chapterName, type, 0, listener);
    }

    /**
     * 单节下载
     *
     * @param bookId  书籍ID
     * @param openChapterId 开始阅读章节
     * @param listener  购买监听
     * @param buyType
     */
    public void downloadChapter(int bookId, String openChapterId, String chapterName, int type, int buyType, BatchBuyListener listener) {
        // An empty url selects the built-in getChapterContent2 endpoint.
        this.downloadChapter(bookId, openChapterId, chapterName, type, buyType, listener, "");

    }

    public void downloadChapter(int bookId, String openChapterId, String chapterName, int type, int buyType, BatchBuyListener listener,String url) {
        // A user who is not logged in gets 100007, and no request is made.
        if (!ReaderUtils.isLoggedIn()) {
            if (listener != null)
                listener.onError(100007, ErrorMessages.messages
                        .get(100007));
            return;
        }
        Logger.debug(TAG, "downloadChapter open or pre downChapterId：" + openChapterId);
        // Offline, nothing is sent and the listener is not called.
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                // The logged address comes from buildControllerUrl, while the default request
                // below uses buildAppUrl with "v2" and "getChapterContent2", so the log line does
                // not show the exact URL requested.
                Logger.debug(TAG, "单节下载URl为：" + ApiParams.buildControllerUrl
                        ("book", "getChapterContent").toString() + "&"
                        + ApiParams.buildBuyRequest(bookId, openChapterId,
                        buyType).toString());

                SingleChapterCallback singleChapterCallback = new SingleChapterCallback
                        (bookId, openChapterId, chapterName, listener);
                // A non-empty url is requested with only the AUTHORIZATION header and no book or
                // chapter parameters. Otherwise the request carries buildBuyRequest(bookId,
                // openChapterId, buyType).
                if(!TextUtils.isEmpty(url)){
                    RequestParams params = new RequestParams();
                    params.addHeader("AUTHORIZATION", UserCenterManager.getInstance().getAuthorization());
                        EasyHttp.request(url,params, singleChapterCallback);
                }else{
                   EasyHttp.request(ApiParams.buildAppUrl("v2", "book", "getChapterContent2"), ApiParams
                        .buildBuyRequest(bookId, openChapterId, buyType),
                                singleChapterCallback);

                }

            } catch (JSONException e1) {
                // Failure to build the request parameters is reported as 100002.
                e1.printStackTrace();
                listener.onError(100002, ErrorMessages.messages
                        .get(100002));
            }
        }
    }

    /**
     * Handles one chapter's content reply. It saves the text, or turns a priced chapter into a
     * payment prompt or a buy request, and updates the balance and purchase tags.
     */
    class SingleChapterCallback extends HttpCallback2 {

        private int bookId;
        private String chapterId;
        private String chapterName;
        private BatchBuyListener listener;

        public SingleChapterCallback(int bookId, String chapterId, String chapterName, BatchBuyListener listener) {
            this.listener = listener;
            this.bookId = bookId;
            this.chapterId = chapterId;
            this.chapterName = chapterName;

        }

        @Override
        public void onStart() {

        }

        /**
         * A failed request becomes code 100000.
         */
        @Override
        public void onFailure(Throwable error, String message) {
            error.printStackTrace();
            if (listener != null)
                listener.onError(100000, ErrorMessages.messages
                        .get(100000));
        }

        @Override
        public void onSuccess(Object o) {
            handleSingleChapterResponse((JSONObject) o);
        }

        @Override
        public void onFinish() {

        }

        public void handleSingleChapterResponse(JSONObject object) {

            Logger.info(TAG, "单章下载成功0");

            try {
                Gson gson = MainApplication.getGson();
                Logger.info(TAG, "downloads:" + object.toString());

                SingleSectionInfo singleInfo = gson
                        .fromJson(object.toString(), SingleSectionInfo.class);

                if (singleInfo == null) {
                    if (listener != null)
                        listener.onError(100006, ErrorMessages.messages
                                .get(100006));
                    return;
                }

                int status = singleInfo.getStatus();
                Logger.info(TAG, "" + status);
                String message = singleInfo.getMessage();

                // The listed price is replaced by the discounted one when it is present; for
                // example, price 20 with discount "15" gives 15. A non-numeric discount makes
                // parseInt throw, which ends as 100002.
                int price = singleInfo.getPrice();// 原价多少钱
                String discountcurrency = singleInfo.getDiscountCurrency();// 折扣后价格
                if (!TextUtils.isEmpty(discountcurrency)) {
                    price = Integer.parseInt(discountcurrency);
                }

                // is_buy only matters when the reply holds no content.
                int isBuy = singleInfo.getIs_buy();

                if (status == 1) {
                    String content = singleInfo.getContent();
                    // 购书币余额
                    int balance = singleInfo.getCurrency();
                    // With content present the chapter is saved and then reported as a success. If
                    // decoding gave nothing, the listener gets 100006 and afterwards still gets
                    // onSuccess.
                    if (content != null) {

                        // 处理解密
                        String content_decode = ContentDecoder.decode(content);
                        if (!TextUtils.isEmpty(content_decode)) {
                            FileCallback fileCallback = new FileCallback();
                            String str = fileCallback.convert(content_decode);
                            Logger.info(TAG, "url:" + bookId + "/" + chapterId + ".txt");

                            if (!str.equals("") && !str.equals("<p></p>")) {
                                FileUtils.writeFile(bookId + "/", chapterId + ".txt", str);
                            }
                        } else {
                            if (listener != null)
                                listener.onError(100006, ErrorMessages.messages
                                        .get(100006));
                        }

                        if (listener != null) {
                            Logger.info(TAG, "success");
                            // A negative balance leaves the stored balance unchanged.
                            if (balance >= 0)
                                ReaderUtils.updateBalance(balance);
                            listener.onSuccess(chapterId, null);
                        }
                        // A final price above zero counts as a bought chapter and adds 1 to the
                        // book's BUY_CHAPTER tag, even when there is no listener.
                        if (price > 0) {
                            BookTagManager.getInstance().updataTagCountById(bookId, "0",
                                    BookTagManager.TagUpdateType.BUY_CHAPTER, 1);
                        }
                    } else {
                        // Without content, is_buy 1 stores the reply for ReadingPaymentPopup and
                        // asks for the payment popup with price and balance. is_buy 0 asks the
                        // user to buy, and any other value is reported as 100006.
                        if (isBuy == 1) {
                            if (listener != null) {
                                ReadingPaymentPopup.setSingleSectionInfo(singleInfo);
                                listener.onShowPaymentPopup(chapterId, price, balance, singleInfo);
                            }
                        } else if (isBuy == 0) {
                            if (listener != null)
                                listener.onNeedBuy(chapterId, chapterName, price);
                        } else {
                            if (listener != null)
                                listener.onError(100006, ErrorMessages.messages
                                        .get(100006));
                        }
                    }
                } else if (status == 0) {
                    if (listener != null) {
                        // Two messages lead to a buy request instead of an error: the fixed
                        // purchase-failed text, and the string resource hc followed by "不足". Any
                        // other message broadcasts 2014002 to the shelf and reports 100004 with
                        // the server text. All of this happens only when a listener exists.
                        if (message != null && message.equals("购买失败")) {
                            listener.onNeedBuy(chapterId, chapterName, price);
                        } else if (message != null && message.equals(mContext.getString(R.string
                                .hc) + "不足")) {
                            listener.onNeedBuy(chapterId, chapterName, price);
                        } else {
                            ReaderUtils.sendBroadcast(mContext, "com.alretec.reader.frgt.shelf.user.BookShelfGridFrgt.RECEIVER", 2014002);
                            listener.onError(100004, message);
                        }

                    }

                } else {
                    // A status other than 0 or 1 is reported as 100004 with its standard text.
                    if (listener != null) {
                        listener.onError(100004, ErrorMessages.messages
                                .get(100004));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null)
                    listener.onError(100002, ErrorMessages.messages
                            .get(100002));
            }
        }
    }

    /**
     * 下载免费章节
     *
     * @param bookId
     * @param openChapterId
     * @param beginChapterID
     * @param bookTitle
     * @param type
     * @param listener
     */
    public void downloadFreeChapters(int bookId, String openChapterId, String beginChapterID,
                                     String bookTitle, int type,
                                     BatchBuyListener listener) {
        // A user who is not logged in gets 100007, and no request is made.
        if (!ReaderUtils.isLoggedIn()) {
            if (listener != null)
                listener.onError(100007, ErrorMessages.messages
                        .get(100007));
            return;
        }
        Logger.debug(TAG, "downloadFreeChapters open or pre chapterId：" + beginChapterID);
        // Offline, nothing is sent and the listener is not called.
        if (NetworkUtils.isNetworkAvailable()) {
            try {

                // beginChapterID selects where the preload starts, and openChapterId is what the
                // callback reports back on success.
                FreeChapterPreDownloadCallback callback = new FreeChapterPreDownloadCallback(bookId, openChapterId, beginChapterID, bookTitle, listener);
                EasyHttp.request(ApiParams.buildControllerUrl("book", "preloadChapterContent"),
                        ApiParams.buildBatchBuyRequest(bookId, beginChapterID, type), callback);
            } catch (JSONException e1) {
                e1.printStackTrace();
                listener.onError(100002, ErrorMessages.messages
                        .get(100002));
            }
        }
    }

    /**
     * Passes the batch-download reply to a BatchChapterCallback, including a separate signal for
     * books the server refuses to batch.
     */
    class BatchChapterInfoCallback extends HttpCallback2 {

        private BatchChapterCallback listener;

        public BatchChapterInfoCallback(BatchChapterCallback listener) {
            this.listener = listener;

        }

        @Override
        public void onFailure(Throwable error, String message) {

            // A failed request becomes code 100000.
            if (listener != null)
                listener.onError(100000, ErrorMessages.messages
                        .get(100000));
        }

        @Override
        public void onSuccess(Object o) {

            handleBatchResponse((JSONObject) o);
        }

        /**
         * Of the callbacks in this class, only this one passes onFinish on to its listener, so the
         * listener hears it whatever the outcome.
         */
        @Override
        public void onFinish() {
            if (listener != null) {
                listener.onFinish();
            }
        }

        public void handleBatchResponse(JSONObject object) {

            Gson gson = MainApplication.getGson();

            try {
                BatchChapterInfoResponse response = gson.fromJson(object.toString(),
                        BatchChapterInfoResponse.class);
                // On status 1 the body is parsed a second time, and that copy's data goes to
                // onSuccess.
                if (response.getStatus() == 1) {
                    BatchChapterInfoResponse infoResponse =
                            gson.fromJson(object.toString(), BatchChapterInfoResponse.class);

                    BatchChapterInfo info = infoResponse.getData();

                    if (listener != null) {
                        listener.onSuccess(info);
                    }
                } else {
                    // Only the server's exact text for limited-free books that can't be
                    // batch-downloaded leads to onIsFree. A null message throws and ends as 100006
                    // below.
                    if (response.getMessage().equals("限免书籍，不支持批量下载")) {
                        if (listener != null) {
                            listener.onIsFree();
                        }
                    } else {
                        if (listener != null)
                            listener.onError(100001, object.getString("message"));

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null)
                    listener.onError(100006, ErrorMessages.messages
                            .get(100006));
            }

        }
    }

    /**
     * 批量下载
     *
     * @param bookId
     * @param beginChapterID
     * @param nextCount
     */
    public void getBatchChapterInfo(int bookId, String beginChapterID, int nextCount,
                                    BatchChapterCallback callback) {
        // Offline, nothing is sent and the callback is not called.
        if (NetworkUtils.isNetworkAvailable()) {
            try {
                // The log uses buildControllerUrl, but the request below goes to the "v2"
                // downloadBatchChapters address from buildAppUrl.
                Logger.error(TAG, "下载目录信息：" + ApiParams.buildControllerUrl
                        ("book", "downloadBatchChapters") + "&"
                        + ApiParams.buildChapterCountRequest(bookId + "",
                        beginChapterID + "", nextCount + ""));
                // The numbers are turned into strings, so book 12, start "300" and count 50 are
                // sent as "12", "300" and "50".
                EasyHttp.request(ApiParams.buildAppUrl("v2", "book", "downloadBatchChapters"),
                        ApiParams.buildChapterCountRequest(bookId + "", beginChapterID + "", nextCount + ""),
                        1,
                        new BatchChapterInfoCallback(callback));
            } catch (Exception e1) {
                e1.printStackTrace();
                if (callback != null) {
                    callback.onError(100000, ErrorMessages.messages.get(100000));
                }

            }
        }
    }

    /**
     * Downloads a package (a book's chapters, or a batch of them) into the cache file bookId.zip and
     * tells the handler: 200 once the file is there, 201 when the download failed, 100007 with the
     * message when no one is logged in.
     */
    public void downloadZip(int bookId, String url, final Handler handler) {
        // A user who is not logged in gets a message with what 100007 and the error text as obj,
        // and no download starts. The handler must not be null.
        if (!ReaderUtils.isLoggedIn()) {
            handler.sendMessage(handler.obtainMessage(100007, ErrorMessages.messages.get(100007)));
            return;
        }
        // The target is named only by book id, so each download for book 12 uses the same "12.zip"
        // in the cache.
        File zipFile = FileUtils.getCacheFile(bookId + ".zip");
        // The download runs once start() is called. Each outcome is posted to the given Handler,
        // so it is processed on that handler's Looper thread.
        new FileDownloader(url, zipFile.getAbsolutePath(), false, 1, new DownloadProgressListener() {
            @Override
            public void onDownloadBefore(long downloaded, long fileSize) {
            }

            @Override
            public void onDownloadIng(long downloadSize) {
            }

            @Override
            public void onDownloadFinish(String filePath) {
                // 200 means the file is complete at zipFile's path.
                handler.sendEmptyMessage(200);
            }

            @Override
            public void onDownloadError() {
                // Error, cancel and interruption all send 201, so the receiver cannot tell them
                // apart.
                handler.sendEmptyMessage(201);
            }

            @Override
            public void onDownloadCancel() {
                handler.sendEmptyMessage(201);
            }

            @Override
            public void onDownloadInrupter() {
                handler.sendEmptyMessage(201);
            }
        }).start();
    }
}
