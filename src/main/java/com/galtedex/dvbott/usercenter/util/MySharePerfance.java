/*
 * One shared wrapper around the private "user_info" preference file. putValue picks a typed setter
 * from the value's class. getValue picks a getter from a type name. A key should be read with the
 * type name that matches how it was stored, because SharedPreferences throws ClassCastException on
 * a type mismatch.
 */
package com.galtedex.dvbott.usercenter.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录用户的本地信息(用户名"_userName"、密码"_userCode"等)，保存在SharedPreferences中
 */
public class MySharePerfance {
	private static final String NAME = "user_info";
	private static MySharePerfance instance;
	private final SharedPreferences sp;

	private MySharePerfance(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized MySharePerfance getInstance(Context context) {
		if (instance == null) {
			instance = new MySharePerfance(context);
		}
		return instance;
	}

	/**
	 * 读取值
	 * @param key 键
	 * @param type 值的类型："String"、"Boolean"、"Long"、"Integer"或"Float"；
	 *             未保存过时依次返回""、false、0L、0、0f；其他类型返回null
	 */
	public Object getValue(String key, String type) {
		if ("String".equals(type)) {
			// Each branch supplies the default for a key that has never been saved.
			return sp.getString(key, "");
		} else if ("Boolean".equals(type)) {
			return sp.getBoolean(key, false);
		} else if ("Long".equals(type)) {
			return sp.getLong(key, 0L);
		} else if ("Integer".equals(type)) {
			return sp.getInt(key, 0);
		} else if ("Float".equals(type)) {
			return sp.getFloat(key, 0f);
		}
		return null;
	}

	/**
	 * 按值的类型保存(String、Boolean、Long、Integer、Float)
	 */
	public void putValue(String key, Object value) {
		SharedPreferences.Editor editor = sp.edit();
		// Any value that is not Boolean, Long, Integer or Float, including Double, is stored as
		// its toString(); null is stored as "". Such values read back only as "String".
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value == null ? "" : value.toString());
		}
		// commit writes the file on the calling thread before returning.
		editor.commit();
	}
}
