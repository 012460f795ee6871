/*
 * Carries a user name and comment id for a comment-delete request. checkParams requires both,
 * getParamsMap exposes them in a sorted map, and fromJson maps the reply onto a bare BaseJsonBean
 * with the inherited gson. fromJson returns null rather than throwing when the reply cannot be
 * parsed.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 删除评论
 */
public class DeleteCommentParameters extends BaseParameters {
	private String userName;
	private String commentId;

	public DeleteCommentParameters() {
		super();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	@Override
	public IDFError checkParams() {
		// Checks run in order and stop at the first miss, so a request missing both fields reports
		// only userName.
		if (IDFTextUtil.isNull(userName))
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
		if (IDFTextUtil.isNull(commentId))
			return new IDFError(IDFError.CHECK_ERROR, "commentId", "commentId不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap sorts the keys, so commentId is iterated before userName; unset fields stay in
		// the map as null values.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userName", userName);
		map.put("commentId", commentId);
		return map;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean result = null;
		try {
			// A caught exception leaves result null, which is what callers get back; the log line
			// carries no detail of the failing input.
			result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return result;
	}
}
