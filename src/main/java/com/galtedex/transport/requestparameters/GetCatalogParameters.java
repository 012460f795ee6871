/*
 * Holds the inputs for a catalog query: catalog type, parent id, access source and user code.
 * parentId is the only field validated, and all four go into a sorted map. The reply is parsed
 * into a CatalogJson, with null on a parse error.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.CatalogJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取栏目: parentId为0或-1时取一级栏目, 否则取其子栏目
 */
public class GetCatalogParameters extends BaseParameters {
	/**
	 * Integer fields are boxed, so a field that was never set reaches the map as null, not 0.
	 */
	private Integer catalogType;
	/**
	 * Since 0 is a valid value for the parent id, an unset value has to stay null for the required
	 * check below to catch it.
	 */
	private Integer parentId;
	private Integer accessSource;
	private String userCode;

	public void setCatalogType(Integer catalogType) {
		this.catalogType = catalogType;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public void setAccessSource(Integer accessSource) {
		this.accessSource = accessSource;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * parentId is required.
	 */
	@Override
	public IDFError checkParams() {
		// parentId is an Integer here, so this call checks a boxed number rather than text; a set
		// value of 0 is a real value.
		if (IDFTextUtil.isNull(parentId))
			return new IDFError(IDFError.CHECK_ERROR, "parentId", "parentId不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap iteration order is accessSource, catalogType, parentId, userCode.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("catalogType", catalogType);
		map.put("parentId", parentId);
		map.put("accessSource", accessSource);
		map.put("userCode", userCode);
		return map;
	}

	@Override
	public CatalogJson fromJson(String jsonData) {
		CatalogJson resultJson = null;
		try {
			// A parse failure is logged and leaves resultJson null for the caller.
			resultJson = gson.fromJson(jsonData, new TypeToken<CatalogJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换CatalogJson对象时出错");
		}
		return resultJson;
	}
}
