package com.winter.reader.server;

import com.alretec.reader.codec.ParamEncoder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What readers pay for on the stand-in backend: each reader's coins, what each reader bought, and
 * the endpoints that sell or hand out content.
 *
 * Prices: a published book (type "2") is sold whole for its discount_currency when it has one,
 * else its currency (0 means free); a comic or fiction chapter costs what data/prices.json gives it
 * (absent: free; Chapters sells the fiction ones). A reader is known by the passport id behind the AUTHORIZATION
 * header (a guest's or a user-center token), else by the payload's passid, else its uuid (see
 * reader()). Coins come only from deposit() (a recharge made elsewhere) and go only by a purchase
 * the server makes when the request asks to buy (do_buy "1", is_buy 1 for fiction) and the balance
 * covers the price.
 * Chapter texts go out as the app's servers send them: UTF-8 text in Base64.
 */
public class Shop {

    /** The book has to be bought before its chapters are given. */
    public static final int NEED_BUY = 13010029;
    /** The reader's coins do not cover the price. */
    public static final int LOW_BALANCE = 13010026;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final ReaderServer server;
    /** Chapter id -> price in coins, from data/prices.json. */
    private final Map<String, Integer> chapterPrices = new HashMap<String, Integer>();
    /** Reader -> coins. */
    public final Map<String, Integer> coins = new HashMap<String, Integer>();
    /** What readers own: "reader/bookId" for a whole book, "reader/bookId/chapterId" for a chapter. */
    public final Set<String> bought = new HashSet<String>();
    /** Reader -> the changes of the coins, oldest first: {change, note}. */
    public final Map<String, List<JsonObject>> records = new HashMap<String, List<JsonObject>>();
    /** Reader -> when the reader's VIP membership ends, in seconds since the epoch. */
    public final Map<String, Long> vip = new HashMap<String, Long>();

    Shop(ReaderServer server) throws IOException {
        this.server = server;
        Reader reader = new InputStreamReader(Catalogue.open("prices.json"), UTF_8);
        try {
            for (JsonElement price : JsonParser.parseReader(reader).getAsJsonArray()) {
                JsonObject p = price.getAsJsonObject();
                chapterPrices.put(p.get("chapter_id").getAsString(), p.get("price").getAsInt());
            }
        } finally {
            reader.close();
        }
    }

    synchronized void clear() {
        coins.clear();
        bought.clear();
        records.clear();
        vip.clear();
    }

    /** A VIP membership bought elsewhere: the reader is VIP for the days from now. */
    public synchronized void grantVip(String reader, int days) {
        vip.put(reader, System.currentTimeMillis() / 1000 + days * 24L * 60 * 60);
    }

    /** When the reader's VIP membership ends (seconds since the epoch), 0 for none. */
    public synchronized long vipExpiry(String reader) {
        Long expiry = vip.get(reader);
        return expiry == null ? 0 : expiry;
    }

    /** A recharge made elsewhere (a pay channel, a card): the reader's coins grow by amount. */
    public synchronized void deposit(String reader, int amount) {
        change(reader, amount, "充值");
    }

    public synchronized int balance(String reader) {
        Integer balance = coins.get(reader);
        return balance == null ? 0 : balance;
    }

    /** The reader that a guest or account token stands for: "passid:N", or null for an unknown token. */
    public String readerOf(String token) {
        UserCenter.Account account = server.userCenter.account(token);
        if (account != null) {
            return "passid:" + account.uid;
        }
        for (JsonObject guest : server.login.guests.values()) {
            if (guest.get("token").getAsString().equals(token)) {
                return "passid:" + guest.get("passid").getAsInt();
            }
        }
        return null;
    }

    /** Who asks: the passport id behind the token, else Request.user(). */
    String reader(Request request) {
        String known = request.authorization.length() > 0 ? readerOf(request.authorization) : null;
        return known != null ? known : request.user();
    }

    private void change(String reader, int amount, String note) {
        coins.put(reader, balance(reader) + amount);
        JsonObject record = new JsonObject();
        record.addProperty("change", amount);
        record.addProperty("note", note);
        List<JsonObject> list = records.get(reader);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            records.put(reader, list);
        }
        list.add(record);
    }

    /** A published book's price for the whole book: discount_currency when set, else currency. */
    static int bookPrice(JsonObject book) {
        int discount = number(book, "discount_currency");
        return discount > 0 ? discount : number(book, "currency");
    }

    private static int number(JsonObject book, String field) {
        String text = Books.text(book, field);
        return text.length() == 0 ? 0 : Integer.parseInt(text);
    }

    private boolean owns(String reader, JsonObject book) {
        return bookPrice(book) == 0 || bought.contains(reader + "/" + Books.text(book, "id"));
    }

    /**
     * app=v2&c=publish&a=apiChapterContent (id, chapter_id, do_buy): a chapter of a published
     * book, {status, message, code, data: {content, price, discount, balance, discountDesc}}.
     * status 1 with the content when the reader owns the book (or buys it now: do_buy "1" and
     * enough coins); else status 0 with code NEED_BUY (not asked to buy) or LOW_BALANCE, and the
     * prices: price what is paid, discount the undiscounted price when there is a discount.
     * An unknown book or chapter: status 404 and null data.
     */
    synchronized JsonElement publishChapter(Request request) {
        JsonObject book = server.catalogue.book(request.get("id"));
        JsonObject chapter = book == null || !"2".equals(Catalogue.type(book)) ? null
                : chapter(book, request.get("chapter_id"));
        if (chapter == null) {
            JsonObject answer = ReaderServer.answer(404, "章节不存在", JsonNull.INSTANCE);
            answer.addProperty("code", 404);
            return answer;
        }
        String reader = reader(request);
        int price = bookPrice(book);
        int status = 1;
        int code = 0;
        String message = "";
        if (!owns(reader, book)) {
            if (!"1".equals(request.get("do_buy"))) {
                status = 0;
                code = NEED_BUY;
                message = "请购买本书";
            } else if (balance(reader) < price) {
                status = 0;
                code = LOW_BALANCE;
                message = "阅读币不足";
            } else {
                change(reader, -price, "购买《" + Books.text(book, "title") + "》");
                bought.add(reader + "/" + Books.text(book, "id"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("content", status == 1 ? base64(Books.text(chapter, "text")) : "");
        data.addProperty("price", price);
        int full = number(book, "currency");
        data.addProperty("discount", full != price ? full : 0);
        data.addProperty("discountDesc", full != price ? "限时" + (price * 10 / full) + "折" : "");
        data.addProperty("balance", balance(reader));
        JsonObject answer = ReaderServer.answer(status, message, data);
        answer.addProperty("code", code);
        return answer;
    }

    /**
     * app=v2&c=comic&a=apiChapterContent (param id, chapter_id, do_buy): {status 1, data:
     * {comic_id, chapter_id, page, currency, currency_user}}. page is the chapter's pages,
     * ParamEncoder-encoded {pages: [{link, size, width, height, order_num}]} (one page a chapter;
     * no picture is served, nothing in the build shows comic pages), when the chapter is
     * free, owned, or bought now (do_buy "1" and enough coins); else "" with the price (currency)
     * and the reader's coins (currency_user). An unknown comic or chapter: status 0.
     */
    synchronized JsonElement comicChapter(Request request) {
        JsonObject book = server.catalogue.book(request.get("id"));
        JsonObject chapter = book == null || !"4".equals(Catalogue.type(book)) ? null
                : chapter(book, request.get("chapter_id"));
        if (chapter == null) {
            return ReaderServer.answer(0, "章节不存在", JsonNull.INSTANCE);
        }
        String reader = reader(request);
        String chapterId = Books.text(chapter, "id");
        String key = reader + "/" + Books.text(book, "id") + "/" + chapterId;
        Integer price = chapterPrices.get(chapterId);
        boolean open = price == null || bought.contains(key);
        if (!open && "1".equals(request.get("do_buy")) && balance(reader) >= price) {
            change(reader, -price, "购买《" + Books.text(book, "title") + "》" + Books.text(chapter, "title"));
            bought.add(key);
            open = true;
        }
        JsonObject data = new JsonObject();
        data.addProperty("comic_id", book.get("id").getAsInt());
        data.addProperty("chapter_id", chapterId);
        data.addProperty("currency", price == null ? 0 : price);
        data.addProperty("currency_user", balance(reader));
        if (open) {
            JsonObject page = new JsonObject();
            page.addProperty("link", server.address() + "/images/comic_" + chapterId + ".png");
            page.addProperty("size", "0");
            page.addProperty("width", 720);
            page.addProperty("height", 1280);
            page.addProperty("order_num", 1);
            JsonArray pages = new JsonArray();
            pages.add(page);
            JsonObject wrapper = new JsonObject();
            wrapper.add("pages", pages);
            data.addProperty("page", ParamEncoder.encode(wrapper.toString()));
        } else {
            data.addProperty("page", "");
        }
        return ReaderServer.answer(1, "", data);
    }

    /**
     * app=v2&c=book&a=getChapterPackage (param book_id): a fiction book's chapters as a zip, one
     * entry BOOKID_CHAPTERID.txt per chapter in the form the app keeps chapter files (a &lt;p&gt;
     * per line); 404 for a book that is not fiction.
     */
    Pages.Answer bookPackage(Request request) throws IOException {
        JsonObject book = server.catalogue.book(request.get("book_id"));
        if (book == null || !"0".equals(Catalogue.type(book))) {
            return Pages.Answer.notFound();
        }
        return new Pages.Answer(200, "application/zip", zip(book));
    }

    /**
     * app=v2&c=tushu&a=package (param tushu_id): a published book's chapters as a zip, like
     * bookPackage, for a reader who owns the book; 403 for one who does not, 404 for a book that
     * is not a published one.
     */
    synchronized Pages.Answer tushuPackage(Request request) throws IOException {
        JsonObject book = server.catalogue.book(request.get("tushu_id"));
        if (book == null || !"2".equals(Catalogue.type(book))) {
            return Pages.Answer.notFound();
        }
        if (!owns(reader(request), book)) {
            return new Pages.Answer(403, "text/plain; charset=utf-8", "请购买本书".getBytes(UTF_8));
        }
        return new Pages.Answer(200, "application/zip", zip(book));
    }

    private static byte[] zip(JsonObject book) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (JsonElement element : Catalogue.chapters(book)) {
            JsonObject chapter = element.getAsJsonObject();
            ZipEntry entry = new ZipEntry(Books.text(book, "id") + "_" + Books.text(chapter, "id") + ".txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            StringBuilder html = new StringBuilder();
            for (String line : Books.text(chapter, "text").split("\n")) {
                if (line.trim().length() > 0) {
                    html.append("<p>").append(line.trim()).append("</p>");
                }
            }
            zip.write(html.toString().getBytes(UTF_8));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    /** What data/prices.json gives the chapter, 0 when it is free. */
    int chapterPrice(String chapterId) {
        Integer price = chapterPrices.get(chapterId);
        return price == null ? 0 : price;
    }

    /** The reader owns the chapter: it is free or was bought. */
    synchronized boolean ownsChapter(String reader, JsonObject book, JsonObject chapter) {
        return chapterPrice(Books.text(chapter, "id")) == 0
                || bought.contains(reader + "/" + Books.text(book, "id") + "/" + Books.text(chapter, "id"));
    }

    /**
     * The reader buys the chapter for its price (another class's endpoint asked to buy); false,
     * and nothing changes, when the coins do not cover it.
     */
    synchronized boolean buyChapter(String reader, JsonObject book, JsonObject chapter) {
        int price = chapterPrice(Books.text(chapter, "id"));
        if (balance(reader) < price) {
            return false;
        }
        change(reader, -price, "购买《" + Books.text(book, "title") + "》" + Books.text(chapter, "title"));
        bought.add(reader + "/" + Books.text(book, "id") + "/" + Books.text(chapter, "id"));
        return true;
    }

    /**
     * The reader buys those of the chapters not owned yet for price in all (a batch); false, and
     * nothing changes, when the coins do not cover it.
     */
    synchronized boolean buyChapters(String reader, JsonObject book, List<JsonObject> chapters, int price) {
        if (balance(reader) < price) {
            return false;
        }
        if (price > 0) {
            change(reader, -price, "批量购买《" + Books.text(book, "title") + "》" + chapters.size() + "章");
        }
        for (JsonObject chapter : chapters) {
            bought.add(reader + "/" + Books.text(book, "id") + "/" + Books.text(chapter, "id"));
        }
        return true;
    }

    static JsonObject chapter(JsonObject book, String chapterId) {
        for (JsonElement element : Catalogue.chapters(book)) {
            if (Books.text(element.getAsJsonObject(), "id").equals(chapterId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(UTF_8));
    }
}
