/*
 * Holds the request parameters for a paged friend list: a user name, a page size and a current
 * page. getParamsMap turns them into a key-sorted map, checkParams rejects a missing value before
 * sending, and fromJson turns the response text into a ListCircleFriendsJson using the gson
 * instance inherited from BaseParameters.
 */
package com.galtedex.transport.wechat.requestparameters;

import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.wechat.dto.ListCircleFriendsJson;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/** 
 * 请求的参数
 * 
 */
public class ListCircleFriendsParams extends BaseParameters{

	private String userName;

	private int pageSize,curPage;
	
	public ListCircleFriendsParams() {
		super();
	}

	public ListCircleFriendsParams(String userName, int pageSize, int curPage) {
		super();
		this.userName = userName;
		this.pageSize = pageSize;
		this.curPage = curPage;
	}


	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	/**
	 * 在子类中实现这个方法
	 */
	@Override
	public Map<String, Object> getParamsMap()
	{
		// A TreeMap keeps keys sorted, so the entries come out as curPage, pageSize, userName
		// whatever the put order.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("userName", userName);
		params.put("pageSize", pageSize);
		params.put("curPage", curPage);
		return params;
	}

	/**
	 * 在子类中实现这个方法，用于子类对传递的参数进行特定的验证
	 * @return
	 */
	@Override
	public IDFError checkParams() {
		// Checks run in order and the first failure is returned as a CHECK_ERROR naming the field;
		// a null result means every check passed.
		if (IDFTextUtil.isNull(userName)) {
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName字段不能为空");
		}else if (IDFTextUtil.isNull(pageSize)) {
			return new IDFError(IDFError.CHECK_ERROR, "pageSize", "pageSize字段不能为空");
		}else if (IDFTextUtil.isNull(curPage)) {
			return new IDFError(IDFError.CHECK_ERROR, "curPage", "curPage字段不能为空");
		}
		return null;
	}

	/**
	 * 在子类中重新这个方法，将json转换为相应的对象
	 * @param json
	 * @return
	 */
	@Override
	@SuppressWarnings("unchecked")
	public ListCircleFriendsJson fromJson(String json) {
		ListCircleFriendsJson argsJson = null;
		
		try {
			// Any parsing exception is swallowed and logged, so a null return is how callers learn
			// the text could not be read.
			argsJson = gson.fromJson(json, new  TypeToken<ListCircleFriendsJson>(){}.getType() );
		} catch (Exception e) {
          //转换BaseJsonBean对象时出错，返回null
			IDFLog.e("转换BaseJsonBean对象时出错");
		}

		return argsJson;
	}
}
