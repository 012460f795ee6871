/*
 * Builds and checks the request to publish a circle share, and parses the generic reply. The
 * caller sets the user, the object type and id, and a description. Only userName must be present.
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
 * 发表分享的参数: objType 0为文字, 1节目, 2点播, 3频道; objId为分享的节目等的ID
 */
public class AddCircleShareParameters extends BaseParameters{

	private String userName;
	private int objType;
	/**
	 * objId is an int here, while AddApplauseParams takes a long objId, so ids above
	 * Integer.MAX_VALUE cannot be passed through this class.
	 */
	private int objId;
	private String shareDesc;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setObjType(int objType) {
		this.objType = objType;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	@Override
	public Map<String, Object> getParamsMap()
	{
		// The keys come out in String order: objId, objType, shareDesc, userName. shareDesc may be
		// null, since nothing checks it.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("userName", userName);
		params.put("objType", objType);
		params.put("objId", objId);
		params.put("shareDesc", shareDesc);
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
