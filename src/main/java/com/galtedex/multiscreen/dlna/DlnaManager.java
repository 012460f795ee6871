/*
 * Lazily creates one DlnaManager on the first getInstance call, under the class lock. The
 * MediaController it creates with it is shared by every caller.
 */
package com.galtedex.multiscreen.dlna;

import org.cybergarage.upnp.std.av.controller.MediaController;

/**
 * 进程内唯一的DLNA控制点(MediaController)。
 */
public class DlnaManager {

	private static DlnaManager instance;

	private final MediaController mediaController = new MediaController();

	private DlnaManager() {
	}

	public static synchronized DlnaManager getInstance() {
		if (instance == null) {
			instance = new DlnaManager();
		}
		return instance;
	}

	public MediaController getMediaController() {
		return mediaController;
	}

	/**
	 * 停止控制点，已发现的设备随之清空；再次start后可继续使用
	 */
	public void stopMediaController() {
		mediaController.stop();
	}
}
