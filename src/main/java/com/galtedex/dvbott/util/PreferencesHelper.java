/*
 * Opens one named private SharedPreferences file once in the constructor. getValue reads a string
 * key, with the caller's default or with null when the key is unset. setValue writes a string key.
 */
package com.galtedex.dvbott.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称读写一个SharedPreferences文件中的字符串值
 */
public class PreferencesHelper {
	private final SharedPreferences sp;

	/**
	 * @param context 上下文
	 * @param name 配置文件名，例如"serverAddr"
	 */
	public PreferencesHelper(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 读取值，未保存过时返回默认值
	 */
	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	/**
	 * 读取值，未保存过时返回null
	 */
	public String getValue(String key) {
		return sp.getString(key, null);
	}

	/**
	 * 保存值
	 */
	public void setValue(String key, String value) {
		// commit() blocks until the write has finished.
		sp.edit().putString(key, value).commit();
	}
}
