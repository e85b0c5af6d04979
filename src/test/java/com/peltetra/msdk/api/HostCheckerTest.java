/*
 * Checks, under Robolectric, how HostChecker turns an IPv4 address into its first three octets,
 * and how a failing domain check moves the user host to a fallback domain read from the "domains"
 * multi-config property. The second test marks one host as failing on the shared backend server
 * and waits for the checks to settle. It then checks again on the same day to show that the saved
 * result comes back with no new requests. tearDown puts the config property and the user host
 * back, because HostChecker.INSTANCE stays alive across the tests in the process.
 */
package com.peltetra.msdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.meldaza.yinghe.TestSupport;
import com.meldaza.yinghe.backend.BackendServer;
import com.peltetra.means.OutilString;
import com.soldano.common.GameInfo;
import com.soldano.common.MultiConfigHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostCheckerTest {

    @After
    public void tearDown() {
        // Clearing the fallback domain and restoring the base user host lets the next test start
        // with no fallback and no moved host.
        MultiConfigHelper.getMultiFile(RuntimeEnvironment.getApplication()).setProperty("domains", "");
        HostChecker.INSTANCE.HOST_USER = OutilString.BASE_DOMAIN;
    }

    @Test
    public void ipv4SegmentIsTheFirstThreeOctetsOfAValidAddress() {
        assertEquals("10.1.2", HostChecker.getIpv4Segment(" 10.1.2.3 "));
        assertNull(HostChecker.getIpv4Segment(null));
        assertNull(HostChecker.getIpv4Segment("1.2.3.4."));
        assertNull(HostChecker.getIpv4Segment("1.2.3.256"));
        assertNull(HostChecker.getIpv4Segment("a.b.c.d"));
        assertNull(HostChecker.getIpv4Segment("0.0.0.0"));
    }

    @Test
    public void failingHostMovesToTheFallbackDomainAndTheDayReusesTheResult() throws Exception {
        BackendServer backend = TestSupport.backend();
        Application app = RuntimeEnvironment.getApplication();
        GameInfo.getInstance().initGameInfo(app);
        // The IP segment 10.1.2 is part of what the saved result is tied to, so the second check
        // below finds the saved result only while the segment stays the same.
        GameInfo.getInstance().setWifiIp("10.1.2.3");
        MultiConfigHelper.getMultiFile(app).setProperty("domains", "backup.example");
        backend.failHost("user.cn.sy.gamesdk.example");

        HostChecker.INSTANCE.checkHost();
        // Eight hosts are checked; the failing one is asked again on the fallback domain.
        TestSupport.idleUntil(() -> checks(backend) == 9 && "backup.example".equals(HostChecker.INSTANCE.HOST_USER));
        // Waiting another half second lets any late duplicate check arrive, so the count of one
        // below also shows that the fallback host was asked only once.
        long settle = System.currentTimeMillis() + 500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > settle);
        assertEquals(1, backend.requests("ApiCheckDomain.php").stream()
                .filter(r -> r.host.equals("user.cn.sy.backup.example")).count());
        // Only the user host was marked failing, so the pay host's check passes and it stays on
        // the base domain.
        assertEquals(OutilString.BASE_DOMAIN, HostChecker.INSTANCE.HOST_PAY);
        // replaceHost puts the current user host into the login URL, giving
        // user.cn.sy.backup.example in place of the base domain.
        assertEquals("https://user.cn.sy.backup.example/app/main/api2/ApiLogin.php",
                HostChecker.INSTANCE.replaceHost(OutilString.LOGIN_ACCOUNT));

        // Same day, same IP segment: the saved result comes back without asking the hosts.
        HostChecker.INSTANCE.HOST_USER = OutilString.BASE_DOMAIN;
        HostChecker.INSTANCE.checkHost();
        assertEquals("backup.example", HostChecker.INSTANCE.HOST_USER);
        assertEquals(9, checks(backend));
    }

    private static int checks(BackendServer backend) {
        // Both spellings of the check endpoint are counted, since the server answers both the same
        // way.
        return backend.requests("ApiCheckDomain.php").size() + backend.requests("ApiCheckDomain.json").size();
    }
}
