/*
 * Holds the keyword whose related keywords are requested, requires it, and sends it as the only
 * map entry. The reply is parsed into KeyWordJson, the same type the hot keyword request uses.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.KeyWordJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取相关关键字
 */
public class GetRelatedKeyWordParameters extends BaseParameters {
	private String keyWord;

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	/**
	 * keyWord is required.
	 */
	@Override
	public IDFError checkParams() {
		// If keyWord is flagged by IDFTextUtil.isNull, the error names keyWord with CHECK_ERROR. A
		// null return means the check passed.
		if (IDFTextUtil.isNull(keyWord))
			return new IDFError(IDFError.CHECK_ERROR, "keyWord", "keyWord不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("keyWord", keyWord);
		return map;
	}

	@Override
	public KeyWordJson fromJson(String jsonData) {
		KeyWordJson resultJson = null;
		try {
			// An exception here is logged, and the method returns null rather than a partial
			// object.
			resultJson = gson.fromJson(jsonData, new TypeToken<KeyWordJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换KeyWordJson对象时出错");
		}
		return resultJson;
	}
}
