package com.meldaza.yinghe.example;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.util.Log;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.data.UserInfo;
import com.peltetra.msdk.ZSwanCore;
import com.soldano.common.LiveEventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's part, as an example: it starts the SDK, logs the player in, buys one item, logs out,
 * and logs every result the SDK sends back.
 */
public class ExampleGameActivity extends Activity {
    public static final String TAG = "ExampleGame";

    private final Map<String, Observer<Object>> observers = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listen("EVENT_INIT_CALLBACK");
        listen("EVENT_LOGIN_CALLBACK");
        listen("EVENT_CHANGE_ACCOUNT_CALLBACK");
        listen("EVENT_PAY_CALLBACK");
        listen("EVENT_LOGOUT_CALLBACK");
        // No sign-in platform here: its stand-in signs in this player.
        Api.setUser(new UserInfo("example-player", "example-platform-token"));
        Log.i(TAG, "init");
        ZSwanCore.getInstance().init(this);
    }

    private void listen(final String event) {
        Observer<Object> observer = new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                Bundle bundle = (Bundle) o;
                Log.i(TAG, event + " " + bundle);
                onResult(event, bundle.getInt("status") == 1);
            }
        };
        observers.put(event, observer);
        LiveEventBus.get().with(event).observeForever(observer);
    }

    private void onResult(String event, boolean success) {
        if ("EVENT_INIT_CALLBACK".equals(event) && success) {
            Log.i(TAG, "login");
            ZSwanCore.getInstance().login(this);
        } else if ("EVENT_LOGIN_CALLBACK".equals(event) && success) {
            HashMap<String, String> order = new HashMap<>();
            order.put("money", "6.00");
            order.put("goodsId", "gem60");
            order.put("goodName", "60 gems");
            order.put("goodsNum", "1");
            order.put("gameOrder", "example-" + System.currentTimeMillis());
            Log.i(TAG, "pay " + order);
            ZSwanCore.getInstance().pay(this, order);
        } else if ("EVENT_PAY_CALLBACK".equals(event)) {
            Log.i(TAG, "logout");
            ZSwanCore.getInstance().zhuxiao(this);
        }
    }

    @Override
    protected void onDestroy() {
        for (Map.Entry<String, Observer<Object>> entry : observers.entrySet()) {
            LiveEventBus.get().with(entry.getKey()).removeObserver(entry.getValue());
        }
        super.onDestroy();
    }
}
