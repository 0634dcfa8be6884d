package com.alretec.reader.entities;

/**
 * The app's user as its login endpoints answer it (autoRegister, syncUserInfo): the passport id,
 * the device uuid, the nickname and the token that later requests carry; is_auto_register 1 for
 * a device's guest account. do_merge 1 tells that a guest's data was merged into the account, and
 * first_login is positive on an account's first login.
 */
public class User {
    private int passid;
    private String uuid;
    private String nickname;
    private String token;
    private String phone;
    private int is_auto_register;
    private int do_merge;
    private int first_login;

    public int getPassid() {
        return passid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public int getIs_auto_register() {
        return is_auto_register;
    }

    public int getDo_merge() {
        return do_merge;
    }

    public int getFirst_login() {
        return first_login;
    }
}
