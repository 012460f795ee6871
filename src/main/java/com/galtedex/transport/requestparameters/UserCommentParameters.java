/*
 * Builds a comment request on an object identified by objType and objID. checkParams first
 * consults the Session singleton and refuses users whose type is "1" or "2", then requires
 * userName, objType and objID. userCode, comment and recommendationLevel are sent unchecked.
 * getParamsMap copies all six fields into a key-sorted map, and fromJson parses the reply into
 * BaseJsonBean.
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

public class UserCommentParameters extends BaseParameters {
	private String userName;
	private String userCode;
	/**
	 * objType and recommendationLevel are boxed: the int constructor always fills them, but after
	 * the no-arg constructor they stay null until set.
	 */
	private Integer objType;
	private String objID;
	private String comment;
	private Integer recommendationLevel;

	public UserCommentParameters() {
		super();
	}

	public UserCommentParameters(String userName, String userCode,
			int objType, String objID, String comment, int recommendationLevel) {
		super();
		this.userName = userName;
		this.userCode = userCode;
		this.objType = objType;
		this.objID = objID;
		this.comment = comment;
		this.recommendationLevel = recommendationLevel;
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

	/**
	 * Unboxes objType, so calling this before objType is set throws NullPointerException;
	 * getRecommendationLevel behaves the same way.
	 */
	public int getObjType() {
		return objType;
	}

	public void setObjType(int objType) {
		this.objType = objType;
	}

	public String getObjID() {
		return objID;
	}

	public void setObjID(String objID) {
		this.objID = objID;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getRecommendationLevel() {
		return recommendationLevel;
	}

	public void setRecommendationLevel(int recommendationLevel) {
		this.recommendationLevel = recommendationLevel;
	}

	@Override
	public IDFError checkParams() {
		// The session check comes before the field checks, so such a user gets IS_VIRTUAL_USER,
		// with a message asking them to log in first, even when fields are missing. A user who is
		// not logged in goes straight to the field checks.
		Session session = Session.getInstance();
		// logged-in virtual users (type 1 or 2) may not comment
		if (session.isLogined() && ("1".equals(session.getUserInfo().getUserType()) || "2".equals(session.getUserInfo().getUserType()))) {
			return new IDFError(IDFError.IS_VIRTUAL_USER, "如需使用此功能请先登录", "如需使用此功能请先登录");
		} else if (IDFTextUtil.isNull(userName)) {
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
		} else if (IDFTextUtil.isNull(objType)) {
			return new IDFError(IDFError.CHECK_ERROR, "objType", "objType不能为空");
		} else if (IDFTextUtil.isNull(objID)) {
			return new IDFError(IDFError.CHECK_ERROR, "objID", "objID不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> paramMap = new TreeMap<String, Object>();
		paramMap.put("userName", userName);
		paramMap.put("userCode", userCode);
		paramMap.put("objType", objType);
		paramMap.put("objID", objID);
		paramMap.put("comment", comment);
		paramMap.put("recommendationLevel", recommendationLevel);
		return paramMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean baseJsonBean=null;
		try{
			baseJsonBean=gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
			}.getType());
		}catch(Exception e){
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return baseJsonBean;
	}

}
