/*
 * Holds an object id, object type and paging values for a paged comment query. checkParams
 * requires objID, curPage and pageSize, while objType stays optional. The reply is parsed into a
 * CommentsJson, with null on a parse error.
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
 * 按影片分页查询评论
 */
public class GetCommentByAssetIdParameters extends BaseParameters {
	private String objID;
	private Integer objType;
	private Integer curPage;
	private Integer pageSize;

	public GetCommentByAssetIdParameters() {
		super();
	}

	public String getObjID() {
		return objID;
	}

	public void setObjID(String objID) {
		this.objID = objID;
	}

	public Integer getObjType() {
		return objType;
	}

	/**
	 * The setter takes a primitive int that is auto-boxed, so once it has been called objType
	 * can't be set back to null; before that it is still null.
	 */
	public void setObjType(int objType) {
		this.objType = objType;
	}

	public Integer getCurPage() {
		return curPage;
	}

	/**
	 * The same holds for paging: once a setter runs the value is non-null, so the null checks
	 * below only catch setters that were never called.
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
		// Checks run as objID, then curPage, then pageSize, and the first missing one is the
		// single error returned.
		if (IDFTextUtil.isNull(objID))
			return new IDFError(IDFError.CHECK_ERROR, "objID", "objID不能为空");
		if (IDFTextUtil.isNull(curPage))
			return new IDFError(IDFError.CHECK_ERROR, "curPage", "curPage不能为空");
		if (IDFTextUtil.isNull(pageSize))
			return new IDFError(IDFError.CHECK_ERROR, "pageSize", "pageSize不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		// objType is not validated, so the map may carry it as null; iteration order is curPage,
		// objID, objType, pageSize.
		map.put("objID", objID);
		map.put("objType", objType);
		map.put("curPage", curPage);
		map.put("pageSize", pageSize);
		return map;
	}

	@Override
	public CommentsJson fromJson(String jsonData) {
		CommentsJson result = null;
		try {
			// A parse failure is caught and logged, and result stays null.
			result = gson.fromJson(jsonData, new TypeToken<CommentsJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换CommentsJson对象时出错");
		}
		return result;
	}
}
