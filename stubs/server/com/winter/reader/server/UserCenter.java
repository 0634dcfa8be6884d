package com.winter.reader.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The user center's endpoints (the account server of the usercenter2345 SDK stand-in), under
 * /usercenter/. Accounts come from data/accounts.json (uid, username, password, nickname, phone,
 * login_type, and an old sign-in cookie) and from sign-ups; what requests store (sessions with
 * their captcha and WeChat state, SMS codes, tokens) lives here.
 *
 * Answers: {"code", "message", "sessionId", "cookie", "data"}. Codes 2xx are accepted; 304 asks
 * for a captcha, 400 a wrong SMS code or input, 401 an unknown token or cookie, 403 a wrong
 * captcha, password or state, 404 an unknown phone, 409 a phone or OAuth account that belongs to
 * another account. An SMS or captcha code "sent" is stored here, and only that code passes (once).
 */
public class UserCenter {

    /** One account of the user center. */
    public static class Account {
        public int uid;
        public String username;
        public String password;
        public String nickname;
        public String phone = "";
        public String loginType;
        public String avatar = "";
        /** The QQ and WeChat openids bound to the account, null when unbound. */
        public String qq;
        public String weixin;
    }

    /** What the server keeps for one sign-in session (its id is the answer's sessionId). */
    static class Session {
        String captcha;
        String state;
        /** Phones that were sent an SMS code in this session: a second code needs a captcha. */
        final Set<String> smsPhones = new HashSet<String>();
    }

    private final Random random = new SecureRandom();
    public final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
    /** Authorization token -> uid. */
    public final Map<String, Integer> tokens = new HashMap<String, Integer>();
    /** Old sign-in cookie -> uid; a cookie is traded once for a token. */
    public final Map<String, Integer> cookies = new HashMap<String, Integer>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    /** Phone -> the SMS code last sent to it. */
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    /** Sign-in names that failed a password: their next try needs the session's captcha. */
    final Set<String> captchaNames = new HashSet<String>();
    private int nextUid;
    private String latestCaptcha;

    UserCenter() {
        clear();
    }

    /** Back to the accounts of accounts.json, with nothing stored. */
    synchronized void clear() {
        accounts.clear();
        tokens.clear();
        cookies.clear();
        sessions.clear();
        smsCodes.clear();
        captchaNames.clear();
        latestCaptcha = null;
        nextUid = 100001;
        try (Reader reader = new InputStreamReader(Catalogue.open("accounts.json"), "UTF-8")) {
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
                JsonObject data = element.getAsJsonObject();
                Account account = new Account();
                account.uid = data.get("uid").getAsInt();
                account.username = data.get("username").getAsString();
                account.password = data.get("password").isJsonNull() ? null : data.get("password").getAsString();
                account.nickname = data.get("nickname").getAsString();
                account.phone = data.get("phone").getAsString();
                account.loginType = data.get("login_type").getAsString();
                accounts.put(account.uid, account);
                if (data.has("cookie")) {
                    cookies.put(data.get("cookie").getAsString(), account.uid);
                }
                nextUid = Math.max(nextUid, account.uid + 1);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The account signed in with this token, or null. */
    public Account account(String token) {
        Integer uid = token == null ? null : tokens.get(token);
        return uid == null ? null : accounts.get(uid);
    }

    /** The account whose bound phone this is, or null. */
    public Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone != null && phone.length() > 0 && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    /** The code of the captcha image drawn last, null before any (for tests, as a person reads the newest image). */
    public String latestCaptcha() {
        return latestCaptcha;
    }

    /** The session's captcha code, null when none is pending (for tests, as a person reads the image). */
    public String captcha(String sessionId) {
        Session session = sessions.get(sessionId);
        return session == null ? null : session.captcha;
    }

    // --- endpoints ---

    /** phone/registered (sid, phone): data.status "1" when the phone has an account, "0" when not. */
    JsonElement registered(Request r) {
        String sid = session(r);
        String phone = r.get("phone");
        if (!isMobile(phone)) {
            return answer(400, "手机号码格式不正确", sid, null, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", byPhone(phone) != null ? "1" : "0");
        return answer(200, "", sid, null, data);
    }

    /** sms/captchaNeeded (sid, phone): 200 when a code was already sent to the phone in this session, else 201. */
    JsonElement captchaNeeded(Request r) {
        String sid = session(r);
        boolean again = sessions.get(sid).smsPhones.contains(r.get("phone"));
        return answer(again ? 200 : 201, again ? "请输入图形验证码" : "", sid, null, null);
    }

    /** captcha (sid): draws a new 4-digit captcha for the session, data.image a base64 PNG. */
    JsonElement captcha(Request r) throws IOException {
        String sid = session(r);
        String code = digits(4);
        sessions.get(sid).captcha = code;
        latestCaptcha = code;
        JsonObject data = new JsonObject();
        data.addProperty("image", Base64.getEncoder().encodeToString(png(code)));
        return answer(200, "", sid, null, data);
    }

    /**
     * sms/send (sid, phone, captcha, verify, purpose login/register/bind): a captcha is checked
     * when the client says verify or when this phone already got a code in the session. "login"
     * needs an account for the phone; "register" and "bind" need the phone to be free.
     */
    JsonElement sendSms(Request r) {
        String sid = session(r);
        Session session = sessions.get(sid);
        String phone = r.get("phone");
        if (!isMobile(phone)) {
            return answer(400, "手机号码格式不正确", sid, null, null);
        }
        if ("true".equals(r.get("verify")) || session.smsPhones.contains(phone)) {
            String expected = session.captcha;
            session.captcha = null;
            if (expected == null || !expected.equalsIgnoreCase(nonNull(r.get("captcha")).trim())) {
                return answer(403, "图形验证码错误", sid, null, null);
            }
        }
        String purpose = nonNull(r.get("purpose"));
        Account owner = byPhone(phone);
        if (purpose.equals("login") && owner == null) {
            return answer(404, "该手机号未注册", sid, null, null);
        }
        if (!purpose.equals("login") && owner != null) {
            return answer(409, "该手机号已被其他账号使用", sid, null, null);
        }
        smsCodes.put(phone, digits(6));
        session.smsPhones.add(phone);
        return answer(200, "验证码已发送", sid, null, null);
    }

    /** login/phone (sid, phone, code): the phone's SMS code signs in, creating the account of a new phone. */
    JsonElement loginByPhone(Request r) {
        String sid = session(r);
        String phone = r.get("phone");
        if (!takeSmsCode(phone, r.get("code"))) {
            return answer(400, "短信验证码错误", sid, null, null);
        }
        Account account = byPhone(phone);
        if (account == null) {
            account = create("手机用户" + phone.substring(phone.length() - 4), "400");
            account.phone = phone;
        }
        return answer(200, "登录成功", sid, newToken(account), null);
    }

    /**
     * login/password (sid, username, password, captcha): the name or the bound phone with its
     * password. A wrong password makes the name's next try need the session's captcha (304 until
     * it is given right).
     */
    JsonElement loginByPassword(Request r) {
        String sid = session(r);
        String name = nonNull(r.get("username")).trim();
        if (captchaNames.contains(name)) {
            Session session = sessions.get(sid);
            String expected = session.captcha;
            session.captcha = null;
            if (expected == null || !expected.equalsIgnoreCase(nonNull(r.get("captcha")).trim())) {
                return answer(304, "请输入正确的验证码", sid, null, null);
            }
        }
        Account account = byPhone(name);
        for (Account a : accounts.values()) {
            if (account == null && a.username.equals(name)) {
                account = a;
            }
        }
        if (account == null || account.password == null || !account.password.equals(r.get("password"))) {
            captchaNames.add(name);
            return answer(403, "用户名或密码错误", sid, null, null);
        }
        captchaNames.remove(name);
        return answer(200, "登录成功", sid, newToken(account), null);
    }

    /** user/info (token): the account's data, or 401. */
    JsonElement info(Request r) {
        Account account = account(r.get("token"));
        if (account == null) {
            return answer(401, "登录已失效，请重新登录", null, null, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", account.uid);
        data.addProperty("username", account.username);
        data.addProperty("nickname", account.nickname);
        data.addProperty("phone", account.phone);
        data.addProperty("avatar", account.avatar);
        data.addProperty("loginType", account.loginType);
        data.addProperty("qq", account.qq != null ? 1 : 0);
        data.addProperty("weixin", account.weixin != null ? 1 : 0);
        return answer(200, "", null, null, data);
    }

    /** token/check (token): 200 with the token as cookie while it is valid, else 401. */
    JsonElement checkToken(Request r) {
        String token = r.get("token");
        if (account(token) == null) {
            return answer(401, "登录已失效，请重新登录", null, null, null);
        }
        return answer(200, "", null, token, null);
    }

    /** cookie/exchange (cookie): an old cookie, once, for a new token; else 401. */
    JsonElement exchangeCookie(Request r) {
        Integer uid = cookies.remove(nonNull(r.get("cookie")));
        if (uid == null || !accounts.containsKey(uid)) {
            return answer(401, "登录已失效，请重新登录", null, null, null);
        }
        return answer(200, "", null, newToken(accounts.get(uid)), null);
    }

    /** oauth/weixin/state: a new session whose WeChat answer must echo data.state. */
    JsonElement weixinState(Request r) {
        String sid = session(r);
        String state = Long.toHexString(random.nextLong());
        sessions.get(sid).state = state;
        JsonObject data = new JsonObject();
        data.addProperty("state", state);
        return answer(200, "", sid, null, data);
    }

    /** oauth/weixin/login (sid, state, code): the state must be the session's; the code names the WeChat user. */
    JsonElement weixinLogin(Request r) {
        String sid = session(r);
        if (!stateMatches(sid, r)) {
            return answer(403, "登录校验失败", sid, null, null);
        }
        return oauthLogin("weixin", "wx-" + r.get("code"), "微信用户", "600", sid);
    }

    /** oauth/weixin/bind (token, sid, state, code). */
    JsonElement weixinBind(Request r) {
        String sid = session(r);
        if (account(r.get("token")) == null) {
            return answer(401, "登录已失效，请重新登录", sid, null, null);
        }
        if (!stateMatches(sid, r)) {
            return answer(403, "绑定校验失败", sid, null, null);
        }
        return bind(account(r.get("token")), "weixin", "wx-" + r.get("code"), sid);
    }

    /** oauth/qq/login (openid, access_token). */
    JsonElement qqLogin(Request r) {
        if (nonNull(r.get("openid")).length() == 0 || nonNull(r.get("access_token")).length() == 0) {
            return answer(400, "QQ授权信息不完整", null, null, null);
        }
        return oauthLogin("qq", r.get("openid"), "QQ用户", "500", null);
    }

    /** oauth/qq/bind (token, openid, access_token). */
    JsonElement qqBind(Request r) {
        Account account = account(r.get("token"));
        if (account == null) {
            return answer(401, "登录已失效，请重新登录", null, null, null);
        }
        if (nonNull(r.get("openid")).length() == 0 || nonNull(r.get("access_token")).length() == 0) {
            return answer(400, "QQ授权信息不完整", null, null, null);
        }
        return bind(account, "qq", r.get("openid"), null);
    }

    /** sms/sendBound (token): an SMS code to the account's bound phone. */
    JsonElement sendToBoundPhone(Request r) {
        Account account = account(r.get("token"));
        if (account == null) {
            return answer(401, "登录已失效，请重新登录", null, null, null);
        }
        if (account.phone.length() == 0) {
            return answer(400, "账号未绑定手机", null, null, null);
        }
        smsCodes.put(account.phone, digits(6));
        return answer(200, "验证码已发送", null, null, null);
    }

    /** oauth/unbind (token, type qq/weixin, code): the code sent to the bound phone unbinds. */
    JsonElement unbind(Request r) {
        Account account = account(r.get("token"));
        if (account == null) {
            return answer(401, "登录已失效，请重新登录", null, null, null);
        }
        if (!takeSmsCode(account.phone, r.get("code"))) {
            return answer(400, "验证码错误", null, null, null);
        }
        if ("qq".equals(r.get("type"))) {
            account.qq = null;
        } else if ("weixin".equals(r.get("type"))) {
            account.weixin = null;
        } else {
            return answer(400, "未知的绑定类型", null, null, null);
        }
        return answer(200, "解除绑定成功", null, null, null);
    }

    /** phone/changeable (token): 200 when the account has a phone to change. */
    JsonElement phoneChangeable(Request r) {
        Account account = account(r.get("token"));
        if (account == null) {
            return answer(401, "登录已失效，请重新登录", null, null, null);
        }
        if (account.phone.length() == 0) {
            return answer(400, "账号未绑定手机", null, null, null);
        }
        return answer(200, "", null, null, null);
    }

    /** user/phone, PUT (token, phone, code): binds the phone whose SMS code is given. */
    JsonElement bindPhone(Request r) {
        Account account = account(r.get("token"));
        if (account == null) {
            return answer(401, "登录已失效，请重新登录", null, null, null);
        }
        String phone = r.get("phone");
        Account owner = byPhone(phone);
        if (owner != null && owner != account) {
            return answer(409, "该手机号已被其他账号使用", null, null, null);
        }
        if (!takeSmsCode(phone, r.get("code"))) {
            return answer(400, "短信验证码错误", null, null, null);
        }
        account.phone = phone;
        return answer(200, "绑定成功", null, null, null);
    }

    /** user/password (token, old, new): sets the password; the old one must match when one is set. */
    JsonElement setPassword(Request r) {
        Account account = account(r.get("token"));
        if (account == null) {
            return answer(401, "登录已失效，请重新登录", null, null, null);
        }
        if (account.password != null && !account.password.equals(r.get("old"))) {
            return answer(403, "原密码错误", null, null, null);
        }
        String password = nonNull(r.get("new"));
        if (password.length() < 6 || password.length() > 16) {
            return answer(400, "密码长度为6-16位", null, null, null);
        }
        account.password = password;
        return answer(200, "密码设置成功", null, null, null);
    }

    // --- helpers ---

    private JsonElement oauthLogin(String type, String openId, String namePrefix, String loginType, String sid) {
        Account account = null;
        for (Account a : accounts.values()) {
            if (openId.equals("qq".equals(type) ? a.qq : a.weixin)) {
                account = a;
            }
        }
        if (account == null) {
            account = create(namePrefix + (nextUid % 10000), loginType);
            if ("qq".equals(type)) {
                account.qq = openId;
            } else {
                account.weixin = openId;
            }
        }
        return answer(200, "登录成功", sid, newToken(account), null);
    }

    private JsonElement bind(Account account, String type, String openId, String sid) {
        for (Account a : accounts.values()) {
            if (a != account && openId.equals("qq".equals(type) ? a.qq : a.weixin)) {
                return answer(409, "该账号已绑定其他用户", sid, null, null);
            }
        }
        if ("qq".equals(type)) {
            account.qq = openId;
        } else {
            account.weixin = openId;
        }
        return answer(200, "绑定成功", sid, null, null);
    }

    private boolean stateMatches(String sid, Request r) {
        String state = sessions.get(sid).state;
        return state != null && state.equals(r.get("state"));
    }

    private boolean takeSmsCode(String phone, String code) {
        String sent = phone == null ? null : smsCodes.get(phone);
        if (sent == null || !sent.equals(nonNull(code).trim())) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private Account create(String name, String loginType) {
        Account account = new Account();
        account.uid = nextUid++;
        account.username = name;
        account.nickname = name;
        account.loginType = loginType;
        accounts.put(account.uid, account);
        return account;
    }

    private String newToken(Account account) {
        String token = "uc-" + account.uid + "-" + Long.toHexString(random.nextLong());
        tokens.put(token, account.uid);
        return token;
    }

    /** The request's session id, or a new session when it names none the server knows. */
    private String session(Request r) {
        String sid = r.get("sid");
        if (sid == null || !sessions.containsKey(sid)) {
            sid = Long.toHexString(random.nextLong());
            sessions.put(sid, new Session());
        }
        return sid;
    }

    private String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    static JsonObject answer(int code, String message, String sessionId, String cookie, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.addProperty("sessionId", sessionId == null ? "" : sessionId);
        answer.addProperty("cookie", cookie == null ? "" : cookie);
        answer.add("data", data);
        return answer;
    }

    /** The code as seven-segment digits, dark on light, 30x40 pixels each. */
    private static byte[] png(String code) throws IOException {
        // Segments a-g of each digit 0-9, as bits 0-6.
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] bars = {{5, 2, 20, 4}, {23, 4, 4, 16}, {23, 20, 4, 16}, {5, 34, 20, 4}, {3, 20, 4, 16},
                {3, 4, 4, 16}, {5, 18, 20, 4}};
        BufferedImage image = new BufferedImage(30 * code.length(), 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x334466));
        for (int i = 0; i < code.length(); i++) {
            int lit = segments[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((lit & (1 << s)) != 0) {
                    g.fillRect(30 * i + bars[s][0], bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
