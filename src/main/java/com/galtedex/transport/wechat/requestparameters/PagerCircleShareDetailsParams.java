/*
 * Holds the request parameters for a paged list of shares: the requesting user, the sharer, a
 * share type, a page size and a current page. getParamsMap exposes them as a key-sorted map,
 * checkParams validates before sending, and fromJson parses the response into a CircleSharesJson,
 * returned through its BaseJsonBean supertype.
 */
package com.galtedex.transport.wechat.requestparameters;

import android.util.Log;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.wechat.dto.CircleSharesJson;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/** 
 * 请求的参数
 * 
 */
public class PagerCircleShareDetailsParams extends BaseParameters{

	private String userName;

	private int shareType, pageSize,curPage;
	private String sharerName;
	
	public PagerCircleShareDetailsParams() {
		super();
	}

	public PagerCircleShareDetailsParams(String userName, String sharerName , int shareType, int pageSize,
			int curPage) {
		super();
		this.userName = userName;
		this.sharerName = sharerName;
		this.shareType = shareType;
		this.pageSize = pageSize;
		this.curPage = curPage;
	}


	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSharerName() {
		return sharerName;
	}

	public void setSharerName(String sharerName) {
		this.sharerName = sharerName;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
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
		// TreeMap order gives curPage, pageSize, shareType, sharerName, userName; sharerName is
		// put even when it is null.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("userName", userName);
		params.put("sharerName", sharerName);
		params.put("shareType", shareType);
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
		// Only userName and shareType are checked, so sharerName, pageSize and curPage pass
		// through unvalidated; null means the parameters are accepted.
		if (IDFTextUtil.isNull(userName)) {
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName字段不能为空");
		}else if (IDFTextUtil.isNull(shareType)) {
			return new IDFError(IDFError.CHECK_ERROR, "shareType", "shareType字段不能为空");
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
	public BaseJsonBean fromJson(String json) {
		CircleSharesJson argsJson = null;

		// The raw response text is logged at error level before parsing is attempted.
		IDFLog.e("dsfs","///"+json);
		
		try {
			// On a parse failure the stack trace and the raw text are printed and null is
			// returned, so callers must handle a null result.
			argsJson = gson.fromJson(json, new  TypeToken<CircleSharesJson>(){}.getType() );
		} catch (Exception e) {
			e.printStackTrace();
          //转换BaseJsonBean对象时出错，返回null
			Log.e("dsfs","转换CircleSharesJson对象时出错"+"///"+json);
		}

		return argsJson;
	}
}
