/*
 * Checks two things GamePluginHelper drives from MultiConfigHelper settings. One is the age badge
 * window, shown for age_tips. The other is the privacy_mode rule that keeps the contract unchecked
 * for a time after the first open. Each test starts from FloatViewTest.startGame and ends by
 * setting both settings back to 0. The badge is found by scanning the window manager's views for
 * an attached iv_float_menu icon.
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
import android.widget.ImageView;

import com.calleVik.view.com.RyAgeTipsDialog;
import com.peltetra.means.ResourceUtil;
import com.peltetra.means.SPUtils;
import com.soldano.common.GamePluginHelper;
import com.soldano.common.MultiConfigHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AgeBadgeAndPrivacyTest {
    /**
     * One hour in milliseconds, as a long so that 24 * HOUR and the offsets from currentTimeMillis
     * are long values.
     */
    private static final long HOUR = 3600 * 1000L;
    private Activity activity;
    private final GamePluginHelper helper = GamePluginHelper.getInstance();

    @Before
    public void setUp() {
        activity = FloatViewTest.startGame();
    }

    @After
    public void tearDown() {
        // Back to 0, so later tests see no badge and no privacy window.
        setting("age_tips", "0");
        setting("privacy_mode", "0");
    }

    private void setting(String key, String value) {
        MultiConfigHelper.getMultiFile(activity).setProperty(key, value);
    }

    /** The age badge's icon on the activity's window, or null. */
    private ImageView badge() {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View view : wm.getViews()) {
            View icon = view.findViewById(ResourceUtil.getViewId(activity, "iv_float_menu"));
            if (icon != null && view.isAttachedToWindow()) {
                return (ImageView) icon;
            }
        }
        return null;
    }

    @Test
    public void ageBadgeShowsItsAgeOpensTheNoticeAndHides() {
        // Each age shows the drawable named ry_age_tips_ plus the age, for example ry_age_tips_12
        // for 12.
        for (String age : new String[]{"8", "12", "16"}) {
            setting("age_tips", age);
            helper.checkAgeTips(activity);
            shadowOf(activity.getMainLooper()).idle();
            int res = shadowOf(badge().getDrawable()).getCreatedFromResId();
            assertEquals("ry_age_tips_" + age, activity.getResources().getResourceEntryName(res));
        }

        ((View) badge().getParent()).performClick();
        // Clicking the badge's container opens the age notice; back leaves it open, and the
        // iv_close icon closes it.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof RyAgeTipsDialog && notice.isShowing());
        notice.onBackPressed();
        assertTrue(notice.isShowing());
        notice.findViewById(ResourceUtil.getViewId(activity, "iv_close")).performClick();
        assertFalse(notice.isShowing());

        helper.hideAgeTips();
        assertNull(badge());
    }

    @Test
    public void newestAgeBadgeRequestWins() {
        setting("age_tips", "12");
        helper.checkAgeTips(activity);
        // A hide straight after a check, before the looper runs, wins and no badge appears.
        helper.hideAgeTips();
        shadowOf(activity.getMainLooper()).idle();
        assertNull(badge());

        // A check after a hide shows the badge, so whichever call comes last decides.
        helper.hideAgeTips();
        helper.checkAgeTips(activity);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(badge() != null);
    }

    @Test
    public void privacyModeKeepsTheContractUncheckedForItsWindow() {
        // Mode 1 keeps the contract unchecked for 24 hours after first_open_time, and mode 2 for 6
        // hours; mode 0 checks it at once. The first initPrivacy call stores the open time.
        setting("privacy_mode", "1");
        helper.isContractChecked = true;
        helper.initPrivacy(activity);
        assertFalse(helper.isContractChecked);
        long first = (long) SPUtils.get(activity, "first_open_time", 0L);
        assertTrue(first > 0);

        // One minute inside the 24-hour window stays unchecked, while one millisecond past it
        // checks the contract; mode 2 repeats this at 6 hours.
        SPUtils.put(activity, "first_open_time", System.currentTimeMillis() - 24 * HOUR + 60_000);
        helper.initPrivacy(activity);
        assertFalse(helper.isContractChecked);
        SPUtils.put(activity, "first_open_time", System.currentTimeMillis() - 24 * HOUR - 1);
        helper.initPrivacy(activity);
        assertTrue(helper.isContractChecked);

        setting("privacy_mode", "2");
        SPUtils.put(activity, "first_open_time", System.currentTimeMillis() - 6 * HOUR + 60_000);
        helper.initPrivacy(activity);
        assertFalse(helper.isContractChecked);
        SPUtils.put(activity, "first_open_time", System.currentTimeMillis() - 6 * HOUR - 1);
        helper.initPrivacy(activity);
        assertTrue(helper.isContractChecked);

        setting("privacy_mode", "0");
        SPUtils.put(activity, "first_open_time", System.currentTimeMillis());
        helper.initPrivacy(activity);
        assertTrue(helper.isContractChecked);
    }
}
