/*
 * Thin wrappers over Gson that build a new Gson instance on every call.
 */
package com.galtedex.mes.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 与对象的转换
 */
public class JsonUtils {

	public static <T> T toBean(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}

	/** json 为空时返回 null */
	@SuppressWarnings("unchecked")
	public static <T> List<T> parseArray(String json, Class<T> clazz) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		// getParameterized builds the runtime type List<clazz>, so elements come back as clazz
		// instances. Without it Gson would produce its default maps. A whitespace-only string was
		// already turned into null above.
		return (List<T>) new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
	}
}
