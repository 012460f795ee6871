/*
 * Closes any Closeable without throwing, so it can be called from finally blocks without another
 * try.
 */
package com.galtedex.mes.common.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭资源; null 时不处理, 关闭时的异常忽略
 */
public class CloseResource {

	public static void closeIO(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
