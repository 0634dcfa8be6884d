package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The readers' cash (the invite rewards' wallet) under api/inviteFriendV2/, and the pay
 * pages: the wallet page (cashPage), the options and their check (cashExchange: GET lists, POST
 * checks), the apply (cashExchange_apply), the withdrawal ways (cashExchange_withdrawWay: GET
 * reads, POST makes one the default, PUT edits), the records (cashRecord), the payment result page
 * (c=payment&a=success) and the Payeco notices (ecopay/notify_url.php). Cash is kept in fen; the
 * options come from data/cash.json. Status 0 is success.
 */
public class Wallet {

    /** A withdrawal way's details; the default way is 1 WeChat, 2 Alipay, 0 none. */
    public static class Ways {
        public String wechatName = "";
        public String alipayAccount = "";
        public String alipayName = "";
        public int defaultWay;
    }

    private static final int PAGE_SIZE = 10;
    private final ReaderServer server;
    private final JsonObject options;
    /** Reader -> cash in fen. */
    public final Map<String, Integer> cash = new HashMap<String, Integer>();
    /** Reader -> the cash's records, oldest first: {title, time, change (fen)}. */
    public final Map<String, List<JsonObject>> records = new HashMap<String, List<JsonObject>>();
    public final Map<String, Ways> ways = new HashMap<String, Ways>();
    /** The Payeco notices taken, oldest first (their form fields). */
    public final List<JsonObject> notices = new ArrayList<JsonObject>();

    Wallet(ReaderServer server) throws java.io.IOException {
        this.server = server;
        InputStreamReader reader = new InputStreamReader(Catalogue.open("cash.json"), Charset.forName("UTF-8"));
        try {
            options = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        server.pages.route("c=payment&a=success", this::successPage);
        server.pages.route("ecopay/notify_url.php", this::notice);
    }

    synchronized void clear() {
        cash.clear();
        records.clear();
        ways.clear();
        notices.clear();
    }

    /** A change of the reader's cash made elsewhere: a reward (an invited friend read, recharged) adds fen, a spend takes them. */
    public synchronized void record(String reader, int fen, String title) {
        change(reader, fen, title);
    }

    public synchronized Ways ways(String reader) {
        Ways w = ways.get(reader);
        if (w == null) {
            w = new Ways();
            ways.put(reader, w);
        }
        return w;
    }

    private int cashOf(String reader) {
        Integer fen = cash.get(reader);
        return fen == null ? 0 : fen;
    }

    private void change(String reader, int fen, String title) {
        cash.put(reader, cashOf(reader) + fen);
        JsonObject record = new JsonObject();
        record.addProperty("title", title);
        record.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new java.util.Date()));
        record.addProperty("change", fen);
        List<JsonObject> list = records.get(reader);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            records.put(reader, list);
        }
        list.add(record);
    }

    private static String yuan(int fen) {
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }

    /** The reader behind the request, or null (then the answer is status 11010001). */
    private String reader(Request request) {
        String reader = server.shop.reader(request);
        return reader.startsWith("passid:") ? reader : null;
    }

    private static JsonObject notSignedIn() {
        return ReaderServer.answer(11010001, "请先登录", null);
    }

    /** GET cashPage/: {total (fen), yesterday_income, banner, is_invite_friend, list}. */
    synchronized JsonElement cashPage(Request request) {
        String reader = reader(request);
        if (reader == null) {
            return notSignedIn();
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", cashOf(reader));
        int yesterday = 0;
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
        List<JsonObject> list = records.get(reader);
        if (list != null) {
            for (JsonObject record : list) {
                int change = record.get("change").getAsInt();
                if (change > 0 && record.get("time").getAsString().startsWith(day)) {
                    yesterday += change;
                }
            }
        }
        data.addProperty("yesterday_income", yuan(yesterday));
        JsonObject banner = new JsonObject();
        banner.addProperty("image_url", server.address() + "/images/" + options.getAsJsonObject("banner").get("image").getAsString());
        banner.addProperty("text", options.getAsJsonObject("banner").get("text").getAsString());
        data.add("banner", banner);
        data.addProperty("is_invite_friend", true);
        data.add("list", new JsonArray());
        return ReaderServer.answer(0, "", data);
    }

    /** GET cashExchange/ lists the options; POST cashExchange (choiceId) checks one. */
    synchronized JsonElement exchange(Request request) {
        String reader = reader(request);
        if (reader == null) {
            return notSignedIn();
        }
        if ("POST".equals(request.method)) {
            return check(reader, request);
        }
        JsonObject data = new JsonObject();
        data.addProperty("withdrawOption", ways(reader).defaultWay);
        data.add("cashOptions", options.get("cashOptions"));
        data.add("readingCashOptions", options.get("readingCashOptions"));
        return ReaderServer.answer(0, "", data);
    }

    private JsonObject option(Request request) {
        String id = request.get("choiceId");
        for (String kind : new String[]{"cashOptions", "readingCashOptions"}) {
            for (JsonElement option : options.getAsJsonArray(kind)) {
                if (option.getAsJsonObject().get("choiceId").getAsString().equals(id)) {
                    return option.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The option's check: status 1 for an unknown option, 11010023 when the cash is short,
     * 11010024 for a withdrawal without a default way; else status 0 with {type ("0" an exchange,
     * "1" a withdrawal), cashAmount, exchangeCurrency, realName, withdrawWay}.
     */
    private JsonObject check(String reader, Request request) {
        JsonObject option = option(request);
        if (option == null) {
            return ReaderServer.answer(1, "兑换项不存在", null);
        }
        int amount = option.get("amount").getAsInt();
        if (cashOf(reader) < amount * 100) {
            return ReaderServer.answer(11010023, "余额不足", null);
        }
        boolean exchange = option.has("currency");
        Ways w = ways(reader);
        if (!exchange && w.defaultWay == 0) {
            return ReaderServer.answer(11010024, "未设置默认打款账号", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", exchange ? "0" : "1");
        data.addProperty("cashAmount", amount);
        data.addProperty("exchangeCurrency", exchange ? option.get("currency").getAsInt() : 0);
        data.addProperty("realName", w.defaultWay == 1 ? w.wechatName : w.defaultWay == 2 ? w.alipayName : "");
        data.addProperty("withdrawWay", w.defaultWay);
        return ReaderServer.answer(0, "", data);
    }

    /**
     * POST cashExchange_apply (choiceId): checked as above, then done: the cash goes down, an
     * exchange's coins go to the reader; {type, amount (the cash left, yuan), currency (the coins now)}.
     */
    synchronized JsonElement apply(Request request) {
        String reader = reader(request);
        if (reader == null) {
            return notSignedIn();
        }
        JsonObject checked = check(reader, request);
        if (checked.get("status").getAsInt() != 0) {
            return checked;
        }
        JsonObject option = option(request);
        int amount = option.get("amount").getAsInt();
        boolean exchange = option.has("currency");
        if (exchange) {
            change(reader, -amount * 100, "兑换" + option.get("currency").getAsInt() + "阅读币");
            server.shop.deposit(reader, option.get("currency").getAsInt());
        } else {
            change(reader, -amount * 100, "提现到" + (ways(reader).defaultWay == 1 ? "微信钱包" : "支付宝"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", exchange ? 0 : 1);
        data.addProperty("amount", yuan(cashOf(reader)));
        data.addProperty("currency", server.shop.balance(reader));
        return ReaderServer.answer(0, "", data);
    }

    /**
     * cashExchange_withdrawWay. GET: {wechat {isBind (the account's WeChat binding), name, status},
     * alipay {account, name, status}}, status 1 on the default way. POST (withdrawWay): that way
     * becomes the default when it is complete (WeChat bound and named, Alipay with account and
     * name), else status 1. PUT (withdrawWay, account?, name?): the given details are kept (an
     * account over 35 characters is refused); {defaultWithdrawWay}.
     */
    synchronized JsonElement withdrawWay(Request request) {
        String reader = reader(request);
        if (reader == null) {
            return notSignedIn();
        }
        Ways w = ways(reader);
        boolean wechatBound = wechatBound(reader);
        if ("GET".equals(request.method)) {
            JsonObject wechat = new JsonObject();
            wechat.addProperty("isBind", wechatBound ? 1 : 0);
            wechat.addProperty("name", w.wechatName);
            wechat.addProperty("status", w.defaultWay == 1 ? 1 : 0);
            JsonObject alipay = new JsonObject();
            alipay.addProperty("account", w.alipayAccount);
            alipay.addProperty("name", w.alipayName);
            alipay.addProperty("status", w.defaultWay == 2 ? 1 : 0);
            JsonObject data = new JsonObject();
            data.add("wechat", wechat);
            data.add("alipay", alipay);
            return ReaderServer.answer(0, "", data);
        }
        String way = request.get("withdrawWay");
        if ("POST".equals(request.method)) {
            if ("1".equals(way) && wechatBound && w.wechatName.length() > 0) {
                w.defaultWay = 1;
            } else if ("2".equals(way) && w.alipayAccount.length() > 0 && w.alipayName.length() > 0) {
                w.defaultWay = 2;
            } else {
                return ReaderServer.answer(1, "提现信息未补充完整", null);
            }
            return ReaderServer.answer(0, "", null);
        }
        String account = request.get("account");
        String name = request.get("name");
        if (account != null && account.length() > 35) {
            return ReaderServer.answer(1, "长度超出限制", null);
        }
        if ("1".equals(way) && name != null) {
            w.wechatName = name;
        } else if ("2".equals(way)) {
            if (account != null) {
                w.alipayAccount = account;
            }
            if (name != null) {
                w.alipayName = name;
            }
        } else {
            return ReaderServer.answer(1, "提现方式有误", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("defaultWithdrawWay", w.defaultWay);
        return ReaderServer.answer(0, "", data);
    }

    private boolean wechatBound(String reader) {
        UserCenter.Account account = server.userCenter.accounts.get(Integer.parseInt(reader.substring("passid:".length())));
        return account != null && account.weixin != null;
    }

    /**
     * GET cashRecord/ (type 0 all, 1 income, 2 exchanges and withdrawals; page from 1), newest
     * first, ten a page: {list [{title, time, amount ("+1.50")}], pageCount}.
     */
    synchronized JsonElement cashRecord(Request request) {
        String reader = reader(request);
        if (reader == null) {
            return notSignedIn();
        }
        int type = Integer.parseInt(request.get("type"));
        int page = Integer.parseInt(request.get("page"));
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        List<JsonObject> list = records.get(reader);
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                int change = list.get(i).get("change").getAsInt();
                if (type == 0 || (type == 1 && change > 0) || (type == 2 && change < 0)) {
                    chosen.add(list.get(i));
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < chosen.size() && i < page * PAGE_SIZE; i++) {
            JsonObject record = chosen.get(i);
            int change = record.get("change").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("title", record.get("title").getAsString());
            row.addProperty("time", record.get("time").getAsString());
            row.addProperty("amount", (change > 0 ? "+" : "-") + yuan(Math.abs(change)));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", rows);
        data.addProperty("pageCount", (chosen.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return ReaderServer.answer(0, "", data);
    }

    /** c=payment&a=success: "支付成功" and the reader's coins now. */
    private Pages.Answer successPage(Request request) {
        String reader = server.shop.reader(request);
        return Pages.Answer.html(200, "支付成功", "<p>支付成功</p><p>余额 " + server.shop.balance(reader) + " 阅读币</p>");
    }

    /** ecopay/notify_url.php: a Payeco notice is taken ("ok") when it names its order (MerchOrderId), else "fail". */
    private synchronized Pages.Answer notice(Request request) {
        String order = request.fields.get("MerchOrderId");
        if (order == null || order.length() == 0) {
            return new Pages.Answer(200, "text/plain; charset=utf-8", "fail".getBytes(Charset.forName("UTF-8")));
        }
        JsonObject notice = new JsonObject();
        for (Map.Entry<String, String> field : request.fields.entrySet()) {
            notice.addProperty(field.getKey(), field.getValue());
        }
        notices.add(notice);
        return new Pages.Answer(200, "text/plain; charset=utf-8", "ok".getBytes(Charset.forName("UTF-8")));
    }
}
