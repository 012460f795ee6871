/*
 * Holds the filters for a catalog asset listing: a required catalog id plus paging, query type,
 * asset type, origin, publish date, sort tag and user identity. checkParams looks only at
 * catalogId, and getParamsMap copies all eleven fields into a sorted map whether set or not.
 * fromJson parses the reply into an AssetListJson and returns null on failure. Fields are
 * write-only from outside; the map is the only way they are read.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 根据栏目获取媒资列表, 可按类型, 产地, 上映时间筛选
 */
public class GetAssetListParameters extends BaseParameters {
	/**
	 * The only field that checkParams verifies; every other filter is optional at this level.
	 */
	private String catalogId;
	private Integer curPage;
	private Integer pageSize;
	/**
	 * Boxed Integers keep "not set" (null) distinct from 0 for the numeric filters.
	 */
	private Integer queryType;
	private String assetType;
	private String assetTypeId;
	private String originName;
	private String publishDate;
	private String orderTag;
	private String userCode;
	private String userName;

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public void setCurPage(Integer curPage) {
		this.curPage = curPage;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setQueryType(Integer queryType) {
		this.queryType = queryType;
	}

	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	public void setAssetTypeId(String assetTypeId) {
		this.assetTypeId = assetTypeId;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public void setOrderTag(String orderTag) {
		this.orderTag = orderTag;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * catalogId is required.
	 */
	@Override
	public IDFError checkParams() {
		// A missing catalogId yields a CHECK_ERROR naming that field; all other fields are
		// accepted as they are, including null.
		if (IDFTextUtil.isNull(catalogId))
			return new IDFError(IDFError.CHECK_ERROR, "catalogId", "catalogId不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Every key is put even when its value is null. The TreeMap then iterates in natural
		// String order: assetType, assetTypeId, catalogId, curPage, orderTag, originName,
		// pageSize, publishDate, queryType, userCode, userName. For example, orderTag comes before
		// originName because their third letters compare d < i, and userCode precedes userName
		// because uppercase C sorts before N.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("catalogId", catalogId);
		map.put("curPage", curPage);
		map.put("pageSize", pageSize);
		map.put("queryType", queryType);
		map.put("assetType", assetType);
		map.put("assetTypeId", assetTypeId);
		map.put("originName", originName);
		map.put("publishDate", publishDate);
		map.put("orderTag", orderTag);
		map.put("userCode", userCode);
		map.put("userName", userName);
		return map;
	}

	@Override
	public AssetListJson fromJson(String jsonData) {
		AssetListJson resultJson = null;
		try {
			// Parse failures are logged and produce a null result rather than an exception.
			resultJson = gson.fromJson(jsonData, new TypeToken<AssetListJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换AssetListJson对象时出错");
		}
		return resultJson;
	}
}
