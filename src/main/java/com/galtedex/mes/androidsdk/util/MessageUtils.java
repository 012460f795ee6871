package com.galtedex.mes.androidsdk.util;

import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * 消息工具: JID 格式检查, 生成消息ID
 */
public class MessageUtils {

	/** 登录账号@域名/资源名, 三段都不能为空; 账号可以是邮箱 */
	private static final Pattern JID = Pattern.compile("[^/\\s]+@[^@/\\s]+/[^@/\\s]+");

	/**
	 * Process-wide counter; incrementAndGet gives each call a distinct suffix, even across
	 * threads.
	 */
	private static final AtomicLong SEQ = new AtomicLong();

	public static boolean checkJidFormat(String jid) {
		// matches requires the whole string to fit, so "a@d/R" passes, "a@d" without a resource
		// fails, and null gives false.
		return jid != null && JID.matcher(jid).matches();
	}

	/**
	 * 账号 + 当前毫秒 + 序号, 同一毫秒内的两次调用也不重复
	 */
	public static String getMsgId(ParserJID jid) {
		// A null user becomes the text "null" through concatenation. For example, user "a", time t
		// and counter 5 give "a" + t + "5".
		return jid.getUser() + System.currentTimeMillis() + SEQ.incrementAndGet();
	}
}
