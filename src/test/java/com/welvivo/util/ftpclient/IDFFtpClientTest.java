/*
 * Tests IDFFtpClient's uploads and downloads end to end against the network disk and FTP servers
 * that NetDiskStub and FtpStub provide. setUp logs in before each test, and tearDown disconnects
 * the shared IDFFtpClient singleton after it. upload does what the upload service does: it asks
 * IDFNetDiskAgent for an FTP target, connects the singleton there and sends the file, then reports
 * the session and looks the new entry up by listing its folder. The listener field appends each
 * progress value, so tests check the first or last value a transfer reported.
 */
package com.welvivo.util.ftpclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.galtedex.enums.FileType;
import com.galtedex.transport.IDFNetDiskAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.transport.netdisk.dto.ContentJson;
import com.galtedex.transport.netdisk.dto.FtpInfo;
import com.galtedex.transport.netdisk.dto.UploadFile;
import com.galtedex.transport.netdisk.dto.UploadFileJson;
import com.galtedex.transport.netdisk.dto.UploadResultJson;
import com.galtedex.transport.netdisk.requestparameters.NetDiskUserLoginParameters;
import com.galtedex.transport.netdisk.requestparameters.QueryContentParameters;
import com.galtedex.transport.netdisk.requestparameters.ReportUploadResultParameters;
import com.galtedex.transport.netdisk.requestparameters.UploadFileParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import stubs.FtpStub;
import stubs.NetDiskStub;

@RunWith(RobolectricTestRunner.class)
public class IDFFtpClientTest {
	private static final String USER = "ftp-user";
	/**
	 * JUnit makes a new test object for each test method, so this list starts empty per test, but
	 * it grows across all transfers within one test.
	 */
	private final List<Long> progress = new ArrayList<Long>();
	private final ProgressListener listener = size -> progress.add(size.getProcess());

	@Before
	public void setUp() {
		login(USER);
	}

	@After
	public void tearDown() throws Exception {
		IDFFtpClient.getInstance().disconnect();
	}

	/** Points the agent at the stand-in and logs userCode in to the network disk. */
	public static void login(String userCode) {
		IDFNetDiskAgent.getInstance().setNetDiskAddr(NetDiskStub.install());
		RequestWaiter waiter = new RequestWaiter();
		IDFNetDiskAgent.getInstance().NetDiskUserLogin(new NetDiskUserLoginParameters(userCode), waiter);
		waiter.json();
	}

	/**
	 * Uploads bytes as the upload service does: asks for the FTP place, sends the file there with
	 * IDFFtpClient, reports the session. Returns the file as its folder lists it.
	 */
	public static Content upload(String userCode, int folder, String name, byte[] bytes, ProgressListener listener)
			throws Exception {
		File local = File.createTempFile("upload", name);
		Files.write(local.toPath(), bytes);
		UploadFile file = new UploadFile();
		file.setFileId(UUID.randomUUID().toString());
		file.setFileName(name);
		file.setFileSize(String.valueOf(bytes.length));
		file.setCategoryID(String.valueOf(folder));
		file.setType(FileType.OTHER.getValue());
		UploadFileParameters ask = new UploadFileParameters();
		ask.setUserCode(userCode);
		ask.setList(Collections.singletonList(file));
		RequestWaiter waiter = new RequestWaiter();
		IDFNetDiskAgent.getInstance().uploadNetDiskFile(ask, waiter);
		// Only the first FTP entry is read because exactly one file was asked for; user and
		// password arrive Base64-encoded and are decoded with the default flags (0).
		FtpInfo ftp = waiter.<UploadFileJson>json().getFtplist().get(0);
		connect(ftp.getFtpHost(), new String(Base64.decode(ftp.getFtpUser(), 0)),
				new String(Base64.decode(ftp.getFtpPwd(), 0)));
		// Directory and file name are joined by plain concatenation, so the server's ftpDir must
		// already end with a separator.
		assertEquals(UploadStatus.Upload_New_File_Success, IDFFtpClient.getInstance().upload(local.getPath(),
				ftp.getFtpDir() + ftp.getFileName(), listener));
		ReportUploadResultParameters report = new ReportUploadResultParameters();
		report.setSessionID(ftp.getSessionID());
		report.setSuccess("0");
		waiter = new RequestWaiter();
		IDFNetDiskAgent.getInstance().reportUploadNetDiskResult(report, waiter);
		// The entry is looked up by this content ID rather than by name, so an earlier upload of
		// the same name in the folder cannot be returned instead.
		String contentId = waiter.<UploadResultJson>json().getNoticeResult().getContentID();
		for (Content content : list(userCode, folder)) {
			if (contentId.equals(content.getContentID())) {
				return content;
			}
		}
		throw new AssertionError("uploaded file not listed");
	}

	public static List<Content> list(String userCode, int folder) {
		QueryContentParameters query = new QueryContentParameters();
		query.setUserCode(userCode);
		query.setCategoryId(String.valueOf(folder));
		// Only the first page of up to 100 entries is fetched, so a file beyond that would end in
		// the "not listed" error.
		query.setToPage("1");
		query.setPageSize("100");
		RequestWaiter waiter = new RequestWaiter();
		IDFNetDiskAgent.getInstance().getNetDiskContent(query, waiter);
		return waiter.<ContentJson>json().getList();
	}

	/** host is "address:port", as the stand-in gives it. */
	private static void connect(String host, String user, String password) throws Exception {
		String[] hostPort = host.split(":");
		// Dropping any earlier connection first makes the connect below use the settings just
		// configured.
		IDFFtpClient.getInstance().disconnect();
		IDFFtpClient.configure(hostPort[0], Integer.parseInt(hostPort[1]), user, password, "UTF-8", "iso-8859-1");
		assertTrue(IDFFtpClient.getInstance().connect());
	}

	@Test
	public void uploadsReportsAndListsAFile() throws Exception {
		byte[] bytes = new byte[5000];
		Content content = upload(USER, 4, "notes.txt", bytes, listener);
		// A 5000-byte file must finish with progress 100.
		assertEquals(Long.valueOf(100), progress.get(progress.size() - 1));
		assertEquals("notes.txt", content.getContentName());
		assertEquals(1, content.getType());
	}

	@Test
	public void downloadsAFileBack() throws Exception {
		byte[] bytes = "network disk".getBytes("UTF-8");
		String url = upload(USER, 4, "back.txt", bytes, size -> { }).getFtpUrl();
		// the download path as the browser screen takes it apart
		String path = url.substring(url.indexOf("/", 7) + 1);
		File local = new File(Files.createTempDirectory("down").toFile(), "back.txt");
		assertEquals(DownloadStatus.Download_New_Success, IDFFtpClient.getInstance().download(path, local.getPath(), listener));
		assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
		assertEquals(Long.valueOf(100), progress.get(progress.size() - 1));
	}

	/** Resuming, already-there and size checks of both directions, on one connection. */
	@Test
	public void transfersResumeAndCompareSizes() throws Exception {
		byte[] bytes = new byte[3000];
		Arrays.fill(bytes, (byte) 7);
		String path = upload(USER, 4, "rules.bin", bytes, size -> { }).getFtpUrl();
		path = path.substring(path.indexOf("/", 7) + 1);
		IDFFtpClient client = IDFFtpClient.getInstance();
		File dir = Files.createTempDirectory("rules").toFile();
		File local = new File(dir, "rules.bin");
		// With 1000 of 3000 bytes present locally, the download resumes. Its first progress is at
		// least 34 because 1000/3000 is already 33.3%.
		Files.write(local.toPath(), Arrays.copyOf(bytes, 1000));
		assertEquals(DownloadStatus.Download_From_Break_Success, client.download(path, local.getPath(), listener));
		assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
		assertTrue(progress.get(0) >= 34);
		// A complete local copy of equal size is reported as already there, and a missing remote
		// name as not existing.
		assertEquals(DownloadStatus.File_Exits, client.download(path, local.getPath(), listener));
		assertEquals(DownloadStatus.Remote_File_Noexist, client.download(path + ".none", local.getPath(), listener));
		// Once the transfer has finished, there is nothing to pause and the call gives false.
		assertFalse(client.pauseDownloads(path));

		// an upload broken off after 1000 bytes goes on from there
		FtpStub.get().file("/part").mkdirs();
		// The partial remote file is written straight into the FTP server's tree, so the upload
		// resumes after its 1000 bytes.
		Files.write(FtpStub.get().file("/part/rules.bin").toPath(), Arrays.copyOf(bytes, 1000));
		assertEquals(UploadStatus.Upload_From_Break_Success, client.upload(local.getPath(), "/part/rules.bin", listener));
		assertArrayEquals(bytes, Files.readAllBytes(FtpStub.get().file("/part/rules.bin").toPath()));
		assertFalse(client.pauseUpload(local.getPath()));
		assertEquals(UploadStatus.File_Exits, client.upload(local.getPath(), "/part/rules.bin", listener));
		// the next transfer still finds relative paths from the root
		Files.write(local.toPath(), new byte[4000]);
		Files.write(new File(dir, "small").toPath(), new byte[10]);
		// A 4000-byte local file against the 3000-byte remote one is refused as bigger. A 10-byte
		// local file uploaded onto that 3000-byte remote file is refused as smaller.
		assertEquals(DownloadStatus.Local_Bigger_Remote, client.download(path, local.getPath(), listener));
		assertEquals(UploadStatus.Remote_Bigger_Local, client.upload(dir + "/small", "/part/rules.bin", listener));
	}
}
