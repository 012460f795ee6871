/*
 * Request parameters for a net-disk search: user, keyword, an optional content type and category,
 * and paging. checkParams is meant to pass before the map is sent. getParamsMap emits all six keys
 * every time. fromJson parses the reply as a SearchResultJson but returns it typed as
 * BaseJsonBean, so callers cast it.
 */
package com.galtedex.transport.netdisk.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.netdisk.dto.SearchResultJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

public class SearchResultParameters  extends BaseParameters{
	
	private String userCode;
	private String keyWord;
	private String contentType;
	private String categoryId;
	/**
	 * Page number and page size are kept as strings and sent unchanged; no numeric range check
	 * happens here.
	 */
	private String toPage;
	private String pageSize;
	
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getToPage() {
		return toPage;
	}
	public void setToPage(String toPage) {
		this.toPage = toPage;
	}
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public SearchResultParameters() {
		super();
	}
	
	public SearchResultParameters(String userCode, String keyWord,
			String contentType, String categoryId, String toPage,
			String pageSize) {
		super();
		this.userCode = userCode;
		this.keyWord = keyWord;
		this.contentType = contentType;
		this.categoryId = categoryId;
		this.toPage = toPage;
		this.pageSize = pageSize;
	}
	@Override
	public IDFError checkParams() {
		// The checks run in a fixed order and stop at the first failure. For example, a request
		// missing both keyWord and pageSize reports only keyWord. contentType and categoryId are
		// never checked.
		if (IDFTextUtil.isNull(userCode)) {
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		} else if (IDFTextUtil.isNull(keyWord)) {
			return new IDFError(IDFError.CHECK_ERROR, "keyWord", "keyWord不能为空");
		} else if (IDFTextUtil.isNull(toPage)) {
			return new IDFError(IDFError.CHECK_ERROR, "toPage", "toPage不能为空");
		} else if (IDFTextUtil.isNull(pageSize)) {
			return new IDFError(IDFError.CHECK_ERROR, "pageSize", "pageSize不能为空");
		}
		return null;
	}
	
	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean mResourceJson = null;
		try {
			// Parse errors are logged without the exception details and null is returned.
			mResourceJson = gson.fromJson(jsonData,
					new TypeToken<SearchResultJson>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ResourceJson对象时出错" );
		}
		return mResourceJson;
	}
	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap orders the keys alphabetically: categoryId, contentType, keyWord, pageSize,
		// toPage, userCode. Unset optional fields are still put with a null value, which TreeMap
		// accepts.
		Map<String, Object> tmpParamsMap = new TreeMap<String, Object>();
		tmpParamsMap.put("userCode", userCode);
		tmpParamsMap.put("keyWord", keyWord);
		tmpParamsMap.put("contentType", contentType);
		tmpParamsMap.put("categoryId", categoryId);
		tmpParamsMap.put("toPage", toPage);
		tmpParamsMap.put("pageSize", pageSize);
		return tmpParamsMap;
	}
	
	

}
