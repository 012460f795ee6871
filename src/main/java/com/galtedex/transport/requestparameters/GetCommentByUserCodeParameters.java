/*
 * Holds a user name and paging values for a paged query of one user's comments. All three fields
 * are required, and the reply is parsed into a CommentsJson, with null when parsing fails.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.comment.CommentsJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 按用户分页查询评论
 */
public class GetCommentByUserCodeParameters extends BaseParameters {
	private String userName;
	private Integer curPage;
	private Integer pageSize;

	public GetCommentByUserCodeParameters() {
		super();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getCurPage() {
		return curPage;
	}

	/**
	 * The primitive int parameter is auto-boxed, so a value that has been set is never null; only
	 * a setter that was never called leaves it null.
	 */
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public IDFError checkParams() {
		// Stops at the first gap, in the order userName, curPage, pageSize; a page value of 0
		// counts as present.
		if (IDFTextUtil.isNull(userName))
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
		if (IDFTextUtil.isNull(curPage))
			return new IDFError(IDFError.CHECK_ERROR, "curPage", "curPage不能为空");
		if (IDFTextUtil.isNull(pageSize))
			return new IDFError(IDFError.CHECK_ERROR, "pageSize", "pageSize不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap iteration order is curPage, pageSize, userName.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userName", userName);
		map.put("curPage", curPage);
		map.put("pageSize", pageSize);
		return map;
	}

	@Override
	public CommentsJson fromJson(String jsonData) {
		CommentsJson result = null;
		try {
			// Exceptions are logged and swallowed, and the caller gets null.
			result = gson.fromJson(jsonData, new TypeToken<CommentsJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换CommentsJson对象时出错");
		}
		return result;
	}
}
