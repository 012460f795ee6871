/*
 * Holds the fields of a user-share request, validates them, maps them to key-sorted parameters and
 * parses JSON text into a BaseJsonBean. It first rejects logged-in users of type "1" or "2". It
 * then checks userName, objType and objID in that order and returns the first failure. userCode is
 * sent but never checked.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.dvbott.util.Session;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

public class AddUserShareParameters extends BaseParameters {
	private String userName;
	private String userCode;
	private Integer objType;
	private Integer objID;

	public AddUserShareParameters() {
		super();
	}

	/**
	 * The int arguments are autoboxed into the Integer fields, so this constructor never leaves
	 * objType or objID null.
	 */
	public AddUserShareParameters(String userName,
								  String userCode, int objType,int objID) {
		super();
		this.userName = userName;
		this.userCode = userCode;
		this.objType = objType;
		this.objID = objID;
	}

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public int getObjType() {
		return objType;
	}
	public void setObjType(int objType) {
		this.objType = objType;
	}
	public int getObjID() {
		return objID;
	}
	public void setObjID(int objID) {
		this.objID = objID;
	}
	@Override
	public IDFError checkParams() {
		// getUserInfo() is reached only once isLogined() is true. The literal-first equals calls
		// keep a null user type from throwing.
		Session session = Session.getInstance();
		// 用户类型为1或2的已登录用户不能使用此功能
		if (session.isLogined()
				&& ("1".equals(session.getUserInfo().getUserType()) || "2"
						.equals(session.getUserInfo().getUserType()))) {
			return new IDFError(IDFError.IS_VIRTUAL_USER, "如需使用此功能请先登录",
					"如需使用此功能请先登录");
		} else {
			if (IDFTextUtil.isNull(userName))
				return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
			if (IDFTextUtil.isNull(objType))
				return new IDFError(IDFError.CHECK_ERROR, "objType", "objType不能为空");
			if (IDFTextUtil.isNull(objID))
				return new IDFError(IDFError.CHECK_ERROR, "objID", "objID不能为空");
			return null;
		}
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap orders the keys as objID, objType, userCode, userName, whatever the put order.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userName", this.userName);
		map.put("userCode", this.userCode);
		map.put("objID", this.objID);
		map.put("objType", this.objType);
		return map;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean resultJson = null;
		try {
			resultJson = gson.fromJson(jsonData,
					new TypeToken<BaseJsonBean>() {
					}.getType());
		} catch (Exception e) {
			// On a parse failure the message is logged and null is returned.
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return resultJson;
	}

}
