/*
 * Stand-in for the carrier one-key phone login SDK (a carrier service).
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        throw new UnsupportedOperationException("[login]");
    }

    public void setAuthSDKInfo(String info) {
        throw new UnsupportedOperationException("[login]");
    }

    public PnsReporter getReporter() {
        throw new UnsupportedOperationException("[login]");
    }

    public void checkEnvAvailable(int type) {
        throw new UnsupportedOperationException("[login]");
    }

    public void getLoginToken(Context context, int timeout) {
        throw new UnsupportedOperationException("[login]");
    }

    public void quitLoginPage() {
        throw new UnsupportedOperationException("[login]");
    }

    public void setAuthListener(TokenResultListener listener) {
        throw new UnsupportedOperationException("[login]");
    }
}
