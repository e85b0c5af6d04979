/*
 * Builds the user-center and message-center page addresses: each H5 address is passed through
 * HostChecker.replaceHost, then the session's ids from GameInfo and the device id are appended as
 * the query string.
 */
package com.soldano.common;

import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.api.HostChecker;

public class Constant {
    /**
     * Stands in the saved password of accounts that log in by token only.
     */
    private static final String TOKEN_DEF_PASSWORD = "********";

    public static String getTokenDefPassword() {
        return TOKEN_DEF_PASSWORD;
    }

    public static String getUserCenterUrl() {
        // The query is built fresh on every call, so it reflects the uid and token at that moment.
        return HostChecker.INSTANCE.replaceHost(OutilString.USER_CENTER_H5) + "?" + query();
    }

    public static String getMessageCenterUrl() {
        return HostChecker.INSTANCE.replaceHost(OutilString.MESSAGE_CENTER_H5) + "?" + query();
    }

    /**
     * Keep uid first and token second: RealNameCertificationUrlBuilder cuts this string at
     * "&token=" and puts its own uid in front.
     */
    static String query() {
        GameInfo info = GameInfo.getInstance();
        return "uid=" + info.getUid() + "&token=" + info.getToken() + "&gid=" + info.getGameId()
                + "&pkid=" + info.getPkId() + "&pid=" + info.getPlatform() + "&appid=" + info.getAppId()
                + "&cid=" + info.getChannel() + "&pcid=" + info.getPcId() + "&sdkver=" + info.getVersion()
                + "&did=" + OutilInfo.getZsAndroidId() + "&messageApi=" + OutilString.MESSAGE_API
                + "&osid=" + info.getOsid();
    }
}
