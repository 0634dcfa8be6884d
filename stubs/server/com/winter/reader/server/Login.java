package com.winter.reader.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The app's own login endpoints (c=login, c=user, c=award): a device's guest account, the sync of
 * a user-center account into the app's user, the nickname, and the one-time award for binding a
 * phone. The
 * user center (UserCenter) vouches for the AUTHORIZATION header of a signed-in user.
 *
 * A user is answered as UserResp: {status 1, message, data: {passid, uuid, nickname, token,
 * is_auto_register, do_merge, first_login, phone}}; a refusal is status 0 with a message.
 */
public class Login {

    /** The coins an account gets on its first sync, which first_login carries. */
    public static final int FIRST_LOGIN_AWARD = 100;

    private final ReaderServer server;
    private final Random random = new SecureRandom();
    /** Device uuid -> its guest user. */
    public final Map<String, JsonObject> guests = new HashMap<String, JsonObject>();
    /** Passids that synced before: first_login carries the award only on a passid's first sync. */
    public final Set<Integer> synced = new HashSet<Integer>();
    /** Phones whose bind-phone award was claimed. */
    public final Set<String> awardedPhones = new HashSet<String>();
    private int nextGuest = 900001;

    Login(ReaderServer server) {
        this.server = server;
    }

    void clear() {
        guests.clear();
        synced.clear();
        awardedPhones.clear();
        nextGuest = 900001;
    }

    /** app=v2&c=login&a=autoRegister (uuid): the device's guest user, made on its first call. */
    JsonObject autoRegister(Request r) {
        String uuid = r.get("uuid");
        if (uuid == null || uuid.length() == 0) {
            return ReaderServer.answer(0, "缺少设备标识", null);
        }
        JsonObject guest = guests.get(uuid);
        if (guest == null) {
            int passid = nextGuest++;
            guest = user(passid, uuid, "游客" + passid, "guest-" + passid + "-" + Long.toHexString(random.nextLong()), 1);
            guests.put(uuid, guest);
        }
        return ReaderServer.answer(1, "", guest);
    }

    /**
     * app=v2&c=login&a=syncUserInfo (passid, uuid; AUTHORIZATION a user-center token): the app's
     * user for that account, when the token is the passid's.
     */
    JsonObject syncUserInfo(Request r) {
        UserCenter.Account account = server.userCenter.account(r.authorization);
        if (account == null || !String.valueOf(account.uid).equals(r.get("passid"))) {
            return ReaderServer.answer(0, "登录已失效，请重新登录", null);
        }
        JsonObject user = user(account.uid, r.get("uuid"), account.nickname, r.authorization, 0);
        user.addProperty("first_login", synced.add(account.uid) ? FIRST_LOGIN_AWARD : 0);
        user.addProperty("phone", account.phone);
        return ReaderServer.answer(1, "", user);
    }

    /**
     * c=user&a=updateProfile (nickname; AUTHORIZATION the user's token, user-center or guest): the
     * new nickname, which later syncs answer; status 0 for an unknown token or an empty name.
     */
    JsonObject updateProfile(Request r) {
        String nickname = r.get("nickname");
        if (nickname == null || nickname.trim().length() == 0) {
            return ReaderServer.answer(0, "昵称不能为空", null);
        }
        UserCenter.Account account = server.userCenter.account(r.authorization);
        if (account != null) {
            account.nickname = nickname.trim();
            return ReaderServer.answer(1, "", null);
        }
        for (JsonObject guest : guests.values()) {
            if (guest.get("token").getAsString().equals(r.authorization)) {
                guest.addProperty("nickname", nickname.trim());
                return ReaderServer.answer(1, "", null);
            }
        }
        return ReaderServer.answer(0, "登录已失效，请重新登录", null);
    }

    /** c=award&a=canBindPhone (phone): status 1 while the signed-in account's phone has its award to claim. */
    JsonObject canBindPhone(Request r) {
        return ReaderServer.answer(awardable(r) ? 1 : 0, awardable(r) ? "" : "奖励已领取或手机未绑定", null);
    }

    /** c=award&a=bindPhone (phone): claims the award once per phone; status 1 on the claim. */
    JsonObject bindPhone(Request r) {
        if (!awardable(r)) {
            return ReaderServer.answer(0, "奖励已领取或手机未绑定", null);
        }
        awardedPhones.add(r.get("phone"));
        return ReaderServer.answer(1, "领取成功", null);
    }

    private boolean awardable(Request r) {
        UserCenter.Account account = server.userCenter.account(r.authorization);
        String phone = r.get("phone");
        return account != null && phone != null && phone.equals(account.phone) && !awardedPhones.contains(phone);
    }

    private static JsonObject user(int passid, String uuid, String nickname, String token, int autoRegister) {
        JsonObject user = new JsonObject();
        user.addProperty("passid", passid);
        user.addProperty("uuid", uuid);
        user.addProperty("nickname", nickname);
        user.addProperty("token", token);
        user.addProperty("is_auto_register", autoRegister);
        user.addProperty("do_merge", 0);
        user.addProperty("first_login", 0);
        return user;
    }
}
