/*
 * Drives the friends and chat screens the way a user would. Each test seeds the friends server
 * through IDFWeChatAgent, or fills the message database directly, then opens MainTabActivity from
 * the discover page and starts CharService. From there it clicks, types and presses, waits with
 * Screens.until for lists and chat rows to reach the expected state, and reads back the texts. The
 * helpers share one pattern: open() must come first in a test, because it signs the user in,
 * builds the activity and keeps the started service in charService for tearDown to destroy.
 */
package com.galtedex.wechat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.DiscoverActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFWeChatAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.wechat.dto.GetCircleMsgListJson;
import com.galtedex.transport.wechat.dto.UserMessage;
import com.galtedex.transport.wechat.requestparameters.AcceptCircleFriendsParams;
import com.galtedex.transport.wechat.requestparameters.AddCircleShareParameters;
import com.galtedex.transport.wechat.requestparameters.AddFriendsParams;
import com.galtedex.transport.wechat.requestparameters.AddMsgParams;
import com.galtedex.transport.wechat.requestparameters.GetCircleMsgListParams;
import com.galtedex.transport.wechat.requestparameters.ListCircleFriendsParams;
import com.galtedex.util.wechat.db.WeChatMessageInfo;
import com.galtedex.wechat.service.CharService;
import com.galtedex.wechat.sub.ChatFragment;
import com.galtedex.wechat.sub.fragment.MovesSub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Stubs;

/** The friends and chat screens, reached from the discover page, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
	private final IDFWeChatAgent weChat = IDFWeChatAgent.getInstance();
	/**
	 * Set by open() and destroyed after the test, so the service does not outlive the activity it
	 * serves.
	 */
	private ServiceController<CharService> charService;

	@Before
	public void setUp() {
		// Stubs.startAll() runs before each test, so the friend requests and open() have a server
		// to reach.
		Stubs.startAll();
	}

	@After
	public void tearDown() {
		// Stays null in tests that fail before reaching open().
		if (charService != null) {
			charService.destroy();
		}
	}

	@Test
	public void mainTabShowsFriendsMessagesAndShares() {
		UserInfo me = user(), friend = user();
		// The friendship, share and message are all in place on the server before the screen
		// opens, so the first loads can show them.
		befriend(friend, me);
		share(friend, "好片");
		say(friend, me, "在吗");
		MainTabActivity main = open(me);

		// The friends list and the share list must each reach one row. The message list is awaited
		// separately, because it fills through CharService.
		Screens.until(() -> count(main, R.id.friends_listView) == 1 && count(main, R.id.content_lisview) == 1);
		assertEquals(friend.getUserName(), text(main, R.id.friends_listView, R.id.friends_name));
		Screens.until(() -> count(main, R.id.message_listView) == 1);
		assertEquals("在吗", text(main, R.id.message_listView, R.id.message_content));
	}

	@Test
	public void newFriendRequestIsAccepted() {
		UserInfo me = user(), asker = user();
		// Only the request is sent. It appears in the message list as a single row.
		ask(asker, me);
		MainTabActivity main = open(me);
		Screens.until(() -> count(main, R.id.message_listView) == 1);
		clickRow(main, R.id.message_listView, 0);
		Screens.until(() -> count(main, R.id.newFriendsListView) == 1);
		// Clicking the request accepts it, and the wait then holds until the new-friends list has
		// gone from the screen.
		clickRow(main, R.id.newFriendsListView, 0);
		Screens.until(() -> main.findViewById(R.id.newFriendsListView) == null);

		main.findViewById(R.id.item_firends_layout).performClick();
		Screens.until(() -> count(main, R.id.friends_listView) == 1);
		assertEquals(asker.getUserName(), text(main, R.id.friends_listView, R.id.friends_name));
	}

	@Test
	public void searchFindsUserAndSendsRequest() {
		UserInfo me = user(), other = user();
		MainTabActivity main = open(me);
		main.findViewById(R.id.friends_add_layout).performClick();
		Screens.until(() -> main.findViewById(R.id.search_to_friend_btn) != null);
		((EditText) main.findViewById(R.id.search_to_friend_input_box)).setText(other.getUserName());
		main.findViewById(R.id.search_to_friend_btn).performClick();
		Screens.until(() -> count(main, R.id.search_to_friend_listView) == 1);
		clickRow(main, R.id.search_to_friend_listView, 0);
		Screens.until(() -> main.findViewById(R.id.user_info_send) != null);
		assertEquals("加为好友", ((Button) main.findViewById(R.id.user_info_send)).getText().toString());
		// The send button is driven with a touch down and up here, rather than with performClick
		// as the other buttons are.
		press(main.findViewById(R.id.user_info_send));
		Screens.until(() -> main.findViewById(R.id.title_send) != null);
		main.findViewById(R.id.title_send).performClick();
		Screens.until(() -> main.findViewById(R.id.title_send) == null);

		GetCircleMsgListParams poll = new GetCircleMsgListParams();
		poll.setUserName(other.getUserName());
		// call() returns BaseJsonBean, so the answer is cast to the poll's type. The first message
		// must be other's friend request from me, of type 1.
		UserMessage request = ((GetCircleMsgListJson) call(w -> weChat.getCircleMsgList(poll, w))).getMsgs().get(0);
		assertEquals(1, request.getMsgType());
		assertEquals(me.getUserName(), request.getUser().getUserName());
	}

	@Test
	public void chatSendsAndReceivesMessages() {
		UserInfo me = user(), friend = user();
		befriend(friend, me);
		MainTabActivity main = open(me);
		Screens.until(() -> count(main, R.id.friends_listView) == 1);
		clickRow(main, R.id.friends_listView, 0);
		Screens.until(() -> main.findViewById(R.id.user_info_send) != null);
		press(main.findViewById(R.id.user_info_send));
		Screens.until(() -> main.findViewById(R.id.input_box) != null);
		((EditText) main.findViewById(R.id.input_box)).setText("你好");
		main.findViewById(R.id.input_ok).performClick();
		Screens.until(() -> chat(main).contains("你好"));

		say(friend, me, "收到");
		// A message from the friend arrives through CharService's polling and is added to the open
		// chat.
		Screens.until(() -> chat(main).contains("收到"));
		List<String> kept = new ArrayList<String>();
		// Both the sent and the received message are kept in the database as read, in either
		// direction of the pair.
		for (WeChatMessageInfo message : MyApplication.dbHelper.query(0, 1, friend.getUserName(), me.getUserCode(), 0, 10)) {
			kept.add(message.getMsgInfo());
		}
		assertTrue(kept.containsAll(Arrays.asList("你好", "收到")));
	}

	@Test
	public void friendInfo() {
		UserInfo me = user(), friend = user();
		befriend(friend, me);
		MainTabActivity main = open(me);
		Screens.until(() -> count(main, R.id.friends_listView) == 1);
		clickRow(main, R.id.friends_listView, 0);
		Screens.until(() -> main.findViewById(R.id.user_info_des) != null
				&& ((TextView) main.findViewById(R.id.user_info_des)).length() > 0);
		assertEquals("账号：" + friend.getUserName(), ((TextView) main.findViewById(R.id.user_info_des)).getText().toString());
		assertEquals(friend.getNickName(), ((TextView) main.findViewById(R.id.user_info_name)).getText().toString());
		assertEquals("发消息", ((Button) main.findViewById(R.id.user_info_send)).getText().toString());
	}

	@Test
	public void createdShareShowsInListAndInOwnShares() {
		UserInfo me = user();
		MainTabActivity main = open(me);
		main.findViewById(R.id.header_talk_txt).performClick();
		Screens.until(() -> main.findViewById(R.id.wechat_create_input_edittext) != null);
		((EditText) main.findViewById(R.id.wechat_create_input_edittext)).setText("今晚看球");
		// The title's right-hand view posts the typed share. The wait then holds until the create
		// screen has closed.
		main.titleRightView.performClick();
		Screens.until(() -> main.findViewById(R.id.wechat_create_input_edittext) == null);

		((MovesSub) main.frament_moves).onRefresh();
		Screens.until(() -> count(main, R.id.content_lisview) == 1);
		assertEquals("今晚看球", text(main, R.id.content_lisview, R.id.user_talk_content));
		// The header image opens the user's own shares, which must list the one just posted.
		main.findViewById(R.id.header_image).performClick();
		Screens.until(() -> count(main, R.id.contentListView) == 1);
	}

	@Test
	public void morePageDeletesFriend() {
		UserInfo me = user(), friend = user();
		befriend(friend, me);
		MainTabActivity main = open(me);
		Screens.until(() -> count(main, R.id.friends_listView) == 1);
		clickRow(main, R.id.friends_listView, 0);
		Screens.until(() -> main.titleMore.getVisibility() == View.VISIBLE);
		main.titleMore.performClick();
		// a conversation's row has a delete button of the same id; the more page opens in the detail layout
		View detail = main.findViewById(R.id.detailLayout);
		Screens.until(() -> detail.findViewById(R.id.delete_friend) != null);
		detail.findViewById(R.id.delete_friend).performClick();
		// Deleting asks for confirmation, and the positive button of the latest dialog gives it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.until(() -> count(main, R.id.friends_listView) == 0);
	}

	/** One row per friend, the latest conversation first; a row's delete takes the conversation out of the database. */
	@Test
	public void messageListRules() {
		UserInfo me = user();
		// ann's two messages and ben's one make two conversation rows. ann's row comes first, with
		// "三", because it holds the latest time.
		keep(me, 1, "ann", "一", "2024-01-01 10:00:01");
		keep(me, 2, "ben", "二", "2024-01-01 10:00:02");
		keep(me, 3, "ann", "三", "2024-01-01 10:00:03");
		MainTabActivity main = open(me);
		Screens.until(() -> count(main, R.id.message_listView) == 2);
		assertEquals("三", text(main, R.id.message_listView, R.id.message_content));

		ListView list = (ListView) main.findViewById(R.id.message_listView);
		// The delete button of the first row, ann's, removes her conversation. ben's "二" is left
		// alone.
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete_friend).performClick();
		Screens.until(() -> count(main, R.id.message_listView) == 1);
		assertEquals("二", text(main, R.id.message_listView, R.id.message_content));
		assertEquals(0, MyApplication.dbHelper.queryCount(0, "ann", me.getUserCode()));
	}

	/** The chat shows the latest ten messages read before, oldest first; a pull brings the ten before them. */
	@Test
	public void chatHistoryPagesBack() {
		UserInfo me = user();
		// Twelve messages from ann are kept and marked read, with times one second apart.
		for (int i = 1; i <= 12; i++) {
			keep(me, i, "ann", String.valueOf(i), String.format("2024-01-01 10:00:%02d", i));
			MyApplication.dbHelper.update(i, 1);
		}
		MainTabActivity main = open(me);
		Screens.until(() -> count(main, R.id.message_listView) == 1);
		clickRow(main, R.id.message_listView, 0);
		// The chat shows the latest ten, 3 to 12, oldest first. Appending a newline after each
		// text lets "3\n" tell message 3 apart from longer texts such as "12".
		Screens.until(() -> chat(main).startsWith("3\n"));
		assertTrue(chat(main).endsWith("\n12\n"));

		((ChatFragment) main.currentBaseDetailFragment).onRefresh();
		Screens.until(() -> chat(main).startsWith("1\n2\n3\n"));
	}

	/** A message sent in the chat stays below the history when a pull brings the older ones. */
	@Test
	public void chatKeepsSentMessageAfterPull() {
		UserInfo me = user(), friend = user();
		befriend(friend, me);
		for (int i = 1; i <= 12; i++) {
			keep(me, i, friend.getUserName(), String.valueOf(i), String.format("2024-01-01 10:00:%02d", i));
			MyApplication.dbHelper.update(i, 1);
		}
		MainTabActivity main = open(me);
		Screens.until(() -> count(main, R.id.friends_listView) == 1);
		clickRow(main, R.id.friends_listView, 0);
		Screens.until(() -> main.findViewById(R.id.user_info_send) != null);
		press(main.findViewById(R.id.user_info_send));
		Screens.until(() -> main.findViewById(R.id.input_box) != null && chat(main).startsWith("3\n"));
		((EditText) main.findViewById(R.id.input_box)).setText("你好");
		main.findViewById(R.id.input_ok).performClick();
		// The sent message comes after message 12, the newest in the history.
		Screens.until(() -> chat(main).endsWith("\n12\n你好\n"));

		((ChatFragment) main.currentBaseDetailFragment).onRefresh();
		Screens.until(() -> chat(main).startsWith("1\n2\n3\n"));
		// After the pull adds 1 and 2 at the top, the sent message is still last.
		assertTrue(chat(main).endsWith("\n12\n你好\n"));
	}

	/**
	 * Signs the user in as the login does and opens the friends screen from the discover page; the
	 * chat service that the screen starts runs as the system would run it.
	 */
	private MainTabActivity open(UserInfo me) {
		Session session = Session.getInstance();
		session.setUserInfo(me);
		session.setLogined(true);
		session.setUserCode(me.getUserCode());
		session.setUserName(me.getUserName());
		// The discover page is built from an intent whose action is the app's activity_discover
		// string.
		DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class,
				new Intent(RuntimeEnvironment.getApplication().getString(R.string.activity_discover))).setup().get();
		discover.findViewById(R.id.wechat_layout).performClick();
		// Clicking the WeChat entry does not start the activity under Robolectric. The started
		// intent is taken and built into MainTabActivity by hand.
		Intent intent = shadowOf(discover).getNextStartedActivity();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		// The service is created and given one start command with flags 0 and start id 1.
		charService = Robolectric.buildService(CharService.class).create().startCommand(0, 1);
		return main;
	}

	/** Clicks a row of a list (after its headers). */
	private static void clickRow(MainTabActivity main, int listId, int position) {
		ListView list = (ListView) main.findViewById(listId);
		// Header rows come before the data rows in the adapter, so the position is shifted past
		// them.
		int row = position + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Screens.until(() -> true);
	}

	/** A finger down and up on the view. */
	private static void press(View view) {
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state. Both events
		// are at time 0 and position 0,0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The texts of the chat so far. */
	private static String chat(MainTabActivity main) {
		StringBuilder texts = new StringBuilder();
		ViewGroup chat = (ViewGroup) main.findViewById(R.id.chat_layout);
		// Each chat row is expected to hold a chat_from_txt text view. A row without one would
		// make the cast throw.
		for (int i = 0; i < chat.getChildCount(); i++) {
			texts.append(((TextView) chat.getChildAt(i).findViewById(R.id.chat_from_txt)).getText()).append('\n');
		}
		return texts.toString();
	}

	/** Rows of a list without headers and footers; -1 while it is not there. */
	private static int count(MainTabActivity main, int listId) {
		ListView list = (ListView) main.findViewById(listId);
		// -1 lets a wait tell a list that is not there apart from an empty one.
		// morePageDeletesFriend waits for 0, which a missing list does not satisfy.
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A text of the first row of a list. */
	private static String text(MainTabActivity main, int listId, int textId) {
		ListView list = (ListView) main.findViewById(listId);
		// The first data row sits right after the headers.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	/** A new user of the user centre (stored as the login keeps it), whom the friends server has seen. */
	private static UserInfo user() {
		UserInfo user = AppStart.storedUser();
		// Listing the new user's friends once makes the user known to the friends server before
		// any friend request names them.
		call(w -> IDFWeChatAgent.getInstance().listCircleFriends(new ListCircleFriendsParams(user.getUserName(), 10, 1), w));
		return user;
	}

	/** A message from a user kept as the chat service keeps what it fetches: unread. */
	private static void keep(UserInfo me, int msgId, String from, String text, String time) {
		UserMessage message = new UserMessage();
		message.setMsgId(msgId);
		message.setMsgInfo(text);
		message.setCreatTime(time);
		UserInfo sender = new UserInfo();
		sender.setUserName(from);
		sender.setUserCode(from);
		message.setUser(sender);
		// Messages are added to the database directly, with me as the recipient, so no server
		// round trip is needed.
		MyApplication.dbHelper.add(message, me, me.getUserCode(), 2);
	}

	private void ask(UserInfo from, UserInfo to) {
		AddFriendsParams ask = new AddFriendsParams();
		ask.setFromUserName(from.getUserName());
		ask.setToUserName(to.getUserName());
		ask.setMsgContent("我是" + from.getUserName());
		call(w -> weChat.addFriends(ask, w));
	}

	private void befriend(UserInfo from, UserInfo to) {
		ask(from, to);
		AcceptCircleFriendsParams accept = new AcceptCircleFriendsParams();
		accept.setFromUserName(from.getUserName());
		accept.setToUserName(to.getUserName());
		call(w -> weChat.acceptCircleFriends(accept, w));
	}

	private void share(UserInfo sharer, String desc) {
		AddCircleShareParameters share = new AddCircleShareParameters();
		share.setUserName(sharer.getUserName());
		share.setShareDesc(desc);
		call(w -> weChat.addCircleShare(share, w));
	}

	private void say(UserInfo from, UserInfo to, String text) {
		AddMsgParams msg = new AddMsgParams();
		msg.setFromUserName(from.getUserName());
		msg.setToUserName(to.getUserName());
		msg.setMsgContent(text);
		call(w -> weChat.addMsg(msg, w));
	}

	private static BaseJsonBean call(java.util.function.Consumer<RequestWaiter> request) {
		RequestWaiter waiter = new RequestWaiter();
		request.accept(waiter);
		BaseJsonBean answer = waiter.json();
		// Every seeding request must be accepted with ret 0, and retInfo is shown when it is not.
		// An error reported through onError fails in json() before this check.
		assertEquals(answer.getRetInfo(), 0, answer.getRet());
		return answer;
	}
}
