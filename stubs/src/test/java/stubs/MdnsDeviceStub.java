// Stand-in (test side): a set-top box that announces itself over mDNS, on 127.0.0.1.
package stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.jmdns.JmDNS;
import javax.jmdns.NetworkTopologyDiscovery;
import javax.jmdns.ServiceInfo;

/**
 * Stand-in for a set-top box that announces itself over mDNS, as the phone's device search
 * (MdnsUtil, DeviceFindWithMdns) looks for it: a JmDNS service of type "_easycontrol._udp.local."
 * under the box's name, with the TXT record "deviceid" (its MAC), registered on 127.0.0.1.
 * mDNS runs only on loopback inside the network namespace that the test run makes (.ci/run:
 * only lo, multicast on): start() refuses to run where any other interface is up. There loopback
 * is the phone's one interface, so start() also makes JmDNS's interface discovery (which leaves
 * loopback out) answer the loopback IPv4 address.
 */
public class MdnsDeviceStub {

	public static final String TYPE = "_easycontrol._udp.local.";

	private static JmDNS jmdns;
	private static final Set<String> announced = new HashSet<String>();

	/** Announces a box with this name and MAC until the JVM ends (once, however often called). */
	public static synchronized void start(String name, String mac) throws IOException {
		InetAddress lo = loopbackOnly();
		if (jmdns == null) {
			jmdns = JmDNS.create(lo, "box-stand-in");
		}
		if (!announced.add(name + " " + mac)) {
			return;
		}
		jmdns.registerService(ServiceInfo.create(TYPE, name, 0, 0, 0, Collections.singletonMap("deviceid", mac)));
	}

	/**
	 * Checks that this runs in the test namespace and points JmDNS's interface discovery at
	 * loopback; a test that brings the phone's Wi-Fi up (which starts the app's mDNS search)
	 * calls it first. Returns the loopback address.
	 */
	public static InetAddress loopbackOnly() throws IOException {
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (ni.isUp() && !ni.isLoopback()) {
				throw new IllegalStateException("mDNS runs only in the test namespace (.ci/run), but " + ni.getName() + " is up");
			}
		}
		final InetAddress lo = InetAddress.getByName("127.0.0.1");
		NetworkTopologyDiscovery.Factory.setClassDelegate(new NetworkTopologyDiscovery.Factory.ClassDelegate() {
			public NetworkTopologyDiscovery newNetworkTopologyDiscovery() {
				return new LoopbackOnly(lo);
			}
		});
		return lo;
	}

	/** The interface discovery of the test namespace: the loopback address only. */
	private static class LoopbackOnly implements NetworkTopologyDiscovery {
		private final InetAddress lo;

		LoopbackOnly(InetAddress lo) {
			this.lo = lo;
		}

		public InetAddress[] getInetAddresses() {
			return new InetAddress[] {lo};
		}

		public boolean useInetAddress(NetworkInterface networkInterface, InetAddress interfaceAddress) {
			return interfaceAddress.equals(lo);
		}

		public void lockInetAddress(InetAddress address) {
		}

		public void unlockInetAddress(InetAddress address) {
		}
	}
}
