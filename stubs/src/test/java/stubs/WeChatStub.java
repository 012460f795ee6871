// Stand-in (test side): the friends and chat server, on the stand-in HTTP server.
package stubs;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.wechat.dto.AddMsgJson;
import com.galtedex.transport.wechat.dto.Applause;
import com.galtedex.transport.wechat.dto.CheckFriendsJson;
import com.galtedex.transport.wechat.dto.CircleShareDetailJson;
import com.galtedex.transport.wechat.dto.CircleShareDto;
import com.galtedex.transport.wechat.dto.CircleSharesJson;
import com.galtedex.transport.wechat.dto.GetCircleMsgListJson;
import com.galtedex.transport.wechat.dto.GetMsgJson;
import com.galtedex.transport.wechat.dto.GetRecommendFriendsJson;
import com.galtedex.transport.wechat.dto.ListCircleFriendsJson;
import com.galtedex.transport.wechat.dto.RecommendFriend;
import com.galtedex.transport.wechat.dto.SearchToAddFriendJson;
import com.galtedex.transport.wechat.dto.UserDto;
import com.galtedex.transport.wechat.dto.UserMessage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for the friends and chat (微社区) server that IDFWeChatAgent talks to: the "wechat/..."
 * paths on StubHttpServer. It keeps in memory the users it has seen call (userName or
 * fromUserName), friendships, pending friend requests, messages (type 0 chat, 1 friend request)
 * and circle shares with their applause; searching, recommending and paging are computed from
 * that state. A failed request answers ret 1 with the reason in retInfo.
 */
public class WeChatStub {
	private static boolean installed;
	private static final Map<String, UserInfo> users = new TreeMap<String, UserInfo>();
	private static final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
	/** Pending requests, as "from>to". */
	private static final Set<String> requests = new HashSet<String>();
	private static final List<UserMessage> messages = new ArrayList<UserMessage>();
	private static final Map<Integer, String> messageTo = new HashMap<Integer, String>();
	private static final List<CircleShareDto> shares = new ArrayList<CircleShareDto>();
	private static int lastId;

	public static synchronized void install() {
		if (installed) {
			return;
		}
		installed = true;
		on("searchToAddFriend", p -> {
			SearchToAddFriendJson json = ok(new SearchToAddFriendJson());
			json.setUserdtos(new ArrayList<UserDto>());
			for (UserInfo user : users.values()) {
				String name = user.getUserName();
				if (!name.equals(p.get("userName")) && name.contains(p.get("queryParam"))) {
					UserDto dto = new UserDto();
					dto.setUserInfo(user);
					dto.setIsFriend(friendsOf(p.get("userName")).contains(name) ? 1 : 0);
					json.getUserdtos().add(dto);
				}
			}
			return json;
		});
		on("addFriends", p -> {
			String from = p.get("fromUserName"), to = p.get("toUserName");
			if (!users.containsKey(to) || from.equals(to)) {
				return fail("用户不存在");
			}
			if (friendsOf(from).contains(to)) {
				return fail("已是好友");
			}
			requests.add(from + ">" + to);
			message(from, to, p.get("msgContent"), 1);
			return ok(new BaseJsonBean());
		});
		on("acceptCircleFriends", p -> {
			String from = p.get("fromUserName"), to = p.get("toUserName");
			if (!requests.remove(from + ">" + to)) {
				return fail("没有该好友请求");
			}
			requests.remove(to + ">" + from);
			friendsOf(from).add(to);
			friendsOf(to).add(from);
			return ok(new BaseJsonBean());
		});
		on("confirmFriends", p -> {
			UserMessage msg = find(p.get("toUserName"), p.get("msgId"));
			if (msg == null || msg.getMsgType() != 1 || !msg.getUser().getUserName().equals(p.get("fromUserName"))) {
				return fail("消息不存在");
			}
			msg.setMsgStaues(1);
			return ok(new BaseJsonBean());
		});
		on("delFriends", p -> {
			String from = p.get("fromUserName"), to = p.get("toUserName");
			if (!friendsOf(from).remove(to)) {
				return fail("不是好友");
			}
			friendsOf(to).remove(from);
			return ok(new BaseJsonBean());
		});
		on("checkFriends", p -> {
			CheckFriendsJson json = ok(new CheckFriendsJson());
			json.setFriend(friendsOf(p.get("userName")).contains(p.get("friendUserName")));
			return json;
		});
		on("getRecommendFriends", p -> {
			String me = p.get("userName");
			Set<String> names = new TreeSet<String>();
			for (String friend : friendsOf(me)) {
				names.addAll(friendsOf(friend));
			}
			names.remove(me);
			names.removeAll(friendsOf(me));
			GetRecommendFriendsJson json = ok(new GetRecommendFriendsJson());
			json.setRecommendFriends(new ArrayList<RecommendFriend>());
			for (String name : names) {
				RecommendFriend friend = new RecommendFriend();
				friend.setUserName(name);
				friend.setAdressName(me);
				json.getRecommendFriends().add(friend);
			}
			return json;
		});
		on("listCircleFriends", p -> {
			List<UserInfo> all = new ArrayList<UserInfo>();
			for (String name : friendsOf(p.get("userName"))) {
				all.add(users.get(name));
			}
			ListCircleFriendsJson json = ok(new ListCircleFriendsJson());
			json.setCircleFriends(page(all, p));
			json.setRetCount(all.size());
			return json;
		});
		on("addMsg", p -> {
			if (!users.containsKey(p.get("toUserName"))) {
				return fail("用户不存在");
			}
			UserMessage msg = message(p.get("fromUserName"), p.get("toUserName"), p.get("msgContent"),
					Integer.parseInt(p.get("msgType")));
			AddMsgJson json = ok(new AddMsgJson());
			json.setAddMsgTime(msg.getCreatTime());
			return json;
		});
		on("getCircleMsgList", p -> {
			GetCircleMsgListJson json = ok(new GetCircleMsgListJson());
			json.setMsgs(new ArrayList<UserMessage>());
			for (UserMessage msg : messages) {
				if (messageTo.get(msg.getMsgId()).equals(p.get("userName"))) {
					json.getMsgs().add(msg);
				}
			}
			// Written out before the list counts as delivered, so this answer still shows them unread.
			String answer = new Gson().toJson(json);
			for (UserMessage msg : json.getMsgs()) {
				msg.setMsgStaues(1);
			}
			return answer;
		});
		on("getMsg", p -> {
			UserMessage msg = find(p.get("userName"), p.get("msgId"));
			if (msg == null || msg.getMsgType() != Integer.parseInt(p.get("msgType"))) {
				return fail("消息不存在");
			}
			msg.setMsgStaues(1);
			GetMsgJson json = ok(new GetMsgJson());
			json.setMsgs(msg);
			return json;
		});
		on("delMsg", p -> {
			UserMessage msg = find(p.get("userName"), p.get("msgId"));
			if (msg == null) {
				return fail("消息不存在");
			}
			messages.remove(msg);
			return ok(new BaseJsonBean());
		});
		on("addCircleShare", p -> {
			CircleShareDto share = new CircleShareDto();
			share.setShareId(++lastId);
			share.setSharerInfo(users.get(p.get("userName")));
			share.setObjType(Integer.parseInt(p.get("objType")));
			share.setObjId(p.get("objId"));
			share.setShareDesc(p.get("shareDesc"));
			share.setShareTime(now());
			shares.add(0, share);
			return ok(new BaseJsonBean());
		});
		on("pagerCircleShareDetails", p -> {
			Set<String> sharers = new HashSet<String>(friendsOf(p.get("userName")));
			sharers.add(p.get("userName"));
			boolean own = "1".equals(p.get("shareType"));
			List<CircleShareDto> found = new ArrayList<CircleShareDto>();
			for (CircleShareDto share : shares) {
				String sharer = share.getSharerInfo().getUserName();
				if (own ? sharer.equals(p.get("sharerName")) : sharers.contains(sharer)) {
					found.add(share);
				}
			}
			CircleSharesJson json = ok(new CircleSharesJson());
			json.setCircleShares(page(found, p));
			int size = Integer.parseInt(p.get("pageSize"));
			json.setPageCount(Math.max(1, (found.size() + size - 1) / size));
			json.setCurPage(Integer.parseInt(p.get("curPage")));
			json.setRetCount(found.size());
			return json;
		});
		on("getCircleShareDetail", p -> {
			CircleShareDto share = share(p.get("circleShareId"));
			if (share == null) {
				return fail("分享不存在");
			}
			CircleShareDetailJson json = ok(new CircleShareDetailJson());
			json.setCircleShareDetail(share);
			return json;
		});
		on("addApplause", p -> {
			CircleShareDto share = share(p.get("objId"));
			UserInfo me = users.get(p.get("userName"));
			if (share == null) {
				return fail("分享不存在");
			}
			Applause applause = share.getApplause();
			if (applause == null) {
				applause = new Applause();
				applause.setUsers(new ArrayList<UserInfo>());
				share.setApplause(applause);
			}
			if (applause.getUsers().contains(me)) {
				return fail("已赞过");
			}
			applause.getUsers().add(0, me);
			applause.setCount(applause.getCount() + 1);
			applause.setApplauseUser(applause.getApplauseUser() == null ? me.getUserName()
					: me.getUserName() + "," + applause.getApplauseUser());
			return ok(new BaseJsonBean());
		});
	}

	/** Registers a path; the caller (userName or fromUserName) becomes a known user. */
	private static void on(String path, StubHttpServer.Route route) {
		StubHttpServer.get().route("wechat/" + path, p -> {
			synchronized (WeChatStub.class) {
				String me = p.containsKey("fromUserName") ? p.get("fromUserName") : p.get("userName");
				if (me != null && !me.isEmpty() && !users.containsKey(me)) {
					UserInfo user = new UserInfo();
					user.setUserName(me);
					user.setUserCode(me);
					users.put(me, user);
				}
				return route.answer(p);
			}
		});
	}

	private static <T extends BaseJsonBean> T ok(T json) {
		json.setRetInfo("成功");
		return json;
	}

	private static BaseJsonBean fail(String why) {
		return new BaseJsonBean(1, why);
	}

	private static Set<String> friendsOf(String name) {
		Set<String> set = friends.get(name);
		if (set == null) {
			set = new TreeSet<String>();
			friends.put(name, set);
		}
		return set;
	}

	/** The page curPage (from 1) of pageSize items. */
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int size = Integer.parseInt(p.get("pageSize"));
		int from = Math.min(all.size(), (Integer.parseInt(p.get("curPage")) - 1) * size);
		return new ArrayList<T>(all.subList(Math.max(0, from), Math.min(all.size(), from + size)));
	}

	private static UserMessage message(String from, String to, String info, int type) {
		UserMessage msg = new UserMessage();
		msg.setMsgId(++lastId);
		msg.setMsgType(type);
		msg.setMsgInfo(info);
		msg.setCreatTime(now());
		msg.setUser(users.get(from));
		messages.add(msg);
		messageTo.put(msg.getMsgId(), to);
		return msg;
	}

	/** The message msgId sent to userName, or null. */
	private static UserMessage find(String userName, String msgId) {
		for (UserMessage msg : messages) {
			if (String.valueOf(msg.getMsgId()).equals(msgId) && messageTo.get(msg.getMsgId()).equals(userName)) {
				return msg;
			}
		}
		return null;
	}

	private static CircleShareDto share(String shareId) {
		for (CircleShareDto share : shares) {
			if (String.valueOf(share.getShareId()).equals(shareId)) {
				return share;
			}
		}
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
