package com.soldano.cloud;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltetra.msdk.api.listener.ZSResultListener;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.soldano.common.RyLoginHelper;

import java.util.HashMap;

/**
 * Stands in for the link to a cloud-game container, which is not here: it holds the account token
 * that the container hands over. Without one the SDK's own login runs and the container hears
 * nothing; a test's own call may hand one over.
 */
public class CloudGameEvent {
    private static final CloudGameEvent INSTANCE = new CloudGameEvent();

    private String token = "";

    public static CloudGameEvent getInstance() {
        return INSTANCE;
    }

    /** The container's account token; a non-empty one means the game runs in a container. */
    public void setNeedReplaceCloudLogin(String token) {
        this.token = token;
    }

    public boolean needReplaceCloudLogin() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * The container's account logs in; the callback gets the login bundle (empty on failure).
     */
    public void loginCloud(Context context, final CloudGameEventCallback callback) {
        RequestParams params = new RequestParams();
        params.put("yun_token", token);
        RyLoginHelper.loginCloud(context, params, new ZSResultListener() {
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
        if (needReplaceCloudLogin()) {
            LogUtil.d("cloud loginSuccess");
        }
    }

    public void onRegisterEvent(Context context, HashMap<String, String> event) {
        if (needReplaceCloudLogin()) {
            LogUtil.d("cloud onRegisterEvent " + event);
        }
    }
}
