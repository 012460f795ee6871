/*
 * Request parameters for looking up net-disk users by smart card. checkParams requires the card
 * value, getParamsMap sends it under the smartCard key, and fromJson parses the reply into a
 * NetDiskQueryUserByCardResultJson holding the matching users.
 */
package com.galtedex.transport.netdisk.requestparameters;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.netdisk.dto.NetDiskQueryUserByCardResultJson;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

public class QueryUserByCardParameters extends BaseParameters{
	
	private String smartCard;
	
	public QueryUserByCardParameters(String smartCard){
		this.smartCard = smartCard;
	}
	
	public QueryUserByCardParameters(){
		
	}

	public String getSmartCard() {
		return smartCard;
	}

	public void setSmartCard(String smartCard) {
		this.smartCard = smartCard;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// A single entry. A null smartCard is still stored, because TreeMap accepts null values.
		Map<String, Object> tmpParamsMap = new TreeMap<String, Object>();
		tmpParamsMap.put("smartCard", this.smartCard);
		return tmpParamsMap;
	}

	@Override
	public IDFError checkParams() {
		// Only the card value is checked. A present card yields null, which callers read as valid.
		if(IDFTextUtil.isNull(smartCard)){
			return new IDFError(IDFError.CHECK_ERROR,"smartCard","smartCard不能为空");
		}
		return null;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		NetDiskQueryUserByCardResultJson mResourceJson = null;
		try {
			// Any exception during parsing is logged and null is returned, so a bad reply reaches
			// the caller as null rather than as an exception.
			mResourceJson = gson.fromJson(jsonData,
					new TypeToken<NetDiskQueryUserByCardResultJson>() {
					}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ResourceJson对象时出错" + e.getStackTrace());
		}
		return mResourceJson;
	}

}
