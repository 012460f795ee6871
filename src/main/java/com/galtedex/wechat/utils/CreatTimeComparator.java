/*
 * Orders message rows oldest first by comparing their creatTime strings as plain text.
 */
package com.galtedex.wechat.utils;

import com.galtedex.util.wechat.db.WeChatMessageInfo;

import java.util.Comparator;

/**
 * 聊天记录按创建时间（"yyyy-MM-dd HH:mm:ss"）从早到晚排序；没有时间的排在最前
 */
public class CreatTimeComparator implements Comparator<WeChatMessageInfo> {

	@Override
	public int compare(WeChatMessageInfo lhs, WeChatMessageInfo rhs) {
		// Null becomes the empty string, which sorts before any time; with zero-padded fields,
		// text order is time order, so 09:05:00 sorts before 10:00:00 on the same day because the
		// digit 0 is below 1.
		String left = lhs.getCreatTime() == null ? "" : lhs.getCreatTime();
		String right = rhs.getCreatTime() == null ? "" : rhs.getCreatTime();
		return left.compareTo(right);
	}
}
