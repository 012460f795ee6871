// Stand-in for com.unitend.udrm.util.LibUDRM, the UDRM client (a device DRM library with a licence
// server, which no registry serves). It keeps the environment and the device bindings that the
// app sets, so initialising, binding and the bind check work from that state. There is no licence
// service, so no programme is ever authorised: starting a playback ends in the stage "DRM
// authorisation failed" (21) with the authorisation error (-3), and nothing plays.
package com.unitend.udrm.util;

import android.content.Context;
import android.view.SurfaceHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class LibUDRM {

	private static LibUDRM instance;

	/** The native player handle that UDRMAgentOTTStart takes. */
	public long mLibUDRMInstance = 1;

	private String envUser;
	private String envMac;
	/** "user/mac" of every device bound. */
	private final Set<String> bindings = new HashSet<String>();
	private int stage;
	private int lastError;
	private int debugError;
	private String errorMsg = "";

	public static void useIOMX(Context context) {
	}

	public static void useIOMX(boolean use) {
	}

	public static synchronized LibUDRM getInstance() throws LibUDRMException {
		if (instance == null) {
			instance = new LibUDRM();
		}
		return instance;
	}

	/** Where the library keeps its files; this stand-in keeps none. */
	public int UDRMAgentDeviceLocalPath(String path) {
		return 0;
	}

	/** Sets the user, device and DRM server the later calls work for. */
	public int UDRMAgentSetEnv(String user, String passwordMd5, String mac, String deviceName, String drmUrl) {
		envUser = user;
		envMac = mac;
		return 0;
	}

	/** 0 when this environment's device is bound to its user, else -152 (device not bound). */
	public int UDRMAgentCheckBindStatus() {
		if (bindings.contains(envUser + "/" + envMac)) {
			return 0;
		}
		return fail(-152, "device not bound");
	}

	public int UDRMClientUnbindAllDevice(String user, String passwordMd5) {
		bindings.removeIf(b -> b.startsWith(user + "/"));
		return 0;
	}

	/** Binds the device to the user; -9 without a user or device. */
	public int UDRMAgentBindDevice(String user, String passwordMd5, String mac, String deviceName) {
		if (user == null || user.isEmpty() || mac == null || mac.isEmpty()) {
			return fail(-9, "no user or device to bind");
		}
		bindings.add(user + "/" + mac);
		return 0;
	}

	public void setDisplay(SurfaceHolder holder) {
	}

	/** Asks the licence server for the programme's authorisation: there is none, so it fails. */
	public int UDRMAgentOTTStart(String user, String password, String mac, String deviceName, String authorUrl,
			String path, long player) {
		stage = 21;
		lastError = -3;
		return fail(bindings.contains(user + "/" + mac) ? -3 : -152, "no licence service: not authorised");
	}

	public int UDRMAgentGetDRMStage(byte[] msg, int[] length) {
		return write(stage, stage == 21 ? "authorisation failed" : "", msg, length);
	}

	public int UDRMAgentGetLastError(byte[] msg, int[] length) {
		return write(lastError, errorMsg, msg, length);
	}

	public int UDRMAgentGetDebugError(byte[] msg, int[] length) {
		return write(debugError, errorMsg, msg, length);
	}

	/** [0] -1 for a CPU the player cannot use, [1] -1 without NEON. */
	public int[] fetch_cpu_info() {
		return new int[] {0, -1};
	}

	public boolean isPlaying() {
		return false;
	}

	public int UDRMAgentOTTGetPlayState() {
		return 0;
	}

	public long UDRMClientOTTGetDuration() {
		return 0;
	}

	public long UDRMClientOTTGetInitialPlaybackTime() {
		return 0;
	}

	public long UDRMClientOTTGetCurrentPlaybackTime() {
		return 0;
	}

	public void UDRMClientOTTSetCurrentPlaybackTime(long time) {
	}

	public int UDRMAgentOTTGetBufferingPostion() {
		return 0;
	}

	public void UDRMAgentOTTPause() {
	}

	public void UDRMAgentOTTStop() {
		stage = 0;
	}

	private int fail(int error, String msg) {
		debugError = error;
		errorMsg = msg;
		return error;
	}

	/** Copies the message into msg (at most length[0] bytes), its length into length[1]. */
	private static int write(int result, String text, byte[] msg, int[] length) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		int n = Math.min(bytes.length, Math.min(length[0], msg.length));
		System.arraycopy(bytes, 0, msg, 0, n);
		length[1] = n;
		return result;
	}
}
