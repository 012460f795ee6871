/*
 * Checks how WeChatDataBaseHelper stores and reads chat messages in an in-memory SQLite database
 * that is closed after each test. add() keeps each msgId once. query() splits messages by the read
 * flag that update() sets. queryCount() and delete() take both directions of a pair of users, and
 * leave other senders' messages alone.
 */
package com.galtedex.util.wechat.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.wechat.dto.UserMessage;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat messages kept in the WeChat database, stored and read the way the chat service and screen do. */
@RunWith(RobolectricTestRunner.class)
public class WeChatDataBaseHelperTest {
	/**
	 * SQLiteDatabase.create(null) opens a fresh in-memory database, so each test starts empty.
	 */
	private final SQLiteDatabase db = SQLiteDatabase.create(null);
	private final WeChatDataBaseHelper helper = new WeChatDataBaseHelper(db);

	@After
	public void tearDown() {
		db.close();
	}

	@Test
	public void storeAndReadChatMessages() {
		helper.add(message(7, "ann", "你好"), user("ben"), "ben", 2);
		// The second argument picks messages by read flag. With 0, the new message is listed.
		List<WeChatMessageInfo> unread = helper.query(0, 0, "ann", "ben", "ben", 0);
		assertEquals(1, unread.size());
		assertEquals("你好", unread.get(0).getMsgInfo());
		assertEquals("ann", unread.get(0).getFromUserCode());

		// Setting the flag of message 7 to 1 moves it out of the 0 list and into the 1 list below.
		helper.update(7, 1);
		assertEquals(0, helper.query(0, 0, "ann", "ben", "ben", 0).size());
		assertEquals("你好", helper.query(0, 1, "ann", "ben", 0, 10).get(0).getMsgInfo());
	}

	/** A message polled twice is kept once; count, paging and deletion take both directions of a pair. */
	@Test
	public void pairRules() {
		helper.add(message(1, "ann", "一"), user("ben"), "ben", 2);
		// Adding message 1 a second time does not add another row.
		helper.add(message(1, "ann", "一"), user("ben"), "ben", 2);
		helper.add(message(2, "ben", "二"), user("ann"), "ben", 1);
		helper.add(message(3, "cat", "三"), user("ben"), "ben", 2);
		// The count for ann and ben is 2: message 1 from ann and message 2 from ben. cat's message
		// is not counted.
		assertEquals(2, helper.queryCount(0, "ann", "ben"));
		assertEquals(1, helper.query(0, 0, "ben", "ann", 1, 10).size());

		// Deleting the pair removes both directions, while the message from cat to ben stays.
		helper.delete("ben", "ann");
		assertEquals(0, helper.queryCount(0, "ann", "ben"));
		assertEquals(1, helper.queryCount(0, "cat", "ben"));
	}

	private static UserMessage message(int msgId, String from, String info) {
		UserMessage message = new UserMessage();
		message.setMsgId(msgId);
		message.setMsgInfo(info);
		message.setUser(user(from));
		return message;
	}

	private static UserInfo user(String name) {
		UserInfo user = new UserInfo();
		user.setUserCode(name);
		user.setUserName(name);
		return user;
	}
}
