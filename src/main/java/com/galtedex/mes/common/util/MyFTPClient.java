package com.galtedex.mes.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Wraps one Commons Net FTPClient. login must succeed before any other method is called.
 */
public class MyFTPClient {

	private FTPClient ftp;

	/**
	 * 登录FTP服务器
	 * 
	 * @param hostName
	 * @param port
	 * @param userName
	 * @param password
	 * @throws IOException
	 */
	public boolean login(String hostName, int port, String userName, String password) throws IOException {
		ftp = new FTPClient();
		ftp.connect(hostName, port);
		// The reply code of the last command (login) decides success. On failure the connection is
		// closed.
		ftp.login(userName, password);

		int reply = ftp.getReplyCode();
		boolean success;
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftp.disconnect();
			success = false;
		} else {
			success = true;
		}
		return success;
	}

	/**
	 * 退出FTP服务器
	 */
	public void bye() {
		try {
			if (ftp != null && ftp.isConnected()) {
				try {
					ftp.logout();
				} finally {
					try {
						ftp.disconnect();
					} finally {
						// Cleared so that a second bye() does nothing.
						ftp = null;
					}
				}
			}
		} catch (IOException e) {

		}
	}

	/**
	 * 转移到代表远程主机上的FTP服务上的一个目录
	 * 
	 * @param pathName
	 * @throws IOException
	 */
	public boolean cd(String pathName) throws IOException {
		return cd(pathName, false);
	}

	/**
	 * 切换目录
	 * 
	 * @param pathName
	 * @param create
	 *            是否在当前目录下创建不存在的目录
	 * @return
	 * @throws IOException
	 */
	public boolean cd(String pathName, boolean create) throws IOException {
		boolean changed = ftp.changeWorkingDirectory(pathName);
		if (!changed && create) {
			// On success mkdir leaves the working directory inside the created path.
			changed = mkdir(pathName);
		}
		return changed;
	}

	/**
	 * 在当前Ftp路径下(非文件组所在目录)新建目录
	 * 
	 * @param pathName
	 * @return
	 * @throws IOException
	 */
	public boolean mkdir(String pathName) throws IOException {
		String[] temp;
		// The path is split only when "/" appears after index 0. "a/b" makes and enters "a", then
		// "b". The result reflects only the last changeWorkingDirectory.
		if (pathName.indexOf("/") > 0) {
			temp = pathName.split("/");
		} else {
			temp = new String[] { pathName };
		}
		int len = temp.length;
		boolean changed = false;
		for (int i = 0; i < len; i++) {
			ftp.makeDirectory(temp[i]);
			changed = ftp.changeWorkingDirectory(temp[i]);
		}
		return changed;
	}

	/**
	 * 删除一个目录
	 * 
	 * @param pathName
	 * @return
	 * @throws IOException
	 */
	public boolean rmdir(String pathName) throws IOException {
		return ftp.removeDirectory(pathName);
	}

	/**
	 * 删除一个文件
	 * 
	 * @param pathName
	 * @return
	 * @throws IOException
	 */
	public boolean deleteFile(String pathName) throws IOException {
		return ftp.deleteFile(pathName);
	}

	/**
	 * 获取当前Ftp工作目录
	 * 
	 * @return
	 * @throws IOException
	 */
	public String pwd() throws IOException {
		return ftp.printWorkingDirectory();
	}

	/**
	 * 上传文件file
	 * 
	 * @param curPath
	 *            当前目录路径
	 * @param fileName
	 *            文件名称
	 * @throws IOException
	 */
	public boolean put(String curPath, String fileName) throws IOException {
		return uploadFile(curPath, fileName);
	}

	/**
	 * 上传多个文件
	 * 
	 * @param curPath
	 *            当前本地文件路径
	 * @param filename
	 *            文件名称 如:new String[]{"aaa.txt", "bbb.txt"}
	 * @throws IOException
	 */
	public boolean mput(String curPath, String[] filename) throws IOException {
		boolean uploaded = false;
		int fileNums = filename.length;
		for (int i = 0; i < fileNums; i++) {
			// Only the last file's result is returned, so earlier failures are not reported.
			uploaded = uploadFile(curPath, filename[i]);
		}
		return uploaded;
	}

	/**
	 * 下载文件file
	 * 
	 * @param filePath
	 *            文件保存路径
	 * @param fileName
	 *            文件名称
	 * @throws IOException
	 */
	public boolean get(String filePath, String fileName) throws IOException {
		return downLoadFile(filePath, fileName);
	}

	/**
	 * 下载当前目录下的所有文件
	 * 
	 * @param curPath
	 *            文件保存路径
	 * @throws IOException
	 */
	public boolean mget(String curPath) throws IOException {
		return downLoadFile(curPath, null);
	}

	/**
	 * 判断FTP服务器上是否存在目标文件
	 * 
	 * @param fileName
	 *            文件名称
	 * @throws IOException
	 */
	public final boolean hasFile(String fileName) throws IOException {
		boolean found = false;
		FTPFile[] fs = ftp.listFiles();
		if(fs != null && fs.length > 0) {
			for (FTPFile f : fs) {
				// Only regular files count. A directory with the same name does not match.
				if (f.isFile() && f.getName().equals(fileName)) {
					found = true;
				}
			}
		}
		return found;
	}
	
	/**
	 * 上传单个文件
	 * 
	 * @param curPath
	 *            当前路径
	 * @param fileName
	 *            文件名
	 * @throws IOException
	 */
	private boolean uploadFile(String curPath, String fileName) throws IOException {
		boolean uploaded = false;
		InputStream is = null;
		try {
			File f = new File(curPath, fileName);
			if (f.exists()) {
				is = new FileInputStream(f);
				// Binary mode transfers the bytes unchanged.
				ftp.setFileType(FTP.BINARY_FILE_TYPE);
				uploaded = ftp.storeFile(fileName, is);
			}
		} finally {
			CloseResource.closeIO(is);
		}
		return uploaded;
	}

	/**
	 * 下载单个文件
	 * 
	 * @param curDir
	 *            文件保存目录
	 * @param fileName
	 *            文件名称
	 * @throws IOException
	 */
	private boolean downLoadFile(String curDir, String fileName) throws IOException {
		boolean downloaded = false;
		OutputStream os = null;
		try {
			FTPFile[] fs;
			// A null fileName downloads every entry in the current remote directory.
			if (fileName == null) {
				fs = ftp.listFiles();
			} else {
				fs = ftp.listFiles(fileName);
			}
			ftp.setFileType(FTP.BINARY_FILE_TYPE);

			for (FTPFile ff : fs) {
				// Names containing a separator, and "." or "..", are skipped so that each file
				// lands directly in curDir.
				if (ff.isDirectory() || !isPlainFileName(ff.getName())) {
					continue;
				}
				File localFile = new File(curDir, ff.getName());
				os = new FileOutputStream(localFile);
				downloaded = ftp.retrieveFile(ff.getName(), os);
				// 每个文件下载完成后立即关闭输出流
				CloseResource.closeIO(os);
				os = null;
			}

		} finally {
			CloseResource.closeIO(os);
		}
		// Reflects only the last file retrieved, and is false when nothing matched.
		return downloaded;
	}

	/**
	 * 判断文件名是否为不含目录部分的单个文件名
	 * 
	 * @param name
	 *            文件名称
	 * @return
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !".".equals(name) && !"..".equals(name)
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(File.separatorChar) < 0;
	}

}
