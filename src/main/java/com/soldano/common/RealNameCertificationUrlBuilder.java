package com.soldano.common;

import com.peltetra.means.OutilString;
import com.peltetra.msdk.api.HostChecker;

/**
 * The real-name certification page opened before pay, with the player's ids as its query.
 */
public class RealNameCertificationUrlBuilder {

    public static String payFirstPage(String uid) {
        String query = Constant.query();
        return HostChecker.INSTANCE.replaceHost(OutilString.REAL_NAME_CERTIFICATION_H5) + "?uid=" + uid
                + query.substring(query.indexOf("&token=")) + "&isFirstPage=1";
    }
}
