/*
 * Holds the connection settings the client reads, normalizing them on the way in. Only the package
 * can build one, through configure. The setters fill defaults: UTF-8 for a null or blank encoding,
 * port 21 for zero, "/" for a blank root and WINDOWS for a blank style. The constructor catches
 * any exception from the setters and only prints a message, so fields after the failing one keep
 * their initial values.
 */
package com.welvivo.util.ftpclient;

public final class IDFFtpConfig {
	private String server;
	private int port = 21;
	private String username;
	private String password;
	private String rootPath;

	private String FTPStyle;
	private String localEncoding;
	private String remoteEncoding;
	private boolean passiveMode;
	private boolean binaryFileType;

	private IDFFtpConfig(String server, int port, String username,
			String password, String FTPStyle, String localEncoding,
			String remoteEncoding, boolean passiveMode, boolean binaryFileType,
			String rootPath) {
		try {
			this.setServer(server);
			this.setPort(port);
			this.setUsername(username);
			this.setPassword(password);

			this.setFTPStyle(FTPStyle);
			this.setLocalEncoding(localEncoding);
			this.setRemoteEncoding(remoteEncoding);
			this.setPassiveMode(passiveMode);
			this.setBinaryFileType(binaryFileType);

			this.setRootPath(rootPath);
		} catch (Exception e) {
			System.err.println("FTP::读取配置文件错误.");
		}
	}

	static IDFFtpConfig configure(String server, int port, String username,
			String password, String FTPStyle, String localEncoding,
			String remoteEncoding, boolean passiveMode, boolean binaryFileType,
			String rootPath) {
		return new IDFFtpConfig(server, port, username, password, FTPStyle,
				localEncoding, remoteEncoding, passiveMode, binaryFileType,
				rootPath);
	}

	boolean getBinaryFileType() {
		return binaryFileType;
	}

	void setBinaryFileType(boolean binaryFileType) {
		this.binaryFileType = binaryFileType;
	}

	String getLocalEncoding() {
		return localEncoding;
	}

	/**
	 * A null or whitespace-only name becomes UTF-8; otherwise the trimmed name is kept and is
	 * first checked when a conversion uses it.
	 */
	void setLocalEncoding(String encoding) {
		if (encoding == null) {
			this.localEncoding = "UTF-8";
		} else if ("".equals(encoding.trim())) {
			this.localEncoding = "UTF-8";
		} else {
			this.localEncoding = encoding.trim();
		}
	}

	String getRemoteEncoding() {
		return remoteEncoding;
	}

	void setRemoteEncoding(String encoding) {
		if (encoding == null) {
			this.remoteEncoding = "UTF-8";
		} else if ("".equals(encoding.trim())) {
			this.remoteEncoding = "UTF-8";
		} else {
			this.remoteEncoding = encoding.trim();
		}
	}

	String getFTPStyle() {
		return FTPStyle;
	}

	/**
	 * Matches only lowercase "unix" or "nt" after trimming; any other value leaves the style as it
	 * was, which is null on a new instance.
	 */
	void setFTPStyle(String style) {
		if (style == null) {
			this.FTPStyle = "WINDOWS";
		} else if ("".equals(style.trim())) {
			this.FTPStyle = "WINDOWS";
		} else if ("unix".equals(style.trim())) {
			this.FTPStyle = "UNIX";
		} else if ("nt".equals(style.trim())) {
			this.FTPStyle = "WINDOWS";
		}
	}

	boolean getPassiveMode() {
		return passiveMode;
	}

	void setPassiveMode(boolean passiveMode) {
		this.passiveMode = passiveMode;
	}

	String getPassword() {
		return password;
	}

	void setPassword(String password) {
		this.password = password;
	}

	int getPort() {
		return port;
	}

	void setPort(int port) {
		// Only zero is replaced; a negative port is stored, and connect then uses the library
		// default.
		this.port = port == 0 ? 21 : port;
	}

	String getRootPath() {
		return rootPath;
	}

	/**
	 * Trims after the blank check, so "  /data " is stored as "/data".
	 */
	void setRootPath(String rootPath) {
		if (rootPath == null) {
			rootPath = "/";
		} else if ("".equals(rootPath.trim())) {
			rootPath = "/";
		}
		this.rootPath = rootPath.trim();
	}

	String getServer() {
		return server;
	}

	void setServer(String server) {
		this.server = server;
	}

	String getUsername() {
		return username;
	}

	void setUsername(String username) {
		this.username = username;
	}

}
