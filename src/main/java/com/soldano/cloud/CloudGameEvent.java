package com.soldano.cloud;

import android.content.Context;
import android.os.Bundle;

import com.peltetra.msdk.api.listener.ZSResultListener;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.soldano.common.RyLoginHelper;

import java.util.HashMap;

/**
 * The link to a cloud-game container. Outside one (as here) the SDK's own login runs and the
 * container hears nothing; a test's own call may say the game runs in one.
 */
public class CloudGameEvent {
    private static final CloudGameEvent INSTANCE = new CloudGameEvent();

    private boolean inCloud;

    public static CloudGameEvent getInstance() {
        return INSTANCE;
    }

    public void setNeedReplaceCloudLogin(boolean inCloud) {
        this.inCloud = inCloud;
    }

    public boolean needReplaceCloudLogin() {
        return inCloud;
    }

    /**
     * The container's account logs in; the callback gets the login bundle (empty on failure).
     */
    public void loginCloud(Context context, final CloudGameEventCallback callback) {
        RyLoginHelper.loginCloud(context, new RequestParams(), new ZSResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.loginCallback(bundle);
            }

            @Override
            public void onFailure(String error) {
                callback.loginCallback(new Bundle());
            }
        });
    }

    public void loginSuccess(Context context) {
        if (inCloud) {
            LogUtil.d("cloud loginSuccess");
        }
    }

    public void onRegisterEvent(Context context, HashMap<String, String> event) {
        if (inCloud) {
            LogUtil.d("cloud onRegisterEvent " + event);
        }
    }
}
