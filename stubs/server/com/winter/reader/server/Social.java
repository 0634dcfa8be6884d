package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Comments, topics, follows and the daily check-in. Topics and their first comments come
 * from data/social.json; what readers post, like, follow and check in is stored here. Book comments
 * are kept in ReaderServer.comments (the book detail lists them too).
 *
 * Writing (comments, likes, follows) needs a signed-in account (AUTHORIZATION a user-center token);
 * a guest or nobody gets status 0 "请先登录". These endpoints answer status 1 on success and status
 * 0 with the reason otherwise.
 */
public class Social {

    static final int PAGE_SIZE = 2;

    private final ReaderServer server;
    private final JsonObject data;
    /** data/user_pages.json: the users' profiles and posts. */
    private final JsonObject userData;
    private int nextId = 1000;
    /** Topic id -> its comments, oldest first. */
    public final Map<String, List<JsonObject>> topicComments = new HashMap<String, List<JsonObject>>();
    /** Comment id -> the comment (topic or book), for replies and likes. */
    public final Map<String, JsonObject> byId = new HashMap<String, JsonObject>();
    /** Comment id -> its replies, oldest first. */
    public final Map<String, List<JsonObject>> replies = new HashMap<String, List<JsonObject>>();
    /** Account uid -> ids of the comments it liked. */
    final Map<Integer, Set<String>> likes = new HashMap<Integer, Set<String>>();
    /** Account uid -> "type/bookId" of the books whose comments it follows. */
    public final Map<Integer, Set<String>> followedBooks = new HashMap<Integer, Set<String>>();
    /** User (Request.user()) -> how many times it checked in, and the server day of its last one. */
    final Map<String, int[]> checkins = new HashMap<String, int[]>();
    /** Accounts that redeemed a reading-card code. */
    public final Set<Integer> redeemed = new HashSet<Integer>();
    /** Account -> its cash in yuan (reading cards, red envelopes). */
    public final Map<Integer, java.math.BigDecimal> cash = new HashMap<Integer, java.math.BigDecimal>();
    /** The server's day: check-ins are one a day; a test moves to the next day. */
    public int day = 1;

    Social(ReaderServer server) {
        this.server = server;
        try (Reader reader = new InputStreamReader(Catalogue.open("social.json"), "UTF-8")) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (Reader reader = new InputStreamReader(Catalogue.open("user_pages.json"), "UTF-8")) {
            userData = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        clear();
    }

    void clear() {
        topicComments.clear();
        byId.clear();
        replies.clear();
        likes.clear();
        followedBooks.clear();
        checkins.clear();
        redeemed.clear();
        cash.clear();
        envelopesOpened.clear();
        envelopesClaimed.clear();
        day = 1;
        nextId = 1000;
        JsonObject topics = data.getAsJsonObject("topics");
        for (String tid : topics.keySet()) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement e : topics.getAsJsonObject(tid).getAsJsonArray("comments")) {
                JsonObject seed = e.getAsJsonObject();
                list.add(comment(seed.get("passid").getAsInt(), seed.get("content").getAsString(), "3", tid));
            }
            topicComments.put(tid, list);
        }
    }

    void addRoutes(BiConsumer<String, ReaderServer.Endpoint> route) {
        route.accept("c=user&a=apiCheckin", this::checkin);
        route.accept("c=comment&a=apiIndex", this::topic);
        route.accept("c=comment&a=like", r -> like(r, true));
        route.accept("c=comment&a=unlike", r -> like(r, false));
        route.accept("c=comment&a=apiComment", this::post);
        route.accept("c=comment&a=apiReply", this::replyList);
        route.accept("c=comment&a=follow", r -> follow(r, true));
        route.accept("c=comment&a=unfollow", r -> follow(r, false));
        route.accept("api/book/fictionReview", r -> reviews(r, "0"));
        route.accept("api/book/bookReview", r -> reviews(r, "2", "3"));
        route.accept("api/book/comicReview", r -> reviews(r, "4"));
        route.accept("api/user/apiComment", this::mine);
        route.accept("bbsapi/post", this::posts);
        route.accept("bbsapi/attentionPosts", this::followedPosts);
        route.accept("api/inviteFriendV2/inviteCode", this::inviteCode);
        route.accept("api/inviteFriendV2/invite", this::invitePage);
        route.accept("api/inviteFriendV2/redPaperData", this::introEnvelope);
        route.accept("api/inviteFriendV2/redPaperReceive", this::claimEnvelope);
        route.accept("api/inviteFriendV2/myApprentice", this::friends);
    }

    /**
     * api/inviteFriendV2/inviteCode, POST (invite_code; AUTHORIZATION): a reading-card code of
     * data/social.json, once per account. Status 0 gives the card's cash, coins and VIP days, which
     * go to the account (the coins and VIP at the shop), and the new totals; status 1 says why not.
     */
    JsonElement inviteCode(Request r) {
        Integer reader = uid(r);
        if (reader == null) {
            return ReaderServer.answer(1, "请先登录", JsonNull.INSTANCE);
        }
        JsonObject card = r.get("invite_code") == null ? null
                : data.getAsJsonObject("invite_codes").getAsJsonObject(r.get("invite_code").trim().toUpperCase());
        if (card == null) {
            return ReaderServer.answer(1, "畅读卡无效", JsonNull.INSTANCE);
        }
        if (!redeemed.add(reader)) {
            return ReaderServer.answer(1, "你已经领取过畅读卡奖励了", JsonNull.INSTANCE);
        }
        String who = "passid:" + reader;
        int currency = card.get("currency").getAsInt();
        server.shop.coins.put(who, server.shop.balance(who) + currency);
        int days = card.get("vip_days").getAsInt();
        long now = System.currentTimeMillis() / 1000;
        Long end = server.shop.vip.get(who);
        long vipEnd = Math.max(end == null ? 0 : end, now) + days * 86400L;
        server.shop.vip.put(who, vipEnd);
        java.math.BigDecimal money = new java.math.BigDecimal(card.get("money").getAsString());
        cash.put(reader, cash.getOrDefault(reader, java.math.BigDecimal.ZERO).add(money));
        JsonObject reward = new JsonObject();
        reward.addProperty("money", card.get("money").getAsString());
        reward.addProperty("currency", currency);
        reward.addProperty("vip_days", days);
        reward.addProperty("vip_end_time", vipEnd);
        reward.addProperty("total_money", cash.get(reader).toPlainString());
        reward.addProperty("total_currency", server.shop.balance(who));
        return ReaderServer.answer(0, "领取成功", reward);
    }

    /** Account -> ids of the invite envelopes it has (the intro one once asked for) and claimed. */
    public final Map<Integer, Set<String>> envelopesOpened = new HashMap<Integer, Set<String>>();
    public final Map<Integer, Set<String>> envelopesClaimed = new HashMap<Integer, Set<String>>();

    /**
     * api/inviteFriendV2/invite (AUTHORIZATION): the invite page of data/social.json "invite".
     * has_open is 1 once the reader asked for the intro envelope; the envelopes not yet claimed
     * are listed to claim, the claimed ones as income. Status 0, or 1 without an account.
     */
    JsonElement invitePage(Request r) {
        Integer reader = uid(r);
        if (reader == null) {
            return ReaderServer.answer(1, "请先登录", JsonNull.INSTANCE);
        }
        JsonObject invite = data.getAsJsonObject("invite");
        Set<String> claimed = envelopesClaimed.getOrDefault(reader, new HashSet<String>());
        com.google.gson.JsonArray open = new com.google.gson.JsonArray();
        com.google.gson.JsonArray income = new com.google.gson.JsonArray();
        for (JsonElement e : invite.getAsJsonArray("envelopes")) {
            (claimed.contains(e.getAsJsonObject().get("red_envelope_id").getAsString()) ? income : open).add(e);
        }
        JsonObject ways = new JsonObject();
        ways.addProperty("share_type", 2);
        ways.add("share_list", invite.get("share_list"));
        JsonObject friends = new JsonObject();
        friends.addProperty("invite_code", "RC" + reader);
        friends.addProperty("detail_rules_url", server.address() + "/invite/rules");
        friends.addProperty("invite_code_desc_url", server.address() + "/invite/card");
        friends.add("invite_data", ways);
        friends.add("marque_list", invite.get("marque_list"));
        friends.add("inactivate_list", open);
        friends.add("income_detail_list", income);
        JsonObject intro = new JsonObject();
        intro.addProperty("share_type", 2);
        intro.add("share", invite.getAsJsonArray("share_list").get(0));
        JsonObject page = new JsonObject();
        page.addProperty("has_open", envelopesOpened.containsKey(reader) ? 1 : 0);
        page.add("introduction", intro);
        page.add("invite_friends", friends);
        JsonObject reward = new JsonObject();
        reward.addProperty("money", invite.getAsJsonObject("intro").get("red_envelope_money").getAsString());
        page.add("red_pager_data", reward);
        return ReaderServer.answer(0, "", page);
    }

    /** api/inviteFriendV2/redPaperData (AUTHORIZATION): the intro envelope, which opens the feature. */
    JsonElement introEnvelope(Request r) {
        Integer reader = uid(r);
        if (reader == null) {
            return ReaderServer.answer(1, "请先登录", JsonNull.INSTANCE);
        }
        envelopesOpened.computeIfAbsent(reader, k -> new HashSet<String>()).add("intro");
        return ReaderServer.answer(0, "", data.getAsJsonObject("invite").get("intro"));
    }

    /**
     * api/inviteFriendV2/redPaperReceive, POST (red_envelope_id; AUTHORIZATION): claims one of the
     * reader's envelopes once; its money goes to the reader's cash. Status 0 with the words and the
     * new total, or 1 with data null.
     */
    JsonElement claimEnvelope(Request r) {
        Integer reader = uid(r);
        if (reader == null) {
            return ReaderServer.answer(1, "请先登录", JsonNull.INSTANCE);
        }
        String id = r.get("red_envelope_id");
        JsonObject invite = data.getAsJsonObject("invite");
        JsonObject envelope = null;
        if ("intro".equals(id) && envelopesOpened.containsKey(reader)) {
            envelope = invite.getAsJsonObject("intro");
        }
        for (JsonElement e : invite.getAsJsonArray("envelopes")) {
            if (e.getAsJsonObject().get("red_envelope_id").getAsString().equals(id)) {
                envelope = e.getAsJsonObject();
            }
        }
        if (envelope == null) {
            return ReaderServer.answer(1, "红包不存在", JsonNull.INSTANCE);
        }
        if (!envelopesClaimed.computeIfAbsent(reader, k -> new HashSet<String>()).add(id)) {
            return ReaderServer.answer(1, "红包已领取", JsonNull.INSTANCE);
        }
        String money = envelope.get("red_envelope_money").getAsString();
        cash.put(reader, cash.getOrDefault(reader, java.math.BigDecimal.ZERO).add(new java.math.BigDecimal(money)));
        JsonObject claim = new JsonObject();
        claim.addProperty("tips", "恭喜获得" + money + "元");
        claim.addProperty("total_money", cash.get(reader).toPlainString());
        return ReaderServer.answer(0, "领取成功", claim);
    }

    /**
     * api/inviteFriendV2/myApprentice?page=&type= (AUTHORIZATION): the reader's friends, type 1
     * activated, 0 not yet, PAGE_SIZE a page, with both counts and page counts.
     */
    JsonElement friends(Request r) {
        if (uid(r) == null) {
            return ReaderServer.answer(1, "请先登录", JsonNull.INSTANCE);
        }
        JsonObject invite = data.getAsJsonObject("invite");
        List<JsonElement> active = new ArrayList<JsonElement>();
        List<JsonElement> inactive = new ArrayList<JsonElement>();
        for (JsonElement e : invite.getAsJsonArray("friends")) {
            (e.getAsJsonObject().get("activated").getAsBoolean() ? active : inactive).add(e);
        }
        List<JsonElement> list = "0".equals(r.get("type")) ? inactive : active;
        int page = Math.max(1, r.get("page") == null ? 1 : Integer.parseInt(r.get("page")));
        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            rows.add(list.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("0".equals(r.get("type")) ? "inactivated_list" : "apprentice_list", rows);
        out.addProperty("apprentice_num", active.size());
        out.addProperty("apprentice_page_count", (active.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        out.addProperty("not_activationNum", inactive.size());
        out.addProperty("inactivated_page_count", (inactive.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        out.add("inactivated_share", invite.getAsJsonArray("share_list").get(0));
        return ReaderServer.answer(0, "", out);
    }

    /** bbsapi/attention/{passid}?page= (GET): the users that user follows, PAGE_SIZE a page: {list, page_count}. */
    JsonElement following(Request r) {
        String path = r.path.substring(r.path.lastIndexOf('/') + 1);
        Set<Integer> followed;
        try {
            followed = server.userPages.follows.get(Integer.valueOf(path));
        } catch (NumberFormatException e) {
            return ReaderServer.answer(0, "用户不存在", JsonNull.INSTANCE);
        }
        List<JsonObject> users = new ArrayList<JsonObject>();
        for (Integer passid : followed == null ? new java.util.TreeSet<Integer>() : new java.util.TreeSet<Integer>(followed)) {
            UserCenter.Account account = server.userCenter.accounts.get(passid);
            JsonObject user = new JsonObject();
            user.addProperty("passid", passid);
            user.addProperty("nickname", account == null ? "" : account.nickname);
            user.addProperty("avatar", account == null ? "" : account.avatar);
            JsonObject profile = userData.getAsJsonObject("profiles").getAsJsonObject(String.valueOf(passid));
            user.addProperty("bio", profile == null ? "" : profile.get("bio").getAsString());
            users.add(user);
        }
        return ReaderServer.answer(1, "", listPage(users, r.get("page")));
    }

    /** bbsapi/post?page=: every user's posts, PAGE_SIZE a page: {list, page_count}; a post carries its author's nickname. */
    JsonElement posts(Request r) {
        return ReaderServer.answer(1, "", listPage(postsOf(null), r.get("page")));
    }

    /** bbsapi/attentionPosts?page= (AUTHORIZATION): the posts of the users the account follows; nobody gets status 0. */
    JsonElement followedPosts(Request r) {
        Integer reader = uid(r);
        if (reader == null) {
            return ReaderServer.answer(0, "请先登录", JsonNull.INSTANCE);
        }
        Set<Integer> followed = server.userPages.follows.get(reader);
        return ReaderServer.answer(1, "", listPage(postsOf(followed == null ? new HashSet<Integer>() : followed), r.get("page")));
    }

    /** The posts of data/user_pages.json by these users (null: by everyone). */
    private List<JsonObject> postsOf(Set<Integer> authors) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        JsonObject posts = userData.getAsJsonObject("posts");
        for (String passid : posts.keySet()) {
            if (authors != null && !authors.contains(Integer.valueOf(passid))) {
                continue;
            }
            UserCenter.Account account = server.userCenter.accounts.get(Integer.valueOf(passid));
            for (JsonElement e : posts.getAsJsonArray(passid)) {
                JsonObject post = e.getAsJsonObject().deepCopy();
                post.addProperty("nickname", account == null ? "" : account.nickname);
                all.add(post);
            }
        }
        return all;
    }

    private static JsonObject listPage(List<JsonObject> all, String page) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(page));
        } catch (RuntimeException e) {
            p = 1;
        }
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(all.size(), p * PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("page_count", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return answer;
    }

    /**
     * c=user&a=apiCheckin: one check-in a day. A signed-in account gets 20 coins and the card of its
     * count of check-ins; a device's guest gets its reward later (is_delay); a second check-in the
     * same day, or nobody, gets status 0 and no data.
     */
    JsonElement checkin(Request r) {
        String user = r.user();
        if (user.isEmpty()) {
            return ReaderServer.answer(0, "请先登录", JsonNull.INSTANCE);
        }
        int[] done = checkins.get(user);
        if (done != null && done[1] == day) {
            return ReaderServer.answer(0, "今天已经签到过了", JsonNull.INSTANCE);
        }
        done = done == null ? new int[]{0, 0} : done;
        done[0]++;
        done[1] = day;
        checkins.put(user, done);
        UserCenter.Account signedIn = server.userCenter.account(r.authorization);
        if (signedIn == null && user.startsWith("passid:")) {
            signedIn = server.userCenter.accounts.get(Integer.valueOf(user.substring("passid:".length())));
        }
        boolean account = signedIn != null;
        JsonObject reward = new JsonObject();
        reward.addProperty("is_delay", !account);
        reward.addProperty("crc", account ? 20 : 0);
        reward.addProperty("card", account ? done[0] : 0);
        return ReaderServer.answer(1, "签到成功", reward);
    }

    /** c=comment&a=apiIndex (type 3, tid, page from 1): {topic:{link}, comments:{pageCount, list}}. */
    JsonElement topic(Request r) {
        String tid = r.get("tid");
        List<JsonObject> all = tid == null ? null : topicComments.get(tid);
        if (all == null) {
            return ReaderServer.answer(0, "话题不存在", JsonNull.INSTANCE);
        }
        Integer reader = uid(r);
        List<JsonObject> newest = new ArrayList<JsonObject>(all);
        Collections.reverse(newest);
        JsonObject comments = page(newest, r.get("page"), reader);
        JsonObject topic = new JsonObject();
        topic.addProperty("link", server.address() + "/topic/" + tid + ".html");
        JsonObject answer = new JsonObject();
        answer.add("topic", topic);
        answer.add("comments", comments);
        return ReaderServer.answer(1, "", answer);
    }

    /** c=comment&a=like|unlike (id of a comment): the account's like on it. */
    JsonElement like(Request r, boolean like) {
        Integer reader = uid(r);
        if (reader == null) {
            return ReaderServer.answer(0, "请先登录", JsonNull.INSTANCE);
        }
        JsonObject comment = byId.get(r.get("id"));
        if (comment == null) {
            return ReaderServer.answer(0, "评论不存在", JsonNull.INSTANCE);
        }
        Set<String> liked = likes.computeIfAbsent(reader, k -> new HashSet<String>());
        boolean changed = like ? liked.add(r.get("id")) : liked.remove(r.get("id"));
        if (!changed) {
            return ReaderServer.answer(0, like ? "已经赞过了" : "尚未点赞", JsonNull.INSTANCE);
        }
        comment.addProperty("like_count", comment.get("like_count").getAsInt() + (like ? 1 : -1));
        return ReaderServer.answer(1, like ? "点赞成功" : "已取消", JsonNull.INSTANCE);
    }

    /**
     * c=comment&a=apiComment, POST (id, type, comment; parent_id and user_to for a reply; score, 2 to
     * 10, for a book): a topic comment (type 3), a reply (parent_id), or a book's comment (type 0, 2,
     * 4, on a book of the catalogue).
     */
    JsonElement post(Request r) {
        Integer reader = uid(r);
        if (reader == null) {
            return ReaderServer.answer(0, "请先登录", JsonNull.INSTANCE);
        }
        String text = r.get("comment");
        if (text == null || text.trim().isEmpty()) {
            return ReaderServer.answer(0, "评论内容不能为空", JsonNull.INSTANCE);
        }
        String type = r.get("type");
        String id = r.get("id");
        String parent = r.get("parent_id");
        if (parent != null && !parent.isEmpty()) {
            if (!byId.containsKey(parent)) {
                return ReaderServer.answer(0, "评论不存在", JsonNull.INSTANCE);
            }
            JsonObject reply = comment(reader, text.trim(), type, id);
            String userTo = r.get("user_to");
            UserCenter.Account to = userTo == null || userTo.isEmpty() ? null : server.userCenter.accounts.get(Integer.valueOf(userTo));
            reply.addProperty("user_to", to == null ? "" : to.nickname);
            replies.computeIfAbsent(parent, k -> new ArrayList<JsonObject>()).add(reply);
            return ReaderServer.answer(1, "回复成功", JsonNull.INSTANCE);
        }
        if ("3".equals(type)) {
            List<JsonObject> list = id == null ? null : topicComments.get(id);
            if (list == null) {
                return ReaderServer.answer(0, "话题不存在", JsonNull.INSTANCE);
            }
            list.add(comment(reader, text.trim(), type, id));
            return ReaderServer.answer(1, "发表成功", JsonNull.INSTANCE);
        }
        JsonObject book = server.catalogue.book(id);
        if (book == null) {
            return ReaderServer.answer(0, "书籍不存在", JsonNull.INSTANCE);
        }
        int score;
        try {
            score = Integer.parseInt(r.get("score"));
        } catch (RuntimeException e) {
            score = 0;
        }
        if (score < 2 || score > 10) {
            return ReaderServer.answer(0, "请先评分", JsonNull.INSTANCE);
        }
        JsonObject comment = comment(reader, text.trim(), type, id);
        comment.addProperty("score", score);
        comment.addProperty("book_title", Books.text(book, "title"));
        server.comments.computeIfAbsent(id, k -> new ArrayList<JsonObject>()).add(comment);
        return ReaderServer.answer(1, "发表成功", JsonNull.INSTANCE);
    }

    /**
     * c=comment&a=apiReply (id of the comment, type, tid, page from 1): {comment, replies:{pageCount,
     * list}}; the comment carries reply_count and is_like for the reader.
     */
    JsonElement replyList(Request r) {
        JsonObject comment = byId.get(r.get("id"));
        if (comment == null) {
            return ReaderServer.answer(0, "评论不存在", JsonNull.INSTANCE);
        }
        Integer reader = uid(r);
        List<JsonObject> list = replies.containsKey(r.get("id")) ? replies.get(r.get("id")) : new ArrayList<JsonObject>();
        JsonObject head = withLike(comment, reader);
        head.addProperty("reply_count", list.size());
        JsonObject answer = new JsonObject();
        answer.add("comment", head);
        answer.add("replies", page(list, r.get("page"), reader));
        return ReaderServer.answer(1, "", answer);
    }

    /** c=comment&a=follow|unfollow (type, tid the book): the account follows the book's comments. */
    JsonElement follow(Request r, boolean follow) {
        Integer reader = uid(r);
        if (reader == null) {
            return ReaderServer.answer(0, "请先登录", JsonNull.INSTANCE);
        }
        if (server.catalogue.book(r.get("tid")) == null) {
            return ReaderServer.answer(0, "书籍不存在", JsonNull.INSTANCE);
        }
        Set<String> books = followedBooks.computeIfAbsent(reader, k -> new HashSet<String>());
        String key = r.get("type") + "/" + r.get("tid");
        if (follow ? !books.add(key) : !books.remove(key)) {
            return ReaderServer.answer(0, follow ? "已经关注了" : "尚未关注", JsonNull.INSTANCE);
        }
        return ReaderServer.answer(1, follow ? "关注成功" : "已取消关注", JsonNull.INSTANCE);
    }

    /**
     * api/book/*Review/?book_id=&page= (from 1): the book's header {id, title, author, image_link,
     * vip, score}, is_follow, total and one page of its comments, newest first.
     */
    JsonElement reviews(Request r, String... types) {
        JsonObject book = server.catalogue.book(r.get("book_id"));
        if (book == null || !java.util.Arrays.asList(types).contains(Catalogue.type(book))) {
            return ReaderServer.answer(0, "书籍不存在", JsonNull.INSTANCE);
        }
        String id = r.get("book_id");
        List<JsonObject> newest = server.comments.containsKey(id) ? new ArrayList<JsonObject>(server.comments.get(id))
                : new ArrayList<JsonObject>();
        Collections.reverse(newest);
        Integer reader = uid(r);
        JsonObject head = new JsonObject();
        head.addProperty("id", id);
        head.addProperty("title", Books.text(book, "title"));
        head.addProperty("author", Books.text(book, "author"));
        head.addProperty("image_link", Books.text(book, "image_link"));
        head.addProperty("vip", Books.text(book, "vip"));
        head.addProperty("score", Books.text(book, "score"));
        JsonObject answer = page(newest, r.get("page"), reader);
        answer.add("book", head);
        answer.addProperty("total", newest.size());
        boolean following = reader != null && followedBooks.containsKey(reader)
                && followedBooks.get(reader).contains(Catalogue.type(book) + "/" + id);
        answer.addProperty("is_follow", following ? 1 : 0);
        return ReaderServer.answer(1, "", answer);
    }

    /** api/user/apiComment?page= (0 and 1 are the first page): the account's book comments, newest first. */
    JsonElement mine(Request r) {
        Integer reader = uid(r);
        if (reader == null) {
            return ReaderServer.answer(0, "请先登录", JsonNull.INSTANCE);
        }
        List<JsonObject> own = new ArrayList<JsonObject>();
        for (List<JsonObject> list : server.comments.values()) {
            for (JsonObject c : list) {
                if (c.has("passid") && c.get("passid").getAsInt() == reader) {
                    own.add(c);
                }
            }
        }
        own.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        JsonObject pageOf = page(own, r.get("page"), reader);
        JsonObject answer = new JsonObject();
        answer.addProperty("total", own.size());
        answer.add("pageCount", pageOf.get("pageCount"));
        answer.add("comments", pageOf.get("list"));
        return ReaderServer.answer(1, "", answer);
    }

    /** One page (PAGE_SIZE; page 0 or missing is the first) of the comments: {pageCount, list}. */
    private JsonObject page(List<JsonObject> all, String page, Integer reader) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(page));
        } catch (RuntimeException e) {
            p = 1;
        }
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(all.size(), p * PAGE_SIZE); i++) {
            list.add(withLike(all.get(i), reader));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pageCount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.add("list", list);
        return answer;
    }

    private JsonObject withLike(JsonObject comment, Integer reader) {
        JsonObject copy = comment.deepCopy();
        boolean liked = reader != null && likes.containsKey(reader) && likes.get(reader).contains(comment.get("id").getAsString());
        copy.addProperty("is_like", liked ? 1 : 0);
        return copy;
    }

    /** A new comment by the account: {id, passid, nickname, avatar, content, time, like_count, type, tid}. */
    private JsonObject comment(int passid, String content, String type, String tid) {
        UserCenter.Account account = server.userCenter.accounts.get(passid);
        JsonObject c = new JsonObject();
        String id = String.valueOf(nextId++);
        c.addProperty("id", id);
        c.addProperty("passid", passid);
        c.addProperty("nickname", account == null ? "" : account.nickname);
        c.addProperty("avatar", account == null ? "" : account.avatar);
        c.addProperty("content", content);
        c.addProperty("time", "2026-12-" + (10 + day) + " 10:" + (nextId % 60 < 10 ? "0" : "") + nextId % 60);
        c.addProperty("like_count", 0);
        c.addProperty("type", type);
        c.addProperty("tid", tid);
        byId.put(id, c);
        return c;
    }

    /** The signed-in account asking, or null for a guest or nobody. */
    private Integer uid(Request r) {
        UserCenter.Account account = server.userCenter.account(r.authorization);
        return account == null ? null : account.uid;
    }
}
