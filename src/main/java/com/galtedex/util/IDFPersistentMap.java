package com.galtedex.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 持久化的参数表, 保存在savePath
 */
public class IDFPersistentMap {

	public static String savePath;

	/**
	 * The given entries are merged into the stored map, so a caller may save a single key.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized void saveMap(Map<String, Object> map) {
		if (savePath == null) {
			return;
		}
		Map<String, Object> stored = readMap();
		if (stored == null) {
			stored = new HashMap<String, Object>();
		}
		stored.putAll(map);
		IDFSerializable.writeObject(new HashMap<String, Object>(stored), savePath);
	}

	/**
	 * An empty map while nothing is stored (no file yet, or one that cannot be read), so that
	 * callers can fill it and save it.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized Map<String, Object> readMap() {
		Map<String, Object> stored = savePath == null ? null
				: (Map<String, Object>) IDFSerializable.readObject(new File(savePath));
		return stored != null ? stored : new HashMap<String, Object>();
	}
}
