package com.galtedex.util;

import java.util.Collection;
import java.util.Map;

/**
 * 空值判断工具
 */
public class IDFTextUtil {

	/**
	 * Null, an empty or blank string, an empty collection, map or array all count as null.
	 */
	public static boolean isNull(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return obj.toString().trim().length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj.getClass().isArray()) {
			return java.lang.reflect.Array.getLength(obj) == 0;
		}
		return false;
	}
}
