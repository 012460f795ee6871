/*
 * Drives IDFNetDiskAgent's folder, file, search, play, recycle-bin and parameter-check requests
 * for a test user. IDFFtpClientTest logs that user in before each test and sets up their files,
 * and IDFFtpClient's connection is closed after each. Every request goes through answer(), which
 * gives the request a fresh RequestWaiter and returns the parsed answer. ok() additionally
 * requires a success value of 0. The resulting folder contents are read back directly through
 * IDFFtpClientTest.list rather than through the agent, so each step is checked against the stored
 * state.
 */
package com.galtedex.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.netdisk.dto.CommonResultJson;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.transport.netdisk.dto.GetVideoRTSPURLJson;
import com.galtedex.transport.netdisk.dto.RecycleContent;
import com.galtedex.transport.netdisk.dto.RecycleContentJson;
import com.galtedex.transport.netdisk.dto.SearchResultJson;
import com.galtedex.transport.netdisk.requestparameters.AddContentParameters;
import com.galtedex.transport.netdisk.requestparameters.ClearAllRecycleParameters;
import com.galtedex.transport.netdisk.requestparameters.DeleteContentParameters;
import com.galtedex.transport.netdisk.requestparameters.DeleteFolderParameters;
import com.galtedex.transport.netdisk.requestparameters.GetVideoPlayUrlParameters;
import com.galtedex.transport.netdisk.requestparameters.OptRecycleFileParameters;
import com.galtedex.transport.netdisk.requestparameters.QueryContentParameters;
import com.galtedex.transport.netdisk.requestparameters.QueryRecycleContentParameters;
import com.galtedex.transport.netdisk.requestparameters.RemoveContentParameters;
import com.galtedex.transport.netdisk.requestparameters.RemoveFolderParameters;
import com.galtedex.transport.netdisk.requestparameters.RenameContentParameters;
import com.galtedex.transport.netdisk.requestparameters.RenameFolderParameters;
import com.galtedex.transport.netdisk.requestparameters.SearchResultParameters;
import com.galtedex.transport.netdisk.requestparameters.UploadFileParameters;
import com.galtedex.transport.util.IDFError;
import com.welvivo.util.ftpclient.IDFFtpClient;
import com.welvivo.util.ftpclient.IDFFtpClientTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import stubs.StubHttpServer;

@RunWith(RobolectricTestRunner.class)
public class IDFNetDiskAgentTest {
	/**
	 * The field is not final because the recycle-bin test switches to its own user, and every
	 * helper sends requests for whichever user is current.
	 */
	private String user = "disk-user";
	/**
	 * Folder ID 4 is the parent under which the tests create their folders and files.
	 */
	private static final int OTHER = 4;
	private final IDFNetDiskAgent agent = IDFNetDiskAgent.getInstance();

	@Before
	public void setUp() {
		IDFFtpClientTest.login(user);
	}

	@After
	public void tearDown() throws Exception {
		// Disconnecting after each test lets the next setUp log in on a new connection.
		IDFFtpClient.getInstance().disconnect();
	}

	/**
	 * The caller supplies a lambda that starts one agent request with the given waiter. The
	 * answer's type comes from the caller's assignment or an explicit type argument.
	 */
	private static <T extends BaseJsonBean> T answer(Consumer<RequestWaiter> request) {
		RequestWaiter waiter = new RequestWaiter();
		request.accept(waiter);
		return waiter.json();
	}

	private void ok(Consumer<RequestWaiter> request) {
		CommonResultJson result = answer(request);
		// The error text is used as the failure message, so a refused request shows why instead of
		// just a non-zero success value.
		assertEquals(result.getError(), 0, result.getSuccess());
	}

	private List<String> names(List<Content> contents) {
		List<String> names = new ArrayList<String>();
		for (Content content : contents) {
			names.add(content.getContentName());
		}
		return names;
	}

	/**
	 * Looks a name up in the user's stored folder listing. It fails the test with the folder ID
	 * when the name is absent, instead of returning null.
	 */
	private Content find(int folder, String name) {
		for (Content content : IDFFtpClientTest.list(user, folder)) {
			if (name.equals(content.getContentName())) {
				return content;
			}
		}
		throw new AssertionError(name + " not in folder " + folder);
	}

	/**
	 * The add request's answer is not used for the new ID. Instead, the parent is listed and the
	 * folder is found by name, which assumes names are unique within the parent.
	 */
	private int addFolder(int parent, String name) {
		AddContentParameters add = new AddContentParameters();
		add.setUserCode(user);
		add.setCategoryId(String.valueOf(parent));
		add.setFolderName(name);
		ok(w -> agent.addNetDiskContent(add, w));
		return find(parent, name).getCategoryID();
	}

	private List<String> search(String word, String contentType) {
		// Only the user, word and content type change between searches. The remaining arguments
		// are passed as they stand.
		SearchResultParameters search = new SearchResultParameters(user, word, contentType, null, "0", "20");
		return names(this.<SearchResultJson>answer(w -> agent.searchNetDiskResult(search, w)).getList());
	}

	private List<RecycleContent> recycleBin() {
		QueryRecycleContentParameters query = new QueryRecycleContentParameters();
		query.setUserCode(user);
		query.setToPage("1");
		query.setPageSize("20");
		return this.<RecycleContentJson>answer(w -> agent.queryNetDiskRecycleContent(query, w)).getRecycleContentList();
	}

	@Test
	public void foldersAreAddedRenamedMovedFoundAndDeleted() {
		// The folder keeps its ID after the rename, so docs still identifies the folder now called
		// papers.
		int docs = addFolder(OTHER, "docs");
		RenameFolderParameters rename = new RenameFolderParameters();
		rename.setUserCode(user);
		rename.setCategoryId(String.valueOf(docs));
		rename.setNewFolderName("papers");
		ok(w -> agent.renameNetDiskFolder(rename, w));
		int inner = addFolder(docs, "inner");
		RemoveFolderParameters move = new RemoveFolderParameters();
		move.setUserCode(user);
		move.setCategoryId(String.valueOf(inner));
		move.setTargetCategoryId(String.valueOf(OTHER));
		// Moving inner from papers to folder 4 leaves both folders side by side there.
		ok(w -> agent.removeNetDiskFolder(move, w));
		assertTrue(names(IDFFtpClientTest.list(user, OTHER)).containsAll(Arrays.asList("papers", "inner")));
		// The upper-case fragment INN finds inner, so the test expects search to ignore case and
		// match part of a name.
		assertEquals(Collections.singletonList("inner"), search("INN", null));

		DeleteFolderParameters delete = new DeleteFolderParameters();
		delete.setUserCode(user);
		delete.setCategoryId(String.valueOf(docs));
		// Deleting by the ID captured before the rename removes the folder now called papers.
		ok(w -> agent.deleteNetDiskFolder(delete, w));
		assertTrue(!names(IDFFtpClientTest.list(user, OTHER)).contains("papers"));
	}

	@Test
	public void filesAreRenamedMovedFoundPlayedAndDeleted() throws Exception {
		// The upload is set up through IDFFtpClientTest, with a progress callback that does
		// nothing, so only rename, move, search, play and delete go through the agent.
		Content file = IDFFtpClientTest.upload(user, OTHER, "report.txt", new byte[100], size -> { });
		RenameContentParameters rename = new RenameContentParameters();
		rename.setUserCode(user);
		rename.setCategoryId(String.valueOf(OTHER));
		rename.setContentId(file.getContentID());
		rename.setNewContentName("summary.txt");
		ok(w -> agent.renameNetDiskContent(rename, w));
		int archive = addFolder(OTHER, "archive");
		RemoveContentParameters move = new RemoveContentParameters();
		move.setUserCode(user);
		move.setCategoryId(String.valueOf(OTHER));
		move.setContentId(file.getContentID());
		// A move names both the source folder and the target folder, along with the content ID.
		move.setTargetCategoryId(String.valueOf(archive));
		ok(w -> agent.removeNetDiskContent(move, w));
		assertEquals(Collections.singletonList("summary.txt"), names(IDFFtpClientTest.list(user, archive)));
		// This search also passes a content type of "4". The file is found under its new name
		// after the move.
		assertEquals(Collections.singletonList("summary.txt"), search("summ", String.valueOf(OTHER)));

		GetVideoPlayUrlParameters play = new GetVideoPlayUrlParameters();
		play.setUserCode(user);
		play.setResourceCode(file.getResourceCode());
		GetVideoRTSPURLJson url = answer(w -> agent.getNetDiskVideoPlayUrl(play, w));
		// The play URL is built on the HTTP server's own base URL.
		assertTrue(url.getObject().startsWith(StubHttpServer.get().baseUrl()));

		DeleteContentParameters delete = new DeleteContentParameters();
		delete.setUserCode(user);
		delete.setCategoryId(String.valueOf(archive));
		delete.setContentId(file.getContentID());
		ok(w -> agent.deleteNetDiskContent(delete, w));
		assertTrue(IDFFtpClientTest.list(user, archive).isEmpty());
	}

	@Test
	public void recycleBinListsRestoresAndClears() throws Exception {
		// A separate user keeps this test's recycle bin free of files the other tests deleted. The
		// second login replaces the one made in setUp.
		user = "bin-user";
		IDFFtpClientTest.login(user);
		Content file = IDFFtpClientTest.upload(user, OTHER, "trash.txt", new byte[10], size -> { });
		int old = addFolder(OTHER, "old");
		DeleteContentParameters deleteFile = new DeleteContentParameters();
		deleteFile.setUserCode(user);
		deleteFile.setCategoryId(String.valueOf(OTHER));
		deleteFile.setContentId(file.getContentID());
		ok(w -> agent.deleteNetDiskContent(deleteFile, w));
		DeleteFolderParameters deleteFolder = new DeleteFolderParameters();
		deleteFolder.setUserCode(user);
		deleteFolder.setCategoryId(String.valueOf(old));
		ok(w -> agent.deleteNetDiskFolder(deleteFolder, w));
		// Deleting both a file and a folder is expected to put two entries in the recycle bin.
		assertEquals(2, recycleBin().size());

		OptRecycleFileParameters restore = new OptRecycleFileParameters();
		restore.setUserCode(user);
		// Type "1" restores the entry, and the file reappears in folder 4 under its old name.
		restore.setType("1");
		restore.setContentId(file.getContentID());
		ok(w -> agent.optNetDiskRecycleContent(restore, w));
		assertEquals("trash.txt", find(OTHER, "trash.txt").getContentName());
		List<RecycleContent> left = recycleBin();
		assertEquals("old", left.get(0).getContentName());
		// The folder is the one entry left, and its recycle type is "2".
		assertEquals("2", left.get(0).getType());

		ClearAllRecycleParameters clear = new ClearAllRecycleParameters();
		clear.setUserCode(user);
		ok(w -> agent.clearallNetDiskRecycle(clear, w));
		assertTrue(recycleBin().isEmpty());
	}

	/** Missing parameters stop a request before it is sent; an empty address leaves the old one. */
	@Test
	public void checksParametersAndKeepsTheAddress() {
		// The empty address is set first, so the final request shows that the earlier address is
		// still used.
		agent.setNetDiskAddr("");
		QueryContentParameters query = new QueryContentParameters();
		query.setCategoryId(String.valueOf(OTHER));
		query.setToPage("1");
		query.setPageSize("20");
		RenameFolderParameters rename = new RenameFolderParameters();
		rename.setUserCode(user);
		rename.setCategoryId(String.valueOf(OTHER));
		UploadFileParameters upload = new UploadFileParameters();
		upload.setUserCode(user);
		upload.setList(new ArrayList<>());
		// Each request lacks exactly one required value: the query has no user code, the rename
		// has no new name, and the upload has an empty list.
		List<Consumer<RequestWaiter>> requests = Arrays.asList(w -> agent.getNetDiskContent(query, w),
				w -> agent.renameNetDiskFolder(rename, w), w -> agent.uploadNetDiskFile(upload, w));
		List<String> keys = new ArrayList<String>();
		for (Consumer<RequestWaiter> request : requests) {
			RequestWaiter waiter = new RequestWaiter();
			request.accept(waiter);
			// The check fails before anything is sent, so the waiter holds an IDFError instead of
			// a parsed answer, and the error's key names the missing parameter.
			IDFError error = waiter.await().error;
			assertEquals(IDFError.CHECK_ERROR, error.getRet());
			keys.add(error.getKey());
		}
		assertEquals(Arrays.asList("userCode", "newFolderName", "list"), keys);
		// Supplying the missing user code lets the same query succeed, which also shows the
		// address survived the empty one.
		query.setUserCode(user);
		assertEquals(0, this.<CommonResultJson>answer(w -> agent.getNetDiskContent(query, w)).getSuccess());
	}
}
