/*
 * Holds the logged-in user as parsed from stored JSON. Every field starts as an empty string, so a
 * fresh instance, which App.getUser returns when nothing is stored, has empty values rather than
 * nulls.
 */
package com.prisavan.bean;

/**
 * 登录用户
 */
public class UserInfo {
    private String uid = "";
    private String sessionid = "";
    private String nickname = "";
    private String username = "";

    public String getUid() {
        return uid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }
}
