/*
 * Static helpers that join paths; create, delete, list, copy and move files and directories; read
 * a file's last non-blank line; and write strings to a file. Most string-path entry points reject
 * null or blank arguments with NullPointerException, then delegate to File-based recursions.
 * copyDirectory walks the tree and ends in copy(File, File), deleteDir ends in delete, and move
 * tries a rename before falling back to copy then delete.
 */
package com.galtedex.mes.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件和目录的相关操作
 * 
 */
public class FileUtil {

	/**
	 * 分批传输时每次传输的字节数
	 */
	private static final int BUFFER_SIZE = 8192;

	/**
	 * Always "/", used by mergePath and deleteFile(String, String), while copy and getFileName use
	 * the platform File.separator.
	 */
	private static final String SHASH = "/";

	/**
	 * 文件分隔符
	 */
	final static char FILE_SPT = File.separatorChar;

	/**
	 * 合并两个路径
	 * 
	 * @param path1
	 * @param path2
	 * @return
	 */
	public static final String mergePath(String path1, String path2) {
		// The blank check uses trim, so "  " is rejected, but a non-blank argument keeps its
		// surrounding spaces.
		if (path1 == null || path1.trim().length() <= 0) {
			throw new NullPointerException("path1 must input and length > 0");
		}

		if (path2 == null || path2.trim().length() <= 0) {
			throw new NullPointerException("path2 must input and length > 0");
		}

		StringBuffer path = new StringBuffer(path1);

		// 取path1的最后一个字符是不是"/",如果是的话,需要删除
		if (path.lastIndexOf(SHASH) == path.length() - 1) {
			path.deleteCharAt(path.length() - 1);
		}

		// 取path2的第一个字符是不是"/",如果是,前面不添加
		if (path2.indexOf(SHASH) != 0) {
			path.append(SHASH);
		}

		path.append(path2);

		return path.toString();

	}

	/**
	 * 创建一个目录,
	 * 
	 * @param dir
	 *            路径
	 * @return true 创建目录成功, false 创建目录失败
	 */
	public static final boolean createDir(String dir) {
		if (dir == null || dir.trim().length() == 0) {
			throw new NullPointerException("Directory must input and length > 0");
		}
		File f = new File(dir);
		boolean result;
		// An existing path counts as success even if it is a regular file.
		if (f.exists()) {
			result = true;
		} else {
			// mkdir fails when parents are missing, and mkdirs then creates the whole chain.
			result = f.mkdir();
			if (!result) {
				result = f.mkdirs();
			}
		}
		return result;
	}

	/**
	 * 删除指定的文目录及目录下的所有文件
	 * 
	 * @param dir
	 *            路径
	 * @return 始终返回 true
	 */
	public static final boolean deleteDir(String dir) {
		if (dir == null || dir.trim().length() == 0) {
			throw new NullPointerException("Directory must input and length > 0");
		}
		File f = new File(dir);

		if (f.exists()) {
			delete(f);
		}
		return true;
	}

	/**
	 * 创建一个文件
	 * 
	 * @param filename
	 *            文件名称
	 * @return true 创建文件成功, false 创建文件失败
	 * @throws IOException
	 */
	public static final boolean createFile(String filename) throws IOException {
		if (filename == null || filename.trim().length() == 0) {
			throw new NullPointerException("Filename must input and length > 0");
		}

		File f = new File(filename);
		return f.createNewFile();
	}

	/**
	 * 删除文件
	 * 
	 * @param filename
	 *            文件名称
	 * @return
	 */
	public static final boolean deleteFile(String filename) {
		if (filename == null || filename.trim().length() == 0) {
			throw new NullPointerException("Filename must input and length > 0");
		}

		File f = new File(filename);

		// A missing file returns false instead of throwing.
		return f.exists() ? f.delete() : false;
	}

	/**
	 * 删除文件
	 * 
	 * @param filename
	 * @param path
	 * @return
	 */
	public static final boolean deleteFile(String filename, String path) {
		StringBuffer sb = new StringBuffer();
		sb.append(path);
		// For an empty path, lastIndexOf gives -1, which equals length - 1, so no slash is added
		// and the result is just filename.
		if (path.lastIndexOf(SHASH) != path.length() - 1) {
			sb.append(SHASH);
		}
		sb.append(filename);

		return FileUtil.deleteFile(sb.toString());
	}

	/**
	 * 复制单个文件
	 * 
	 * @param filename
	 *            文件名称或带路径
	 * @param dstPath
	 *            目录
	 * @return true 文件复制成功, false 文件复制失败
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static final boolean copy(String filename, String dstPath) throws FileNotFoundException, IOException {
		if (filename == null || filename.trim().length() == 0) {
			throw new NullPointerException("Filename must input and length > 0");
		}
		if (dstPath == null || dstPath.trim().length() == 0) {
			throw new NullPointerException("Destination path must input and length > 0");
		}
		StringBuffer sb = new StringBuffer(dstPath);
		if (sb.lastIndexOf(File.separator) != sb.length() - 1) {
			sb.append(File.separator);
		}

		String name = getFileName(filename);
		// getFileName returns null when filename has no separator, so the trimmed name itself is
		// used: "a.txt" into "/tmp" gives "/tmp/a.txt".
		sb.append(name != null ? name : filename.trim());

		return copy(new File(filename), new File(sb.toString()));
	}

	/**
	 * 获取文件名
	 * 
	 * @param fileFullPath
	 *            文件全路径
	 * @return 文件名
	 */
	public static final String getFileName(String fileFullPath) {

		if (fileFullPath == null || fileFullPath.trim().length() == 0) {
			throw new NullPointerException("fileFullPath paramter must input and length > 0");
		}

		// 去空格
		String filename = fileFullPath.trim();

		// 最后一个File.separator字符的位置
		int offset = filename.lastIndexOf(File.separator) + 1;

		// offset is 0 only when no separator exists. "/x/y.txt" gives offset 3 and "y.txt", and a
		// path ending in a separator gives "".
		return offset > 0 ? filename.substring(offset, filename.length()) : null;
	}

	/**
	 * 复制整个文件夹内容
	 * 
	 * @param srcPath
	 *            源目录
	 * @param dstPath
	 *            目标目录
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static final void copyDirectory(String srcPath, String dstPath) throws FileNotFoundException, IOException {
		if (srcPath == null || srcPath.trim().length() == 0) {
			throw new NullPointerException("Source path must input and length > 0");
		}
		if (dstPath == null || dstPath.trim().length() == 0) {
			throw new NullPointerException("Destination path must input and length > 0");
		}
		FileUtil.copyDirectory(new File(srcPath), new File(dstPath));
	}

	/**
	 * 移动文件
	 * 
	 * @param srcFilePath
	 * @param destFilePath
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static final void move(String srcFilePath, String destFilePath) throws FileNotFoundException, IOException {

		if (srcFilePath == null || srcFilePath.trim().length() == 0) {
			throw new NullPointerException("srcFilePath paramter must input and length > 0");
		}
		if (destFilePath == null || destFilePath.trim().length() == 0) {
			throw new NullPointerException("destFilePath paramter must input and length > 0");
		}

		File srcFile = new File(srcFilePath);
		if (srcFile.exists()) {
			File destFile = new File(destFilePath);
			// 如果目标文件已经存在,删除该文件
			if (destFile.exists()) {
				destFile.delete();
			}

			String srcParent = srcFile.getParent();
			String destParent = destFile.getParent();

			boolean renameflag = false;
			// 如果源文件和目标文件处于同一目录下 直接重命名就行
			if (srcParent != null && srcParent.equals(destParent)) {
				renameflag = srcFile.renameTo(destFile);
			}
			// 重命名未完成时执行复制操作
			if (!renameflag) {
				// copyDirectory also handles a single file through its non-directory branch, and
				// deleteDir then removes the source recursively.
				FileUtil.copyDirectory(srcFilePath, destFilePath);
				FileUtil.deleteDir(srcFilePath);
			}

		}
	}

	/**
	 * 遍历目录
	 * 
	 * @param path
	 * @return
	 */
	public static final List<String> listFile(String path) {
		// Unlike the other checks, this one does not trim, so only null or "" is rejected, with
		// IllegalArgumentException.
		if (path == null || path.length() <= 0) {
			throw new IllegalArgumentException("path must input and length > 0");
		}

		List<String> result = new ArrayList<String>();

		File dir = new File(path);
		// A missing path or a regular file yields an empty list, not the file itself.
		if (dir != null && dir.exists()) {

			if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				if (files != null) {
					int fileslen = files.length;
					for (int i = 0; i < fileslen; i++) {
						File file = files[i];
						if (file.isFile()) {
							result.add(file.getPath());
						} else { // 如果是目录
							// Recurses into anything that is not a regular file, so the result
							// holds only file paths, depth-first in listFiles order.
							List<String> list = listFile(file.getPath());
							if (list.size() > 0) {
								for (int j = 0; j < list.size(); j++) {
									result.add(list.get(j));
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * 读取文件最后一行不为空的数据,此方式不需要读取文件所有数据进内存,适用于大文件
	 * 
	 * @param filename
	 * @return
	 * @throws IOException
	 */
	public static final String readEndLine(String filename) throws IOException {
		String line = null;
		if (new File(filename).exists()) {
			RandomAccessFile rf = null;
			try {
				rf = new RandomAccessFile(filename, "r");
				long len = rf.length();
				long start = rf.getFilePointer();
				long nextend = start + len - 1;
				rf.seek(nextend);
				int c = -1;
				// Walks backwards a byte at a time. On CR or LF, readLine reads forward and the
				// first non-blank result wins. For "x\ny\n", byte 3 gives an empty line, two
				// decrements reach byte 1, and "y" is returned. readLine maps each byte to one
				// char, so multibyte text is not decoded.
				while (nextend > start) {
					c = rf.read();
					if (c == 10 || c == 13) {
						line = rf.readLine();
						if (line != null && line.trim().length() != 0) {
							break;
						}
						nextend--;
					}
					nextend--;
					rf.seek(nextend);
				}
			} finally {
				CloseResource.closeIO(rf);
			}
		}
		return line;
	}

	/**
	 * 将数据写入文件(s)
	 * 
	 * @param data
	 *            需要写入的数据
	 * @param filename
	 *            文件名
	 * @param filepath
	 *            文件目录
	 * @param append
	 *            是否追加文件中
	 * @param charset
	 *            字符集合
	 * @throws IOException
	 */
	public static final void writeDataToFile(String[] data, String filename, String filepath, boolean append,
			String charset) throws IOException {
		// Joins through mergePath, so filepath and filename must both be non-blank.
		writeDataToFile(data, mergePath(filepath, filename), append, charset);
	}

	/**
	 * 将数据写入文件(s)
	 * 
	 * @param data
	 *            需要写入的数据
	 * @param filename
	 *            文件全路径
	 * @param append
	 *            是否追加文件中
	 * @param charset
	 *            字符集合
	 * @throws IOException
	 */
	public static final void writeDataToFile(String[] data, String filename, boolean append, String charset)
			throws IOException {
		OutputStream out = null;
		try {

			File f = new File(filename);

			if (!f.exists()) {
				f.createNewFile();
			}

			// With append false, the file is truncated first.
			out = new FileOutputStream(f, append);

			int len = data.length;
			for (int i = 0; i < len; i++) {
				// Strings are written back to back with no separator, so line breaks must already
				// be in data. An unknown charset name throws UnsupportedEncodingException.
				out.write(data[i].getBytes(charset));
			}

		} finally {
			CloseResource.closeIO(out);
		}
	}

	/**
	 * 删除目录及所在子目录下的所有文件
	 * 
	 * @param file
	 */
	private static void delete(File file) {

		// Children are deleted first because File.delete cannot remove a non-empty directory.
		if (file.isDirectory()) {

			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {

				if (files[i].isDirectory()) {

					delete(files[i]);
				} else {
					files[i].delete();
				}
			}

			file.delete();
		} else {
			file.delete();
		}
	}

	/**
	 * 复制整个文件夹内容
	 * 
	 * @param srcPath
	 *            源目录
	 * @param dstPath
	 *            目标目录
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private static final void copyDirectory(File srcPath, File dstPath) throws FileNotFoundException, IOException {
		// 如果是目录
		if (srcPath.isDirectory()) {
			// 目标路径不存在,创建该目录
			if (!dstPath.exists()) {
				dstPath.mkdirs();
			}
			// 遍历源文件或者目录下文件(子目录)
			String[] files = srcPath.list();
			int len = files.length;
			for (int i = 0; i < len; i++) {
				// 递归复制
				copyDirectory(new File(srcPath, files[i]), new File(dstPath, files[i]));
			}
		}
		// 如果不是目录,执行复制文件操作
		else {
			// Parent directories exist here in recursive calls. For a top-level single file,
			// dstPath's parent must already exist or createNewFile throws.
			copy(srcPath, dstPath);
		}

	}

	/**
	 * 复制单个文件
	 * 
	 * @param src
	 *            源文件
	 * @param dst
	 *            目的文件
	 * @return true 文件复制成功, false 文件复制失败
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static final boolean copy(File src, File dst) throws FileNotFoundException, IOException {
		boolean copied = false;

		// 如果目的文件存在,删除它
		if (dst.exists()) {
			// The destination is removed so createNewFile can succeed. If createNewFile still
			// returns false, nothing is copied and false is returned.
			dst.delete();
		}

		// 创建新的文件
		if (dst.createNewFile()) {
			FileInputStream is = null;
			FileOutputStream os = null;
			FileChannel srcChannel = null;
			FileChannel dstChannel = null;
			try {
				long fileSize = src.length();

				is = new FileInputStream(src);
				os = new FileOutputStream(dst);

				// 取得目的通道的文件地址
				srcChannel = is.getChannel();
				dstChannel = os.getChannel();

				// 读写通道文件
				if (BUFFER_SIZE > fileSize) { // 文件比较小时全量传输
					srcChannel.transferTo(0, srcChannel.size(), dstChannel);
				} else { // 大文件分批传输
					long needCopyByte = 0;
					for (long postion = 0; fileSize > postion;) {
						// 算出需要传输多少
						needCopyByte = fileSize - postion;
						// 剩余部分超过BUFFER_SIZE时只传输BUFFER_SIZE
						needCopyByte = needCopyByte > BUFFER_SIZE ? BUFFER_SIZE : needCopyByte;

						postion += srcChannel.transferTo(postion, needCopyByte, dstChannel);

					}
				}

				// 保持与源文件最后修改时间一致
				long srctime = src.lastModified();
				// The copy keeps the source's last-modified time.
				dst.setLastModified(srctime);

				copied = true;
			} finally {
				CloseResource.closeIO(srcChannel);
				CloseResource.closeIO(dstChannel);
				CloseResource.closeIO(is);
				CloseResource.closeIO(os);
			}
		}

		return copied;
	}
}
