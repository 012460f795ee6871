/*
 * Asks for upload targets for a batch of files: userCode plus a list of UploadFile entries, the
 * list serialised to one JSON string inside the request map, and the reply parsed into
 * UploadFileJson.
 */
package com.galtedex.transport.netdisk.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.netdisk.dto.UploadFile;
import com.galtedex.transport.netdisk.dto.UploadFileJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 为待上传的文件申请FTP上传地址. list作为JSON文本发送. 应答为UploadFileJson, 每个文件一个FtpInfo.
 */
public class UploadFileParameters extends BaseParameters {

	private String userCode;
	/**
	 * Stored by reference, so changes the caller makes to the list before getParamsMap runs appear
	 * in the serialised text.
	 */
	private List<UploadFile> list;

	public UploadFileParameters() {
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setList(List<UploadFile> list) {
		this.list = list;
	}

	/**
	 * userCode and a non-empty list are required.
	 */
	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(userCode)) {
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		} else if (IDFTextUtil.isNull(list)) {
			return new IDFError(IDFError.CHECK_ERROR, "list", "list不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> tmpParamsMap = new TreeMap<String, Object>();
		tmpParamsMap.put("userCode", userCode);
		// The map holds the JSON array text, not the List itself; if list is null Gson writes the
		// text null.
		tmpParamsMap.put("list", gson.toJson(list));
		return tmpParamsMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		UploadFileJson resultJson = null;
		try {
			// Parse exceptions are logged and turned into a null result.
			resultJson = gson.fromJson(jsonData,
					new TypeToken<UploadFileJson>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换UploadFileJson对象时出错");
		}
		return resultJson;
	}
}
