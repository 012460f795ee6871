package com.galtedex.multiscreen.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galtedex.multiscreen.devicelist.device.Device;
import com.galtedex.multiscreen.devicelist.mdnsdevice.DeviceFindWithMdns;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.multiscreen.dlna.MediaHandleUtil;

import org.cybergarage.upnp.DeviceList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules that the device list rests on: merging mDNS and DLNA finds, matching a chosen device,
 * the stand-in for a chosen DLNA device, and the box codes in Wi-Fi names.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {

	private static org.cybergarage.upnp.Device dlna(String name, String location) throws Exception {
		org.cybergarage.upnp.Device dev = MediaHandleUtil.createDevice(name, location);
		dev.setLocation(location);
		return dev;
	}

	@Test
	public void listMergesAnMdnsBoxWithItsDlnaRendererOnly() throws Exception {
		DeviceManager dm = DeviceManager.newInstance();
		dm.clearChoiceDevice();
		ArrayList<MdnsDevice> mdns = new ArrayList<MdnsDevice>(Arrays.asList(new MdnsDevice("Box", "127.0.0.2", "aa:bb")));
		DeviceList dlnaList = new DeviceList();
		// the box's own renderer (port 39520) merges into it; another on the same address does not
		dlnaList.add(dlna("Box TV", "http://127.0.0.2:39520/description.xml"));
		dlnaList.add(dlna("Player", "http://127.0.0.2:1234/description.xml"));
		List<Device> list = dm.getDeviceList(mdns, dlnaList, false);
		assertEquals(2, list.size());
		assertEquals("Box", list.get(0).getName());
		assertEquals("http://127.0.0.2:39520/description.xml", list.get(0).getPort());
		assertEquals("Player", list.get(1).getName());
		assertEquals("127.0.0.2", list.get(1).getIp());

		// a chosen device: by MAC when it has one, else by name and address
		assertTrue(dm.compareMdnsDevice(new Device("Other", "127.0.0.9", "aa:bb", true, false), mdns.get(0)));
		assertFalse(dm.compareMdnsDevice(new Device("Box", "127.0.0.9", "", false, true), mdns.get(0)));
		assertTrue(dm.compareMdnsDevice(new Device("Box", "127.0.0.2", "", false, true), mdns.get(0)));

		// a chosen renderer of a box with no mDNS find stands in as the box, and stays listed
		dm.setmMdnsList(new ArrayList<MdnsDevice>());
		dm.setChoiceDevice(list.get(0));
		MdnsDevice box = dm.getMdnsDevice();
		assertEquals("Box", box.getName());
		assertEquals("127.0.0.2", box.getIp());
		assertSame(box, dm.getDeviceList(new ArrayList<MdnsDevice>(), null, false).get(0));
		dm.clearChoiceDevice();
		assertEquals(0, dm.getDeviceList(new ArrayList<MdnsDevice>(), null, false).size());

		// finds sharing a MAC are one box
		ArrayList<MdnsDevice> twice = new ArrayList<MdnsDevice>(Arrays.asList(new MdnsDevice("A", "127.0.0.2", "m1"),
				new MdnsDevice("B", "127.0.0.3", "m2"), new MdnsDevice("C", "127.0.0.4", "m1")));
		new DeviceFindWithMdns(RuntimeEnvironment.getApplication()).filterMDNSDevice("127.0.0.1", twice);
		assertEquals(2, twice.size());
		assertEquals("B", twice.get(1).getName());
	}

	@Test
	public void boxHotspotNamesEndInACodeOfTheirBssid() {
		// from the fourth octet on, the second hex digit, shifted to letters after an odd first one
		assertEquals("qis", DeviceUtils.MAC2Code("00:11:22:3a:12:5c"));
		assertEquals("B", DeviceUtils.checkGaltedexProType("Box_B0qis", "00:11:22:3a:12:5c"));
		// or the last two octets in base 36
		assertEquals("08C", DeviceUtils.MAC2Code_new("00:11:22:33:01:2c"));
		assertEquals("D", DeviceUtils.checkGaltedexProType("Box_D108c", "00:11:22:33:01:2c"));
		assertEquals("", DeviceUtils.checkGaltedexProType("Box_B0qix", "00:11:22:3a:12:5c"));
		assertEquals("", DeviceUtils.checkGaltedexProType("Boxqis", "00:11:22:3a:12:5c"));
		assertEquals("127.0.0.2", DeviceUtils.getIpFromLocation("http://127.0.0.2:39520/description.xml"));
		assertEquals(3, DeviceUtils.level(-70));
		assertEquals(1, DeviceUtils.level(-120));
		assertEquals("AB", com.galtedex.multiscreen.devicelist.utils.DeviceUtils.decodePwd("265266"));
	}
}
