/*
 * Base result plus the authFlag string and a list of AuthInfo entries. authFlag is raw text, not a
 * boolean, so callers compare it against Y. authInfos stays null when the response omits it.
 */
package com.galtedex.transport.dto.auth;

import com.galtedex.transport.dto.BaseJsonBean;
import java.util.List;

/**
 * 播放鉴权结果: authFlag为Y表示已订购
 */
public class AuthInfoJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private String authFlag;
	private List<AuthInfo> authInfos;

	public String getAuthFlag() {
		return authFlag;
	}

	public void setAuthFlag(String authFlag) {
		this.authFlag = authFlag;
	}

	public List<AuthInfo> getAuthInfos() {
		return authInfos;
	}

	public void setAuthInfos(List<AuthInfo> authInfos) {
		this.authInfos = authInfos;
	}
}
