/*
 * Request for the brands of one brand type. setBrandType stores the type and checkParams refuses a
 * missing one. getParamsMap puts it in the map as the single key, and fromJson parses the reply
 * into ChannelBrandListByTypeJson.
 */
package com.galtedex.transport.tianwei.requestparameters;

import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.tianwei.dto.ChannelBrandListByTypeJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取某类型的品牌
 */
public class GetChannelBrandListByTypeParams extends BaseParameters {
	/**
	 * Integer, so an unset type stays null rather than 0.
	 */
	private Integer brandType;

	public void setBrandType(Integer brandType) {
		this.brandType = brandType;
	}

	/**
	 * brandType is required.
	 */
	@Override
	public IDFError checkParams() {
		// IDFTextUtil.isNull is handed an Integer here, not a String as in the other requests.
		if (IDFTextUtil.isNull(brandType))
			return new IDFError(IDFError.CHECK_ERROR, "brandType", "brandType不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("brandType", brandType);
		return map;
	}

	@Override
	public ChannelBrandListByTypeJson fromJson(String jsonData) {
		ChannelBrandListByTypeJson resultJson = null;
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<ChannelBrandListByTypeJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ChannelBrandListByTypeJson对象时出错");
		}
		return resultJson;
	}
}
