// Stand-in (test side): the user-centre server, on the stand-in HTTP server; orders answer unpaid.
package stubs;

import com.galtedex.transport.InterfaceUrls;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.Card;
import com.galtedex.transport.dto.CardsJson;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.UserInfoJson;
import com.galtedex.transport.dto.auth.AuthInfo;
import com.galtedex.transport.dto.auth.AuthInfoJson;
import com.galtedex.transport.dto.book.Book;
import com.galtedex.transport.dto.book.BooksJson;
import com.galtedex.transport.dto.bookmark.BookMark;
import com.galtedex.transport.dto.bookmark.BookMarksJson;
import com.galtedex.transport.dto.bookmark.History;
import com.galtedex.transport.dto.bookmark.HistorysJson;
import com.galtedex.transport.dto.comment.Comment;
import com.galtedex.transport.dto.comment.CommentsJson;
import com.galtedex.transport.dto.favourite.FavouriteAssetListJson;
import com.galtedex.transport.dto.live.LiveFavoriteInfo;
import com.galtedex.transport.dto.live.LiveFavoriteInfoJson;
import com.galtedex.transport.dto.share.Share;
import com.galtedex.transport.dto.share.ShareJson;
import com.galtedex.transport.dto.user.HeatBeatJson;
import com.galtedex.transport.dto.user.LoginJson;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.ProductInfo;
import com.galtedex.transport.tianwei.dto.ProductInfoJson;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the user-centre server (IDFUserCenterAgent): registration with codes it sends,
 * login, heartbeat, users and their cards, favourites, bookmarks, bookings, history, comments,
 * and shares, all kept in memory from earlier calls. Orders and play authorisation answer
 * "unpaid": only a test's call to {@link #setPaid} makes a product paid.
 */
public class UserCenterStub {
	private static final int MAX_LOGIN_ERRORS = 5;
	private static final int UNLOCK_SECONDS = 900;

	private static class User {
		UserInfo info = new UserInfo();
		String password;
		int loginErrors;
		long lastError;
	}

	private static class CardRecord {
		String deviceno, password, phone;
	}

	private static class Mark {
		String userCode, resourceCode, packageResourceCode;
		int seconds;
	}

	private static class Shared {
		Share share = new Share();
		String userName;
	}

	private static class Commented {
		Comment comment = new Comment();
		String obj;
	}

	private static final Object LOCK = new Object();
	private static final SecureRandom random = new SecureRandom();
	private static boolean installed;
	private static int nextId = 1;

	private static final Map<String, User> users = new LinkedHashMap<String, User>();
	private static final Map<String, CardRecord> cards = new LinkedHashMap<String, CardRecord>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Map<String, String> sentTexts = new HashMap<String, String>();
	private static final Set<String> verified = new HashSet<String>();
	private static final Map<String, ProductInfo> products = new LinkedHashMap<String, ProductInfo>();
	private static final Set<String> paid = new HashSet<String>();
	private static final Map<String, List<AssetListInfo>> favourites = new HashMap<String, List<AssetListInfo>>();
	private static final Map<String, List<LiveFavoriteInfo>> liveFavourites = new HashMap<String, List<LiveFavoriteInfo>>();
	private static final List<Mark> bookmarks = new ArrayList<Mark>();
	private static final Map<String, List<Book>> books = new HashMap<String, List<Book>>();
	private static final Map<String, List<History>> histories = new HashMap<String, List<History>>();
	private static final List<Commented> comments = new ArrayList<Commented>();
	private static final List<Shared> shares = new ArrayList<Shared>();

	/** Registers every user-centre path once, with the operator's cards and products as data. */
	public static synchronized void install() {
		if (installed) {
			return;
		}
		installed = true;
		card("8000000000000001", "111111", "13800000001");
		card("8000000000000002", "222222", "13800000002");
		card("8000000000000003", "333333", null);
		card("8000000000000004", "444444", "13600000004");
		card("8000000000000005", "555555", null);
		card("8000000000000006", "666666", null);
		product("PKG_MONTH", "包月套餐", 30f);
		product("VOD_SINGLE", "单片点播", 5f);
		// the products that the assets of msis-data.json carry
		product("PRD-MOVIE", "电影包月", 10f);
		product("PRD-A001", "长城往事单片", 3f);
		product("PRD-DRAMA", "剧集包", 5f);
		registerRoutes();
	}

	/** Marks a product (or the resource code that play authorisation asks about) as paid. */
	public static void setPaid(String code) {
		synchronized (LOCK) {
			paid.add(code);
		}
	}

	/** Whether the user has booked the programme (the content server marks it in programme lists). */
	static boolean isBooked(String userCode, String programId) {
		synchronized (LOCK) {
			for (Book b : userCode == null ? Collections.<Book>emptyList() : listOf(books, userCode)) {
				if (b.getProgramId().equals(programId)) {
					return true;
				}
			}
			return false;
		}
	}

	/** The last text the stand-in "sent" to a phone: a validation code or a reset password. */
	public static String lastTextTo(String phone) {
		synchronized (LOCK) {
			return sentTexts.get(phone);
		}
	}

	private static void card(String deviceno, String password, String phone) {
		CardRecord c = new CardRecord();
		c.deviceno = deviceno;
		c.password = password;
		c.phone = phone;
		cards.put(deviceno, c);
	}

	private static void product(String code, String name, float price) {
		ProductInfo p = new ProductInfo(code, name, price);
		p.setPackageId(code);
		products.put(code, p);
	}

	private static void route(String path, StubHttpServer.Route route) {
		StubHttpServer.get().route(path, params -> {
			synchronized (LOCK) {
				return route.answer(params);
			}
		});
	}

	private static void registerRoutes() {
		// registration and account
		route(InterfaceUrls.SEND_REGVALIDCODE, p -> {
			String mobile = v(p, "mobile");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			sentTexts.put(mobile, code);
			return ok();
		});
		route(InterfaceUrls.VALIDATE_USERNAME, p -> users.containsKey(v(p, "userName")) ? fail(1, "用户名已被使用") : ok());
		route(InterfaceUrls.MOBILE_REGISTER_USER, p -> {
			String mobile = v(p, "mobile");
			String code = codes.get(mobile);
			if (code == null || !code.equals(v(p, "validCode"))) {
				return fail(2, "验证码错误");
			}
			BaseJsonBean refused = register(mobile, v(p, "password"), v(p, "cardNo"));
			if (refused == null) {
				codes.remove(mobile);
				users.get(mobile).info.setPhone(mobile);
			}
			return refused == null ? ok() : refused;
		});
		route(InterfaceUrls.GET_QUICKREGISTERUSER, p -> {
			String userName = v(p, "userName");
			if (v(p, "cardNo") == null) {
				return fail(3, "智能卡不存在");
			}
			BaseJsonBean refused = register(userName, v(p, "password"), v(p, "cardNo"));
			if (refused == null) {
				users.get(userName).info.setEmail(userName);
			}
			return refused == null ? ok() : refused;
		});
		route(InterfaceUrls.VALIDATE_COMBINE_DEVICE, p -> {
			CardRecord c = cards.get(v(p, "cardNo"));
			return c != null && c.password.equals(v(p, "cardPass")) ? ok() : fail(3, "智能卡号或密码错误");
		});
		route("userCenter/login", p -> login(v(p, "userName"), v(p, "passwd")));
		route("userCenter/heartbeat", p -> {
			User u = users.get(v(p, "userName"));
			if (u == null) {
				return fail(1, "用户不存在");
			}
			HeatBeatJson json = new HeatBeatJson();
			if (u.info.getToken() == null || !u.info.getToken().equals(v(p, "token"))) {
				json.setOptType(1);
				json.setOptContent("您的账号已在其他设备登录");
			}
			return json;
		});
		route(InterfaceUrls.LOGOUT, p -> {
			User u = users.get(v(p, "userName"));
			if (u == null) {
				return fail(1, "用户不存在");
			}
			u.info.setToken(null);
			return ok();
		});
		route("userCenter/queryUserInfo", p -> {
			User u = users.get(v(p, "userName"));
			if (u == null) {
				return fail(1, "用户不存在");
			}
			UserInfoJson json = new UserInfoJson();
			json.setUserInfo(publicView(u));
			return json;
		});
		route("userCenter/modUser", p -> {
			User u = users.get(v(p, "userName"));
			if (u == null) {
				return fail(1, "用户不存在");
			}
			UserInfo i = u.info;
			if (p.containsKey("nickName")) i.setNickName(v(p, "nickName"));
			if (p.containsKey("logo")) i.setLogo(v(p, "logo"));
			if (p.containsKey("sign")) i.setSign(v(p, "sign"));
			if (p.containsKey("email")) i.setEmail(v(p, "email"));
			if (p.containsKey("phone")) i.setPhone(v(p, "phone"));
			if (v(p, "sex") != null) i.setSex(Integer.parseInt(v(p, "sex")));
			return userAnswer(ownView(u));
		});
		route("userCenter/modAccountOldPassword", p -> {
			User u = users.get(v(p, "userName"));
			if (u == null || !u.password.equals(v(p, "oldPassword"))) {
				return fail(2, "原密码错误");
			}
			u.password = v(p, "newPassword");
			return ok();
		});
		route(InterfaceUrls.VALIDATE_USER_INFO, p -> {
			User u = users.get(v(p, "userName"));
			CardRecord c = cards.get(v(p, "bindDeviceno"));
			if (u == null || c == null || !c.deviceno.equals(u.info.getBindDeviceNo())
					|| !c.password.equals(v(p, "servicePassWord"))) {
				return fail(3, "用户信息验证失败");
			}
			verified.add(u.info.getUserName());
			return ok();
		});
		route("userCenter/modAccountPassword", p -> {
			User u = users.get(v(p, "userName"));
			if (u == null || !verified.remove(u.info.getUserName())) {
				return fail(4, "请先验证用户信息");
			}
			u.password = v(p, "newPassword");
			return ok();
		});
		route(InterfaceUrls.RESET_ACCOUNT_PASSWORD, p -> {
			User u = users.get(v(p, "userName"));
			if (u == null || u.info.getPhone() == null) {
				return fail(1, "用户不存在或未绑定手机");
			}
			u.password = String.format("%06d", random.nextInt(1000000));
			sentTexts.put(u.info.getPhone(), u.password);
			return ok();
		});
		StubHttpServer.Route bindCard = p -> {
			User u = users.get(v(p, "userName"));
			if (u == null || !u.password.equals(v(p, "passwd"))) {
				return fail(2, "用户名或密码错误");
			}
			BaseJsonBean refused = cardRefused(v(p, "bindDeviceno"), u.info.getUserName());
			if (refused != null) {
				return refused;
			}
			u.info.setBindDeviceNo(v(p, "bindDeviceno"));
			return ok();
		};
		route(InterfaceUrls.CHANGE_CARD_NUM, bindCard);
		route(InterfaceUrls.ACCOUNT_BIND, bindCard);
		route("userCenter/getUserByCard", p -> {
			User u = userByCard(v(p, "bindDeviceno"));
			return u == null ? fail(1, "该卡未绑定用户") : userAnswer(publicView(u));
		});
		route("userCenter/queryDevicenoAndPasswordByPhone", p -> {
			CardsJson json = new CardsJson();
			for (CardRecord c : cards.values()) {
				if (c.phone != null && c.phone.equals(v(p, "phone"))) {
					Card card = new Card();
					card.setDeviceno(c.deviceno);
					json.setCards(card);
				}
			}
			return json;
		});
		route(InterfaceUrls.MOD_DEVICENO_PASSWORD, p -> {
			CardRecord c = cards.get(v(p, "deviceno"));
			if (c == null || !c.password.equals(v(p, "oldPassword")) || v(p, "newPassword") == null) {
				return fail(3, "智能卡号或密码错误");
			}
			c.password = v(p, "newPassword");
			return ok();
		});
		route(InterfaceUrls.GET_VIRTUALUSER, p -> {
			User u = new User();
			String name = "guest" + (nextId++);
			u.password = String.format("%06d", random.nextInt(1000000));
			u.info.setUserName(name);
			u.info.setUserCode(name);
			u.info.setUserType("1");
			u.info.setLogoutTime(time(2 * 3600 * 1000L));
			users.put(name, u);
			UserInfo view = ownView(u);
			view.setPasswd(u.password);
			return userAnswer(view);
		});
		route(InterfaceUrls.RELET_VIRTUALUSER, p -> {
			User u = users.get(v(p, "userName"));
			if (u == null || "0".equals(u.info.getUserType())) {
				return fail(1, "不是虚拟用户");
			}
			u.info.setLogoutTime(time(2 * 3600 * 1000L));
			return userAnswer(ownView(u));
		});

		// products, orders and play authorisation: unpaid unless a test set them paid
		route(InterfaceUrls.QUERY_ORDERED_PRODUCT, p -> productList(true));
		route(InterfaceUrls.QUERY_UNORDERED_PRODUCT, p -> productList(false));
		route(InterfaceUrls.QUERY_PACKAGE_INFO, p -> {
			ProductInfo info = products.get(v(p, "productCode"));
			return info == null ? fail(1, "产品不存在")
					: new ProductInfoJson(0, null, new ArrayList<ProductInfo>(Collections.singletonList(info)));
		});
		route(InterfaceUrls.QUERY_FAVORABLE_INFO, p -> ok());
		StubHttpServer.Route order = p -> products.containsKey(v(p, "productCode")) ? fail(1, "订单未支付") : fail(2, "产品不存在");
		route(InterfaceUrls.CREATE_ORDER_PRODUCT, order);
		route(InterfaceUrls.ACCORDING_TO_NUMBER, order);
		route(InterfaceUrls.CANCEL_ORDERED_PRODUCT, p -> paid.remove(v(p, "productCode")) ? ok() : fail(1, "未订购该产品"));
		route("userCenter/auth", p -> {
			String code = v(p, "productCode") != null ? v(p, "productCode") : v(p, "resourceCode");
			AuthInfoJson json = new AuthInfoJson();
			json.setAuthFlag(paid.contains(code) ? "Y" : "N");
			List<AuthInfo> infos = new ArrayList<AuthInfo>();
			ProductInfo product = products.get(code);
			if (paid.contains(code) || product != null) {
				AuthInfo info = new AuthInfo();
				info.setSubID(paid.contains(code) ? 1 : 0);
				info.setPrice(product == null ? 0 : Math.round(product.getProductPrice() * 100));
				infos.add(info);
			}
			json.setAuthInfos(infos);
			return json;
		});

		// favourites
		route("userCenter/addFavorite", p -> {
			List<AssetListInfo> list = listOf(favourites, v(p, "userCode"));
			for (AssetListInfo a : list) {
				if (a.getResourceCode().equals(v(p, "resourceCode"))) {
					return fail(1, "已经收藏");
				}
			}
			list.add(0, asset(v(p, "resourceCode"), v(p, "favoriteName")));
			return ok();
		});
		route("userCenter/getFavorite", p -> {
			FavouriteAssetListJson json = new FavouriteAssetListJson();
			json.setFavorite(new ArrayList<AssetListInfo>(listOf(favourites, v(p, "userCode"))));
			json.setRetCount(json.getFavorite().size());
			return json;
		});
		// codes joined with ","; none deletes all of the user's favourites
		route("userCenter/delFavorite", p -> {
			List<String> codes = java.util.Arrays.asList(String.valueOf(v(p, "resourceCode")).split(","));
			List<AssetListInfo> list = listOf(favourites, v(p, "userCode"));
			int before = list.size();
			list.removeIf(a -> v(p, "resourceCode") == null || codes.contains(a.getResourceCode()));
			return list.size() < before ? ok() : fail(1, "没有该收藏");
		});
		route(InterfaceUrls.ADD_LIVE_FAVORITE, p -> {
			List<LiveFavoriteInfo> list = listOf(liveFavourites, v(p, "userCode"));
			for (LiveFavoriteInfo f : list) {
				if (f.getResourceCode().equals(v(p, "resourceCode"))) {
					return fail(1, "已经收藏");
				}
			}
			LiveFavoriteInfo f = new LiveFavoriteInfo();
			f.setResourceCode(v(p, "resourceCode"));
			f.setFavoriteName(v(p, "favoriteName"));
			f.setChannel(MsisStub.channelInfo(f.getResourceCode()));
			list.add(f);
			return ok();
		});
		route(InterfaceUrls.QUERY_LIVE_FAVORITE, p -> {
			List<LiveFavoriteInfo> found = new ArrayList<LiveFavoriteInfo>();
			for (LiveFavoriteInfo f : listOf(liveFavourites, v(p, "userCode"))) {
				if (v(p, "resourceCode") == null || f.getResourceCode().equals(v(p, "resourceCode"))) {
					found.add(f);
				}
			}
			LiveFavoriteInfoJson json = new LiveFavoriteInfoJson();
			json.setLiveFavoriteInfoList(found);
			return json;
		});
		route(InterfaceUrls.DEL_LIVE_FAVORITE, p -> {
			for (Iterator<LiveFavoriteInfo> it = listOf(liveFavourites, v(p, "userCode")).iterator(); it.hasNext();) {
				if (it.next().getResourceCode().equals(v(p, "resourceCode"))) {
					it.remove();
					return ok();
				}
			}
			return fail(1, "没有该收藏");
		});

		// bookmarks: one per user and resource, found by the resource or its package
		route("userCenter/addBookMark", p -> {
			removeMarks(v(p, "userCode"), v(p, "resourceCode"));
			Mark m = new Mark();
			m.userCode = v(p, "userCode");
			m.resourceCode = v(p, "resourceCode");
			m.packageResourceCode = v(p, "packageResourceID");
			m.seconds = Integer.parseInt(v(p, "bookMark"));
			bookmarks.add(0, m);
			return ok();
		});
		route("userCenter/getBookMark", p -> {
			ArrayList<BookMark> found = new ArrayList<BookMark>();
			String code = v(p, "resourceCode");
			for (Mark m : bookmarks) {
				if (m.userCode.equals(v(p, "userCode"))
						&& (code == null || code.equals(m.resourceCode) || code.equals(m.packageResourceCode))) {
					BookMark b = new BookMark();
					b.setCurrentResourceCode(m.resourceCode);
					b.setBookMark(m.seconds);
					found.add(b);
				}
			}
			BookMarksJson json = new BookMarksJson();
			json.setBookMark(found);
			return json;
		});
		route("userCenter/delBookMark", p -> removeMarks(v(p, "userCode"), v(p, "resourceCode")) ? ok() : fail(1, "没有该书签"));

		// bookings
		route("userCenter/addBook", p -> {
			List<Book> list = listOf(books, v(p, "userCode"));
			for (Book b : list) {
				if (b.getProgramId().equals(v(p, "programId"))) {
					return fail(1, "已经预订");
				}
			}
			Book b = new Book();
			b.setUserCode(v(p, "userCode"));
			b.setProgramId(v(p, "programId"));
			b.setChannelResourceCode(v(p, "channelResourceCode"));
			JsonObject programme = MsisStub.programme(v(p, "programId"));
			if (programme != null) {
				b.setChannelName(programme.get("channelID").getAsString());
				b.setEventName(programme.get("eventName").getAsString());
				b.setEventDate(programme.get("eventDate").getAsString());
				b.setBeginTime(programme.get("beginTime").getAsString());
				b.setEndTime(programme.get("endTime").getAsString());
				b.setVideoType(programme.get("videoType").getAsInt());
			}
			list.add(b);
			return ok();
		});
		route("userCenter/queryBook", p -> {
			BooksJson json = new BooksJson();
			json.setBooks(new ArrayList<Book>(listOf(books, v(p, "userCode"))));
			return json;
		});
		route("userCenter/delBook", p -> {
			for (Iterator<Book> it = listOf(books, v(p, "userCode")).iterator(); it.hasNext();) {
				if (it.next().getProgramId().equals(v(p, "programId"))) {
					it.remove();
					return ok();
				}
			}
			return fail(1, "没有该预订");
		});

		// play history, newest first; distinctFlag 1 keeps the latest of each resource
		route(InterfaceUrls.ADD_HISTORY, p -> {
			History h = new History();
			h.setHistoryId(String.valueOf(nextId++));
			h.setHistoryDate(time(0));
			h.setAssetPkgResourceCode(v(p, "assetPkgResourceCode"));
			h.setAsset(asset(v(p, "resourceCode"), v(p, "historyName")));
			listOf(histories, v(p, "userCode")).add(0, h);
			return ok();
		});
		route(InterfaceUrls.QUERY_HISTORY, p -> {
			List<History> found = new ArrayList<History>();
			Set<String> seen = new HashSet<String>();
			for (History h : listOf(histories, v(p, "userCode"))) {
				if (!"1".equals(v(p, "distinctFlag")) || seen.add(h.getAsset().getResourceCode())) {
					found.add(h);
				}
			}
			HistorysJson json = new HistorysJson();
			json.setHistoryList(found);
			return json;
		});
		route(InterfaceUrls.DEL_HISTORY, p -> {
			List<String> ids = java.util.Arrays.asList(String.valueOf(v(p, "historyId")).split(","));
			List<History> list = listOf(histories, v(p, "userCode"));
			int before = list.size();
			for (Iterator<History> it = list.iterator(); it.hasNext();) {
				// no id deletes all of the user's entries
				if (ids.contains(it.next().getHistoryId()) || v(p, "historyId") == null) {
					it.remove();
				}
			}
			return list.size() < before ? ok() : fail(1, "没有该播放记录");
		});

		// comments
		route("userCenter/userComment", p -> {
			User u = users.get(v(p, "userName"));
			if (u == null) {
				return fail(1, "用户不存在");
			}
			Commented c = new Commented();
			c.obj = v(p, "objType") + "/" + v(p, "objID");
			c.comment.setCommentId(String.valueOf(nextId++));
			c.comment.setUserName(u.info.getUserName());
			c.comment.setUser(publicView(u));
			c.comment.setComment(v(p, "comment"));
			c.comment.setCreatTime(time(0));
			comments.add(0, c);
			return ok();
		});
		route("userCenter/getCommentByAssetId", p -> {
			String obj = v(p, "objType") + "/" + v(p, "objID");
			List<Comment> found = new ArrayList<Comment>();
			for (Commented c : comments) {
				if (obj.equals(c.obj)) {
					found.add(c.comment);
				}
			}
			return commentPage(found, p);
		});
		route("userCenter/getCommentByUserCode", p -> {
			List<Comment> found = new ArrayList<Comment>();
			for (Commented c : comments) {
				if (c.comment.getUserName().equals(v(p, "userName"))) {
					found.add(c.comment);
				}
			}
			return commentPage(found, p);
		});
		route("userCenter/deleteComment", p -> {
			for (Iterator<Commented> it = comments.iterator(); it.hasNext();) {
				Comment c = it.next().comment;
				if (c.getCommentId().equals(v(p, "commentId")) && c.getUserName().equals(v(p, "userName"))) {
					it.remove();
					return ok();
				}
			}
			return fail(1, "没有该评论");
		});
		// shares
		route("userCenter/addUserShare", p -> {
			Shared s = new Shared();
			s.userName = v(p, "userName");
			s.share.setShareId(String.valueOf(nextId++));
			s.share.setObjType(Integer.parseInt(v(p, "objType")));
			s.share.setObjID(Integer.parseInt(v(p, "objID")));
			shares.add(0, s);
			return ok();
		});
		route("userCenter/queryUserShare", p -> {
			List<Share> found = new ArrayList<Share>();
			for (Shared s : shares) {
				if (s.userName.equals(v(p, "userName"))) {
					found.add(s.share);
				}
			}
			ShareJson json = new ShareJson();
			json.setDatas(found);
			return json;
		});
		route("userCenter/deleteShare", p -> {
			for (Iterator<Shared> it = shares.iterator(); it.hasNext();) {
				Shared s = it.next();
				if (s.share.getShareId().equals(v(p, "shareId")) && s.userName.equals(v(p, "userName"))) {
					it.remove();
					return ok();
				}
			}
			return fail(1, "没有该分享");
		});
	}

	/** A parameter's value; an empty one counts as missing. */
	private static String v(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null || value.isEmpty() ? null : value;
	}

	private static BaseJsonBean ok() {
		return new BaseJsonBean(0, "成功");
	}

	private static BaseJsonBean fail(int ret, String retInfo) {
		return new BaseJsonBean(ret, retInfo);
	}

	private static BaseJsonBean register(String userName, String password, String cardNo) {
		if (userName == null || users.containsKey(userName)) {
			return fail(1, "用户名已被使用");
		}
		if (cardNo != null && cardRefused(cardNo, userName) != null) {
			return cardRefused(cardNo, userName);
		}
		User u = new User();
		u.password = password;
		u.info.setUserName(userName);
		u.info.setNickName(userName);
		u.info.setUserCode("U" + (nextId++));
		u.info.setUserType("0");
		u.info.setBindDeviceNo(cardNo);
		users.put(userName, u);
		return null;
	}

	private static BaseJsonBean cardRefused(String deviceno, String userName) {
		if (!cards.containsKey(deviceno)) {
			return fail(3, "智能卡不存在");
		}
		User owner = userByCard(deviceno);
		return owner == null || owner.info.getUserName().equals(userName) ? null : fail(3, "智能卡已被其他用户绑定");
	}

	private static User userByCard(String deviceno) {
		for (User u : users.values()) {
			if (deviceno != null && deviceno.equals(u.info.getBindDeviceNo())) {
				return u;
			}
		}
		return null;
	}

	/**
	 * The password or the user's code logs in. Wrong passwords are counted (ret 3999 with the
	 * counts in retInfo); at the maximum the account stays locked for UNLOCK_SECONDS.
	 */
	private static BaseJsonBean login(String userName, String passwd) {
		User u = users.get(userName);
		if (u == null) {
			return fail(1, "用户不存在");
		}
		boolean locked = u.loginErrors >= MAX_LOGIN_ERRORS
				&& System.currentTimeMillis() - u.lastError < UNLOCK_SECONDS * 1000L;
		if (!locked && passwd != null && (passwd.equals(u.password) || passwd.equals(u.info.getUserCode()))) {
			u.loginErrors = 0;
			u.info.setToken(Long.toHexString(random.nextLong()));
			LoginJson json = new LoginJson();
			json.setUser(ownView(u));
			json.setUserCode(u.info.getUserCode());
			return json;
		}
		if (!locked) {
			u.loginErrors = u.loginErrors >= MAX_LOGIN_ERRORS ? 1 : u.loginErrors + 1;
			u.lastError = System.currentTimeMillis();
		}
		return fail(3999, "loginErrTimes:" + u.loginErrors + ";maxLoginErrTimes:" + MAX_LOGIN_ERRORS
				+ ";unlockTime:" + UNLOCK_SECONDS);
	}

	/** What others may see of a user: no password and no token. */
	private static UserInfo publicView(User u) {
		UserInfo i = new UserInfo();
		UserInfo s = u.info;
		i.setUserCode(s.getUserCode());
		i.setUserName(s.getUserName());
		i.setNickName(s.getNickName());
		i.setLogo(s.getLogo());
		i.setSign(s.getSign());
		i.setEmail(s.getEmail());
		i.setPhone(s.getPhone());
		i.setSex(s.getSex());
		i.setUserType(s.getUserType());
		i.setLogoutTime(s.getLogoutTime());
		i.setBindDeviceNo(s.getBindDeviceNo());
		return i;
	}

	/** What the user gets about themself: also the session token. */
	private static UserInfo ownView(User u) {
		UserInfo i = publicView(u);
		i.setToken(u.info.getToken());
		return i;
	}

	private static UserInfoJson userAnswer(UserInfo user) {
		UserInfoJson json = new UserInfoJson();
		json.setUser(user);
		return json;
	}

	private static String time(long fromNowMillis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + fromNowMillis));
	}

	/** The catalogue's asset of that code (name, poster...), else one of the code and the name sent. */
	private static AssetListInfo asset(String resourceCode, String name) {
		AssetListInfo a = MsisStub.assetInfo(resourceCode);
		if (a != null) {
			return a;
		}
		a = new AssetListInfo();
		a.setResourceCode(resourceCode);
		a.setAssetName(name);
		return a;
	}

	private static <T> List<T> listOf(Map<String, List<T>> map, String userCode) {
		List<T> list = map.get(userCode);
		if (list == null) {
			list = new ArrayList<T>();
			map.put(userCode, list);
		}
		return list;
	}

	private static boolean removeMarks(String userCode, String resourceCode) {
		boolean removed = false;
		for (Iterator<Mark> it = bookmarks.iterator(); it.hasNext();) {
			Mark m = it.next();
			if (m.userCode.equals(userCode) && m.resourceCode.equals(resourceCode)) {
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	private static ProductInfoJson productList(boolean paidOnes) {
		ArrayList<ProductInfo> list = new ArrayList<ProductInfo>();
		for (ProductInfo info : products.values()) {
			if (paid.contains(info.getProductCode()) == paidOnes) {
				list.add(info);
			}
		}
		return new ProductInfoJson(0, null, list);
	}

	/** One page of comments: curPage from 1, pageCount rounded up, retCount the total. */
	private static CommentsJson commentPage(List<Comment> all, Map<String, String> p) {
		int size = Math.max(1, Integer.parseInt(v(p, "pageSize")));
		int page = Math.max(1, Integer.parseInt(v(p, "curPage")));
		CommentsJson json = new CommentsJson();
		json.setCurPage(page);
		json.setPageCount((all.size() + size - 1) / size);
		json.setRetCount(all.size());
		int from = Math.min(all.size(), (page - 1) * size);
		json.setComments(new ArrayList<Comment>(all.subList(from, Math.min(all.size(), from + size))));
		return json;
	}
}
