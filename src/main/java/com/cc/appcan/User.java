/*
 * Mutable holder for the signed-in account; tests compare its JSON text exactly, in this field
 * order, with code carrying openSid and userId openId.
 */
package com.cc.appcan;

/**
 * The signed-in account in uexAlibc.cbLogin's data; DataHelper.gson names the JSON after the fields.
 */
public class User {
    private String avatarUrl;
    private String code;
    private String nick;
    private String userId;

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
