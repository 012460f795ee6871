/*
 * Input-method message carried as JSON in both directions. Outgoing requests are built with the
 * setters, and incoming device messages are read through the getters after dataFromBytes fills
 * this object.
 */
package com.galtedex.easycontrol.inputcontrol;

import com.galtedex.easybus.transport.EasybusCommand;

/**
 * 输入法消息。手机发"oninputstart"(inputswitch=1)表示可代设备输入，输入时以action
 * "ime2client"发出inputcontent(输入结束时command为"oninputfinish")；设备的输入框获得焦点时
 * 发来command "oninputstart"及其内容、inputtype、imeoptions，encrypt为1时密码框内容经Des3加密。
 */
public class ImeCommand extends EasybusCommand {

	private String action;
	private String command;
	private String inputcontent;
	private int inputswitch;
	private int encrypt;
	private int inputtype;
	private int imeoptions;

	public ImeCommand() {
		super("ime");
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getInputContent() {
		return inputcontent;
	}

	public void setInputContent(String inputcontent) {
		this.inputcontent = inputcontent;
	}

	public void setInputSwitch(int inputswitch) {
		this.inputswitch = inputswitch;
	}

	public int getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(int encrypt) {
		this.encrypt = encrypt;
	}

	public int getInputType() {
		return inputtype;
	}

	public int getImeOptions() {
		return imeoptions;
	}

	@Override
	protected byte[] dataToBytes() {
		return toJson();
	}

	@Override
	public void dataFromBytes(byte[] data) {
		// fromJson can give null; a blank instance is copied instead, so every field is reset to
		// null or 0 and nothing from an earlier message survives.
		ImeCommand c = fromJson(data, ImeCommand.class);
		if (c == null) {
			c = new ImeCommand();
		}
		// Fields are copied one by one because the caller holds this object, not the parsed one.
		action = c.action;
		command = c.command;
		inputcontent = c.inputcontent;
		inputswitch = c.inputswitch;
		encrypt = c.encrypt;
		inputtype = c.inputtype;
		imeoptions = c.imeoptions;
	}
}
