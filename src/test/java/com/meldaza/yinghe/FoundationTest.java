/*
 * Checks, under Robolectric, the pieces the SDK's features rest on: game settings loaded into
 * GameInfo, the device id choice in OutilInfo, network classes, saved users in SPUtils, and
 * layouts, view ids and drawables looked up by name through ResourceUtil. setUp loads GameInfo
 * from the test Application before every test, so each test sees the values the settings file
 * gives. Writes to SPUtils and Settings.Secure within a test are what the later OutilInfo and
 * SPUtils reads in that same test see.
 */
package com.meldaza.yinghe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.peltetra.means.OutilInfo;
import com.peltetra.means.ResourceUtil;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.api.UserInfo;
import com.peltetra.msdk.api.UserInfoBean;
import com.soldano.common.GameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Reloaded before every test, so getContext returns the Application of the running test,
        // as the first test asserts.
        GameInfo.getInstance().initGameInfo(app);
    }

    @Test
    public void initGameInfoReadsTheSettingsFile() {
        GameInfo info = GameInfo.getInstance();
        assertEquals("1001", info.getGameId());
        assertEquals("2001", info.getPkId());
        // getPlatform returns a string. Parsing it checks that it is the number 1, not just the
        // text.
        assertEquals(1, Integer.parseInt(info.getPlatform()));
        assertEquals("5.0.36", info.getVersion());
        assertEquals("0x00", info.getImei());
        assertEquals(app, info.getContext());
    }

    @Test
    public void deviceIdPrefersTheSavedOneThenAndroidIdThenAGeneratedOne() {
        // ANDROID_ID is set first, so each step below can tell which of the three sources was
        // chosen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        SPUtils.put(app, "ry_android_id", "saved-id-42");
        // The choice is made when setZsAndroidId runs, so getZsAndroidId is read after each call
        // to it.
        OutilInfo.setZsAndroidId(app);
        assertEquals("saved-id-42", OutilInfo.getZsAndroidId());

        // A placeholder-looking saved id is skipped for ANDROID_ID, which is then saved.
        SPUtils.put(app, "ry_android_id", "000000000");
        OutilInfo.setZsAndroidId(app);
        assertEquals("a1b2c3d4e5f6", OutilInfo.getZsAndroidId());
        // The chosen ANDROID_ID is written back under the same key, replacing the rejected saved
        // value.
        assertEquals("a1b2c3d4e5f6", SPUtils.get(app, "ry_android_id", ""));

        // Both invalid: a stable id is generated from the device and saved.
        SPUtils.put(app, "ry_android_id", "null");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "Unknown");
        OutilInfo.setZsAndroidId(app);
        String generated = OutilInfo.getZsAndroidId();
        // The generated id is "rydid_", then the game id 1001 loaded in setUp, then 32 lowercase
        // hex digits. The message argument prints the actual id if the pattern fails.
        assertTrue(generated, generated.matches("rydid_1001_[0-9a-f]{32}"));
        assertEquals(generated, SPUtils.get(app, "ry_android_id", ""));
    }

    @Test
    public void networkClassFollowsTheSubtype() {
        // One subtype per class is checked here; no other subtypes are covered.
        assertEquals("2g", OutilInfo.getNetworkClass(OutilInfo.NETWORK_TYPE_EDGE));
        assertEquals("3g", OutilInfo.getNetworkClass(OutilInfo.NETWORK_TYPE_HSPAP));
        assertEquals("4g", OutilInfo.getNetworkClass(OutilInfo.NETWORK_TYPE_LTE));
        assertEquals("5g", OutilInfo.getNetworkClass(OutilInfo.NETWORK_TYPE_NR));
        assertEquals("unknown", OutilInfo.getNetworkClass(OutilInfo.NETWORK_TYPE_UNKNOWN));
    }

    @Test
    public void lastUserAndAccountListAreSaved() {
        // With nothing saved, getLastUser still returns a user, whose account is empty rather than
        // null.
        assertEquals("", SPUtils.getLastUser(app).getAccount());

        SPUtils.putLastUser(app, "player1", "pw1", "13800000000", "tok1", "77");
        UserInfo last = SPUtils.getLastUser(app);
        assertEquals("player1", last.getAccount());
        assertEquals("pw1", last.getPassword());
        assertEquals("tok1", last.getToken());

        SPUtils.putUserToList(app, bean("player1", "old"));
        SPUtils.putUserToList(app, bean("player2", "pw2"));
        // Saving player1 again replaces its entry instead of adding a third. The list holds
        // player1 first, with the new password, and player2 second.
        SPUtils.putUserToList(app, bean("player1", "new"));
        List<UserInfoBean> users = SPUtils.getUserList(app);
        assertEquals(2, users.size());
        assertEquals("player1", users.get(0).getAccount());
        assertEquals("new", users.get(0).getUpwd());
        assertEquals("player2", users.get(1).getAccount());
    }

    private static UserInfoBean bean(String account, String pwd) {
        UserInfoBean bean = new UserInfoBean();
        bean.setAccount(account);
        bean.setUpwd(pwd);
        return bean;
    }

    @Test
    public void everyLayoutInflates() {
        // Each row is a layout name followed by view ids that must exist in it once inflated. A
        // failure message names the layout/id pair.
        String[][] layouts = {
                {"ry_activity_splash", "pb_splash_loading", "wv_mini_game"},
                {"ry_hxmayi_pay_dialog", "zspaywebView", "zapaywebView_loadingLinear", "myProgressBar"},
                {"ry_age_tips_dialog", "iv_close", "tv_content"},
                {"ry_alert_dialog", "title", "tv_message", "tv_mark", "btn_agree", "btn_disagree"},
                {"ry_landport_banding_phone_dialog", "rl_remind", "iv_checked", "tv_submit", "tv_checked_code",
                        "tv_account", "tv_mark", "et_phone", "et_checked_code", "iv_back"},
                {"ry_half_screen_web_dialog", "iv_dialog_dismiss_landscape", "iv_dialog_dismiss_portrait", "half_screen_web_view"},
                {"ry_landport_login_welcome_dialog", "tv_login_welcome"},
        };
        for (String[] layout : layouts) {
            View root = View.inflate(app, ResourceUtil.getLayoutId(app, layout[0]), null);
            for (int i = 1; i < layout.length; i++) {
                assertNotNull(layout[0] + "/" + layout[i], root.findViewById(ResourceUtil.getViewId(app, layout[i])));
            }
        }
        // ry_float_age_tips is inflated into a host LinearLayout rather than with a null parent,
        // and the badge icon is looked up from the host.
        android.widget.LinearLayout host = new android.widget.LinearLayout(app);
        View.inflate(app, ResourceUtil.getLayoutId(app, "ry_float_age_tips"), host);
        assertNotNull(host.findViewById(ResourceUtil.getViewId(app, "iv_float_menu")));
        for (String drawable : new String[]{"ry_age_tips_8", "ry_age_tips_12", "ry_age_tips_16",
                "ry_ic_not_remind_select", "ry_ic_not_remind_unselect"}) {
            // getDrawable throws for an id it cannot resolve, so a missing drawable fails the test
            // even before the null check.
            assertNotNull(drawable, app.getDrawable(ResourceUtil.getDrawableId(app, drawable)));
        }
    }
}
