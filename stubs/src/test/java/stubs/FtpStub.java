// Stand-in (test side): the network disk's FTP server (Apache FtpServer) on 127.0.0.1.
package stubs;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the network disk's FTP server: Apache FtpServer on 127.0.0.1 (a free port) with one
 * account, whose home is target/ftp-stub. The network disk stand-in hands out this account and
 * address in its upload answers and download URLs. The password is made anew at each start.
 */
public class FtpStub {
	public static final String USER = "netdisk";

	private static FtpStub instance;

	private final String password = UUID.randomUUID().toString();
	private final File home = new File("target/ftp-stub").getAbsoluteFile();
	private final int port;

	private FtpStub() throws Exception {
		deleteTree(home);
		home.mkdirs();
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(0);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress("127.0.0.1");
		data.setActiveLocalAddress("127.0.0.1");
		listenerFactory.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		serverFactory.addListener("default", listenerFactory.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName(USER);
		user.setPassword(password);
		user.setHomeDirectory(home.getPath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		users.save(user);
		serverFactory.setUserManager(users);
		FtpServer server = serverFactory.createServer();
		server.start();
		port = serverFactory.getListener("default").getPort();
	}

	public static synchronized FtpStub get() {
		if (instance == null) {
			try {
				instance = new FtpStub();
			} catch (Exception e) {
				throw new IllegalStateException("FTP stand-in did not start", e);
			}
		}
		return instance;
	}

	/** Host and port as the upload answers give them, "127.0.0.1:port". */
	public String host() {
		return "127.0.0.1:" + port;
	}

	public int port() {
		return port;
	}

	public String password() {
		return password;
	}

	/** The file behind an FTP path of the account. */
	public File file(String path) {
		return new File(home, path);
	}

	static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
