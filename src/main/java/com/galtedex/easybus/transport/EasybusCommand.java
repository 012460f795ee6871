/*
 * Base class for easybus messages: subclasses supply a module name and encode and decode their
 * content. toBytes writes the module name and a newline before the content, and getMsgDataBytes
 * keeps only what follows the first newline. The shared Gson helpers let a subclass use its own
 * fields as JSON content.
 */
package com.galtedex.easybus.transport;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * easybus上的一条消息。数据报为模块名一行(以'\n'结束)，其后是消息内容(msg data)：
 * EasybusUdp发送toBytes()；收到的数据报经getMsgDataBytes取出内容，再由dataFromBytes读入。
 */
public abstract class EasybusCommand {

	protected static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Gson gson = new Gson();

	/**
	 * transient keeps the module name out of the JSON that toJson builds from this object's
	 * fields.
	 */
	private final transient String module;

	protected EasybusCommand(String module) {
		this.module = module;
	}

	/** 本消息的内容 */
	protected abstract byte[] dataToBytes();

	/** 读入消息内容；内容不是本类消息时，各字段为空 */
	public abstract void dataFromBytes(byte[] data);

	/** 整个数据报：模块名一行，其后是内容 */
	public byte[] toBytes() {
		byte[] head = (module + "\n").getBytes(UTF8);
		byte[] data = dataToBytes();
		// Example: module "tv" with 3 content bytes gives 3 header bytes plus 3, 6 bytes in all.
		byte[] all = Arrays.copyOf(head, head.length + data.length);
		System.arraycopy(data, 0, all, head.length, data.length);
		return all;
	}

	/** 数据报中的消息内容(去掉模块名一行)；datagram为null时为空内容 */
	public byte[] getMsgDataBytes(byte[] datagram) {
		if (datagram == null) {
			return new byte[0];
		}
		for (int i = 0; i < datagram.length; i++) {
			if (datagram[i] == '\n') {
				return Arrays.copyOfRange(datagram, i + 1, datagram.length);
			}
		}
		// A datagram with no newline is returned whole as content.
		return datagram;
	}

	/** 以JSON为内容的消息：本对象的字段 */
	protected byte[] toJson() {
		return gson.toJson(this).getBytes(UTF8);
	}

	/** 把JSON内容读成type；不是JSON对象时返回null */
	protected static <T> T fromJson(byte[] data, Class<T> type) {
		try {
			return gson.fromJson(new String(data, UTF8), type);
		} catch (JsonParseException e) {
			return null;
		} catch (IllegalStateException e) {
			return null;
		}
	}
}
