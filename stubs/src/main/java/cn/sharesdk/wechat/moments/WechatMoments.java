// Stand-in for cn.sharesdk.wechat.moments.WechatMoments of ShareSDK (a social sharing service whose library no registry serves):
// the WeChat Moments platform; its ShareParams is Platform.ShareParams.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}
}
