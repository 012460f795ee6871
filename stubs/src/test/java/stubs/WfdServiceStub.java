// Stand-in (test side): the phone's Wi-Fi display service (com.bvc.wfd.IWfdService).
package stubs;

import com.bvc.wfd.IWfdService;

/**
 * Stand-in for the phone's Wi-Fi display service (com.bvc.wfd.IWfdService, phones with a Marvell
 * chip): starting the access point mode opens the phone's display to the box, which the box
 * stand-in joins at once, so the session counts as connected until it is closed.
 * A test hands it to the app as the service bound for the action "com.bvc.wfd.IWfdService".
 */
public class WfdServiceStub extends IWfdService.Stub {

	private boolean apMode;
	private boolean connected;

	@Override
	public synchronized boolean isWfdConnect() {
		return connected;
	}

	@Override
	public synchronized void wfdStartApMode() {
		apMode = true;
		connected = true;
	}

	@Override
	public synchronized void wfdClose() {
		apMode = false;
		connected = false;
	}

	public synchronized boolean apMode() {
		return apMode;
	}
}
