/*
 * Runs IDFWeChatAgent's friend, chat and share requests against the HTTP server from
 * StubHttpServer with the WeChatStub handler installed, and checks what comes back. Each test
 * sends requests through the agent's callback API and gets the answer from a RequestWaiter, mostly
 * through send(), which returns the answer and fails the test if the request reported an error.
 * The helpers cover the steps the tests repeat: polling a user's messages, asking for friendship
 * and accepting it. Users are plain names that each test keeps to itself, so the friends, messages
 * and shares one test makes do not show up in another's assertions.
 */
package com.galtedex.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.IDFServiceAgentConfig;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.wechat.dto.AddMsgJson;
import com.galtedex.transport.wechat.dto.CheckFriendsJson;
import com.galtedex.transport.wechat.dto.CircleShareDetailJson;
import com.galtedex.transport.wechat.dto.CircleShareDto;
import com.galtedex.transport.wechat.dto.CircleSharesJson;
import com.galtedex.transport.wechat.dto.GetCircleMsgListJson;
import com.galtedex.transport.wechat.dto.GetMsgJson;
import com.galtedex.transport.wechat.dto.GetRecommendFriendsJson;
import com.galtedex.transport.wechat.dto.ListCircleFriendsJson;
import com.galtedex.transport.wechat.dto.SearchToAddFriendJson;
import com.galtedex.transport.wechat.dto.UserMessage;
import com.galtedex.transport.wechat.requestparameters.AcceptCircleFriendsParams;
import com.galtedex.transport.wechat.requestparameters.AddApplauseParams;
import com.galtedex.transport.wechat.requestparameters.AddCircleShareParameters;
import com.galtedex.transport.wechat.requestparameters.AddFriendsParams;
import com.galtedex.transport.wechat.requestparameters.AddMsgParams;
import com.galtedex.transport.wechat.requestparameters.CheckFriendsParams;
import com.galtedex.transport.wechat.requestparameters.ConfirmFriendsParams;
import com.galtedex.transport.wechat.requestparameters.DelMsgParams;
import com.galtedex.transport.wechat.requestparameters.GetCircleMsgListParams;
import com.galtedex.transport.wechat.requestparameters.GetCircleShareDetailParams;
import com.galtedex.transport.wechat.requestparameters.GetMsgParams;
import com.galtedex.transport.wechat.requestparameters.GetRecommendFriendsParams;
import com.galtedex.transport.wechat.requestparameters.ListCircleFriendsParams;
import com.galtedex.transport.wechat.requestparameters.PagerCircleShareDetailsParams;
import com.galtedex.transport.wechat.requestparameters.SearchToAddFriendParams;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubHttpServer;
import stubs.WeChatStub;

/** IDFWeChatAgent against the friends and chat stand-in; each test uses its own user names. */
@RunWith(RobolectricTestRunner.class)
public class IDFWeChatAgentTest {
	/**
	 * The agent is a singleton, so every test uses the same instance; only the configuration that
	 * setUp changes points it at the test server.
	 */
	private final IDFWeChatAgent agent = IDFWeChatAgent.getInstance();

	@Before
	public void setUp() {
		// Installs the handler before each test, before the next line reads the server's base URL
		// into the shared IDFServiceAgentConfig.
		WeChatStub.install();
		IDFServiceAgentConfig.getInstance().setWeChatServerAddr(StubHttpServer.get().baseUrl());
	}

	@Test
	public void askConfirmAndListFriend() {
		// Polls ben before any request. A poll is enough to make a user known to the server; see
		// dave in searchAndRecommend.
		messagesOf("ben");
		ask("ann", "ben");
		UserMessage request = messagesOf("ben").get(0);
		// A friend request arrives in the recipient's poll as a message of type 1, with the asker
		// as its user.
		assertEquals(1, request.getMsgType());
		assertEquals("ann", request.getUser().getUserName());
		accept("ann", "ben");
		ConfirmFriendsParams confirm = new ConfirmFriendsParams();
		confirm.setFromUserName("ann");
		confirm.setToUserName("ben");
		// The confirmation names the request it answers by the msgId taken from ben's poll, so the
		// poll has to come first.
		confirm.setMsgId(request.getMsgId());
		assertEquals(0, send(w -> agent.confirmFriends(confirm, w)).getRet());

		// ann is the friend this test made, so she is first in ben's list.
		ListCircleFriendsJson friends = send(w -> agent.listCircleFriends(new ListCircleFriendsParams("ben", 10, 1), w));
		assertEquals("ann", friends.getCircleFriends().get(0).getUserName());
		CheckFriendsParams check = new CheckFriendsParams();
		check.setUserName("ann");
		check.setFriendUserName("ben");
		// The explicit type argument is needed because a chained call gives send() no target type
		// from which to infer T.
		assertTrue(this.<CheckFriendsJson>send(w -> agent.checkFriends(check, w)).isFriend());
	}

	@Test
	public void searchAndRecommend() {
		messagesOf("dan");
		// dave only takes part in this poll, yet the search for "da" below finds two users, dan
		// and dave.
		messagesOf("dave");
		messagesOf("eve");
		ask("cat", "dan");
		accept("cat", "dan");
		ask("dan", "eve");
		accept("dan", "eve");

		SearchToAddFriendParams search = new SearchToAddFriendParams();
		search.setUserName("cat");
		search.setQueryParam("da");
		SearchToAddFriendJson found = send(w -> agent.searchToAddFriend(search, w));
		// Both users matching "da" come back with dan first. isFriend is 1 for dan, whom cat
		// accepted above, and 0 for dave.
		assertEquals(2, found.getUserdtos().size());
		assertEquals("dan", found.getUserdtos().get(0).getUserInfo().getUserName());
		assertEquals(1, found.getUserdtos().get(0).getIsFriend());
		assertEquals(0, found.getUserdtos().get(1).getIsFriend());

		GetRecommendFriendsParams recommend = new GetRecommendFriendsParams();
		recommend.setUserName("cat");
		GetRecommendFriendsJson recommended = send(w -> agent.getRecommendFriends(recommend, w));
		// dan's friends are cat and eve. Leaving out cat herself and her existing friends leaves
		// only eve to recommend.
		assertEquals(1, recommended.getRecommendFriends().size());
		assertEquals("eve", recommended.getRecommendFriends().get(0).getUserName());
	}

	@Test
	public void sendReadAndDeleteMessage() {
		messagesOf("gus");
		AddMsgParams message = new AddMsgParams();
		message.setFromUserName("fay");
		message.setToUserName("gus");
		message.setMsgContent("晚上好");
		// The addMsg answer carries the time the message was added. The test checks only that it
		// is set.
		assertNotNull(this.<AddMsgJson>send(w -> agent.addMsg(message, w)).getAddMsgTime());

		GetMsgParams get = new GetMsgParams();
		get.setUserName("gus");
		// The message id comes from gus's poll, which lists the new message first.
		get.setMsgId(messagesOf("gus").get(0).getMsgId());
		UserMessage read = this.<GetMsgJson>send(w -> agent.getMsg(get, w)).getMsgs();
		assertEquals("晚上好", read.getMsgInfo());
		assertEquals("fay", read.getUser().getUserName());

		DelMsgParams delete = new DelMsgParams();
		delete.setUserName("gus");
		delete.setMsgId(read.getMsgId());
		assertEquals(0, send(w -> agent.delMsg(delete, w)).getRet());
		// Once deleted, the message no longer appears in gus's poll.
		assertTrue(messagesOf("gus").isEmpty());
	}

	@Test
	public void postPageReadAndApplaudShare() {
		messagesOf("ida");
		ask("hal", "ida");
		accept("hal", "ida");
		for (int i = 1; i <= 3; i++) {
			AddCircleShareParameters share = new AddCircleShareParameters();
			share.setUserName("hal");
			share.setShareDesc("分享" + i);
			assertEquals(0, send(w -> agent.addCircleShare(share, w)).getRet());
		}
		// With three shares and a page size of two, the second of the two pages holds one share:
		// "分享1", the first one posted. So the list runs newest first.
		CircleSharesJson page = send(w -> agent.pagerCircleShareDetails(new PagerCircleShareDetailsParams("ida", "", 2, 2, 2), w));
		assertEquals(2, page.getPageCount());
		assertEquals(1, page.getCircleShares().size());
		assertEquals("分享1", page.getCircleShares().get(0).getShareDesc());

		AddApplauseParams applaud = new AddApplauseParams();
		applaud.setUserName("ida");
		applaud.setObjType(1);
		applaud.setObjId(page.getCircleShares().get(0).getShareId());
		// ida's applause on the share is recorded. The detail request below then names her as the
		// applauding user, with a count of 1.
		assertEquals(0, send(w -> agent.addApplause(applaud, w)).getRet());
		GetCircleShareDetailParams detail = new GetCircleShareDetailParams();
		detail.setCircleShareId(page.getCircleShares().get(0).getShareId());
		CircleShareDto share = this.<CircleShareDetailJson>send(w -> agent.getCircleShareDetail(detail, w)).getCircleShareDetail();
		assertEquals("hal", share.getSharerInfo().getUserName());
		assertEquals("ida", share.getApplause().getApplauseUser());
		assertEquals(1, share.getApplause().getCount());
	}

	/** A parameter missing fails before any request with its key; a refused request comes back with its ret. */
	@Test
	public void checksAndRefusals() {
		AddMsgParams empty = new AddMsgParams();
		empty.setFromUserName("jo");
		empty.setToUserName("kim");
		RequestWaiter waiter = new RequestWaiter();
		// The missing msgContent is caught by checkParams before any request goes out, and it
		// arrives through onError. That is why this test calls await() directly instead of send(),
		// whose json() would throw on it.
		agent.addMsg(empty, waiter);
		IDFError error = waiter.await().error;
		assertEquals(IDFError.CHECK_ERROR, error.getRet());
		assertEquals("msgContent", error.getKey());
		assertEquals("userName", new GetCircleMsgListParams().checkParams().getKey());
		// A share-detail request with nothing set passes checkParams: checkParams returns null.
		assertNull(new GetCircleShareDetailParams().checkParams());

		messagesOf("kim");
		AcceptCircleFriendsParams unasked = new AcceptCircleFriendsParams();
		unasked.setFromUserName("jo");
		unasked.setToUserName("kim");
		// Accepting a request that was never made is refused with ret 1. The refusal comes through
		// onComplete rather than onError, so send() returns it without failing.
		assertEquals(1, send(w -> agent.acceptCircleFriends(unasked, w)).getRet());
	}

	/** The messages sent to a user, as the chat service polls them. */
	private List<UserMessage> messagesOf(String userName) {
		GetCircleMsgListParams params = new GetCircleMsgListParams();
		params.setUserName(userName);
		// The explicit type argument is needed because getMsgs() is chained on the result, which
		// leaves send() no target type.
		return this.<GetCircleMsgListJson>send(w -> agent.getCircleMsgList(params, w)).getMsgs();
	}

	private void ask(String from, String to) {
		AddFriendsParams params = new AddFriendsParams();
		params.setFromUserName(from);
		params.setToUserName(to);
		params.setMsgContent("我是" + from);
		// Every friend request sent through this helper must be accepted by the server with ret 0.
		assertEquals(0, send(w -> agent.addFriends(params, w)).getRet());
	}

	private void accept(String from, String to) {
		AcceptCircleFriendsParams params = new AcceptCircleFriendsParams();
		params.setFromUserName(from);
		params.setToUserName(to);
		assertEquals(0, send(w -> agent.acceptCircleFriends(params, w)).getRet());
	}

	/**
	 * T is whatever the caller assigns to. The cast in RequestWaiter.json() is unchecked, so a
	 * wrong type only fails later, when the result is used.
	 */
	private <T extends BaseJsonBean> T send(Consumer<RequestWaiter> request) {
		RequestWaiter waiter = new RequestWaiter();
		request.accept(waiter);
		return waiter.json();
	}
}
