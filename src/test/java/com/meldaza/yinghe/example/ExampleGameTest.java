package com.meldaza.yinghe.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.meldaza.yinghe.TestSupport;
import com.meldaza.yinghe.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the example game against the backend stand-in and prints what it did and heard.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameTest {

    @Test
    public void theExampleGameInitsLogsInPaysAndLogsOut() {
        BackendServer backend = TestSupport.backend();
        List<Bundle> logout = TestSupport.listen("EVENT_LOGOUT_CALLBACK");
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        TestSupport.idleUntil(() -> !logout.isEmpty());
        // Its observers go with it, so no later test drives the example.
        game.destroy();

        List<String> flow = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleGameActivity.TAG)) {
            System.out.println(item.tag + ": " + item.msg);
            flow.add(item.msg.split(" ")[0]);
        }
        assertEquals(Arrays.asList("init", "EVENT_INIT_CALLBACK", "login", "EVENT_LOGIN_CALLBACK",
                "pay", "EVENT_PAY_CALLBACK", "logout", "EVENT_LOGOUT_CALLBACK"), flow);
        assertEquals("example-player", backend.last("ApiLoginUnion.php").params.get("open_id"));
        assertNotNull(backend.last("ApiMobilePayUnion.php"));
    }
}
