/*
 * Carries one heartbeat text as the whole payload. It is encoded and decoded with the same UTF8
 * charset so the text round-trips unchanged, and a received message overwrites the default.
 */
package com.galtedex.easycontrol.inputcontrol;

import com.galtedex.easybus.transport.EasybusCommand;

/**
 * 心跳：内容就是心跳文字。手机发出"easyheartbeat"，设备回以"easyheartbeat"；
 * 设备要求手机断开时发来"force_interrupted"。
 */
public class HeartCommand extends EasybusCommand {

	private String heartbeat = "easyheartbeat";

	public HeartCommand() {
		super("heart");
	}

	public void setHeartbeat(String heartbeat) {
		this.heartbeat = heartbeat;
	}

	@Override
	protected byte[] dataToBytes() {
		return heartbeat.getBytes(UTF8);
	}

	@Override
	public void dataFromBytes(byte[] data) {
		heartbeat = new String(data, UTF8);
	}
}
