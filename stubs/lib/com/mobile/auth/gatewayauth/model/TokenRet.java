/*
 * Stand-in for the carrier one-key phone login SDK (a carrier service): the result the SDK
 * hands its TokenResultListener as JSON (code, msg, vendorName, token).
 */
package com.mobile.auth.gatewayauth.model;

import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String vendorName;
    private String token;

    public static TokenRet fromJson(String json) {
        TokenRet ret = new TokenRet();
        try {
            JSONObject object = new JSONObject(json);
            ret.code = object.optString("code");
            ret.vendorName = object.optString("vendorName");
            ret.token = object.optString("token");
        } catch (Exception e) {
            ret.code = "";
        }
        return ret;
    }

    public String getCode() {
        return code;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getToken() {
        return token;
    }
}
