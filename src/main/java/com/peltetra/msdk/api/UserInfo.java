/*
 * Holds the five strings of a login. Every field starts as "", and the five-argument constructor
 * maps each null to "", so one built either way has no null field.
 */
package com.peltetra.msdk.api;

/**
 * The last user that logged in, as SPUtils keeps it.
 */
public class UserInfo {
    private String account = "";
    private String password = "";
    private String phone = "";
    private String token = "";
    private String uid = "";

    public UserInfo() {
    }

    public UserInfo(String account, String password, String phone, String token, String uid) {
        this.account = account == null ? "" : account;
        this.password = password == null ? "" : password;
        this.phone = phone == null ? "" : phone;
        this.token = token == null ? "" : token;
        this.uid = uid == null ? "" : uid;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Password and token are left out of the text, so logging a UserInfo shows neither of
        // them.
        return "UserInfo{account=" + account + ", phone=" + phone + ", uid=" + uid + "}";
    }
}
