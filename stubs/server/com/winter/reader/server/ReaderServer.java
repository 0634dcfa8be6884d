package com.winter.reader.server;

import com.alretec.reader.api.ApiParams;
import com.pelvivia.util.ApiConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's servers, which can't be had.
 *
 * One HTTP server on the JDK's com.sun.net.httpserver, on a free loopback port. It answers the
 * endpoints that the built code calls, in the JSON shapes that the code's entity classes parse.
 * Answers are computed from the catalogue in stubs/server/data (see Catalogue) and from what
 * earlier requests stored in this object (shelves, comments), never canned per request.
 *
 * Use: ReaderServer.start() (idempotent) runs it; pointApp() sets the system property
 * "reader.server" to address() and points ApiParams' base URLs at it. The tests and the start
 * command run it inside the Robolectric JVM, since request payloads are decoded with the app's
 * ParamEncoder (android.util.Base64).
 *
 * Routes: requests to appUrl (/app/index.php?...) are keyed on their query fields as the app
 * builds them, "c=detail&a=apiClick" or "app=v2&c=vip&a=apiVipZone"; all others on their path
 * without the outer slashes, "api/book/fictionDetail", "bbsapi/list". addRoutes() lists
 * them. An unknown route gets HTTP 404 and a line on stderr.
 *
 * Status: the yueduUrl endpoints (api/...) answer status 0 for success and a non-zero status with
 * a message otherwise, as their callers check it; each endpoint says what it answers.
 */
public class ReaderServer {

    /** One endpoint: the whole JSON answer for a request. */
    public interface Endpoint {
        JsonElement answer(Request request) throws Exception;
    }

    private static ReaderServer running;

    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    public final Catalogue catalogue;
    public final Version version = new Version(this);
    public final Stats stats = new Stats();
    /** The user center (the account SDK's server, under /usercenter/) and the app's login endpoints. */
    public final UserCenter userCenter = new UserCenter();
    public final Login login = new Login(this);
    /** Users' profile pages: profiles, follows and posts (api/user/apiIndex, bbsapi/attention, bbsapi/userPosts). */
    public final UserPages userPages = new UserPages(this);
    /** The cloud shelf (app=v2&c=bookShelf&a=sync|add|delete) and the shelf skins (api/bookShelf/theme, /skins/). */
    public final BookShelf bookShelf = new BookShelf(this);
    /** The banner above the shelf (c=bookShelf&a=shelf). */
    public final ShelfAds shelfAds = new ShelfAds(this);
    private final Skins skins = new Skins(this);
    /** The pages and files that the app's browser and downloads fetch (see Pages). */
    public final Pages pages = new Pages(this);
    /** The readers' coins and what they bought (see Shop). */
    public final Shop shop;
    /** The bookstore home's channels and the discovery feed, and the readers' genders (see BookStore). */
    final BookStore bookStore = new BookStore(this);
    /** The readers' cash, its options and withdrawal ways, the payment result page and the Payeco notices (see Wallet). */
    public final Wallet wallet;
    /** The reading screen's catalogue pages, fonts and reading time reports (see Reading). */
    public final Reading reading = new Reading(this);
    /** Batches of chapters bought from the reading screen (see ReadingShop). */
    public final ReadingShop readingShop = new ReadingShop(this);
    /** Comments, topics, follows, invitations and the check-in (see Social). */
    public final Social social = new Social(this);

    // State stored by earlier requests. Requests are served one at a time (one worker thread).
    /** User (Request.user()) -> ids of the books on that user's shelf. */
    public final Map<String, Set<String>> shelves = new HashMap<String, Set<String>>();
    /** Book id -> comments posted on it, oldest first. */
    public final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
    /** User -> reading history rows, keyed "bookId/bookType". */
    public final Map<String, Map<String, JsonObject>> histories = new HashMap<String, Map<String, JsonObject>>();

    /** Starts the server once and returns it; later calls return the running one. */
    public static synchronized ReaderServer start() throws IOException {
        if (running == null) {
            running = new ReaderServer();
        }
        return running;
    }

    private ReaderServer() throws IOException {
        catalogue = new Catalogue();
        shop = new Shop(this);
        wallet = new Wallet(this);
        addRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.createContext("/images/", this::image);
        http.createContext("/skins/", skins::file);
        http.createContext("/m/", pages::store);
        http.createContext("/apk/", pages::apkFile);
        http.createContext("/fonts/", reading::fontFile);
        http.setExecutor(Executors.newSingleThreadExecutor(DAEMON));
        // The dispatcher thread takes its daemon flag from the thread that starts it, so a
        // running server never keeps the JVM alive.
        Thread starter = DAEMON.newThread(http::start);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The base address, e.g. "http://127.0.0.1:41234" (no trailing slash). */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Points the app at this server: sets "reader.server" and reassigns ApiParams' and the statistics' (ApiConstants) URLs. */
    public void pointApp() {
        String server = address();
        System.setProperty("reader.server", server);
        ApiParams.appUrl = server + "/app/index.php?";
        ApiParams.bbsUrl = server + "/";
        ApiParams.yueduUrl = server + "/";
        ApiParams.bookUrl = server + "/";
        com.alretec.reader.activity.BrowserFrgtActivity.defaultUrl = server + "/m/";
        ApiConstants.BASE_URL = server + "/";
        ApiConstants.LOG_URL = server + "/log/upload";
        ApiConstants.LOG_BACKUP_URL = server + "/log/backup";
        ApiConstants.ACTION_URL = server + "/log/action";
        com.usercenter2345.library.c_2.a().baseUrl = server + "/usercenter/";
        com.alretec.reader.activity.PayActivity.defaultUrl = server + "/m/";
        com.alretec.reader.activity.PaySuccessActivity.successUrl = server + "/app/index.php?c=payment&a=success";
        com.dalvario.receive.PayReceive.notifyUrl = server + "/ecopay/notify_url.php";
    }

    /** Forgets what earlier requests stored. */
    public synchronized void clearState() {
        shelves.clear();
        comments.clear();
        histories.clear();
        version.feedback.clear();
        version.errorReports.clear();
        stats.devices.clear();
        userCenter.clear();
        login.clear();
        userPages.clear();
        bookShelf.clear();
        bookStore.clear();
        shop.clear();
        pages.clear();
        wallet.clear();
        reading.clear();
        readingShop.clear();
        social.clear();
    }

    /** The route table: the endpoints that the app calls. */
    private void addRoutes() throws IOException {
        final Books books = new Books(this);
        // ServerApi.getBookDetail: the endpoint follows the book type
        route("api/book/fictionDetail", r -> books.detail(r, "0"));
        route("api/book/bookDetail", r -> books.detail(r, "2", "3"));
        route("api/book/comicDetail", r -> books.detail(r, "4"));
        route("c=detail&a=apiClick", books::click);
        final Search search = new Search(this);
        // the search (SearchActivity) and the partner-book detail (GuideBookDetailActivity)
        route("c=search&a=hotSearchWords", search::hotWords);
        route("api/search/think", search::think);
        route("api/search/apiSearch", search::byName);
        route("api/search/searchByAuthor", search::byAuthor);
        route("app=v2&c=search&a=apiSearch", search::ownBooks);
        route("api/search/guideDetail", search::guideDetail);
        final History history = new History(this);
        // ServerApi.uploadHistory, RecentRecordMod.upLoadRecentRecordDatas
        route("c=history&a=upload", history::upload);
        // the record screen (RecentBrowseFragment, CloudShelfFragment) and the shelf skins (SettingSkinActivity)
        route("c=history&a=download", history::download);
        route("c=history&a=clear", history::clear);
        route("app=v2&c=bookShelf&a=sync", bookShelf::sync);
        route("app=v2&c=bookShelf&a=add", bookShelf::add);
        route("app=v2&c=bookShelf&a=delete", bookShelf::delete);
        route("c=bookShelf&a=shelf", shelfAds::shelf);
        route("api/bookShelf/theme", skins::list);
        // splash ads, feedback, book error reports
        route("app=v2&c=version&a=screen", version::screen);
        route("c=version&a=feedback", version::feedback);
        route("api/book/subErrorReport", version::subErrorReport);
        // launch statistics (com.pelvivia: LogSender, InCommingReceiver)
        route("log/upload", stats::log);
        route("log/backup", stats::log);
        route("log/action", stats::action);
        route("log/arrive", stats::arrive);
        // the user center (UserCenterManager, usercenter2345 SDK stand-in)
        route("usercenter/phone/registered", userCenter::registered);
        route("usercenter/sms/captchaNeeded", userCenter::captchaNeeded);
        route("usercenter/captcha", userCenter::captcha);
        route("usercenter/sms/send", userCenter::sendSms);
        route("usercenter/login/phone", userCenter::loginByPhone);
        route("usercenter/login/password", userCenter::loginByPassword);
        route("usercenter/user/info", userCenter::info);
        route("usercenter/token/check", userCenter::checkToken);
        route("usercenter/cookie/exchange", userCenter::exchangeCookie);
        route("usercenter/oauth/weixin/state", userCenter::weixinState);
        route("usercenter/oauth/weixin/login", userCenter::weixinLogin);
        route("usercenter/oauth/weixin/bind", userCenter::weixinBind);
        route("usercenter/oauth/qq/login", userCenter::qqLogin);
        route("usercenter/oauth/qq/bind", userCenter::qqBind);
        route("usercenter/sms/sendBound", userCenter::sendToBoundPhone);
        route("usercenter/oauth/unbind", userCenter::unbind);
        route("usercenter/phone/changeable", userCenter::phoneChangeable);
        route("usercenter/user/phone", userCenter::bindPhone);
        route("usercenter/user/password", userCenter::setPassword);
        // the app's login and bind-phone award (AutoLoginManager, LoginActivity, BindPhoneActivity)
        route("app=v2&c=login&a=autoRegister", login::autoRegister);
        route("app=v2&c=login&a=syncUserInfo", login::syncUserInfo);
        route("c=user&a=updateProfile", login::updateProfile);
        route("c=award&a=canBindPhone", login::canBindPhone);
        route("c=award&a=bindPhone", login::bindPhone);
        // a user's profile page (UserGeneralInfoActivity, UserGeneralInfoPostsFragment)
        route("api/user/apiIndex", userPages::profile);
        route("bbsapi/attention", userPages::follow);
        route("bbsapi/attention/*", userPages::attention);
        route("bbsapi/userPosts/*", userPages::posts);
        final SideMenu sideMenu = new SideMenu(this);
        // the side menu's entries (AutoMenuMod) and the discovery tab (DiscoveryMod)
        route("c=version&a=menu", sideMenu::menu);
        route("app=v2&c=collection&a=apiDiscovery", sideMenu::discovery);
        final Chapters chapters = new Chapters(this);
        // chapter downloads (DownloadBooks) and packages to the shelf (Unzipper): a book's info, its catalogue, a chapter's text
        route("c=book&a=getInfo", chapters::info);
        route("c=tushu&a=info", chapters::tushuInfo);
        route("app=v2&c=book&a=getChapter", chapters::catalogue);
        route("app=v2&c=book&a=getChapterContent2", chapters::content);
        // the bookstore home (bookstore.RecommendFragment's channels, its gender dialog) and the discovery feed (RecommendMod)
        route("api/bookStore/choice", bookStore::choice);
        route("api/user/profile", bookStore::profile);
        route("c=preference&a=apiIndex", bookStore::feedIndex);
        route("app=v2&c=preference&a=apiGetBookList", bookStore::feedPage);
        // what book pages sell: a published book's chapters, a comic's chapters, packages to the shelf
        route("app=v2&c=publish&a=apiChapterContent", shop::publishChapter);
        route("app=v2&c=comic&a=apiChapterContent", shop::comicChapter);
        pages.route("app=v2&c=book&a=getChapterPackage", shop::bookPackage);
        pages.route("app=v2&c=tushu&a=package", shop::tushuPackage);
        // reports of finished app downloads (DownLoadIntentService's callback)
        route("c=task&a=download", pages::downloaded);
        final StoreLists storeLists = new StoreLists(this);
        // category and tag book lists, block lists, the category menu and its searches, the rankings
        route("c=detail&a=apiCategoryBookList", storeLists::categoryBooks);
        route("c=preference&a=apiPtagBookList", storeLists::tagBooks);
        route("c=bookStore&a=apiBlockList", storeLists::blocks);
        route("api/bookStore/category/getMenu", storeLists::categoryMenu);
        route("api/bookStore/category/search", storeLists::categorySearch);
        route("api/bookStore/category/getList", storeLists::categoryList);
        route("api/bookStore/rank/getMenu", storeLists::rankMenu);
        route("api/bookStore/bookList", storeLists::rankBooks);
        // the VIP zone and the members' free books, the app tasks' list
        route("app=v2&c=vip&a=apiVipZone", storeLists::vipZone);
        route("app=v2&c=vip&a=apiFreeBook", storeLists::freeBooks);
        route("c=task&a=getAppList", storeLists::appList);
        // the wallet (MyCashFragment, CashExchangeActivity, GetCashSettingActivity, CashExchangeRecordActivity)
        route("api/inviteFriendV2/cashPage", wallet::cashPage);
        route("api/inviteFriendV2/cashExchange", wallet::exchange);
        route("api/inviteFriendV2/cashExchange_apply", wallet::apply);
        route("api/inviteFriendV2/cashExchange_withdrawWay", wallet::withdrawWay);
        route("api/inviteFriendV2/cashRecord", wallet::cashRecord);
        // the catalogue (ChapterCatalogLoader), the typefaces (CustomFontManager), reading time (ReadTimeMod)
        route("c=book&a=getChapter", reading::chapterPage);
        route("app=v2&c=publish&a=apiChapters", reading::publishChapters);
        route("c=download&a=fonts", reading::fonts);
        route("c=data&a=readLength2", reading::readLength);
        // the reading screen's batch purchases: what a batch costs, its package (sold when fetched)
        route("app=v2&c=book&a=downloadBatchChapters", readingShop::batchInfo);
        pages.route("app=v2&c=book&a=batchPackage", readingShop::batchPackage);
        // comments, topics, book follows, my comments, the check-in (see Social)
        social.addRoutes(this::route);
        final Comics comics = new Comics(this);
        // the comic channel (ComicChannelMod), a comic's chapters and batch downloads (ComicChapterRepository, ComicAddDownloadFragment)
        route("c=comic&a=apiIndex", comics::index);
        route("c=comic&a=apiChapters", comics::chapters);
        route("app=v2&c=comic&a=apiChapterDownload", comics::download);
    }

    private void route(String key, Endpoint endpoint) {
        routes.put(key, endpoint);
    }

    static String routeKey(Request request) {
        if (!request.path.equals("app/index.php")) {
            return request.path;
        }
        String app = request.fields.get("app");
        return (app == null ? "" : "app=" + app + "&") + "c=" + request.fields.get("c") + "&a=" + request.fields.get("a");
    }

    /** The usual answer envelope: {"status":..,"message":..,"data":..}. */
    public static JsonObject answer(int status, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            Request request = new Request(exchange);
            String key = routeKey(request);
            if (pages.serves(key)) {
                pages.serve(key, request, exchange);
                return;
            }
            Endpoint endpoint = routes.get(key);
            if (endpoint == null && key.lastIndexOf('/') > 0) {
                // a path that ends in an id ("bbsapi/userPosts/100001") is routed as "bbsapi/userPosts/*"
                endpoint = routes.get(key.substring(0, key.lastIndexOf('/')) + "/*");
            }
            if (endpoint == null) {
                System.err.println("stand-in server: no route for " + key + " (" + exchange.getRequestURI() + ")");
                code = 404;
                body = "{}";
            } else {
                synchronized (this) {
                    body = endpoint.answer(request).toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = "{}";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** /images/NAME: the image file NAME of data/images, or 404. */
    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        byte[] bytes;
        try (InputStream in = Catalogue.open("images/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static final ThreadFactory DAEMON = runnable -> {
        Thread thread = new Thread(runnable, "stand-in-server");
        thread.setDaemon(true);
        return thread;
    };
}
