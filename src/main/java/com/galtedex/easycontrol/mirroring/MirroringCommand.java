/*
 * Mirroring request and reply in JSON. The action constructor builds a request with no entities,
 * and dataFromBytes fills the action and the two result entities from the device's reply.
 */
package com.galtedex.easycontrol.mirroring;

import com.galtedex.easybus.transport.EasybusCommand;

/**
 * 投投看(Wi-Fi display)消息：手机请设备开始/停止接收投屏(action "startmirroring"、
 * "stopmirroring")，设备以同一action回复，结果在对应的entity中("success"或失败原因)。
 */
public class MirroringCommand extends EasybusCommand {

	private String action;
	private Entity startmirroring;
	private Entity stopmirroring;

	public MirroringCommand() {
		super("mirroring");
	}

	public MirroringCommand(String action) {
		this();
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public Entity getStartMirroringEntity() {
		return startmirroring;
	}

	public Entity getStopMirroringEntity() {
		return stopmirroring;
	}

	@Override
	protected byte[] dataToBytes() {
		return toJson();
	}

	@Override
	public void dataFromBytes(byte[] data) {
		// A null parse result is replaced by a blank instance, so all three fields are cleared
		// rather than kept from an earlier reply.
		MirroringCommand c = fromJson(data, MirroringCommand.class);
		if (c == null) {
			c = new MirroringCommand();
		}
		action = c.action;
		startmirroring = c.startmirroring;
		stopmirroring = c.stopmirroring;
	}

	/** 设备的回复 */
	public static class Entity {
		/**
		 * Set only by JSON decoding; there is no setter.
		 */
		private String result;

		public String getResult() {
			return result;
		}
	}
}
