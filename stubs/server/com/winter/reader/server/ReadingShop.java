package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Buying a fiction book's next chapters from the reading screen: what a batch costs, and
 * the batch's package, which the server sells when it is fetched (the coins must cover it then).
 * Batches are 10, 50, 100 or 200 chapters; from 50 on there is a discount. A book marked
 * "limit_free" is not sold in batches.
 */
public class ReadingShop {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    static final int[] COUNTS = {10, 50, 100, 200};
    static final float[] DISCOUNTS = {0f, 9.5f, 9f, 8.5f};

    private final ReaderServer server;
    /** Ticket -> {reader, book, chapter ids, price} of a batch offered and not fetched yet. */
    private final Map<String, Object[]> tickets = new HashMap<String, Object[]>();
    private int nextTicket = 1;

    ReadingShop(ReaderServer server) {
        this.server = server;
    }

    void clear() {
        tickets.clear();
    }

    /**
     * app=v2&c=book&a=downloadBatchChapters (param book_id, chapter_id, count): status 1 with what
     * buying count chapters (0: the first batch size) from chapter_id on costs: chapter (the first
     * one's title), latest_chapter, total, currency (the price of those not owned yet),
     * discountCurrency (after the batch's discount, 0 without one), needCurrency, money (the coins),
     * buyStatus (0 nothing to pay, 1 the coins cover it, -1 they do not), hasBuy, isFree,
     * discountDesc, promotionDesc, batchConfig [{count, discount}], download (the package's
     * address). Status 0 for an unknown book or chapter, and "限免书籍，不支持批量下载" for a
     * limited-free book.
     */
    synchronized JsonElement batchInfo(Request request) {
        JsonObject book = server.catalogue.book(request.get("book_id"));
        if (book == null || !"0".equals(Catalogue.type(book))) {
            return ReaderServer.answer(0, "书籍不存在", JsonNull.INSTANCE);
        }
        if ("1".equals(Books.text(book, "limit_free"))) {
            return ReaderServer.answer(0, "限免书籍，不支持批量下载", JsonNull.INSTANCE);
        }
        JsonArray chapters = Catalogue.chapters(book);
        int from = -1;
        for (int i = 0; i < chapters.size(); i++) {
            if (Books.text(chapters.get(i).getAsJsonObject(), "id").equals(request.get("chapter_id"))) {
                from = i;
            }
        }
        if (from < 0) {
            return ReaderServer.answer(0, "章节不存在", JsonNull.INSTANCE);
        }
        int count = 0;
        try {
            count = Integer.parseInt(request.get("count"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count <= 0) {
            count = COUNTS[0];
        }
        float discount = 0f;
        for (int i = 0; i < COUNTS.length; i++) {
            if (count >= COUNTS[i]) {
                discount = DISCOUNTS[i];
            }
        }
        String reader = server.shop.reader(request);
        List<String> ids = new ArrayList<String>();
        int currency = 0;
        int end = Math.min(chapters.size(), from + count);
        for (int i = from; i < end; i++) {
            JsonObject chapter = chapters.get(i).getAsJsonObject();
            ids.add(Books.text(chapter, "id"));
            if (!server.shop.ownsChapter(reader, book, chapter)) {
                currency += server.shop.chapterPrice(Books.text(chapter, "id"));
            }
        }
        int discounted = discount > 0 && currency > 0 ? Math.round(currency * discount / 10) : 0;
        int need = discounted > 0 ? discounted : currency;
        int money = server.shop.balance(reader);
        String ticket = "t" + nextTicket++;
        tickets.put(ticket, new Object[]{reader, book, ids, need});

        JsonObject data = new JsonObject();
        data.addProperty("chapter", Books.text(chapters.get(from).getAsJsonObject(), "title"));
        data.addProperty("latest_chapter", Books.text(chapters.get(end - 1).getAsJsonObject(), "title"));
        data.addProperty("total", ids.size());
        data.addProperty("currency", currency);
        data.addProperty("discountCurrency", discounted);
        data.addProperty("needCurrency", need);
        data.addProperty("money", money);
        data.addProperty("buyStatus", need == 0 ? 0 : money >= need ? 1 : -1);
        data.addProperty("hasBuy", currency == 0 ? 1 : 0);
        data.addProperty("isFree", 0);
        data.addProperty("discountDesc", discounted > 0 ? discount + "折" : "");
        data.addProperty("promotionDesc", discounted > 0 ? "批量" + discount + "折" : "");
        JsonArray config = new JsonArray();
        for (int i = 0; i < COUNTS.length; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("count", COUNTS[i]);
            c.addProperty("discount", DISCOUNTS[i]);
            config.add(c);
        }
        data.add("batchConfig", config);
        data.addProperty("download", server.address() + "/app/index.php?app=v2&c=book&a=batchPackage&ticket=" + ticket);
        return ReaderServer.answer(1, "", data);
    }

    /**
     * app=v2&c=book&a=batchPackage (ticket): the batch's chapters as a zip (BOOKID_CHAPTERID.txt, a
     * &lt;p&gt; per line), sold now: 403 "阅读币不足" when the coins no longer cover its price,
     * 404 for an unknown or used ticket.
     */
    @SuppressWarnings("unchecked")
    synchronized Pages.Answer batchPackage(Request request) throws IOException {
        Object[] batch = tickets.remove(request.get("ticket"));
        if (batch == null) {
            return Pages.Answer.notFound();
        }
        String reader = (String) batch[0];
        JsonObject book = (JsonObject) batch[1];
        List<String> ids = (List<String>) batch[2];
        int price = (Integer) batch[3];
        List<JsonObject> chapters = new ArrayList<JsonObject>();
        for (String id : ids) {
            chapters.add(Shop.chapter(book, id));
        }
        if (!server.shop.buyChapters(reader, book, chapters, price)) {
            return new Pages.Answer(403, "text/plain; charset=utf-8", "阅读币不足".getBytes(UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (JsonObject chapter : chapters) {
            zip.putNextEntry(new ZipEntry(Books.text(book, "id") + "_" + Books.text(chapter, "id") + ".txt"));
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
        return new Pages.Answer(200, "application/zip", bytes.toByteArray());
    }
}
