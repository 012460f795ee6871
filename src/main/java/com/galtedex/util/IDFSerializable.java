/*
 * Writes one object to a file with Java serialization and reads it back, creating parent
 * directories on write and turning exceptions into log lines instead of throwing them.
 */
package com.galtedex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化到文件
 */
public class IDFSerializable {

	public static void writeObject(Object obj, String path) {
		try {
			File file = new File(path);
			// A bare file name has no parent directory, hence the null check before mkdirs.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// Opening the stream replaces any content the file already had.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				ObjectOutputStream out = new ObjectOutputStream(fos);
				out.writeObject(obj);
				out.close();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			android.util.Log.e("IDFSerializable", "writeObject: " + e);
		}
	}

	/**
	 * Returns null when the file is missing or cannot be read.
	 */
	public static Object readObject(File file) {
		// A missing file returns null quietly; unreadable content or an unknown class is caught
		// below, logged and also gives null, so callers can't tell these cases apart.
		if (file == null || !file.exists()) {
			return null;
		}
		try {
			FileInputStream fis = new FileInputStream(file);
			try {
				ObjectInputStream in = new ObjectInputStream(fis);
				Object obj = in.readObject();
				in.close();
				return obj;
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			android.util.Log.e("IDFSerializable", "readObject: " + e);
			return null;
		}
	}
}
