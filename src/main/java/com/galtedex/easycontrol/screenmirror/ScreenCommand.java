/*
 * Screen handshake and start messages in JSON. The two-argument constructor builds a request
 * holding one Entity with the chosen protocol. dataFromBytes reads the device's reply, whose
 * result and protocol come through the entity getters.
 */
package com.galtedex.easycontrol.screenmirror;

import com.galtedex.easybus.transport.EasybusCommand;

/**
 * 摸摸看(把设备画面镜像到手机)的握手消息：action "handshake"带手机要的视频流协议("udp"或
 * "http")，设备回复结果与所用协议；"start"、"stop"开始、停止推流。
 */
public class ScreenCommand extends EasybusCommand {

	private String action;
	private Entity handshake;
	private Entity start;

	public ScreenCommand() {
		super("screen");
	}

	/** 发往设备的请求：action及协议 */
	public ScreenCommand(String action, String protocol) {
		this();
		this.action = action;
		Entity entity = new Entity();
		entity.protocol = protocol;
		// Only "start" stores the entity under start; any other action, "stop" included, stores it
		// under handshake. For example, new ScreenCommand("stop", "udp") sends handshake.protocol
		// "udp".
		if ("start".equals(action)) {
			start = entity;
		} else {
			handshake = entity;
		}
	}

	public String getAction() {
		return action;
	}

	public Entity getHandshakeScreenEntity() {
		return handshake;
	}

	public Entity getStartScreenEntity() {
		return start;
	}

	@Override
	protected byte[] dataToBytes() {
		return toJson();
	}

	@Override
	public void dataFromBytes(byte[] data) {
		ScreenCommand c = fromJson(data, ScreenCommand.class);
		// A null parse result is replaced by a blank instance, so all three fields are cleared.
		if (c == null) {
			c = new ScreenCommand();
		}
		action = c.action;
		handshake = c.handshake;
		start = c.start;
	}

	/** 请求的协议；设备回复的结果("success"或失败原因)和协议 */
	public static class Entity {
		private String result;
		private String protocol;

		public String getResult() {
			return result;
		}

		public String getProtocol() {
			return protocol;
		}
	}
}
