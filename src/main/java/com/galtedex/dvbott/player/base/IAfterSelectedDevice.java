package com.galtedex.dvbott.player.base;

/**
 * Told once the user has chosen a device to push the playing video to.
 */
public interface IAfterSelectedDevice {

	/**
	 * 选择设备之后调用，设备从 DeviceManager 取得
	 */
	public void afterSelectedDevice();
}
