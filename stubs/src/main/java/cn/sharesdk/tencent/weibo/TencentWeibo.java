// Stand-in for cn.sharesdk.tencent.weibo.TencentWeibo of ShareSDK (a social sharing service whose library no registry serves):
// the Tencent Weibo platform; its ShareParams is Platform.ShareParams.
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

	public static final String NAME = "TencentWeibo";

	@Override
	public String getName() {
		return NAME;
	}
}
