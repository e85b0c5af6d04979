/*
 * Stand-in for the carrier one-key phone login SDK (a carrier service).
 */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
        throw new UnsupportedOperationException("[login]");
    }
}
