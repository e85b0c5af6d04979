/*
 * Stand-in for the carrier one-key phone login SDK (a carrier service).
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
