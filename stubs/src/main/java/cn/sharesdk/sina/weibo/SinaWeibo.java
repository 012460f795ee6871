// Stand-in for cn.sharesdk.sina.weibo.SinaWeibo of ShareSDK (a social sharing service whose library no registry serves):
// the Sina Weibo platform; its ShareParams is Platform.ShareParams.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	@Override
	public String getName() {
		return NAME;
	}
}
