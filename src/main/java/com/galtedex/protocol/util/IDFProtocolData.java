/*
 * Represents one protocol message as a command code, command type, timestamp and parameter string,
 * and converts it to and from JSON with Gson. The enums are stored as int values, and the
 * parameter map is serialized into Param, so it travels as a JSON string nested in the message.
 */
package com.galtedex.protocol.util;

import android.util.Log;

import com.galtedex.protocol.enums.Cmd;
import com.galtedex.protocol.enums.CmdType;
import com.galtedex.util.IDFTextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class IDFProtocolData {

	// field names are the JSON keys used by Gson
	int Cmd;
	int Type;
	long Timestamp;
	String Param;

	public CmdType getType() {
		return CmdType.getCmdType(this.Type);
	}

	public void setType(CmdType type) {
		this.Type = type.getValue();
	}

	public Cmd getCmd() {
		// Fully qualified because the simple name Cmd here would resolve to the int field, which
		// hides the enum type.
		return com.galtedex.protocol.enums.Cmd.getCmd(this.Cmd);
	}

	public void setCmd(Cmd cmd) {
		this.Cmd = cmd.getValue();
	}

	public long getTimestamp() {
		return this.Timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.Timestamp = timestamp;
	}

	public String getParam() {
		return this.Param;
	}

	public void setParam(String param) {
		this.Param = param;
	}

	public IDFProtocolData(Cmd cmd, CmdType type, long timestamp,
			Map<String, Object> param) {
		this.Cmd = cmd.getValue();
		this.Type = type.getValue();
		this.Timestamp = timestamp;
		this.paramString(param);
	}

	/**
	 * When IDFTextUtil.isNull accepts the map, Param becomes ""; if Gson throws, Param keeps its
	 * previous value, which is null when called from the constructor.
	 */
	public void paramString(Map<String, Object> param) {
		try {
			if (IDFTextUtil.isNull(param)) {
				this.Param = "";
				return;
			}
			Gson gson = new Gson();
			String paramStr = gson.toJson(param,
					new TypeToken<Map<String, Object>>() {
					}.getType());
			this.Param = paramStr;
		} catch (Exception e) {
			Log.e("IDFProtocolData", e.getMessage());
		}
	}

	/**
	 * Gson builds the object without running the constructor, so keys missing from the JSON leave
	 * the numbers at 0 and Param at null. Bad JSON is logged and gives null.
	 */
	public static IDFProtocolData decoding(String jsonData) {
		if (IDFTextUtil.isNull(jsonData)) {
			return null;
		}

		IDFProtocolData loginObj = null;
		try {
			Gson gson = new Gson();
			loginObj = gson.fromJson(jsonData, new TypeToken<IDFProtocolData>() {
			}.getType());

		} catch (Exception e) {
			Log.e("IDFProtocolData", e.getMessage());
		}
		return loginObj;
	}

	/**
	 * Returns "" when serialization fails.
	 */
	public String coding() {
		String result = "";
		try {
			Gson gson = new Gson();
			result = gson.toJson(this, new TypeToken<IDFProtocolData>() {
			}.getType());
		} catch (Exception e) {
			Log.e("IDFProtocolData", e.getMessage());
		}
		return result;
	}
}
