/*
 * Checks that the app's start launches ReminderService and that the service posts a reminder for a
 * programme booked just before it begins. The server clock is set 30 seconds before C1's first
 * guide programme, and `deltatime` is zeroed before the service is created. The test waits until
 * `deltatime` changes, then books the programme and broadcasts the booking-list action. The
 * resulting notification text is then compared. `realClock` clears the fixed time after each test.
 */
package com.galtedex.dvbott.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.contant.Contant;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.live.ProgramInfosJson;
import com.galtedex.transport.requestparameters.AddBookParameters;
import com.galtedex.transport.requestparameters.GetChannelProgramParameters;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.MsisStub;
import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class ReminderServiceTest {
	/**
	 * Matches the guide's begin times, so it both formats the request's start and parses a
	 * programme's begin time back.
	 */
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	@After
	public void realClock() {
		// Clears the fixed server time so it does not carry into later tests.
		MsisStub.setTime(null);
	}

	/**
	 * The app's start runs the reminder service; it takes the server's time (here half a minute
	 * before a programme), the user books that programme and the service, told so, reminds of it.
	 */
	@Test
	public void remindsOfABookedProgrammeAboutToBegin() {
		// The service intent recorded by the app's start is reused below to build the service
		// under test.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ReminderService.class.getName(), started.getComponent().getClassName());
		UserInfo user = AppStart.storedUser();
		GetChannelProgramParameters guide = new GetChannelProgramParameters();
		guide.setChannelResourceCode("C1");
		guide.setBeginTime(LocalDateTime.now().format(TIME));
		RequestWaiter programmes = new RequestWaiter();
		IDFMsisAgent.getInstance().getChannelProgram(guide, programmes);
		ProgramInfo next = programmes.<ProgramInfosJson>json().getProgram().get(0);
		// A begin time of 20:00:00 gives a server time of 19:59:30.
		MsisStub.setTime(LocalDateTime.parse(next.getBeginTime(), TIME).minusSeconds(30));
		// Zeroed so that the wait below can tell when the service has set it from the server's
		// time.
		MyApplication.deltatime = 0;

		ServiceController<ReminderService> service = Robolectric.buildService(ReminderService.class, started).create().startCommand(0, 1);
		Screens.until(() -> MyApplication.deltatime != 0);
		AddBookParameters book = new AddBookParameters();
		book.setUserName(user.getUserName());
		book.setUserCode(user.getUserCode());
		book.setProgramId(next.getProgramId());
		book.setChannelResourceCode("C1");
		RequestWaiter booked = new RequestWaiter();
		IDFUserCenterAgent.getInstance().addBook(book, booked);
		// Ret 0 must come back before the service is told of the change.
		assertEquals(0, booked.json().getRet());
		service.get().sendBroadcast(new Intent(Contant.UPDATE_BOOKLIST_ACTION_NAME));

		NotificationManager notifications = (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
		Screens.until(() -> shadowOf(notifications).size() == 1);
		Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
		// Characters 11 to 15 of "yyyy-MM-dd HH:mm:ss" are the HH:mm part, for example "20:00".
		assertEquals("新闻频道:" + next.getEventName() + next.getBeginTime().substring(11, 16) + " 即将播放",
				shadowOf(reminder).getContentText().toString());
		service.destroy();
	}
}
