/*
 * Stand-in for the carrier one-key phone login SDK (a carrier service).
 */
package com.mobile.auth.gatewayauth.model;

public class TokenRet {

    public static TokenRet fromJson(String json) {
        throw new UnsupportedOperationException("[login]");
    }

    public String getCode() {
        throw new UnsupportedOperationException("[login]");
    }
}
