/*
 * Runs the user-centre requests of IDFUserCenterAgent against UserCenterStub, which StubHttpServer
 * serves. Before each test, setUp installs the stub and points the shared config at the server.
 * Each test registers and logs in a fresh phone user through registerAndLogIn, then adds, reads
 * and deletes one kind of record for that user. Every agent call is given its listener by
 * waiter(), which also remembers that waiter. ret() and answer() then read the answer from the
 * remembered waiter, so they must be called on the agent call that waiter() was passed to.
 */
package com.galtedex.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfoJson;
import com.galtedex.transport.dto.auth.AuthInfoJson;
import com.galtedex.transport.dto.book.BooksJson;
import com.galtedex.transport.dto.bookmark.BookMarksJson;
import com.galtedex.transport.dto.bookmark.HistorysJson;
import com.galtedex.transport.dto.comment.CommentsJson;
import com.galtedex.transport.dto.favourite.FavouriteAssetListJson;
import com.galtedex.transport.dto.share.ShareJson;
import com.galtedex.transport.dto.user.LoginJson;
import com.galtedex.transport.framework.IDFServiceAgentConfig;
import com.galtedex.transport.requestparameters.*;
import com.galtedex.transport.tianwei.requestparameters.MobileRegisterParams;
import com.galtedex.transport.tianwei.requestparameters.OrderProductParams;
import com.galtedex.transport.tianwei.requestparameters.SendValidCodeParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubHttpServer;
import stubs.UserCenterStub;

/**
 * The user-centre jobs through IDFUserCenterAgent against the user-centre stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IDFUserCenterAgentTest {
	/**
	 * A static counter gives each registration a new phone number, so users never collide within
	 * one run.
	 */
	private static int nextPhone;
	private final IDFUserCenterAgent agent = IDFUserCenterAgent.getInstance();

	@Before
	public void setUp() {
		UserCenterStub.install();
		IDFServiceAgentConfig.getInstance().setUserCenterServerAddr(StubHttpServer.get().baseUrl());
	}

	/** Registers a new phone user with the code the stand-in sent, and logs in. */
	private LoginJson registerAndLogIn(String password, String cardNo) {
		// The counter is incremented before formatting, so the first call gives 139 followed by
		// 00000001, that is 13900000001.
		String phone = "139" + String.format("%08d", ++nextPhone);
		SendValidCodeParams code = new SendValidCodeParams();
		code.setMobile(phone);
		code.setCodeType("0");
		assertEquals(0, ret(agent.sendValidCode(code, waiter())));
		// The verification code is read back from what UserCenterStub sent to the phone, so
		// registration uses exactly that code.
		MobileRegisterParams register = new MobileRegisterParams(phone, password, UserCenterStub.lastTextTo(phone), cardNo);
		assertEquals(0, ret(agent.mobileRegister(register, waiter())));
		return login(phone, password);
	}

	/**
	 * Holds the waiter most recently handed out by waiter(). ret() and answer() read from it.
	 */
	private RequestWaiter lastWaiter;

	private RequestWaiter waiter() {
		return lastWaiter = new RequestWaiter();
	}

	/** The ret of the answer to the call just started with waiter() as its listener. */
	private int ret(Object task) {
		return lastWaiter.<BaseJsonBean>json().getRet();
	}

	/** The answer to the call just started with waiter() as its listener. */
	private <T extends BaseJsonBean> T answer(Object task) {
		return lastWaiter.json();
	}

	private LoginJson login(String userName, String passwd) {
		LoginParameters login = new LoginParameters();
		login.setUserName(userName);
		login.setPasswd(passwd);
		return answer(agent.login(login, waiter()));
	}

	@Test
	public void registerAndLogIn() {
		// A card number given at registration becomes the user's bound device number, and a lookup
		// by that card is expected to find the same user.
		LoginJson login = registerAndLogIn("secret1", "8000000000000003");
		assertEquals(0, login.getRet());
		assertEquals("8000000000000003", login.getUser().getBindDeviceNo());
		GetUserByCardParameters byCard = new GetUserByCardParameters();
		byCard.setBindDeviceno("8000000000000003");
		UserInfoJson owner = answer(agent.getUserByCard(byCard, waiter()));
		assertEquals(login.getUser().getUserName(), owner.getUser().getUserName());
	}

	@Test
	public void changePassword() {
		// Passing null registers the user without a card.
		String name = registerAndLogIn("secret1", null).getUser().getUserName();
		ModAccountOldPasswordParameters change = new ModAccountOldPasswordParameters();
		change.setUserName(name);
		change.setOldPassword("wrong1");
		change.setNewPassword("secret2");
		// A wrong old password is refused. After the correct one is used, only the new password
		// logs in.
		assertNotEquals(0, ret(agent.modAccountOldPassword(change, waiter())));
		change.setOldPassword("secret1");
		assertEquals(0, ret(agent.modAccountOldPassword(change, waiter())));
		assertNotEquals(0, login(name, "secret1").getRet());
		assertEquals(0, login(name, "secret2").getRet());
	}

	@Test
	public void modifyUser() {
		String name = registerAndLogIn("secret1", null).getUser().getUserName();
		ModUserParameters mod = new ModUserParameters();
		mod.setUserName(name);
		// The nickname and sex set here are expected back from queryUserInfo.
		mod.setNickName("小明");
		mod.setSex(1);
		assertEquals(0, ret(agent.modUser(mod, waiter())));
		QueryUserInfoParameters query = new QueryUserInfoParameters();
		query.setUserName(name);
		UserInfoJson info = answer(agent.queryUserInfo(query, waiter()));
		assertEquals("小明", info.getUserInfo().getNickName());
		assertEquals(1, info.getUserInfo().getSex());
	}

	@Test
	public void favourites() {
		LoginJson user = registerAndLogIn("secret1", null);
		// The null argument is passed as it stands. The favourite is then found by its resource
		// code and deleted by the same code.
		AddFavoriteParameters add = new AddFavoriteParameters(user.getUser().getUserName(), user.getUserCode(), "ASSET1", null, "影片一");
		assertEquals(0, ret(agent.addFavorite(add, waiter())));
		GetFavoriteParameters get = new GetFavoriteParameters();
		get.setUserCode(user.getUserCode());
		FavouriteAssetListJson list = answer(agent.getFavorite(get, waiter()));
		assertEquals("ASSET1", list.getFavorite().get(0).getResourceCode());
		DelFavoriteParameters del = new DelFavoriteParameters();
		del.setUserCode(user.getUserCode());
		del.setResourceCode("ASSET1");
		assertEquals(0, ret(agent.delFavorite(del, waiter())));
		assertTrue(this.<FavouriteAssetListJson>answer(agent.getFavorite(get, waiter())).getFavorite().isEmpty());
	}

	@Test
	public void bookmarks() {
		LoginJson user = registerAndLogIn("secret1", null);
		// The numeric argument 95 is read back as the bookmark value. The bookmark is looked up
		// through the series code set below, yet deleted by the episode code.
		AddBookMarkParameters add = new AddBookMarkParameters(user.getUser().getUserName(), user.getUserCode(), "EPISODE2", 95, null, null);
		add.setPackageResourceID("SERIES1");
		assertEquals(0, ret(agent.addBookMark(add, waiter())));
		GetBookMarkParameters get = new GetBookMarkParameters();
		get.setUserCode(user.getUserCode());
		get.setResourceCode("SERIES1");
		BookMarksJson marks = answer(agent.getBookMark(get, waiter()));
		assertEquals("EPISODE2", marks.getBookMark().get(0).getCurrentResourceCode());
		assertEquals(95, marks.getBookMark().get(0).getBookMark());
		DelBookMarkParameters del = new DelBookMarkParameters();
		del.setUserCode(user.getUserCode());
		del.setResourceCode("EPISODE2");
		assertEquals(0, ret(agent.delBookMark(del, waiter())));
		assertTrue(this.<BookMarksJson>answer(agent.getBookMark(get, waiter())).getBookMark().isEmpty());
	}

	@Test
	public void bookings() {
		LoginJson user = registerAndLogIn("secret1", null);
		// A booking is read back with its channel code and deleted by its programme ID.
		AddBookParameters add = new AddBookParameters(user.getUser().getUserName(), user.getUserCode(), "PROGRAM7", "CHANNEL1");
		assertEquals(0, ret(agent.addBook(add, waiter())));
		QueryBookParameters query = new QueryBookParameters();
		query.setUserCode(user.getUserCode());
		BooksJson books = answer(agent.queryBook(query, waiter()));
		assertEquals("CHANNEL1", books.getBooks().get(0).getChannelResourceCode());
		DelBookParameters del = new DelBookParameters();
		del.setUserCode(user.getUserCode());
		del.setProgramId("PROGRAM7");
		assertEquals(0, ret(agent.delBook(del, waiter())));
		assertTrue(this.<BooksJson>answer(agent.queryBook(query, waiter())).getBooks().isEmpty());
	}

	@Test
	public void history() {
		LoginJson user = registerAndLogIn("secret1", null);
		// EP1 is added twice around EP2, and with distinctFlag "1" the test expects two entries,
		// with EP1 first, each carrying the package code.
		for (String code : new String[] {"EP1", "EP2", "EP1"}) {
			AddHistoryParameters add = new AddHistoryParameters();
			add.setUserName(user.getUser().getUserName());
			add.setUserCode(user.getUserCode());
			add.setResourceCode(code);
			add.setAssetPkgResourceCode("SERIES1");
			assertEquals(0, ret(agent.addHistory(add, waiter())));
		}
		QueryHistoryParameters query = new QueryHistoryParameters();
		query.setUserCode(user.getUserCode());
		query.setDistinctFlag("1");
		HistorysJson list = answer(agent.queryHistory(query, waiter()));
		assertEquals(2, list.getHistoryList().size());
		assertEquals("EP1", list.getHistoryList().get(0).getAsset().getResourceCode());
		assertEquals("SERIES1", list.getHistoryList().get(0).getAssetPkgResourceCode());
		// Deleting the second entry by its history ID leaves one entry in the distinct list.
		DelHistoryParameters del = new DelHistoryParameters(null, user.getUserCode(), list.getHistoryList().get(1).getHistoryId(), null);
		assertEquals(0, ret(agent.deleteHistory(del, waiter())));
		assertEquals(1, this.<HistorysJson>answer(agent.queryHistory(query, waiter())).getHistoryList().size());
	}

	@Test
	public void comments() {
		String name = registerAndLogIn("secret1", null).getUser().getUserName();
		// The comment is then found through the asset's ID and type. It is expected to carry the
		// author's user name as the nickname, because no nickname was set.
		UserCommentParameters add = new UserCommentParameters(name, null, 1, "ASSET9", "好看", 5);
		assertEquals(0, ret(agent.userComment(add, waiter())));
		GetCommentByAssetIdParameters byAsset = new GetCommentByAssetIdParameters();
		byAsset.setObjID("ASSET9");
		byAsset.setObjType(1);
		byAsset.setCurPage(1);
		byAsset.setPageSize(15);
		CommentsJson page = answer(agent.getCommentByAssetId(byAsset, waiter()));
		assertEquals("好看", page.getComments().get(0).getComment());
		assertEquals(name, page.getComments().get(0).getUser().getNickName());
		DeleteCommentParameters del = new DeleteCommentParameters();
		del.setUserName(name);
		del.setCommentId(page.getComments().get(0).getCommentId());
		// Comments are deleted by the comment ID read from the page. The author's own listing is
		// then expected to be empty.
		assertEquals(0, ret(agent.deleteComment(del, waiter())));
		GetCommentByUserCodeParameters byUser = new GetCommentByUserCodeParameters();
		byUser.setUserName(name);
		byUser.setCurPage(1);
		byUser.setPageSize(15);
		assertTrue(this.<CommentsJson>answer(agent.getCommentByUserCode(byUser, waiter())).getComments().isEmpty());
	}

	@Test
	public void shares() {
		LoginJson user = registerAndLogIn("secret1", null);
		String name = user.getUser().getUserName();
		// The share is read back by user name with object ID 42, then deleted by its share ID.
		assertEquals(0, ret(agent.addUserShare(new AddUserShareParameters(name, user.getUserCode(), 1, 42), waiter())));
		QueryUserShareParameters query = new QueryUserShareParameters();
		query.setUserName(name);
		ShareJson shares = answer(agent.queryUserShare(query, waiter()));
		assertEquals(42, shares.getDatas().get(0).getObjID());
		DeleteShareParameters del = new DeleteShareParameters();
		del.setUserName(name);
		del.setShareId(shares.getDatas().get(0).getShareId());
		assertEquals(0, ret(agent.deleteShare(del, waiter())));
		assertTrue(this.<ShareJson>answer(agent.queryUserShare(query, waiter())).getDatas().isEmpty());
	}

	@Test
	public void authorisationRefusedUntilPaid() {
		LoginJson user = registerAndLogIn("secret1", null);
		AuthParameters auth = new AuthParameters(user.getUserCode(), "VOD_SINGLE", 1);
		// Auth answers with a flag instead of failing, and it says N before payment.
		assertEquals("N", this.<AuthInfoJson>answer(agent.auth(auth, waiter())).getAuthFlag());
		// An order with empty strings is refused, and auth stays N.
		OrderProductParams order = new OrderProductParams(user.getUser().getUserName(), "VOD_SINGLE", "", "");
		assertNotEquals(0, ret(agent.orderedProduct(order, waiter())));
		assertEquals("N", this.<AuthInfoJson>answer(agent.auth(auth, waiter())).getAuthFlag());
		// After the product is marked paid, the flag turns to Y and the first auth info carries
		// the price 500.
		UserCenterStub.setPaid("VOD_SINGLE");
		AuthInfoJson paid = answer(agent.auth(auth, waiter()));
		assertEquals("Y", paid.getAuthFlag());
		assertEquals(500, paid.getAuthInfos().get(0).getPrice());
	}
}
