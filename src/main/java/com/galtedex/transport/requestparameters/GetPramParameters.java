/*
 * Looks up a parameter item by name: pramName is required, sent as the single key of the map, and
 * the reply is parsed into PramJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.PramJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 按参数名获取参数项
 */
public class GetPramParameters extends BaseParameters {
	private String pramName;

	public void setPramName(String pramName) {
		this.pramName = pramName;
	}

	/**
	 * pramName is required.
	 */
	@Override
	public IDFError checkParams() {
		// A missing pramName yields a CHECK_ERROR naming that field. Otherwise null signals that
		// the parameters are valid.
		if (IDFTextUtil.isNull(pramName))
			return new IDFError(IDFError.CHECK_ERROR, "pramName", "pramName不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// pramName is put even if null, because getParamsMap does not call checkParams itself.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("pramName", pramName);
		return map;
	}

	@Override
	public PramJson fromJson(String jsonData) {
		PramJson resultJson = null;
		try {
			// Exceptions during conversion are logged, and null is returned.
			resultJson = gson.fromJson(jsonData, new TypeToken<PramJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换PramJson对象时出错");
		}
		return resultJson;
	}
}
