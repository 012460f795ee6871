/*
 * Sends an easybus command named package carrying an action, and on reply copies the three name
 * fields from the decoded JSON. A reply that fails to decode resets all three to empty strings,
 * because the fallback instance starts with empty names.
 */
package com.galtedex.packageinfo;

import com.galtedex.easybus.transport.EasybusCommand;

/**
 * 询问设备前台应用：action "topapp"得到前台Activity与包名，"easypackage"得到包名。
 * 回复中没有的名字为""。
 */
public class PackageCommand extends EasybusCommand {

	private String action;
	private String packagename = "";
	private String topactivity = "";
	private String toppackage = "";

	public PackageCommand(String action) {
		super("package");
		this.action = action;
	}

	private PackageCommand() {
		// Gives a command with a null action; dataFromBytes uses it as the all-empty fallback.
		this(null);
	}

	public String getPackageName() {
		return packagename;
	}

	public String getTopactivity() {
		return topactivity;
	}

	public String getToppackage() {
		return toppackage;
	}

	@Override
	protected byte[] dataToBytes() {
		return toJson();
	}

	@Override
	public void dataFromBytes(byte[] data) {
		PackageCommand c = fromJson(data, PackageCommand.class);
		if (c == null) {
			c = new PackageCommand();
		}
		packagename = c.packagename;
		topactivity = c.topactivity;
		toppackage = c.toppackage;
	}
}
