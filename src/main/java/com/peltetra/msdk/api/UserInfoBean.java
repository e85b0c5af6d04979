/*
 * One saved account with its password, phone and token. Entries are matched by getAccount in
 * SPUtils.putUserToList, and fields never set stay null.
 */
package com.peltetra.msdk.api;

/**
 * One entry of the saved account list.
 */
public class UserInfoBean {
    private String account;
    private String upwd;
    private String phone;
    private String token;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUpwd() {
        return upwd;
    }

    public void setUpwd(String upwd) {
        this.upwd = upwd;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
