package com.winter.reader.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A user's profile page (UserGeneralInfoActivity and its posts tab): the profile
 * (api/user/apiIndex), following and unfollowing (bbsapi/attention), the user's posts
 * (bbsapi/userPosts/{passid}). A user is an account of the user center or a device's guest; the
 * profile's level, title, bio, grow value and reading time and the posts come from
 * data/user_pages.json (a user not in it starts at level 1 with none); follows are stored here.
 * All answer status 1 on success, else status 0 with the reason.
 */
public class UserPages {

    static final int PAGE_SIZE = 2;

    private final ReaderServer server;
    private final JsonObject data;
    /** Follower's passid -> the passids it follows. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<Integer, Set<Integer>>();

    UserPages(ReaderServer server) {
        this.server = server;
        try (Reader reader = new InputStreamReader(Catalogue.open("user_pages.json"), "UTF-8")) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void clear() {
        follows.clear();
    }

    /**
     * api/user/apiIndex (passid; AUTHORIZATION the reader's token): the user's profile {passid,
     * nickname, avatar, bio, vip, level, honour_title, grow_value, read_time, follow_count,
     * fans_count, is_follow (the reader follows the user), level_url, fans_url, reward_url,
     * rank_url}; status 0 for an unknown user.
     */
    JsonElement profile(Request r) {
        Integer passid = parse(r.fields.get("passid"));
        String nickname = passid == null ? null : nickname(passid);
        if (nickname == null) {
            return ReaderServer.answer(0, "用户不存在", null);
        }
        JsonObject extra = data.getAsJsonObject("profiles").getAsJsonObject(String.valueOf(passid));
        JsonObject profile = new JsonObject();
        profile.addProperty("passid", String.valueOf(passid));
        profile.addProperty("nickname", nickname);
        UserCenter.Account account = server.userCenter.accounts.get(passid);
        profile.addProperty("avatar", account == null ? "" : account.avatar);
        profile.addProperty("bio", extra == null ? "" : extra.get("bio").getAsString());
        profile.addProperty("vip", extra == null ? 0 : extra.get("vip").getAsInt());
        profile.addProperty("level", extra == null ? 1 : extra.get("level").getAsInt());
        profile.addProperty("honour_title", extra == null ? "新手读者" : extra.get("honour_title").getAsString());
        profile.addProperty("grow_value", extra == null ? 0 : extra.get("grow_value").getAsInt());
        profile.addProperty("read_time", extra == null ? 0 : extra.get("read_time").getAsInt());
        Set<Integer> followed = follows.get(passid);
        profile.addProperty("follow_count", followed == null ? 0 : followed.size());
        int fans = 0;
        for (Set<Integer> set : follows.values()) {
            fans += set.contains(passid) ? 1 : 0;
        }
        profile.addProperty("fans_count", fans);
        UserCenter.Account reader = server.userCenter.account(r.authorization);
        boolean following = reader != null && follows.containsKey(reader.uid) && follows.get(reader.uid).contains(passid);
        profile.addProperty("is_follow", following ? 1 : 0);
        String pages = server.address() + "/user/";
        profile.addProperty("level_url", pages + "level.html?passid=" + passid);
        profile.addProperty("fans_url", pages + "fans.html?passid=" + passid);
        profile.addProperty("reward_url", pages + "readTimeReward.html?passid=" + passid);
        profile.addProperty("rank_url", pages + "readTimeRank.html?passid=" + passid);
        return ReaderServer.answer(1, "", profile);
    }

    /** bbsapi/attention, POST (userid; AUTHORIZATION a signed-in account's token): follows the user. */
    JsonElement follow(Request r) {
        UserCenter.Account reader = server.userCenter.account(r.authorization);
        if (reader == null) {
            return ReaderServer.answer(0, "请先登录", null);
        }
        Integer passid = parse(r.get("userid"));
        if (passid == null || nickname(passid) == null) {
            return ReaderServer.answer(0, "用户不存在", null);
        }
        if (passid == reader.uid) {
            return ReaderServer.answer(0, "不能关注自己", null);
        }
        Set<Integer> followed = follows.get(reader.uid);
        if (followed == null) {
            followed = new HashSet<Integer>();
            follows.put(reader.uid, followed);
        }
        followed.add(passid);
        return ReaderServer.answer(1, "关注成功", null);
    }

    /** bbsapi/attention/{passid}, POST with _method=delete (AUTHORIZATION): stops following the user. */
    JsonElement attention(Request r) {
        if ("GET".equals(r.method)) {
            // bbsapi/attention/{passid}?page=: whom the user follows (see Social.following)
            return server.social.following(r);
        }
        if (!"delete".equals(r.get("_method"))) {
            return ReaderServer.answer(0, "不支持的请求", null);
        }
        UserCenter.Account reader = server.userCenter.account(r.authorization);
        if (reader == null) {
            return ReaderServer.answer(0, "请先登录", null);
        }
        Integer passid = parse(lastSegment(r.path));
        Set<Integer> followed = follows.get(reader.uid);
        if (passid == null || followed == null || !followed.remove(passid)) {
            return ReaderServer.answer(0, "尚未关注该用户", null);
        }
        return ReaderServer.answer(1, "已取消关注", null);
    }

    /** bbsapi/userPosts/{passid}?page=: the user's posts, PAGE_SIZE a page: {list, page_count}. */
    JsonElement posts(Request r) {
        Integer passid = parse(lastSegment(r.path));
        if (passid == null || nickname(passid) == null) {
            return ReaderServer.answer(0, "用户不存在", null);
        }
        JsonArray all = data.getAsJsonObject("posts").getAsJsonArray(String.valueOf(passid));
        if (all == null) {
            all = new JsonArray();
        }
        Integer page = parse(r.get("page"));
        int from = (page == null || page < 1 ? 0 : page - 1) * PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("page_count", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return ReaderServer.answer(1, "", answer);
    }

    /** The user's nickname: an account's, or a guest's; null for no such user. */
    private String nickname(int passid) {
        UserCenter.Account account = server.userCenter.accounts.get(passid);
        if (account != null) {
            return account.nickname;
        }
        for (JsonObject guest : server.login.guests.values()) {
            if (guest.get("passid").getAsInt() == passid) {
                return guest.get("nickname").getAsString();
            }
        }
        return null;
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static Integer parse(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
