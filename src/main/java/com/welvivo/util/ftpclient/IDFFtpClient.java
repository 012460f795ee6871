/*
 * Wraps one Apache Commons Net FTPClient connection for resumable single-file uploads and
 * downloads, with progress callbacks and pausing. Settings come from a static configuration that
 * configure must set before connect, upload or download run, because those read it directly. Each
 * transfer registers its path in downloadMap or uploadMap with true. pauseDownloads or
 * pauseUpload, called from another thread, flips that flag to false, and the copy loop checks it
 * on each 1024-byte chunk and stops. Both transfers resume by comparing local and remote sizes and
 * setting a restart offset, and both finish by resetting the working directory to the root.
 */
package com.welvivo.util.ftpclient;

import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.ILog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class IDFFtpClient {
	/**
	 * Single shared instance handed out by getInstance and created on its first call.
	 */
	private static IDFFtpClient client;
	/**
	 * Static, so every instance reads the settings from the latest configure call on its next
	 * operation.
	 */
	private static IDFFtpConfig config = null;
	/**
	 * One control connection per instance; uploads and downloads on the same instance run over it
	 * and change its working directory.
	 */
	private FTPClient ftpClient = new FTPClient();
	/**
	 * Keyed by the remote path exactly as passed to download: true while running, false once a
	 * pause is requested, removed when the download ends.
	 */
	public ConcurrentHashMap<String, Boolean> downloadMap = new ConcurrentHashMap<String, Boolean>();// 下载Map
	/**
	 * Keyed by File.getPath of the local path, so a caller of pauseUpload may pass an equivalent
	 * spelling, such as one with a trailing separator.
	 */
	public ConcurrentHashMap<String, Boolean> uploadMap = new ConcurrentHashMap<String, Boolean>();// 上传Map

	private IDFFtpClient() {
	}

	public static synchronized IDFFtpClient getInstance() {
		if (client == null)
			client = new IDFFtpClient();
		return client;
	}

	public static void configure(String server, int port, String username,
			String password, String FTPStyle, String localEncoding,
			String remoteEncoding, boolean passiveMode, boolean binaryFileType,
			String rootPath) {
		IDFFtpClient.config = IDFFtpConfig.configure(server, port, username,
				password, FTPStyle, localEncoding, remoteEncoding, passiveMode,
				binaryFileType, rootPath);
	}

	public static void configure(String server, int port, String username,
			String password, String localEncoding, String remoteEncoding) {
		// Fills in an empty style (stored as WINDOWS), active mode, binary transfers and root "/".
		IDFFtpClient.config = IDFFtpConfig.configure(server, port, username,
				password, "", localEncoding, remoteEncoding, false, true, "/");
	}

	public static void configure(String server, int port, String password,
			String localEncoding, String remoteEncoding) {
		// Same defaults as above, logging in as the anonymous user with the given password.
		IDFFtpClient.config = IDFFtpConfig.configure(server, port, "anonymous",
				password, "", localEncoding, remoteEncoding, false, true, "/");
	}

	public boolean connect() throws IOException {
		// Set before connecting so the greeting and every later command use the remote charset
		// that local2Remote encodes names for.
		ftpClient.setControlEncoding(config.getRemoteEncoding());
		// A port of zero or less falls back to the library's default FTP port.
		if (config.getPort() > 0) {
			ftpClient.connect(config.getServer(), config.getPort());
		} else {
			ftpClient.connect(config.getServer());
		}
		// Listings are parsed as if the server used this machine's time zone and the zh language
		// code.
		FTPClientConfig ftpClientConfig = new FTPClientConfig();
		ftpClientConfig
				.setServerTimeZoneId(TimeZone.getDefault().getID());
		ftpClientConfig.setServerLanguageCode("zh");
		ftpClient.configure(ftpClientConfig);
		boolean result = true;
		// The greeting reply must be positive before login is tried; on either failure the
		// connection is closed and false is returned, so the caller need not clean up.
		if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())
				&& ftpClient.login(config.getUsername(), config.getPassword())) {
			result = true;
		} else {
			disconnect();
			result = false;
		}
		return result;
	}

	/**
	 * Does nothing when not connected; logout is sent before the socket closes, and the socket
	 * closes even when the server has already dropped the connection. The download and upload
	 * services share this client from their own threads, so one disconnect runs at a time.
	 */
	public synchronized void disconnect() throws IOException {
		if (ftpClient.isConnected()) {
			try {
				ftpClient.logout();
			} finally {
				ftpClient.disconnect();
			}
		}
	}
	
	/**
	 * Returns true only if a download under exactly this remote path is registered; that
	 * download's loop sees false on its next chunk and returns Download_File_Pause.
	 */
	public boolean pauseDownloads(String remotePath){
		boolean result = false;
		if(downloadMap!=null && !IDFTextUtil.isNull(downloadMap.get(remotePath))){
			downloadMap.put(remotePath, false);
			result = true;
		}
		return result;
	}
	
	public boolean pauseUpload(String localPath){
		boolean result = false;
		// Normalized the same way upload builds its key, so the lookup matches.
		String key = new File(localPath).getPath();
		if(uploadMap!=null && !IDFTextUtil.isNull(uploadMap.get(key))){
			uploadMap.put(key, false);
			result = true;
		}
		return result;
	}

	public DownloadStatus download(String remote, String local,
			ProgressListener listener) throws IOException {
		OutputStream out = null; // 输出流
		InputStream in = null; // 输入流

		try {
			// Registered first so a pause can be requested while the listing below runs; the
			// finally removes it on every exit, including the early returns.
			downloadMap.put(remote, true);
			// 设置被动模式(这个设置主要用于防火墙内)
			if (config.getPassiveMode()) {
				ftpClient.enterLocalPassiveMode();
			} else {
				ftpClient.enterLocalActiveMode();
			}
			// 设置以二进制方式传输
			if (config.getBinaryFileType()) {
				ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			}
			// The remote path must list as exactly one entry; a missing file or a directory with
			// several children ends here.
			FTPFile[] files = getDirAndFilesInfo(remote);
			if (files == null || files.length != 1) {
				System.out.println("远程文件不存在");
				return DownloadStatus.Remote_File_Noexist;
			}

			long lRemoteSize = files[0].getSize(); // 远程文件的长度
			File f = new File(local); // 本地文件
			// 本地文件存在
			if (f.exists()) {
				long localSize = f.length(); // 本地文件的长度
				System.out.println("本地文件大小为:" + localSize);
				// Equal sizes leave nothing to fetch; a larger local copy cannot be resumed and is
				// left untouched.
				if (localSize == lRemoteSize) {
					return DownloadStatus.File_Exits;
				} else if (localSize > lRemoteSize) {
					return DownloadStatus.Local_Bigger_Remote;
				}
				// Appends to the partial file and asks the server to start at the same byte, so
				// the two stay aligned. Example: 5,000 local bytes give REST 5000, and writing
				// continues at offset 5,000.
				out = new FileOutputStream(f, true);
				ftpClient.setRestartOffset(localSize);
				in = ftpClient.retrieveFileStream(local2Remote(remote));
				if (in == null) {
					return DownloadStatus.Download_From_Break_Failed;
				}
				byte[] bytes = new byte[1024];
				// Progress is the whole percentage of the remote size. Example: 5,000 of 250,000
				// bytes gives 2. It starts from the share already present, so the first callback
				// fires only after new progress.
				long process = localSize * 100 / lRemoteSize;
				int c;
				while ((c = in.read(bytes)) != -1) {
					// A missing entry is treated as a pause as well.
					if (downloadMap.get(remote) == null) {
						in.close();
						// The data stream must be closed and the transfer reply read before the
						// connection accepts another command.
						ftpClient.completePendingCommand();
						return DownloadStatus.Download_File_Pause;
					}
					if (downloadMap.get(remote).equals(true)) {// 如果点击了暂停按钮，跳出循环
						out.write(bytes, 0, c);
						localSize += c;
						long nowProcess = localSize * 100 / lRemoteSize;
						// One callback per whole-percentage step rather than per chunk.
						if (nowProcess > process) {
							process = nowProcess;
							if (process > 100) {
								process = 100;
							}
							// 监听下载进度
							FileInfo fileInfo = new FileInfo(lRemoteSize, localSize, process);
							listener.onSize(fileInfo);
						}
					} else {
						in.close();
						ftpClient.completePendingCommand();
						return DownloadStatus.Download_File_Pause;
					}
				}
				// The final server reply decides success; a transfer the server cut short shows up
				// here as failure.
				if (ftpClient.completePendingCommand()) {
					return DownloadStatus.Download_From_Break_Success;
				} else {
					return DownloadStatus.Download_From_Break_Failed;
				}
			} else {
				// A file left behind by a pause is found by the next call and resumed through the
				// branch above.
				f.createNewFile();
				out = new FileOutputStream(f);
				in = ftpClient.retrieveFileStream(local2Remote(remote));
				if (in == null) {
					return DownloadStatus.Download_New_Failed;
				}
				byte[] bytes = new byte[1024];
				long process = 0;
				long localSize = 0L;
				int c;
				while ((c = in.read(bytes)) != -1) {
					if (downloadMap.get(remote).equals(true)) {
						out.write(bytes, 0, c);
						localSize += c;
						long nowProcess = localSize * 100 / lRemoteSize;
						if (nowProcess > process) {
							process = nowProcess;
							// 监听下载进度
							FileInfo fileInfo = new FileInfo(lRemoteSize, localSize, process);
							listener.onSize(fileInfo);
						}
					}else {
						in.close();
						ftpClient.completePendingCommand();
						return DownloadStatus.Download_File_Pause;
					}
				}
				if (ftpClient.completePendingCommand()) {
					return DownloadStatus.Download_New_Success;
				} else {
					return DownloadStatus.Download_New_Failed;
				}
			}
		} finally{
			if (!IDFTextUtil.isNull(downloadMap.get(remote))) {
				downloadMap.remove(remote);
			}
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			// Resets the working directory so later relative paths start at the root, whatever the
			// transfer left.
			ftpClient.changeWorkingDirectory("/");
			System.out.println("-----------");
		}
	}

	public UploadStatus upload(String local, String remote,
			ProgressListener listener) throws IOException {
		// Registered before any early return; uploadFile's finally removes it.
		uploadMap.put(new File(local).getPath(), true);
		// 设置PassiveMode传输
		if (config.getPassiveMode()) {
			ftpClient.enterLocalPassiveMode();
		} else {
			ftpClient.enterLocalActiveMode();
		}
		// 设置以二进制流的方式传输
		if (config.getBinaryFileType()) {
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		}
		String remoteFileName = remote;
		// 对远程目录的处理
		if (!remote.equals("/") && remote.contains("/")) {
			remoteFileName = remote.substring(remote.lastIndexOf("/") + 1);
			if (createDirecroty(remote) == UploadStatus.Create_Directory_Fail) {
				return UploadStatus.Create_Directory_Fail;
			}
			ftpClient.changeWorkingDirectory(local2Remote(remote));
		}
		// Lists the bare name relative to that directory; anything other than a single match is
		// sent as a fresh upload from byte zero.
		FTPFile[] files = getDirAndFilesInfo(remoteFileName);
		if (IDFTextUtil.isNull(files) || files.length != 1) {
			UploadStatus result = uploadFile(remoteFileName, new File(local),
					ftpClient, 0L, listener);
			ftpClient.changeWorkingDirectory("/");
			return result;
		}

		long remoteSize = files[0].getSize();
		File f = new File(local);
		long localSize = f.length();
		// The same size counts as already uploaded; a larger remote copy is not overwritten.
		if (remoteSize == localSize) {
			ftpClient.changeWorkingDirectory("/");
			return UploadStatus.File_Exits;
		} else if (remoteSize > localSize) {
			ftpClient.changeWorkingDirectory("/");
			return UploadStatus.Remote_Bigger_Local;
		}

		// 尝试移动文件内读取指针,实现断点续传
		UploadStatus status = uploadFile(remoteFileName, f, ftpClient,
				remoteSize, listener);
		// A failed resume deletes the remote copy and sends it again in full. The flag is
		// registered again because the first attempt's finally removed it. A pause returns
		// Upload_File_Pause instead, so it never triggers this retry.
		if (status == UploadStatus.Upload_From_Break_Failed) {
			if (!ftpClient.deleteFile(remoteFileName)) {
				return UploadStatus.Delete_Remote_Faild;
			}
			uploadMap.put(f.getPath(), true);
			status = uploadFile(remoteFileName, f, ftpClient, 0L, listener);
		}
		ftpClient.changeWorkingDirectory("/");
		return status;
	}

	/**
	 * Sends localFile from byte remoteSize onward through an append stream, with a restart offset
	 * when remoteSize is positive. It reports a pause, or one of four outcomes chosen by the final
	 * reply and by whether this was a resume.
	 */
	private UploadStatus uploadFile(String remoteFile, File localFile,
			FTPClient ftpClient, long remoteSize, ProgressListener listener)
			throws IOException {
		RandomAccessFile raf = null;
		OutputStream out = null;
		try {
			long localFileLength = localFile.length();
			long process = 0;
			long localreadbytes = 0L;
			raf = new RandomAccessFile(localFile, "r");
			// 断点在追加开始前设置, 只用于这次传输
			if (remoteSize > 0) {
				ftpClient.setRestartOffset(remoteSize);
			}
			out = ftpClient.appendFileStream(local2Remote(remoteFile));
			// 无法打开远程输出流时抛出服务器应答
			if (out == null) {
				String message = ftpClient.getReplyString();
				throw new RuntimeException(message);
			}
			// 如果断点大于零,成立
			if (remoteSize > 0) {
				// 根据断点计算当前进度
				process = remoteSize * 100 / localFileLength;
				// 定位当前文件位置指针
				raf.seek(remoteSize);
				// 已传输的字节数从断点开始计
				localreadbytes = remoteSize;
			}
			// Example: 200,000 local bytes with 50,000 already remote start at 25 percent and read
			// from offset 50,000.
			byte[] bytes = new byte[1024];
			int c;
			while ((c = raf.read(bytes)) != -1) {
				// Checked before each write: a missing or false entry flushes and stops, and a
				// later call can resume the partial remote file.
				if(IDFTextUtil.isNull(uploadMap.get(localFile.getPath())) || !uploadMap.get(localFile.getPath())){
					out.flush();
					raf.close();
					out.close();
					ftpClient.completePendingCommand();
					return UploadStatus.Upload_File_Pause;
				}
				out.write(bytes, 0, c);
				// 累加每次读取传输的文件大小
				localreadbytes += c;
				// Reports whenever the whole percentage changes. Example: 51,024 of 200,000 bytes
				// is still 25, so there is no callback; 52,000 gives 26.
				if (localreadbytes * 100 / localFileLength != process) {
					process = localreadbytes * 100 / localFileLength;
					if (process > 100) {
						process = 100;
					}
					FileInfo fileInfo = new FileInfo(localFileLength, localreadbytes, process);
					listener.onSize(fileInfo);
				}
			}
			out.flush();
			raf.close();
			out.close();
			// Read only after the data stream is closed.
			boolean result = ftpClient.completePendingCommand();
			if (remoteSize > 0) {
				return result ? UploadStatus.Upload_From_Break_Success : UploadStatus.Upload_From_Break_Failed;
			} else {
				return result ? UploadStatus.Upload_New_File_Success : UploadStatus.Upload_New_File_Failed;
			}
		} finally {
			if(!IDFTextUtil.isNull(uploadMap.get(localFile.getPath()))){
				uploadMap.remove(localFile.getPath());
			}
			if (raf != null) {
				raf.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Makes sure each directory in remote up to its last slash exists, creating missing ones one
	 * level at a time, and leaves the working directory there. Example: "/a/b/c.apk" enters or
	 * makes "a" and then "b", taking the names between slashes. Each level is entered relative to
	 * the current working directory.
	 */
	public UploadStatus createDirecroty(String remote) throws IOException {
		UploadStatus status = UploadStatus.Create_Directory_Success;
		String directory = remote.substring(0, remote.lastIndexOf("/") + 1);
		if (!directory.equalsIgnoreCase("/")
				&& !ftpClient.changeWorkingDirectory(local2Remote(directory))) {
			// 如果远程目录不存在，则逐级创建远程服务器目录
			int start = 0;
			int end = 0;
			if (directory.startsWith("/")) {
				start = 1;
			}
			end = directory.indexOf("/", start);
			while (true) {
				String subDirectory = local2Remote(remote.substring(start, end));
				if (!ftpClient.changeWorkingDirectory(subDirectory)) {
					if (ftpClient.makeDirectory(subDirectory)) {
						ftpClient.changeWorkingDirectory(subDirectory);
					} else {
						System.out.println("创建目录失败");
						return UploadStatus.Create_Directory_Fail;
					}
				}
				start = end + 1;
				end = directory.indexOf("/", start);
				// Stops when no slash follows, because indexOf then gives -1, which is below
				// start.
				if (end <= start) {
					break;
				}
			}
		}
		return status;
	}

	public String[] getFileNames(String currentDir) {
		// Returns null when listing fails; a null argument lists the current directory. The path
		// is sent without local2Remote conversion.
		String[] dirs = null;
		try {
			if (currentDir == null) {
				dirs = ftpClient.listNames();
			} else {
				dirs = ftpClient.listNames(currentDir);
			}
		} catch (IOException e) {
			ILog.e(e.getStackTrace());
			e.printStackTrace();
		}
		return dirs;
	}

	public FTPFile[] getDirAndFilesInfo(String remoteDir) {
		// Returns null when listing throws; a null argument lists the current directory, and any
		// other path goes through local2Remote.
		FTPFile[] files = null;
		try {
			if (remoteDir == null) {
				files = ftpClient.listFiles();
			} else {
				files = ftpClient.listFiles(local2Remote(remoteDir));
			}
		} catch (IOException ex) {
			ILog.e(ex.getStackTrace());
			ex.printStackTrace();
		}
		return files;
	}

	public boolean removeFile(String path) throws IOException {
		boolean result = false;
		if (!IDFTextUtil.isNull(path)) {
			// Splits at the last slash, enters that directory and deletes by bare name, leaving
			// the working directory there. For a path without a slash, the directory part is empty
			// and the name is the whole path.
			String name = path.substring(path.lastIndexOf("/") + 1);
			String directory = path.substring(0, path.lastIndexOf("/") + 1);
			ftpClient.changeWorkingDirectory(local2Remote(directory));
			result = ftpClient.deleteFile(local2Remote(name));
			if (result) {
				System.out.println("remove file success !!! ");
				result = true;
			}else{
				System.out.println(" remove file fail !!! ");
			}
		}
		return result;
	}

	/**
	 * Inverse of local2Remote, turning a name as received back into local text.
	 */
	private String remote2Local(String remoteFileName) throws IOException {
		return new String(remoteFileName.getBytes(config.getRemoteEncoding()),
				config.getLocalEncoding());
	}

	/**
	 * Encodes the name in the local charset and rereads those bytes as the remote charset, so the
	 * control connection, which uses the remote charset, sends the original bytes. Example: with
	 * UTF-8 local and ISO-8859-1 remote, each UTF-8 byte becomes one char and reaches the server
	 * unchanged.
	 */
	private String local2Remote(String remoteFileName) throws IOException {
		return new String(remoteFileName.getBytes(config.getLocalEncoding()),
				config.getRemoteEncoding());
	}

	/**
	 * Uploads a local file into a subdirectory, then downloads it back under another name,
	 * printing each progress step.
	 */
	public static void main(String[] args) {
		IDFFtpClient.configure("10.10.92.99", 21, "ftpuser", "<password>", "UTF-8",
				"iso-8859-1");
		IDFFtpClient ftpClient = new IDFFtpClient();
		try {
			boolean isConnect = ftpClient.connect();
			if (isConnect) {
				UploadStatus uploadStatus = ftpClient.upload("c://aabb.apk","/user01/aabb.apk", new ProgressListener() {
									
									@Override
									public void onSize(FileInfo size) {
										System.out.println("2上传进度："+size.getProcess());
									}
								});
						System.out.println("/user01/aabb.apk" + uploadStatus);
						DownloadStatus downloadStatus = ftpClient
								.download("/user01/aabb.apk", "c://aabbcc.apk",
										new ProgressListener() {
											@Override
											public void onSize(FileInfo size) {
												System.out.println("下载进度："+size.getProcess());
											}
										});
						System.out.println("/user01/aa.apk" + downloadStatus);
						ftpClient.disconnect();
					}
				} catch (IOException e) {
					ILog.e(e.getStackTrace());
					e.printStackTrace();
				}
			}
		}
