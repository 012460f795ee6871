package com.galtedex.dvbott.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetTransportUtilTest {

	/** Devices found by mDNS are kept only when they share the first three parts of our address. */
	@Test
	public void compareIpMatchesSameSubnetOnly() {
		assertTrue(NetTransportUtil.compareIp("127.0.0.1", "127.0.0.9"));
		assertFalse(NetTransportUtil.compareIp("127.0.0.1", "127.0.1.1"));
		assertFalse(NetTransportUtil.compareIp("127.0.0.1", "27.0.0.1"));
		assertFalse(NetTransportUtil.compareIp(null, "127.0.0.1"));
	}
}
