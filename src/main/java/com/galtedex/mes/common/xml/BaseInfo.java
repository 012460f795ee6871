/*
 * Base for JSON body content: toJSON writes the subclass's fields with Gson, and toObject parses
 * JSON back into this existing object.
 */
package com.galtedex.mes.common.xml;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 消息体(body)中的JSON内容: 字段名即JSON键
 */
public abstract class BaseInfo {

	public String toJSON() {
		return new Gson().toJson(this);
	}

	/**
	 * 把JSON的值填进本对象的字段; 空内容时不改变字段
	 */
	public void toObject(String json) throws IllegalAccessException {
		if (json == null || json.trim().length() == 0) {
			return;
		}
		Object parsed = new Gson().fromJson(json, getClass());
		// Walks from the runtime class up to, but not including, BaseInfo, so QueryOLMReturnInfo
		// gets both offlineMsg and the inherited result. A field missing from the JSON takes the
		// freshly parsed object's value, replacing the current one.
		for (Class<?> c = getClass(); c != BaseInfo.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					// Needed because the fields are private.
					field.setAccessible(true);
					field.set(this, field.get(parsed));
				}
			}
		}
	}
}
