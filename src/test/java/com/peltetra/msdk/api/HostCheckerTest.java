package com.peltetra.msdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HostCheckerTest {

    @Test
    public void ipv4SegmentIsTheFirstThreeOctetsOfAValidAddress() {
        assertEquals("10.1.2", HostChecker.getIpv4Segment(" 10.1.2.3 "));
        assertNull(HostChecker.getIpv4Segment(null));
        assertNull(HostChecker.getIpv4Segment("1.2.3.4."));
        assertNull(HostChecker.getIpv4Segment("1.2.3.256"));
        assertNull(HostChecker.getIpv4Segment("a.b.c.d"));
        assertNull(HostChecker.getIpv4Segment("0.0.0.0"));
    }
}
