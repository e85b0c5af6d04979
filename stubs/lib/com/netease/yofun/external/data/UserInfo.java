/*
 * Stand-in for the outside sign-in and billing platform SDK the Mumu core works through.
 */
package com.netease.yofun.external.data;

public class UserInfo {
    public String getUid() {
        throw new UnsupportedOperationException("[core]");
    }

    public String getToken() {
        throw new UnsupportedOperationException("[core]");
    }
}
