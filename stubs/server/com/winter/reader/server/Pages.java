package com.winter.reader.server;

import com.alretec.reader.codec.ParamEncoder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The web pages and files of the stand-in backend: what the app's browser screen
 * (BrowserFrgtActivity) loads, and what its downloads fetch. Pages are HTML computed from the
 * catalogue and the stored state; a page's &lt;title&gt; is the title the browser reports. A page
 * calls the app the way the real pages do, through the JavaScript interface "bookreader":
 * each such call is written out in the page as onclick="bookreader.NAME(ARGS)" with literal
 * arguments.
 *
 * Paths: /m/ (the web store: its books), /m/book/ID (a book's page), /apk/NAME.apk (an app
 * package); on appUrl, keyed like ReaderServer's routes: c=task&a=taskAwardLog (the reader's coin
 * records), c=payment&a=pop and c=payment&a=index (the recharge pages), c=vip&a=chooseMoney (the
 * VIP page), c=vip&a=index (the members' page), and the files that other classes register with
 * route(). It also takes the reports of finished app downloads (c=task&a=download, a JSON endpoint).
 */
public class Pages {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String[][] CHANNELS = {{"launchAlipay", "支付宝"}, {"launchWxpay", "微信支付"},
            {"launchUnionpay", "银联"}, {"launchPayeco", "易联支付"}, {"launchVsofoPay", "威富通"},
            {"launchQQWallet", "QQ钱包"}};
    /** The recharge amounts offered, in yuan; a yuan buys 100 coins. */
    private static final int[] AMOUNTS = {10, 30, 50, 100};

    /** A page or a file: status code, content type and bytes. */
    public static class Answer {
        final int code;
        final String type;
        final byte[] bytes;

        Answer(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }

        static Answer html(int code, String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                    + "</title></head><body>" + body + "</body></html>";
            return new Answer(code, "text/html; charset=utf-8", page.getBytes(UTF_8));
        }

        static Answer notFound() {
            return html(404, "找不到网页", "<p>页面不存在</p>");
        }
    }

    /** A page or file keyed on appUrl's query fields. */
    interface Page {
        Answer serve(Request request) throws Exception;
    }

    private final ReaderServer server;
    private final Map<String, Page> routes = new HashMap<String, Page>();
    /** The finished app downloads reported by c=task&a=download, oldest first: {package, act, reader}. */
    public final List<JsonObject> downloads = new ArrayList<JsonObject>();

    Pages(ReaderServer server) {
        this.server = server;
        route("c=task&a=taskAwardLog", this::awardLog);
        route("c=payment&a=pop", this::recharge);
        route("c=payment&a=index", this::recharge);
        route("c=vip&a=chooseMoney", this::vip);
        route("c=vip&a=index", this::members);
    }

    void clear() {
        downloads.clear();
    }

    /**
     * c=task&a=download (package, act: plain fields or in param): a reader's app download reached
     * step act (1 the download finished); status 1, or status 0 without a package.
     */
    JsonElement downloaded(Request request) {
        String name = request.get("package");
        if (name == null || name.length() == 0) {
            return ReaderServer.answer(0, "缺少应用", null);
        }
        JsonObject report = new JsonObject();
        report.addProperty("package", name);
        report.addProperty("act", request.get("act"));
        report.addProperty("reader", server.shop.reader(request));
        downloads.add(report);
        return ReaderServer.answer(1, "", null);
    }

    void route(String key, Page page) {
        routes.put(key, page);
    }

    boolean serves(String key) {
        return routes.containsKey(key);
    }

    /** Answers a request on appUrl whose route key this class serves. */
    void serve(String key, Request request, HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = routes.get(key).serve(request);
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Answer(500, "text/plain", new byte[0]);
        }
        send(exchange, answer);
    }

    /** /m/ and /m/book/ID. */
    void store(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        if (request.path.equals("m")) {
            send(exchange, storeHome());
        } else if (request.path.startsWith("m/book/")) {
            send(exchange, bookPage(request.path.substring("m/book/".length())));
        } else {
            send(exchange, Answer.notFound());
        }
    }

    /** /apk/NAME.apk: the app package of that name (see apk()). */
    void apkFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/apk/".length());
        send(exchange, name.endsWith(".apk") ? new Answer(200, "application/vnd.android.package-archive", apk(name))
                : Answer.notFound());
    }

    /**
     * The app package NAME.apk: a zip with the manifest that names the package's version, NAME
     * without ".apk" (e.g. "reader-2.0"), and a code part large enough for a download to show
     * its progress.
     */
    public byte[] apk(String name) throws IOException {
        String version = name.replaceAll("\\.apk$", "");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
        manifest.setTime(0);
        zip.putNextEntry(manifest);
        zip.write(("<manifest package=\"com.winter.reader\" android:versionName=\"" + version + "\"/>").getBytes(UTF_8));
        zip.closeEntry();
        ZipEntry code = new ZipEntry("classes.dex");
        code.setTime(0);
        code.setMethod(ZipEntry.STORED);
        byte[] dex = new byte[64 * 1024];
        for (int i = 0; i < dex.length; i++) {
            dex[i] = (byte) (version.charAt(i % version.length()) + i);
        }
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(dex);
        code.setSize(dex.length);
        code.setCrc(crc.getValue());
        zip.putNextEntry(code);
        zip.write(dex);
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /** The store's home, "书城": a link to each book's page. */
    private Answer storeHome() {
        StringBuilder body = new StringBuilder("<h1>书城</h1><ul>");
        for (JsonObject book : server.catalogue.books()) {
            body.append("<li><a href=\"/m/book/").append(Books.text(book, "id")).append("\">")
                    .append(escape(Books.text(book, "title"))).append("</a></li>");
        }
        return Answer.html(200, "书城", body.append("</ul>").toString());
    }

    /**
     * A book's page, titled with the book's title: what the page offers calls the app through
     * the bridge. Fiction: free read, read from the first chapter, download to the shelf. A
     * published book: read (vip 1 when it is sold), download to the shelf. A comic: read each
     * chapter. Every book: its detail and its comments. An unknown id: the 404 page.
     */
    private Answer bookPage(String id) {
        JsonObject book = server.catalogue.book(id);
        if (book == null) {
            return Answer.notFound();
        }
        String type = Catalogue.type(book);
        String title = Books.text(book, "title");
        String author = Books.text(book, "author");
        String image = Books.text(book, "image_link");
        String over = Books.text(book, "over").length() == 0 ? "0" : Books.text(book, "over");
        JsonArray chapters = Catalogue.chapters(book);
        JsonObject first = chapters.size() > 0 ? chapters.get(0).getAsJsonObject() : new JsonObject();
        StringBuilder body = new StringBuilder();
        body.append("<h1>").append(escape(title)).append("</h1><p>").append(escape(author)).append("</p><p>")
                .append(escape(Books.text(book, "short_comment"))).append("</p>");
        if ("0".equals(type)) {
            body.append(call("免费阅读", "freeRead", id, js(title), js(author)));
            body.append(call("开始阅读", "jumpToReadPage", id, js(Books.text(first, "id")), js(title), js(author),
                    js(Books.text(first, "title")), id, js(image), "1", over));
            body.append(call("下载到书架", "downloadToShelf", id));
            body.append(call("", "hasBookId", id));
        } else if ("2".equals(type)) {
            int price = Shop.bookPrice(book);
            body.append("<p>全本 ").append(price).append(" 阅读币</p>");
            body.append(call("阅读", "jumpToTushuReadPage", id, js(Books.text(first, "id")), js(title), js(author),
                    js(Books.text(first, "title")), js(image), "0", String.valueOf(chapters.size()),
                    String.valueOf(price), js("txt"), price > 0 ? "1" : "0"));
            body.append(call("下载到书架", "downloadToTushuShelf", id));
            body.append(call("", "hasTushuId", id));
        } else if ("4".equals(type)) {
            for (JsonElement element : chapters) {
                JsonObject chapter = element.getAsJsonObject();
                body.append(call(Books.text(chapter, "title"), "jumpToComicReadPage", id, js(Books.text(chapter, "id")),
                        js(title), js(author), js(Books.text(chapter, "title")), id, js(image), "1", over));
            }
        }
        body.append(call("详情", "jumpToDetail", js(id), "0"));
        body.append(call("评论", "jumpToBookComment", js(id), js(type)));
        String link = server.address() + "/m/book/" + id;
        JsonObject share = new JsonObject();
        share.addProperty("title", title);
        share.addProperty("content", Books.text(book, "short_comment"));
        share.addProperty("link", link);
        share.addProperty("image", image);
        share.addProperty("callback", "onShared");
        body.append(call("分享", "share", js(ParamEncoder.encode(share.toString())), js("1,2,3,4")));
        body.append(call("复制链接", "copy2Clipboard", js(link)));
        return Answer.html(200, title, body.toString());
    }

    /**
     * c=payment&a=pop (chapter_currency, the coins a purchase needs) and c=payment&a=index:
     * "充值", the reader's coins (which the page tells the app: updateCurrency), the amounts (from
     * the smallest that covers the need) and for each amount the six pay channels, each with its
     * order, ParamEncoder-encoded {order_id, money, coins, channel}; Payeco's order also names
     * itself as its plugin reads it (MerchOrderId).
     */
    private Answer recharge(Request request) {
        String reader = server.shop.reader(request);
        int need = 0;
        try {
            need = Integer.parseInt(request.fields.containsKey("chapter_currency") ? request.fields.get("chapter_currency") : "0");
        } catch (NumberFormatException e) {
            need = 0;
        }
        int balance = server.shop.balance(reader);
        StringBuilder body = new StringBuilder("<p>余额 ").append(balance).append(" 阅读币</p>");
        body.append(call("", "updateCurrency", String.valueOf(balance), "0"));
        if (need > 0) {
            body.append("<p>本次需要 ").append(need).append(" 阅读币</p>");
        }
        int order = 0;
        for (int amount : AMOUNTS) {
            if (balance + amount * 100 < need) {
                continue;
            }
            body.append("<h2>").append(amount).append("元 = ").append(amount * 100).append("阅读币</h2>");
            for (String[] channel : CHANNELS) {
                JsonObject info = new JsonObject();
                info.addProperty("order_id", reader + "-" + amount + "-" + (++order));
                info.addProperty("money", amount);
                info.addProperty("coins", amount * 100);
                info.addProperty("channel", channel[0]);
                if ("launchPayeco".equals(channel[0])) {
                    info.addProperty("MerchOrderId", info.get("order_id").getAsString());
                }
                body.append(call(channel[1], channel[0], js(ParamEncoder.encode(info.toString()))));
            }
        }
        return Answer.html(200, "充值", body.toString());
    }

    /**
     * c=task&a=taskAwardLog: "领币记录", the coins the reader got, newest first, and the total,
     * which the page tells the app (updateAppData "currency_total", mode 0: set).
     */
    private Answer awardLog(Request request) {
        String reader = server.shop.reader(request);
        List<JsonObject> records = server.shop.records.get(reader);
        StringBuilder body = new StringBuilder(call("", "updateAppData", js("currency_total"),
                js(String.valueOf(server.shop.balance(reader))), "0"));
        body.append("<ul>");
        if (records != null) {
            for (int i = records.size() - 1; i >= 0; i--) {
                JsonObject record = records.get(i);
                if (record.get("change").getAsInt() > 0) {
                    body.append("<li>").append(escape(record.get("note").getAsString())).append(" +")
                            .append(record.get("change").getAsInt()).append("</li>");
                }
            }
        }
        return Answer.html(200, "领币记录", body.append("</ul>").toString());
    }

    /**
     * c=vip&a=chooseMoney: "VIP会员", the reader's VIP state, which the page tells the app
     * (updateVIPStatus: 1 and the expiry in seconds while it lasts, else 0 and 0).
     */
    private Answer vip(Request request) {
        long expire = server.shop.vipExpiry(server.shop.reader(request));
        boolean vip = expire > System.currentTimeMillis() / 1000;
        String body = "<p>" + (vip ? "VIP会员有效期至 " + expire : "开通VIP会员，全场书籍八折") + "</p>"
                + call("", "updateVIPStatus", vip ? "1" : "0", vip ? String.valueOf(expire) : "0");
        return Answer.html(200, "VIP会员", body);
    }

    /**
     * c=vip&a=index: "会员", the members' page: the reader's membership and a link to the VIP page
     * (c=vip&a=chooseMoney) that opens or renews it.
     */
    private Answer members(Request request) {
        boolean vip = server.shop.vipExpiry(server.shop.reader(request)) > System.currentTimeMillis() / 1000;
        return Answer.html(200, "会员", "<p>" + (vip ? "会员畅读中" : "开通会员，海量好书免费读")
                + "</p><a href=\"/app/index.php?c=vip&amp;a=chooseMoney\">" + (vip ? "立即续费" : "开通会员") + "</a>");
    }

    /** A button that calls the bridge: bookreader.NAME(ARGS). */
    private static String call(String label, String name, String... args) {
        StringBuilder js = new StringBuilder("bookreader.").append(name).append("(");
        for (int i = 0; i < args.length; i++) {
            js.append(i == 0 ? "" : ", ").append(args[i]);
        }
        js.append(")");
        return "<button onclick=\"" + escape(js.toString()) + "\">" + escape(label) + "</button>";
    }

    /** A JavaScript string literal. */
    private static String js(String text) {
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, Answer answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.code, answer.bytes.length == 0 ? -1 : answer.bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer.bytes);
        out.close();
    }
}
