/*
 * Request parameters for acting on one file in the recycle bin: type chooses the action, contentId
 * names the file, and expiryDate is optional. checkParams tests userCode, type and contentId in
 * that order. getParamsMap returns all four keys, and fromJson reads the JSON text as a
 * CommonResultJson.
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
 * 回收站中的文件contentId: type为Constant.RECYCLE_DELETE_FILE(彻底删除)或RECYCLE_RECOVER_FILE(还原). 应答为CommonResultJson.
 */
public class OptRecycleFileParameters extends BaseParameters {

	private String userCode;
	private String type;
	private String contentId;
	private String expiryDate;

	public OptRecycleFileParameters() {
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	/**
	 * Stops at the first missing value: userCode, type, contentId.
	 * expiryDate may be left out.
	 */
	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(userCode)) {
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		} else if (IDFTextUtil.isNull(type)) {
			return new IDFError(IDFError.CHECK_ERROR, "type", "type不能为空");
		} else if (IDFTextUtil.isNull(contentId)) {
			return new IDFError(IDFError.CHECK_ERROR, "contentId", "contentId不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> tmpParamsMap = new TreeMap<String, Object>();
		tmpParamsMap.put("userCode", userCode);
		tmpParamsMap.put("type", type);
		tmpParamsMap.put("contentId", contentId);
		// expiryDate is included even when unset, as a null value. The sorted order is contentId,
		// expiryDate, type, userCode.
		tmpParamsMap.put("expiryDate", expiryDate);
		return tmpParamsMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		CommonResultJson resultJson = null;
		try {
			// Returns null on malformed text, after writing a log line.
			resultJson = gson.fromJson(jsonData,
					new TypeToken<CommonResultJson>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换CommonResultJson对象时出错");
		}
		return resultJson;
	}
}
