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
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
			out.close();
		} catch (Exception e) {
			android.util.Log.e("IDFSerializable", "writeObject: " + e);
		}
	}

	/**
	 * Returns null when the file is missing or cannot be read.
	 */
	public static Object readObject(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			Object obj = in.readObject();
			in.close();
			return obj;
		} catch (Exception e) {
			android.util.Log.e("IDFSerializable", "readObject: " + e);
			return null;
		}
	}
}
