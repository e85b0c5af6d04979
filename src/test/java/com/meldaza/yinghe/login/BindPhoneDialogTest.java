/*
 * Drives the phone-binding dialog under Robolectric against BackendServer, with alice signed in
 * through GameInfo and SPUtils before each test. Helpers open the dialog with a given open type,
 * type into its fields, and click views by id name. After each click they idle the main looper so
 * that posted handlers and toasts take effect. The tests cover a full code-then-bind run, input
 * checks that keep every request from the backend, and the don't-remind option, which only open
 * type 1 sends.
 */
package com.meldaza.yinghe.login;

import static com.meldaza.yinghe.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.calleVik.view.com.RyBandingPhoneDialog;
import com.meldaza.yinghe.TestSupport;
import com.meldaza.yinghe.backend.BackendServer;
import com.peltetra.means.ResourceUtil;
import com.peltetra.means.SPUtils;
import com.soldano.common.GameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneDialogTest {
    private BackendServer backend;
    private Activity activity;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameInfo.getInstance().initGameInfo(activity);
        // The saved last user and the uid and token in GameInfo all name the same backend account,
        // so bind requests are made as alice.
        BackendServer.Account alice = backend.createAccount("alice", "pw");
        SPUtils.putLastUser(activity, "alice", "pw", "", "", alice.uid);
        GameInfo.getInstance().setUid(alice.uid);
        GameInfo.getInstance().setToken(backend.issueToken(alice));
    }

    private RyBandingPhoneDialog open(int openType) {
        RyBandingPhoneDialog dialog = new RyBandingPhoneDialog(activity);
        dialog.setOpenType(openType);
        dialog.show();
        return dialog;
    }

    private void click(RyBandingPhoneDialog dialog, String id) {
        dialog.findViewById(ResourceUtil.getViewId(activity, id)).performClick();
        // Idling runs what the click posted to the main thread. Backend replies can still come
        // later, which is why the tests also poll with idleUntil.
        ShadowLooper.idleMainLooper();
    }

    private void type(RyBandingPhoneDialog dialog, String id, String text) {
        ((EditText) dialog.findViewById(ResourceUtil.getViewId(activity, id))).setText(text);
    }

    @Test
    public void codeThenBindingBindsThePhoneAndCloses() {
        RyBandingPhoneDialog dialog = open(0);
        type(dialog, "et_phone", "13800138000");
        click(dialog, "tv_checked_code");
        // Both must hold: the backend has issued a code for the number, and the dialog has shown
        // its code-sent toast.
        idleUntil(() -> backend.smsCode("13800138000") != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("update_phone", backend.last("ApiSendMessage.php").params.get("method"));
        TextView getCode = dialog.findViewById(ResourceUtil.getViewId(activity, "tv_checked_code"));
        // After sending, the get-code button switches to its retry label and stays disabled.
        assertTrue(getCode.getText().toString().startsWith("重新获取("));
        assertFalse(getCode.isEnabled());

        // The code the backend stored for this number is typed back, as a player would type it
        // from the SMS.
        type(dialog, "et_checked_code", backend.smsCode("13800138000"));
        click(dialog, "tv_submit");
        idleUntil(() -> !dialog.isShowing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800138000", backend.account("alice").phone);
    }

    @Test
    public void badInputIsToldAndSendsNothing() {
        RyBandingPhoneDialog dialog = open(0);
        click(dialog, "tv_submit");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(dialog, "et_phone", "13800138000");
        click(dialog, "tv_submit");
        // The checks are hit in turn: empty phone, then empty code, then a ten-digit number. The
        // ten-digit number is rejected both on submit and on the code button.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(dialog, "et_phone", "1380013800");
        type(dialog, "et_checked_code", "123456");
        click(dialog, "tv_submit");
        assertEquals("输入手机号码有误", ShadowToast.getTextOfLatestToast());
        click(dialog, "tv_checked_code");
        assertEquals("输入手机号码有误", ShadowToast.getTextOfLatestToast());
        // None of the five rejected clicks sent any request, and none of them closed the dialog.
        assertTrue(backend.requests().isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void dontRemindOnOpenTypeOneIsSentOnClose() {
        RyBandingPhoneDialog dialog = open(1);
        // Ticks the don't-remind box before closing with the back icon.
        click(dialog, "iv_checked");
        click(dialog, "iv_back");
        idleUntil(() -> backend.last("ApiIgnoreUserLoginDays.php") != null);
        assertFalse(dialog.isShowing());

        RyBandingPhoneDialog other = open(0);
        click(other, "iv_checked");
        click(other, "iv_back");
        idleUntil(() -> !other.isShowing());
        // The second dialog, opened with type 0, was also ticked and closed but added no request,
        // so the count stays at one.
        assertEquals(1, backend.requests("ApiIgnoreUserLoginDays.php").size());
    }
}
