/*
 * Outgoing-only input message. The private constructor forces use of the four factories. Each
 * factory sets the action and exactly one payload, leaving the other payloads null and keycode 0
 * for non-key actions, before toJson writes the fields.
 */
package com.galtedex.easycontrol.inputcontrol;

import com.galtedex.easybus.transport.EasybusCommand;
import com.galtedex.multiscreen.multiscreen.remote.MultiTouchInfo;
import com.galtedex.multiscreen.multiscreen.util.GSensor;
import com.galtedex.multiscreen.multiscreen.util.Mouse;

/**
 * 发往设备的输入：action "key"(按一下)、"keydown"、"keyup"带Android键值keycode；
 * "mouse"、"touch"、"sensor"带对应的动作。
 */
public class InputCommand extends EasybusCommand {

	private final String action;
	private int keycode;
	private Mouse mouse;
	private MultiTouchInfo touch;
	private GSensor sensor;

	private InputCommand(String action) {
		super("input");
		this.action = action;
	}

	/**
	 * The action is passed through unchecked; InputAdapter supplies "key", "keydown" and "keyup".
	 */
	public static InputCommand key(String action, int keycode) {
		InputCommand c = new InputCommand(action);
		c.keycode = keycode;
		return c;
	}

	public static InputCommand mouse(Mouse mouse) {
		InputCommand c = new InputCommand("mouse");
		c.mouse = mouse;
		return c;
	}

	public static InputCommand touch(MultiTouchInfo touch) {
		InputCommand c = new InputCommand("touch");
		c.touch = touch;
		return c;
	}

	public static InputCommand sensor(GSensor sensor) {
		InputCommand c = new InputCommand("sensor");
		c.sensor = sensor;
		return c;
	}

	@Override
	protected byte[] dataToBytes() {
		return toJson();
	}

	/** 手机只发不收 */
	@Override
	public void dataFromBytes(byte[] data) {
		throw new UnsupportedOperationException();
	}
}
