// Stand-in (test side): the Wi-Fi display manager service of Broadcom phones (com.elberen.wfd.IWfdManagerService).
package stubs;

import com.elberen.wfd.IWfdManagerService;
import com.elberen.wfd.WfdDevice;

/**
 * Stand-in for the Wi-Fi display manager service of phones with a Broadcom chip
 * (com.elberen.wfd.IWfdManagerService): Wi-Fi display is enabled or not; starting the access point
 * mode while it is enabled opens the phone's display to the box, which the box stand-in joins at
 * once, so the session counts as connected until it is disconnected or Wi-Fi display is disabled.
 * A test hands it to the app as the service bound for the action "com.elberen.wfd.IWfdManagerService".
 */
public class WfdManagerServiceStub extends IWfdManagerService.Stub {

	private boolean enabled;
	private boolean connected;

	@Override
	public synchronized boolean isWfdEnabled() {
		return enabled;
	}

	@Override
	public synchronized void enableWfd(boolean enable) {
		enabled = enable;
		connected = connected && enable;
	}

	@Override
	public synchronized void wfdStartApMode() {
		connected = enabled;
	}

	@Override
	public synchronized boolean isWfdSessionConnected() {
		return connected;
	}

	@Override
	public synchronized void disconnect(WfdDevice device) {
		connected = false;
	}
}
