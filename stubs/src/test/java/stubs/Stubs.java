package stubs;

/**
 * Starts the stand-ins of stubs/ that the app reaches through its default settings (all on
 * 127.0.0.1): the HTTP back-end with the paths of each interface. Each later step adds the
 * stand-ins that its part of the app needs.
 */
public class Stubs {

	public static synchronized void startAll() {
		try {
			MsisStub.install();
			UserCenterStub.install();
			WeChatStub.install();
			NetDiskStub.install();
		} catch (Exception e) {
			throw new IllegalStateException("stand-ins did not start", e);
		}
	}
}
