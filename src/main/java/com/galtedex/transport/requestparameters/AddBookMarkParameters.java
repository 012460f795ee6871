/*
 * Request parameters for saving a bookmark value on a resource for a user. checkParams first reads
 * the shared Session singleton and refuses logged-in user types "1" and "2". It then requires the
 * user name, user code, resource code and bookmark. getParamsMap sends all seven fields, including
 * the optional package resource ID, source system code and description, and the reply is parsed as
 * a bare BaseJsonBean status.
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

public class AddBookMarkParameters extends BaseParameters {
	private String packageResourceID;
	private String userName;
	private String userCode;
	private String resourceCode;
	/**
	 * A boxed Integer, so an unset bookmark stays null. The int constructor argument and the int
	 * setter autobox into it.
	 */
	private Integer bookMark;
	private String sourceSystemCode;
	private String bookMarkDesc;

	public AddBookMarkParameters() {
	}

	public AddBookMarkParameters(String userName, String userCode,
			String resourceCode, int bookMark,String sourceSystemCode,String bookMarkDesc) {
		super();
		this.userName = userName;
		this.userCode = userCode;
		this.resourceCode = resourceCode;
		this.bookMark = bookMark;
		this.sourceSystemCode = sourceSystemCode;
		this.bookMarkDesc = bookMarkDesc;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
	public String getPackageResourceID() {
		return packageResourceID;
	}

	public void setPackageResourceID(String packageResourceID) {
		this.packageResourceID = packageResourceID;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	/**
	 * There are two setBookMark overloads. An int argument picks the int version, and an Integer
	 * or a null picks this one.
	 */
	public void setBookMark(Integer bookMark) {
		this.bookMark = bookMark;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public int getBookMark() {
		return bookMark;
	}

	public void setBookMark(int bookMark) {
		this.bookMark = bookMark;
	}
	
	public String getSourceSystemCode() {
		return sourceSystemCode;
	}

	public void setSourceSystemCode(String sourceSystemCode) {
		this.sourceSystemCode = sourceSystemCode;
	}

	public String getBookMarkDesc() {
		return bookMarkDesc;
	}

	public void setBookMarkDesc(String bookMarkDesc) {
		this.bookMarkDesc = bookMarkDesc;
	}

	

	@Override
	public IDFError checkParams() {
		Session session = Session.getInstance();
		// The session check comes first: a logged-in user whose type is "1" or "2" gets
		// IS_VIRTUAL_USER before any field is looked at. Because of the short-circuit &&,
		// getUserInfo is only called when isLogined is true. A session that is not logged in falls
		// through to the field checks.
		if (session.isLogined()
				&& ("1".equals(session.getUserInfo().getUserType()) || ("2")
						.equals(session.getUserInfo().getUserType()))) {
			
			return new IDFError(IDFError.IS_VIRTUAL_USER,"如需使用此功能请先登录","如需使用此功能请先登录");
			
		} else if (IDFTextUtil.isNull(userName)) {
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
		} else if (IDFTextUtil.isNull(userCode)) {
			return new IDFError(IDFError.CHECK_ERROR, "userCode", "userCode不能为空");
		} else if (IDFTextUtil.isNull(resourceCode)) {
			return new IDFError(IDFError.CHECK_ERROR, "resourceCode",
					"resourceCode不能为空");
		} else if (IDFTextUtil.isNull(bookMark)) {
			return new IDFError(IDFError.CHECK_ERROR, "bookMark", "bookMark不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// The keys come out alphabetically: bookMark, bookMarkDesc, packageResourceID,
		// resourceCode, sourceSystemCode, userCode, userName. Null fields are still put as
		// entries.
		Map<String, Object> tmpParamsMap = new TreeMap<String, Object>();
		tmpParamsMap.put("userName", userName);
		tmpParamsMap.put("userCode", userCode);
		tmpParamsMap.put("resourceCode", resourceCode);
		tmpParamsMap.put("bookMark", bookMark);
		tmpParamsMap.put("sourceSystemCode", sourceSystemCode);
		tmpParamsMap.put("bookMarkDesc", bookMarkDesc);
		tmpParamsMap.put("packageResourceID", packageResourceID);
		return tmpParamsMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		BaseJsonBean mResourceJson = null;
		try {
			// Only the status part of the reply is read. Parse errors are logged and give null.
			mResourceJson = gson.fromJson(jsonData,
					new TypeToken<BaseJsonBean>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换BaseJsonBean对象时出错");
		}
		return mResourceJson;

	}

}
