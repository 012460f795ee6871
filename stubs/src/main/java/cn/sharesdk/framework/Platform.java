// Stand-in for cn.sharesdk.framework.Platform of ShareSDK (a social sharing service whose library
// no registry serves): one sharing platform. There is no sharing service here, so a share is
// never done: share() tells the listener onError.
package cn.sharesdk.framework;

public abstract class Platform {

	public static final int ACTION_SHARE = 9;

	/** What to share. */
	public static class ShareParams {
		public String text;
		public String title;
		public String imageUrl;
		public int shareType;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}

	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		if (listener != null) {
			listener.onError(this, ACTION_SHARE, new IllegalStateException("no " + getName() + " sharing service"));
		}
	}
}
