// Stand-in for the usercenter2345 account SDK, which no registry serves: the account that an
// authorization token belongs to (code 2xx), or the refusal (code and message).
package com.usercenter2345.library.bean;

import org.json.JSONObject;

public class DataResult {
    public int code;
    public String message;
    private int uid;
    private String username;
    private String nickname;
    private String phone;
    private String avatar;
    private String loginType;
    private boolean qqBound;
    private boolean weixinBound;

    public static DataResult from(JSONObject answer) {
        DataResult result = new DataResult();
        result.code = answer.optInt("code");
        result.message = answer.optString("message");
        JSONObject data = answer.optJSONObject("data");
        if (data != null) {
            result.uid = data.optInt("uid");
            result.username = data.optString("username");
            result.nickname = data.optString("nickname");
            result.phone = data.optString("phone");
            result.avatar = data.optString("avatar");
            result.loginType = data.optString("loginType");
            result.qqBound = data.optInt("qq") == 1;
            result.weixinBound = data.optInt("weixin") == 1;
        }
        return result;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    /** The bound phone number, "" when none is bound. */
    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    /** How the account signs in: "100" name and password, "400" phone and SMS, "500" QQ, "600" WeChat. */
    public String getLoginType() {
        return loginType;
    }

    public boolean isQqBound() {
        return qqBound;
    }

    public boolean isWeixinBound() {
        return weixinBound;
    }

    @Override
    public String toString() {
        return "DataResult{code=" + code + ", uid=" + uid + ", message=" + message + "}";
    }
}
