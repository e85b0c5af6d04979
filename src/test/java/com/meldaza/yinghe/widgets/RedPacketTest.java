/*
 * Robolectric tests for the red-packet flow that GamePluginHelper drives through joinBenefit,
 * initRedPacket and showFloat. Each test runs against a game activity and the BackendServer from
 * TestSupport, and checks dialogs, toasts, the floating icon and the recorded requests. The JSON
 * helpers build an activity whose level entries repeat their money in the title, body and account
 * texts. That lets every dialog field be traced back to the entry that was picked. setUp gives
 * each test the same uid and no role. Tests that need certification write it into that uid's
 * AntiAddictionStore preferences before calling joinBenefit.
 */
package com.meldaza.yinghe.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.calleVik.view.com.RyRedPacketDialog;
import com.meldaza.yinghe.TestSupport;
import com.meldaza.yinghe.backend.BackendServer;
import com.peltetra.means.ResourceUtil;
import com.soldano.common.AntiAddictionStore;
import com.soldano.common.GameInfo;
import com.soldano.common.GamePluginHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    private Activity activity;

    /**
     * The uid u42 is the key later used for AntiAddictionStore preferences. Clearing role info
     * leaves no server or role level until a test sets them.
     */
    @Before
    public void setUp() {
        activity = FloatViewTest.startGame();
        GameInfo.getInstance().setUid("u42");
        GameInfo.getInstance().clearRoleInfo();
    }

    /**
     * Builds one level_data entry, with status and is_window as its two flags. Money is echoed
     * into every window text, so an expected value like "title 3.00" shows which entry the dialog
     * took.
     */
    static String level(int status, int window, String money) {
        return "{\"status\":" + status + ",\"is_window\":" + window + ",\"money\":\"" + money + "\","
                + "\"window_title\":\"title " + money + "\",\"window_body\":\"body " + money + "\","
                + "\"window_account\":\"account " + money + "\",\"aid\":\"5\",\"id\":\"9\"}";
    }

    /** The activity as the backend is given it; its answer adds is_join. */
    static String redPacket(String... levels) {
        // The outer id 5 is what the join test expects to be sent as activity_id.
        return "{\"id\":\"5\",\"level_data\":{\"data\":[" + String.join(",", levels) + "]}}";
    }

    /**
     * Adds is_join to the request shape, as the backend's answer would. The join test passes 0 and
     * sees a join request go out.
     */
    static JSONObject benefits(int isJoin, String... levels) throws Exception {
        return new JSONObject(redPacket(levels)).put("is_join", isJoin);
    }

    /**
     * Finds the view by resource name through ResourceUtil and reads its text. A missing view, or
     * one that is not a TextView, ends the test with an exception.
     */
    private String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResourceUtil.getViewId(activity, id))).getText().toString();
    }

    @Test
    public void dialogShowsTheFirstOpenWindowEntryOnlyToACertifiedPlayer() throws Exception {
        // Entry one has status 0 and entry two has is_window 0, so the third entry (3.00) is
        // expected, not the later 4.00 one.
        JSONObject info = benefits(1, level(0, 1, "1.00"), level(1, 0, "2.00"),
                level(1, 1, "3.00"), level(1, 1, "4.00"));
        GamePluginHelper.getInstance().joinBenefit(activity, info);
        // Without a stored certification, joinBenefit opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        // age_certification 2 is written for u42, and the same info then opens the dialog.
        AntiAddictionStore.getPreferences(activity, "u42").edit().putInt("age_certification", 2).commit();
        GamePluginHelper.getInstance().joinBenefit(activity, info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RyRedPacketDialog && dialog.isShowing());
        assertEquals("3.00", text(dialog, "tv_money"));
        assertEquals("title 3.00", text(dialog, "tv_title"));
        assertEquals("body 3.00", text(dialog, "tv_content"));
        assertEquals("account 3.00", text(dialog, "tv_account"));
        // The close button must dismiss the dialog.
        dialog.findViewById(ResourceUtil.getViewId(activity, "iv_close")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void benefitsStatusOpensOrClosesTheEntranceAndIconWithoutJoiningAtLevelZero() throws Exception {
        // One initRedPacket with an available activity is expected to make exactly one backend
        // request, the fetch. With no role level set, no join or online report follows.
        BackendServer backend = TestSupport.backend();
        backend.setRedPacket(redPacket(level(1, 1, "3.00")));
        GamePluginHelper.getInstance().showFloat(activity);
        GamePluginHelper.getInstance().initRedPacket(activity);
        TestSupport.idleUntil(() -> "ry_float_red_packet".equals(FloatViewTest.icon(activity)));
        assertEquals(1, backend.requests().size());

        // A null activity from the backend is expected to switch the float icon back to the plain
        // one.
        backend.setRedPacket(null);
        GamePluginHelper.getInstance().initRedPacket(activity);
        TestSupport.idleUntil(() -> "ry_float_icon".equals(FloatViewTest.icon(activity)));
    }

    @Test
    public void joinIsAskedUnlessJoinedAndARefusalShowsTheServersMessage() throws Exception {
        BackendServer backend = TestSupport.backend();
        // Certification 1 is enough for the join to be attempted here.
        AntiAddictionStore.getPreferences(activity, "u42").edit().putInt("age_certification", 1).commit();
        // The backend refuses the join with this message, and the test waits for that same text in
        // a toast.
        backend.setJoinFailure("活动已结束");
        GamePluginHelper.getInstance().joinBenefit(activity, benefits(0, level(1, 1, "3.00")));
        TestSupport.idleUntil(() -> "活动已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", backend.last("ApiJoinActivity.php").params.get("activity_id"));
        // A refused join leaves no dialog open.
        assertNull(ShadowDialog.getLatestDialog());

        // With a server and a role level the login's initRedPacket reports online and joins.
        backend.setJoinFailure(null);
        backend.setRedPacket(redPacket(level(1, 1, "3.00")));
        GameInfo.getInstance().setServer("s1");
        GameInfo.getInstance().setRoleLevel("5");
        GamePluginHelper.getInstance().showFloat(activity);
        GamePluginHelper.getInstance().initRedPacket(activity);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RyRedPacketDialog);
        // The online report carries online=1.
        assertEquals("1", backend.last("androidOnline.php").params.get("online"));
        TestSupport.idleUntil(() -> backend.last("androidNode.php") != null);
        // The node report sent after the dialog carries node 17.
        assertEquals("17", backend.last("androidNode.php").params.get("node"));
        // Two joins in all: the refused one above and the one made during this initRedPacket.
        assertEquals(2, backend.requests("ApiJoinActivity.php").size());

        // The same player's next entry finds the join recorded: the dialog opens with no new join.
        Dialog joined = ShadowDialog.getLatestDialog();
        GamePluginHelper.getInstance().initRedPacket(activity);
        // Waiting for a dialog other than the kept one is needed, because the old dialog alone
        // would already pass the instanceof check below.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != joined);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RyRedPacketDialog);
        // Each initRedPacket fetched the activity once, while the join count stays at 2.
        assertEquals(2, backend.requests("ApiGetActivity.php").size());
        assertEquals(2, backend.requests("ApiJoinActivity.php").size());
    }
}
