/*
 * Builds and checks the request to like an object, and parses the generic reply. Only userName is
 * validated, so objType and objId go out as whatever was set.
 */
package com.galtedex.transport.wechat.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/** 
 * 点赞的参数: objType 1为分享, objId为分享的ID
 */
public class AddApplauseParams extends BaseParameters{

	private String userName;
	/**
	 * objType and objId are primitives, so if they are never set they are sent as 0 and 0L, and
	 * checkParams does not catch this.
	 */
	private int objType;
	private long objId;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setObjType(int objType) {
		this.objType = objType;
	}

	public void setObjId(long objId) {
		this.objId = objId;
	}

	@Override
	public Map<String, Object> getParamsMap()
	{
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("userName", userName);
		// Autoboxing stores objType as an Integer and objId as a Long in the map.
		params.put("objType", objType);
		params.put("objId", objId);
		return params;
	}

	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(userName)) {
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName字段不能为空");
		}
		return null;
	}

	@Override
	public BaseJsonBean fromJson(String json) {
		BaseJsonBean argsJson = null;
		try {
			argsJson = gson.fromJson(json, new TypeToken<BaseJsonBean>(){}.getType());
		} catch (Exception e) {
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return argsJson;
	}
}
