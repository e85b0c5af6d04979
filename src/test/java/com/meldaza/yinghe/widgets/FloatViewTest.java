/*
 * Tests the floating button GamePluginHelper puts on the game window. It covers showing and hiding
 * the button and its message bubble, which drawable it shows, which page a click opens, and how
 * VIP info from the backend is fetched, stored under vip_float_entity and reused. startGame resets
 * the singleton helper's flags and dialog list before init, and AgeBadgeAndPrivacyTest uses it
 * too. Pages opened by a click are RyHalfScreenWebDialogs read through ShadowDialog.
 */
package com.meldaza.yinghe.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.meldaza.yinghe.TestSupport;
import com.peltetra.core.floatview.view.FloatMenuView;
import com.peltetra.means.ResourceUtil;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.http.RequestParams;
import com.soldano.common.DebugUtils;
import com.soldano.common.GameInfo;
import com.meldaza.yinghe.backend.BackendServer;
import com.google.gson.JsonParser;
import java.util.concurrent.TimeUnit;
import com.soldano.common.GamePluginHelper;
import com.soldano.common.RyLoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    /**
     * VIP info as the backend returns it: id 7 and two entries, a and b, each with a jump URL.
     */
    static final String VIP_INFO = "{\"id\":\"7\",\"aInfo\":{\"jump_url\":\"https://vip.example/a\"},"
            + "\"bInfo\":{\"jump_url\":\"https://vip.example/b\"}}";
    /**
     * The same info wrapped under info, the form put straight into vip_float_entity.
     */
    static final String VIP_AB = "{\"info\":" + VIP_INFO + "}";
    private Activity activity;
    private GamePluginHelper helper;

    @Before
    public void setUp() {
        activity = startGame();
        helper = GamePluginHelper.getInstance();
    }

    /** A fresh game activity with GamePluginHelper set up on it, and the helper's flags at rest. */
    static Activity startGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameInfo.getInstance().initGameInfo(activity);
        GamePluginHelper helper = GamePluginHelper.getInstance();
        // The helper is one shared instance, so its dialogs and flags are reset before init to
        // keep one test's clicks from steering the next.
        helper.dialogs.clear();
        helper.openVipUrl = false;
        helper.vipUrl = null;
        helper.showUnionFloatView = false;
        helper.unreadCount = 0;
        FloatMenuView.isRedPacketIcon = false;
        helper.init(activity);
        return activity;
    }

    /** The floating button's root view on the activity's window, or null. */
    static View floatView(Activity activity) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View view : wm.getViews()) {
            if (view.findViewById(ResourceUtil.getViewId(activity, "iv_float_icon")) != null) {
                return view;
            }
        }
        return null;
    }

    /** The drawable name the floating button shows. */
    static String icon(Activity activity) {
        // The icon's name comes from the resource id its drawable was created from; the float must
        // be on the window here.
        ImageView icon = floatView(activity).findViewById(ResourceUtil.getViewId(activity, "iv_float_icon"));
        return activity.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Clicks the icon, requires that a half-screen page opened and is showing, and returns the URL
     * it loaded.
     */
    private String clickAndGetUrl() {
        floatView(activity).findViewById(ResourceUtil.getViewId(activity, "iv_float_icon")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RyHalfScreenWebDialog && dialog.isShowing());
        WebView web = dialog.findViewById(ResourceUtil.getViewId(activity, "half_screen_web_view"));
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void floatButtonShowsHidesAndCarriesAMessage() {
        // Nothing is on the window until showFloat.
        assertNull(floatView(activity));
        helper.showFloat(activity);
        assertEquals(View.VISIBLE, floatView(activity).getVisibility());

        // Hide and show take effect later, so wait for the window to change.
        helper.hideFloatView();
        TestSupport.idleUntil(() -> floatView(activity) == null);
        helper.showFloatView();
        TestSupport.idleUntil(() -> floatView(activity) != null);

        TextView msg = floatView(activity).findViewById(ResourceUtil.getViewId(activity, "tv_float_msg"));
        assertEquals(View.GONE, msg.getVisibility());
        helper.showFloatMsg(activity, "ry_float_red_packet", "新消息");
        TestSupport.idleUntil(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals("新消息", msg.getText().toString());
        helper.hideFloatMsg(activity);
        TestSupport.idleUntil(() -> msg.getVisibility() == View.GONE);
    }

    @Test
    public void clickOpensBThenAThenTheVipUrlOnceThenMessageOrUserCentre() {
        // With both a and b stored, clicks open b, then a, and each click moves the icon on;
        // opening a closes the b page. A one-off vipUrl is then opened and openVipUrl cleared.
        // After that, clicks open the user centre, or the message centre once showUnionFloatView
        // is set.
        SPUtils.put(activity, "vip_float_entity", VIP_AB);
        helper.showFloat(activity);
        assertEquals("ry_float_vip_b", icon(activity));

        assertEquals("https://vip.example/b", clickAndGetUrl());
        RyHalfScreenWebDialog first = (RyHalfScreenWebDialog) ShadowDialog.getLatestDialog();
        assertEquals("ry_float_vip_a", icon(activity));

        assertEquals("https://vip.example/a", clickAndGetUrl());
        TestSupport.idleUntil(() -> !first.isShowing());
        assertEquals("ry_float_icon", icon(activity));

        helper.openVipUrl = true;
        helper.vipUrl = "https://vip.example/once";
        assertEquals("https://vip.example/once", clickAndGetUrl());
        assertFalse(helper.openVipUrl);

        String userCentre = clickAndGetUrl();
        assertTrue(userCentre, userCentre.contains("uid=") && !userCentre.contains("vip.example"));
        helper.showUnionFloatView = true;
        String messageCentre = clickAndGetUrl();
        assertTrue(messageCentre, messageCentre.contains("messageApi=") && !messageCentre.equals(userCentre));
        // The pages end with one tracked dialog left.
        TestSupport.idleUntil(() -> helper.dialogs.size() == 1);
    }

    @Test
    public void iconFollowsRedPacketFlagThenVipBThenVipA() {
        helper.showFloat(activity);
        assertEquals("ry_float_icon", icon(activity));
        // Icon priority: the red-packet flag first, then vip b, then vip a once b is gone, as
        // renaming bInfo to other shows.
        SPUtils.put(activity, "vip_float_entity", VIP_AB);
        FloatMenuView.setFloatIconView(activity, true);
        assertEquals("ry_float_red_packet", icon(activity));
        FloatMenuView.setFloatIconView(activity, false);
        assertEquals("ry_float_vip_b", icon(activity));
        SPUtils.put(activity, "vip_float_entity", VIP_AB.replace("\"bInfo\"", "\"other\""));
        FloatMenuView.setFloatIconView(activity, false);
        assertEquals("ry_float_vip_a", icon(activity));
    }

    @Test
    public void pageClosesThroughItsScriptObjectAndQuickTapsShowTheDebugPanel() throws Exception {
        RequestParams params = new RequestParams();
        // A stored statistics entry gives the debug panel a line to show: payfinish with rectime
        // 1234.
        params.put("rectime", 1234L);
        DebugUtils.putStatisticsStatus("payfinish", params);
        helper.showFloat(activity);
        clickAndGetUrl();
        RyHalfScreenWebDialog page = (RyHalfScreenWebDialog) ShadowDialog.getLatestDialog();

        View root = page.findViewById(ResourceUtil.getViewId(activity, "half_screen_web_view"));
        // Five taps on the WebView's parent open the debug panel, which lists the game id and the
        // stored entries.
        for (int i = 0; i < 5; i++) {
            ((View) root.getParent()).performClick();
        }
        Dialog panel = ShadowDialog.getLatestDialog();
        String text = ((TextView) panel.findViewById(ResourceUtil.getViewId(activity, "tv_message"))).getText().toString();
        assertTrue(text, text.contains("gameId: 1001") && text.contains("payfinish: {rectime=1234}"));

        Object script = shadowOf((WebView) root).getJavascriptInterface("android");
        // The public closeDialog on the android script object closes the page.
        script.getClass().getMethod("closeDialog").invoke(script);
        TestSupport.idleUntil(() -> !page.isShowing());
    }

    /**
     * startTime of the stored VIP entity; a larger value shows that a fetch rewrote it.
     */
    private long vipStartTime() {
        String json = (String) SPUtils.get(activity, "vip_float_entity", "");
        return JsonParser.parseString(json).getAsJsonObject().get("startTime").getAsLong();
    }

    @Test
    public void vipInfoKeepsClickFlagsForTheSameIdAndUidElseIsReplaced() {
        // With the same id 7 and uid, a refetch rewrites the entry but keeps the click on b, so
        // the icon stays on a. A new id 8, or a new uid u2, replaces the entry and the icon
        // returns to b.
        BackendServer backend = TestSupport.backend();
        backend.setVipInfo(VIP_INFO);
        GameInfo.getInstance().setUid("u1");
        helper.showFloat(activity);
        helper.initVipSdkInfo(activity);
        TestSupport.idleUntil(() -> "ry_float_vip_b".equals(icon(activity)));
        assertEquals("u1", backend.last("ApiGetVipSdkInfo.php").params.get("uid"));
        clickAndGetUrl();
        long started = vipStartTime();

        helper.initVipSdkInfo(activity);
        TestSupport.idleUntil(() -> vipStartTime() > started);
        // Three more seconds of main-looper time let delayed icon updates run before the icon is
        // checked.
        shadowOf(activity.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("ry_float_vip_a", icon(activity));

        backend.setVipInfo(VIP_INFO.replace("\"7\"", "\"8\""));
        helper.initVipSdkInfo(activity);
        TestSupport.idleUntil(() -> "ry_float_vip_b".equals(icon(activity)));
        clickAndGetUrl();
        GameInfo.getInstance().setUid("u2");
        helper.initVipSdkInfo(activity);
        TestSupport.idleUntil(() -> "ry_float_vip_b".equals(icon(activity)));
    }

    @Test
    public void loginShowsTheFloatFetchesVipInfoAndKeepsTheUnreadCount() {
        BackendServer backend = TestSupport.backend();
        BackendServer.Account account = backend.createAccount("player1", "secret1");
        GameInfo.getInstance().setUid(account.uid);
        GameInfo.getInstance().setToken(backend.issueToken(account));
        backend.setUnread(3);
        backend.setVipInfo(VIP_INFO);
        // The login callback must show the float, fetch VIP info and keep the backend's unread
        // count of 3.
        RyLoginHelper.onLoginCallBack(activity);
        TestSupport.idleUntil(() -> helper.unreadCount == 3 && backend.last("ApiGetVipSdkInfo.php") != null);
        assertTrue(floatView(activity) != null);
    }
}
