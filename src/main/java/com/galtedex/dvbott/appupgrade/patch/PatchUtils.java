package com.galtedex.dvbott.appupgrade.patch;

/**
 * Stand-in: the real class applies a binary diff (old apk + patch file = new apk) and backs up the
 * installed apk through a native library, which is not available here. Both calls report failure
 * (a non-zero result), so UpdateUtils takes its "patch failed" branch (message 18) and no apk is
 * built or installed from a patch.
 */
public class PatchUtils {
	/** 失败的返回值；0表示成功 */
	public static final int FAILED = -1;

	/**
	 * 把已安装的包packageName备份到destApkPath
	 * @return 0成功，否则失败；此处总是失败
	 */
	public static int backupApplication(String packageName, String destApkPath) {
		return FAILED;
	}

	/**
	 * 用patchPath把oldApkPath合成为newApkPath
	 * @return 0成功，否则失败；此处总是失败
	 */
	public static int patch(String oldApkPath, String newApkPath, String patchPath) {
		return FAILED;
	}
}
