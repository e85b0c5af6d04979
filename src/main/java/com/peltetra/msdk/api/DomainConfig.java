package com.peltetra.msdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.soldano.common.GameInfo;
import com.soldano.common.MultiConfigHelper;

/**
 * Fallback root domains that can stand in for OutilString.BASE_DOMAIN: the comma-separated
 * "domains" setting, none by default.
 */
public enum DomainConfig {
    INSTANCE;

    public String[] getDomains() {
        Context context = GameInfo.getInstance().getContext();
        String domains = context == null ? "" : MultiConfigHelper.getMultiFile(context).getProperty("domains", "");
        return TextUtils.isEmpty(domains.trim()) ? new String[0] : domains.trim().split("\\s*,\\s*");
    }
}
