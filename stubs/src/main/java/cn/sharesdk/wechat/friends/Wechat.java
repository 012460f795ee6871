// Stand-in for cn.sharesdk.wechat.friends.Wechat of ShareSDK (a social sharing service whose library no registry serves):
// the WeChat friends platform; its ShareParams is Platform.ShareParams.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}
}
