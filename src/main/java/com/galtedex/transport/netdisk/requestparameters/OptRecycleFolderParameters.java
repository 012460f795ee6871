/*
 * The folder counterpart of OptRecycleFileParameters. categoryId replaces contentId and is checked
 * third, after userCode and type, and expiryDate stays optional. getParamsMap returns all four
 * keys in a TreeMap, and fromJson parses the JSON text into a CommonResultJson, giving null if
 * parsing throws.
 */
package com.galtedex.transport.netdisk.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.netdisk.dto.CommonResultJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 回收站中的文件夹categoryId: type为Constant.RECYCLE_DELETE_FOLDER(彻底删除)或RECYCLE_RECOVER_FOLDER(还原). 应答为CommonResultJson.
 */
public class OptRecycleFolderParameters extends BaseParameters {

	private String userCode;
	private String type;
	private String categoryId;
	private String expiryDate;

	public OptRecycleFolderParameters() {
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	/**
	 * Stops at the first missing value: userCode, type, categoryId.
	 * expiryDate may be left out.
	 */
	@Override
	public IDFError checkParams() {
		// The first failing check wins. For example, if isNull flags both type and categoryId,
		// only the type error comes back.
		if (IDFTextUtil.isNull(userCode)) {
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		} else if (IDFTextUtil.isNull(type)) {
			return new IDFError(IDFError.CHECK_ERROR, "type", "type不能为空");
		} else if (IDFTextUtil.isNull(categoryId)) {
			return new IDFError(IDFError.CHECK_ERROR, "categoryId", "categoryId不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> tmpParamsMap = new TreeMap<String, Object>();
		tmpParamsMap.put("userCode", userCode);
		tmpParamsMap.put("type", type);
		tmpParamsMap.put("categoryId", categoryId);
		// The sorted order here is categoryId, expiryDate, type, userCode, and an unset expiryDate
		// is still present as a null value.
		tmpParamsMap.put("expiryDate", expiryDate);
		return tmpParamsMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		CommonResultJson resultJson = null;
		try {
			// The TypeToken subclass exists only to tell Gson the target type.
			resultJson = gson.fromJson(jsonData,
					new TypeToken<CommonResultJson>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换CommonResultJson对象时出错");
		}
		return resultJson;
	}
}
