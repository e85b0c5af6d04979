/*
 * Robolectric tests that call RequestManager directly against the BackendServer: account login,
 * order creation, a node statistic, the IP lookup and a request to a host that cannot be reached.
 * Each request gets a Result that stores the string passed to whichever of its three callbacks
 * fires. await idles the main looper through TestSupport until one has fired. call starts a
 * request from a lambda and turns any exception thrown while starting it into a test failure.
 * setUp initializes GameInfo from the Robolectric application before any request. The tests then
 * read the host and parameters that the backend recorded.
 */
package com.peltetra.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meldaza.yinghe.TestSupport;
import com.meldaza.yinghe.backend.BackendServer;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.msdk.http.RequestParams;
import com.soldano.common.GameInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private BackendServer backend;

    /** Records which callback ran and with what. */
    static class Result implements RequestCallBack {
        /**
         * Each field stays null until its callback runs. done() is true once any one is set, so an
         * empty-string answer still counts as finished.
         */
        String success;
        String error;
        String timeout;

        boolean done() {
            return success != null || error != null || timeout != null;
        }

        @Override
        public void onRequestSuccess(String response) {
            success = response;
        }

        @Override
        public void onRequestError(String e) {
            error = e;
        }

        @Override
        public void onRequestTimeout(String reason) {
            timeout = reason;
        }
    }

    /**
     * The request was already started inside call; this only idles until a callback has filled the
     * result.
     */
    private static Result await(Result result) {
        TestSupport.idleUntil(result::done);
        return result;
    }

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        Application app = RuntimeEnvironment.getApplication();
        GameInfo.getInstance().initGameInfo(app);
    }

    @Test
    public void accountLoginReachesTheUserHostAndTheServerCanSayNo() throws Exception {
        BackendServer.Account account = backend.createAccount("player1", "secret1");
        // The password goes through OutilTool.encryptByPublic before loginRequest sees it.
        Result ok = await(call(r -> RequestManager.getInstance().loginRequest(1, "player1",
                OutilTool.encryptByPublic("secret1"), null, "", r, false)));
        JSONObject info = new JSONObject(ok.success).getJSONObject("info");
        assertEquals(account.uid, info.getString("uid"));
        assertNotNull(backend.accountOfToken(info.getString("token")));
        BackendServer.Request request = backend.last("ApiLogin.php");
        // Login must go to the user host, with the game id taken from GameInfo's setup.
        assertEquals("user.cn.sy.gamesdk.example", request.host);
        assertEquals("1001", request.params.get("gid"));

        // A wrong password still arrives through onRequestSuccess. The refusal is a false status
        // inside the body, not an error callback.
        Result refused = await(call(r -> RequestManager.getInstance().loginRequest(1, "player1",
                OutilTool.encryptByPublic("wrong"), null, "", r, false)));
        JSONObject answer = new JSONObject(refused.success);
        assertFalse(answer.getBoolean("status"));
        assertEquals("密码错误", answer.getString("info"));
    }

    @Test
    public void orderIsCreatedUnpaidForALoggedInPlayer() throws Exception {
        BackendServer.Account account = backend.createAccount("payer", "pw");
        HashMap<String, String> payMap = new HashMap<>();
        payMap.put("uid", account.uid);
        // The order needs a token the backend itself issued for the account.
        payMap.put("token", backend.issueToken(account));
        payMap.put("money", "6.00");
        Result result = await(call(r -> RequestManager.getInstance().purchaseOrder(
                "https://pay.sdk.example/app/main/api/ApiMobilePayUnion.php", payMap, new RequestParams(), r, false)));
        String order = new JSONObject(result.success).getJSONObject("info").getString("order");
        // The order number from the answer is used to look the order up in the backend, which
        // keeps it unpaid.
        assertEquals("6.00", backend.order(order).params.get("money"));
        assertFalse(backend.order(order).paid);
    }

    @Test
    public void statisticsAndTheIpReachTheirHosts() {
        // statisticsNode takes no callback, so the test polls the backend's request log instead.
        RequestManager.getInstance().statisticsNode(20);
        TestSupport.idleUntil(() -> backend.last("androidNode.php") != null);
        BackendServer.Request node = backend.last("androidNode.php");
        assertEquals("api.basedata.sy.gamesdk.example", node.host);
        assertEquals("20", node.params.get("node"));

        // The backend answers the IP lookup with the loopback address.
        Result ip = await(call(r -> RequestManager.getInstance().getWIFItimeip(r, false)));
        assertEquals("127.0.0.1", ip.success);
    }

    @Test
    public void unreachableHostEndsInOnRequestError() {
        // A host the backend does not serve ends in onRequestError and leaves the backend's
        // request log empty.
        Result result = await(call(r -> RequestManager.getInstance().sendRequest(
                "https://nowhere.invalid.example/api.php", new RequestParams(), r, false)));
        assertNotNull(result.error);
        assertTrue(backend.requests().isEmpty());
    }

    /**
     * Unlike Runnable, run may throw checked exceptions, so lambdas calling methods that declare
     * them can be passed in.
     */
    private interface Call {
        void run(Result result) throws Exception;
    }

    /**
     * Creates the Result, starts the request with it and returns without waiting. An exception
     * while starting becomes an AssertionError that keeps its cause.
     */
    private static Result call(Call call) {
        Result result = new Result();
        try {
            call.run(result);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return result;
    }
}
