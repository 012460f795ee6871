// Stand-in (test side): the network disk server, on the stand-in HTTP server.
package stubs;

import com.galtedex.transport.netdisk.dto.CommonResultJson;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.transport.netdisk.dto.ContentJson;
import com.galtedex.transport.netdisk.dto.FtpInfo;
import com.galtedex.transport.netdisk.dto.GetVideoRTSPURLJson;
import com.galtedex.transport.netdisk.dto.NetDiskLoginResultJson;
import com.galtedex.transport.netdisk.dto.NetDiskUserInfo;
import com.galtedex.transport.netdisk.dto.NoticeResult;
import com.galtedex.transport.netdisk.dto.PageInfo;
import com.galtedex.transport.netdisk.dto.RecycleContent;
import com.galtedex.transport.netdisk.dto.RecycleContentJson;
import com.galtedex.transport.netdisk.dto.SearchResultJson;
import com.galtedex.transport.netdisk.dto.UploadFile;
import com.galtedex.transport.netdisk.dto.UploadFileJson;
import com.galtedex.transport.netdisk.dto.UploadResultJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the network disk server (the paths of IDFNetDiskAgent, under "netdisk/" of the
 * stand-in HTTP server). Per user it keeps folders and files in memory; the root folders 1 to 4
 * (music, video, image, other) always exist. Deleting moves an item into the recycle bin. Files
 * come in through the FTP stand-in: the upload answer hands out its account and a session, and the
 * report of that session files the uploaded file in its folder. Paging and search are computed.
 */
public class NetDiskStub {
	public static final String PREFIX = "netdisk/";
	private static final int ROOTS = 4;
	private static boolean installed;

	/** A folder (id set) or a file (contentId set) of a user. */
	private static class Item {
		String userCode;
		int id;
		String contentId;
		int parent;
		String name;
		String contentType;
		long bytes;
		String createTime;
		String ftpPath;
		Date deleted;
	}

	/** An upload that was handed out and not yet reported. */
	private static class Session {
		String userCode;
		UploadFile file;
		String ftpPath;
	}

	private static final List<Item> items = new ArrayList<Item>();
	private static final Map<String, Session> sessions = new HashMap<String, Session>();
	private static final List<String> users = new ArrayList<String>();
	private static int nextId = 100;

	/** Registers the paths once and starts the FTP stand-in; returns the address for setNetDiskAddr. */
	public static synchronized String install() {
		StubHttpServer server = StubHttpServer.get();
		if (!installed) {
			installed = true;
			FtpStub.get();
			server.route(PREFIX + "user/login.action", NetDiskStub::login);
			route(server, "content/queryContent.action", NetDiskStub::queryContent);
			route(server, "search/queryContent.action", NetDiskStub::search);
			route(server, "content/createFolder.action", NetDiskStub::createFolder);
			route(server, "content/renameFolder.action", NetDiskStub::renameFolder);
			route(server, "content/renameContent.action", NetDiskStub::renameContent);
			route(server, "content/moveFolder.action", NetDiskStub::moveFolder);
			route(server, "content/moveContent.action", NetDiskStub::moveContent);
			route(server, "content/deleteFolder.action", p -> toBin(folder(p, "categoryId")));
			route(server, "content/deleteContent.action", p -> toBin(file(p, p.get("contentId"))));
			route(server, "recyclebin/queryRecycle.action", NetDiskStub::queryRecycle);
			route(server, "recyclebin/updateRecycle.action", NetDiskStub::updateRecycle);
			route(server, "recyclebin/clearRecycle.action", NetDiskStub::clearRecycle);
			route(server, "upload/getUploadPath.action", NetDiskStub::uploadPath);
			server.route(PREFIX + "upload/processUploadResult.action", NetDiskStub::uploadResult);
			route(server, "rtsp/getOttHttpUrl!getOttRtsp.action", NetDiskStub::playUrl);
		}
		return server.baseUrl() + PREFIX;
	}

	/** A path of a logged-in user: answers "not logged in" for an unknown userCode. */
	private static void route(StubHttpServer server, String path, StubHttpServer.Route route) {
		server.route(PREFIX + path, p -> {
			synchronized (NetDiskStub.class) {
				if (!users.contains(p.get("userCode"))) {
					return fail(new CommonResultJson(), "网盘用户未登录");
				}
				try {
					return route.answer(p);
				} catch (NoSuchElementException e) {
					return fail(new CommonResultJson(), e.getMessage());
				}
			}
		});
	}

	private static class NoSuchElementException extends RuntimeException {
		NoSuchElementException(String message) {
			super(message);
		}
	}

	private static <T extends CommonResultJson> T fail(T answer, String why) {
		answer.setRet(1);
		answer.setRetInfo(why);
		answer.setSuccess(1);
		answer.setError(why);
		return answer;
	}

	private static synchronized Object login(Map<String, String> p) {
		String userCode = p.get("userCode");
		if (userCode == null || userCode.isEmpty()) {
			return new NetDiskLoginResultJson(1, "userCode不能为空");
		}
		if (!users.contains(userCode)) {
			users.add(userCode);
		}
		long used = 0;
		for (Item item : items) {
			if (userCode.equals(item.userCode)) {
				used += item.bytes;
			}
		}
		float total = 1024f;
		NetDiskUserInfo info = new NetDiskUserInfo();
		info.setUserCode(userCode);
		info.setUsername(userCode);
		info.setToken(UUID.randomUUID().toString());
		info.setLoginTime(time(new Date()));
		info.setTotalCapacity(total);
		info.setUseCapacity(String.format(Locale.US, "%.2f", used / 1048576.0));
		info.setRemainCapacity(String.format(Locale.US, "%.2f", total - used / 1048576.0));
		return new NetDiskLoginResultJson(info);
	}

	private static Object queryContent(Map<String, String> p) {
		int folder = folderId(p, "categoryId");
		List<Content> list = new ArrayList<Content>();
		for (int folders = 1; folders >= 0; folders--) {
			for (Item item : items) {
				if (owned(item, p) && item.parent == folder && item.deleted == null
						&& (item.contentId == null) == (folders == 1)) {
					list.add(content(item));
				}
			}
		}
		return page(new ContentJson(), list, p);
	}

	/** Names containing keyWord, outside the bin, under categoryId and of contentType when given. */
	private static Object search(Map<String, String> p) {
		String word = p.get("keyWord").toLowerCase(Locale.ROOT);
		String under = p.get("categoryId");
		String type = p.get("contentType");
		List<Content> list = new ArrayList<Content>();
		for (Item item : items) {
			if (owned(item, p) && item.name.toLowerCase(Locale.ROOT).contains(word) && inUse(item)
					&& (isEmpty(under) || ancestors(item).contains(Integer.valueOf(under)))
					&& (isEmpty(type) || type.equals(item.contentType))) {
				list.add(content(item));
			}
		}
		return page(new SearchResultJson(), list, p);
	}

	private static Object createFolder(Map<String, String> p) {
		Item item = new Item();
		item.userCode = p.get("userCode");
		item.parent = folderId(p, "categoryId");
		item.id = nextId++;
		item.name = p.get("folderName");
		item.createTime = time(new Date());
		items.add(item);
		return new CommonResultJson();
	}

	private static Object renameFolder(Map<String, String> p) {
		folder(p, "categoryId").name = p.get("newFolderName");
		return new CommonResultJson();
	}

	private static Object renameContent(Map<String, String> p) {
		file(p, p.get("contentId")).name = p.get("newContentName");
		return new CommonResultJson();
	}

	private static Object moveFolder(Map<String, String> p) {
		Item item = folder(p, "categoryId");
		int target = folderId(p, "targetCategoryId");
		if (target == item.id || ancestors(target, p).contains(item.id)) {
			return fail(new CommonResultJson(), "不能移到自身之下");
		}
		item.parent = target;
		return new CommonResultJson();
	}

	private static Object moveContent(Map<String, String> p) {
		file(p, p.get("contentId")).parent = folderId(p, "targetCategoryId");
		return new CommonResultJson();
	}

	private static Object toBin(Item item) {
		item.deleted = new Date();
		return new CommonResultJson();
	}

	private static Object queryRecycle(Map<String, String> p) {
		List<RecycleContent> list = new ArrayList<RecycleContent>();
		for (Item item : items) {
			if (owned(item, p) && item.deleted != null) {
				RecycleContent content = new RecycleContent();
				content.setType(item.contentId == null ? "2" : "1");
				content.setContentID(item.contentId);
				content.setCategoryID(item.contentId == null ? String.valueOf(item.id) : String.valueOf(item.parent));
				content.setContentName(item.name);
				content.setContentType(item.contentType);
				content.setContentSize(kilobytes(item.bytes));
				content.setCreateTime(item.createTime);
				content.setExpiryDate(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
						.format(new Date(item.deleted.getTime() + 30L * 24 * 3600 * 1000)));
				list.add(content);
			}
		}
		RecycleContentJson answer = new RecycleContentJson();
		int[] range = range(list.size(), p);
		answer.setPageInfo(new PageInfo(range[0], range[1]));
		answer.setRecycleContentList(new ArrayList<RecycleContent>(list.subList(range[2], range[3])));
		return answer;
	}

	/** type: 0 deletes a file for good, 1 restores it, 2 deletes a folder for good, 3 restores it. */
	private static Object updateRecycle(Map<String, String> p) {
		String type = p.get("type");
		Item item = "0".equals(type) || "1".equals(type) ? file(p, p.get("contentId")) : folder(p, "categoryId");
		if (item.deleted == null) {
			return fail(new CommonResultJson(), "不在回收站中");
		}
		if ("1".equals(type) || "3".equals(type)) {
			item.deleted = null;
		} else {
			remove(item);
		}
		return new CommonResultJson();
	}

	private static Object clearRecycle(Map<String, String> p) {
		for (Item item : new ArrayList<Item>(items)) {
			if (owned(item, p) && item.deleted != null) {
				remove(item);
			}
		}
		return new CommonResultJson();
	}

	/** One FTP place and session per file; the account is the FTP stand-in's, in Base64. */
	private static Object uploadPath(Map<String, String> p) {
		List<UploadFile> files = new Gson().fromJson(p.get("list"), new TypeToken<List<UploadFile>>() {
		}.getType());
		FtpStub ftp = FtpStub.get();
		Base64.Encoder base64 = Base64.getEncoder();
		List<FtpInfo> ftplist = new ArrayList<FtpInfo>();
		for (UploadFile file : files) {
			folderId(file.getCategoryID(), p);
			String sessionID = UUID.randomUUID().toString();
			String name = file.getFileName();
			String ftpName = sessionID + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
			String dir = "/" + p.get("userCode") + "/";
			Session session = new Session();
			session.userCode = p.get("userCode");
			session.file = file;
			session.ftpPath = dir + ftpName;
			sessions.put(sessionID, session);
			ftplist.add(new FtpInfo(file.getFileId(), ftpName, dir, ftp.host(),
					base64.encodeToString(FtpStub.USER.getBytes()),
					base64.encodeToString(ftp.password().getBytes()), sessionID));
		}
		UploadFileJson answer = new UploadFileJson();
		answer.setFtplist(ftplist);
		return answer;
	}

	/** success "0" files the uploaded file in its folder, if it is on the FTP server; else the session ends. */
	private static synchronized Object uploadResult(Map<String, String> p) {
		Session session = sessions.remove(p.get("sessionID"));
		if (session == null) {
			return fail(new UploadResultJson(), "无此上传");
		}
		UploadResultJson answer = new UploadResultJson();
		if (!"0".equals(p.get("success"))) {
			return answer;
		}
		File stored = FtpStub.get().file(session.ftpPath);
		if (!stored.isFile()) {
			return fail(answer, "文件未上传");
		}
		Item item = new Item();
		item.userCode = session.userCode;
		item.contentId = String.valueOf(nextId++);
		item.parent = Integer.parseInt(session.file.getCategoryID());
		item.name = session.file.getFileName();
		item.contentType = String.valueOf(session.file.getType());
		item.bytes = stored.length();
		item.createTime = time(new Date());
		item.ftpPath = session.ftpPath;
		items.add(item);
		answer.setNoticeResult(new NoticeResult(item.contentId));
		return answer;
	}

	/** The play address of a file, by its resource code, on the stand-in HTTP server. */
	private static Object playUrl(Map<String, String> p) {
		Item item = file(p, p.get("resourceCode"));
		GetVideoRTSPURLJson answer = new GetVideoRTSPURLJson();
		answer.setObject(StubHttpServer.get().baseUrl() + PREFIX + "play/" + item.contentId);
		return answer;
	}

	private static Content content(Item item) {
		Content content = new Content();
		content.setContentName(item.name);
		content.setCreateTime(item.createTime);
		if (item.contentId == null) {
			content.setType(2);
			content.setCategoryID(item.id);
			content.setContentSize("0");
		} else {
			FtpStub ftp = FtpStub.get();
			String url = "ftp://" + FtpStub.USER + ":" + ftp.password() + "@" + ftp.host() + item.ftpPath;
			content.setType(1);
			content.setCategoryID(item.parent);
			content.setContentID(item.contentId);
			content.setResourceCode(item.contentId);
			content.setContentType(item.contentType);
			content.setContentSize(kilobytes(item.bytes));
			content.setFtpUrl(url);
			content.setContentPath(url);
		}
		return content;
	}

	private static <T extends ContentJson> T page(T answer, List<Content> list, Map<String, String> p) {
		int[] range = range(list.size(), p);
		answer.setPageInfo(new PageInfo(range[0], range[1]));
		answer.setList(new ArrayList<Content>(list.subList(range[2], range[3])));
		return answer;
	}

	/** {current page, total pages, from, to}; a page below 1 is page 1. */
	private static int[] range(int count, Map<String, String> p) {
		int size = Math.max(1, Integer.parseInt(p.get("pageSize")));
		int page = Math.max(1, Integer.parseInt(p.get("toPage")));
		int from = Math.min(count, (page - 1) * size);
		return new int[] { page, (count + size - 1) / size, from, Math.min(count, from + size) };
	}

	private static void remove(Item item) {
		items.remove(item);
		if (item.ftpPath != null) {
			FtpStub.get().file(item.ftpPath).delete();
		}
		for (Item child : new ArrayList<Item>(items)) {
			if (item.contentId == null && child.userCode.equals(item.userCode) && child.parent == item.id) {
				remove(child);
			}
		}
	}

	private static boolean owned(Item item, Map<String, String> p) {
		return item.userCode.equals(p.get("userCode"));
	}

	/** Neither the item nor a folder above it is in the bin. */
	private static boolean inUse(Item item) {
		for (Item at = item; at != null; at = at.parent > ROOTS ? findFolder(at.userCode, at.parent) : null) {
			if (at.deleted != null) {
				return false;
			}
		}
		return true;
	}

	private static List<Integer> ancestors(Item item) {
		return ancestors(item.parent, item.userCode);
	}

	private static List<Integer> ancestors(int folder, Map<String, String> p) {
		return ancestors(folder, p.get("userCode"));
	}

	private static List<Integer> ancestors(int folder, String userCode) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Item at = null; folder > 0; folder = at == null ? 0 : at.parent) {
			ids.add(folder);
			at = folder > ROOTS ? findFolder(userCode, folder) : null;
		}
		return ids;
	}

	private static Item findFolder(String userCode, int id) {
		for (Item item : items) {
			if (item.contentId == null && item.id == id && item.userCode.equals(userCode)) {
				return item;
			}
		}
		return null;
	}

	private static Item folder(Map<String, String> p, String key) {
		Item item = findFolder(p.get("userCode"), Integer.parseInt(p.get(key)));
		if (item == null) {
			throw new NoSuchElementException("文件夹不存在");
		}
		return item;
	}

	private static Item file(Map<String, String> p, String contentId) {
		for (Item item : items) {
			if (item.contentId != null && item.contentId.equals(contentId) && owned(item, p)) {
				return item;
			}
		}
		throw new NoSuchElementException("文件不存在");
	}

	/** A root folder or a folder of the user. */
	private static int folderId(Map<String, String> p, String key) {
		return folderId(p.get(key), p);
	}

	private static int folderId(String value, Map<String, String> p) {
		int id = Integer.parseInt(value);
		if (id < 1 || (id > ROOTS && findFolder(p.get("userCode"), id) == null)) {
			throw new NoSuchElementException("文件夹不存在");
		}
		return id;
	}

	private static String kilobytes(long bytes) {
		return String.format(Locale.US, "%.2f", bytes / 1024.0);
	}

	private static String time(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
