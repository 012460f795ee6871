/*
 * Formats log lines as a timestamp, the class name in brackets and the message, and writes them to
 * standard output or standard error. The throwable variant renders the stack trace to text,
 * appends it after " : " and reuses the same path.
 */
package com.galtedex.mes.androidsdk.util;

import com.galtedex.mes.common.util.DateUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * 日志输出的包装类
 */
public class LoggerOut {

	/**
	 * 普通日志
	 * 
	 * @param className
	 * @param messsage
	 */
	public void out(String className, String messsage) {
		String msg = toMsg(className, messsage);
		System.out.println(msg);
	}

	/**
	 * 错误日志
	 * 
	 * @param className
	 * @param messsage
	 */
	public void err(String className, String messsage) {
		String msg = toMsg(className, messsage);
		System.err.println(msg);
	}

	/**
	 * 错误日志
	 * 
	 * @param className
	 * @param messsage
	 * @param t
	 */
	public void err(String className, String messsage, Throwable t) {
		// A null throwable prints nothing, not even the message.
		if (t != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			try {
				t.printStackTrace(pw);
				String msg = messsage + " : " + sw.toString();
				err(className, msg);
			} finally {
				try {
					sw.close();
					pw.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 格式化消息
	 * 
	 * @param className
	 * @param message
	 * @return
	 */
	protected String toMsg(String className, String message) {
		StringBuilder sb = new StringBuilder();
		sb.append(DateUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
		// For className Foo and message bar, the line ends with " [Foo] bar".
		sb.append(" [").append(className).append("] ").append(message);
		return sb.toString();
	}

}
