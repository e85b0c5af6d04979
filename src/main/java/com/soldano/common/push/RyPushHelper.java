package com.soldano.common.push;

import android.content.Context;

import com.peltetra.utils.LogUtil;
import com.soldano.common.GameInfo;

/**
 * Push alias binding. No push service is bundled, so the alias (the uid) is only logged.
 */
public class RyPushHelper {
    private static final RyPushHelper INSTANCE = new RyPushHelper();

    public static RyPushHelper getInstance() {
        return INSTANCE;
    }

    public void bindAlias(Context context) {
        LogUtil.d("push alias: " + GameInfo.getInstance().getUid());
    }
}
