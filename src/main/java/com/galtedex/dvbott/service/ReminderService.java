/*
 * Runs in the background to raise a notification shortly before each booked programme starts.
 * Every minute a daemon Timer reloads the booking list from a cache file if nothing is in memory,
 * then posts a message to mHandler. The handler then checks start times against server-corrected
 * time, or refetches the list if it is empty. If the user is logged in, it also sends a heartbeat.
 * The booking list is fetched from the user centre at start and whenever the update broadcast
 * arrives. It is written back to the cache file after each successful fetch and on destroy.
 * connectivityChange sets MyApplication.deltatime so local time can be shifted to server time.
 */
package com.galtedex.dvbott.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.usercenter.util.MySharePerfance;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.book.Book;
import com.galtedex.transport.dto.book.BooksJson;
import com.galtedex.transport.dto.live.SystemTimeJson;
import com.galtedex.transport.dto.user.HeatBeatJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetSystemTimeParameters;
import com.galtedex.transport.requestparameters.HeartbeatParameters;
import com.galtedex.transport.requestparameters.QueryBookParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFSerializable;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ReminderService extends Service {

	/**
	 * The check period and also the tolerance window in checkProgramStart, 60000 ms, so a booking
	 * is caught within about one tick of its start.
	 */
	private int SLEEP_TIME = 1000 * 60;

	private int icon = R.drawable.ic_launcher;

	private NotificationManager mNotificationManager;

	private String TAG = "ReminderService";

	private List<Book> bookListinfos;

	/**
	 * Keys of the form programId|beginTime for bookings already notified, so a booking still
	 * within the window on a later tick is not notified twice.
	 */
	private Set<String> notifiedBooks = new HashSet<String>();

	private int sleep_total = -1;

	private Session session;

	private int testflag;

	private int MESSAGE_CHECK_WILL_START = 1;
	private String loginName;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the service. The timer thread posts to it rather than touching the list and notifications
	 * itself.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int message = msg.what;
			try {
				if (message == MESSAGE_CHECK_WILL_START) {
					// A loaded list is checked first; only when it is empty and the network is up
					// is a refetch started, and that refetch checks the list itself on completion.
					if (!IDFTextUtil.isNull(bookListinfos)) {
						checkProgramStart(bookListinfos);
					} else if (getNetworkIsAvailable()) {
						updatebooklist();
					}

					if (session.isLogined()) {
						heartBeatCheck();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			IDFLog.d(TAG, "onReceive");
			if ("com.galtedex.ott.phone.tv.activity.Reminder.updatebooklist".equals(intent.getAction())) {
				updatebooklist();
			}
		}
	};

	private Timer mTimer = null;
	private TimerTask mTask = null;

	@Override
	public void onCreate() {
		IDFLog.d(TAG, "Reminder service onCreate");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		IDFLog.d(TAG, "Reminder service onStartCommand getNetworkIsAvailable() " + getNetworkIsAvailable());

		// Fields are set here rather than in onCreate, so the handler and heartbeat depend on
		// onStartCommand having run before the first timer tick.
		mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		session = Session.getInstance();
		updatebooklist();
		sleep_total = -1;
		testflag = 0;
		// The first tick fires with zero delay, but the cache read happens on the timer thread, so
		// the first check may run before or after the network fetch completes.
		syncStatusWithRepeats();

		if (getNetworkIsAvailable()) {
			connectivityChange();
		}
		registerReceiver();
		return super.onStartCommand(intent, flags, startId);
	}

	public IBinder onBind(Intent arg0) {
		return null;
	}

	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Cancels and drops both the timer and its task, so calling syncStatusWithRepeats again
	 * restarts the schedule instead of adding a second one.
	 */
	public void stopSyncStatus() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}

	public void syncStatusWithRepeats() {
		stopSyncStatus();
		mTask = new TimerTask() {

			@Override
			public void run() {
				// fall back to the cached booking list when nothing is loaded yet
				if (IDFTextUtil.isNull(bookListinfos)) {
					String path = getFilesDir() + "/.book";
					try {
						bookListinfos = (List<Book>) IDFSerializable.readObject(new File(path));
					} catch (Exception e) {
						IDFLog.e(e.getMessage());
					}
				}
				mHandler.sendEmptyMessage(MESSAGE_CHECK_WILL_START);
			}
		};
		// A daemon timer, so its thread does not keep the process alive on its own.
		mTimer = new Timer(true);
		mTimer.schedule(mTask, 0, SLEEP_TIME);
	}

	private void heartBeatCheck() {
		// Heartbeats are sent only for logged-in users whose user type is "0". An optType of 1 in
		// a successful reply makes the application show its exit dialog with the returned text.
		if (session.isLogined() && "0".equals(session.getUserInfo().getUserType())) {
			HeartbeatParameters heartbeatModel = new HeartbeatParameters();
			heartbeatModel.setUserName(Session.getInstance().getUserName());
			heartbeatModel.setToken(Session.getInstance().getUserInfo().getToken());
			IDFUserCenterAgent.getInstance().heartbeat(heartbeatModel, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean baseBean) {
					HeatBeatJson json = (HeatBeatJson) baseBean;
					if (json != null && json.getRet() == 0) {
						if (json.getOptType() == 1) {
							MyApplication.getInstance().showExitDialog(json.getOptContent());
						}
					}
				}

				@Override
				public void onError(IDFError error) {
					super.onError(error);
					if (error != null)
						IDFLog.d(TAG, "心跳检测失败:" + error.getRetInfo());
				}
			});
		}
	}

	private boolean getNetworkIsAvailable() {

		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();

		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}
		return false;
	}

	private void updatebooklist() {
		// The stored user name and code are trimmed before the emptiness check; if either is
		// empty, no request is made and the in-memory list is left as it is.
		String userName = (String) MySharePerfance.getInstance(this).getValue("_userName", "String");
		String userCode = (String) MySharePerfance.getInstance(this).getValue("_userCode", "String");
		if (IDFTextUtil.isNull(userName.trim()) || IDFTextUtil.isNull(userCode.trim())) {
			return;
		} else {
			IDFLog.d("11111111111", "Reminder" + userName + "   " + userCode);
			QueryBookParameters parameters = new QueryBookParameters();
			parameters.setUserCode(userCode);
			parameters.setUserName(userName);
			IDFUserCenterAgent.getInstance().queryBook(parameters, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean baseBean) {
					BooksJson json = (BooksJson) baseBean;
					// Only a successful reply with ret 0 replaces the list, checks it at once, and
					// rewrites the cache file. Failures keep the previous list.
					if (json != null && json.getRet() == 0) {
						bookListinfos = json.getBooks();
						checkProgramStart(bookListinfos);
						String path = getFilesDir() + "/.book";
						try {
							IDFSerializable.writeObject(bookListinfos, path);
						} catch (Exception e) {
							IDFLog.e(TAG, "cannot openfile");
						}
					}
				}

				@Override
				public void onError(IDFError error) {
					super.onError(error);
				}
			});
		}
	}

	private void connectivityChange() {
		GetSystemTimeParameters timeparameters = new GetSystemTimeParameters();
		IDFMsisAgent.getInstance().getSystemTime(timeparameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean baseBean) {
				SystemTimeJson result = (SystemTimeJson) baseBean;
				if (result != null && result.getRet() == 0) {
					// deltatime is server seconds minus local seconds. For example, a server clock
					// 30 s ahead of the device gives 30, and a failed reply resets it to 0 so
					// local time is used unchanged.
					long timeValue = Utility.dealTimeToSeconds(result.getDateTime());
					long nowTime = System.currentTimeMillis() / 1000;
					MyApplication.deltatime = timeValue - nowTime;
				} else {
					MyApplication.deltatime = 0;
				}

			}

		});

		Session session = Session.getInstance();

		if (session.isLogined()) {
			IDFManager.checkClientIP();
		}
	}

	private void registerReceiver() {
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction("com.galtedex.ott.phone.tv.activity.Reminder.updatebooklist");
		registerReceiver(mBroadcastReceiver, ifilter);
	}

	private void checkProgramStart(List<Book> bookListinfos) {
		if (bookListinfos != null && bookListinfos.size() > 0) {

			IDFLog.d(TAG, "bookListinfos:" + bookListinfos.size());

			List<Book> tempList = new ArrayList<Book>();
			for (int len = bookListinfos.size() - 1; len >= 0; len--) {
				Book book = bookListinfos.get(len);
				// notify bookings whose start, in server time, lies within one check interval
				if (!TextUtils.isEmpty(book.getBeginTime())) {

					// Server now is local millis plus deltatime × 1000. With a begin time of
					// 20:00:30 and server now of 19:59:45, the difference is 45000 ms, which is
					// within 60000, so the booking qualifies.
					if (Math.abs(Utility.dealTimeToMillis(book.getBeginTime().trim())
							- (System.currentTimeMillis() + MyApplication.deltatime * 1000)) <= SLEEP_TIME) {
						if (notifiedBooks.add(book.getProgramId() + "|" + book.getBeginTime().trim())) {
							sendNotification(book);
						}
						// Every booking in the window is collected for removal, whether it was
						// just notified or had been notified earlier.
						tempList.add(book);
					}
				}

			}
			// Removes the collected bookings from the same list object that was passed in, which
			// is the shared field, so they are not checked again on later ticks.
			bookListinfos.removeAll(tempList);
		}

	}

	private synchronized void sendNotification(Book book) {

		if (book != null) {
			// The program id is parsed as an int and used as both the PendingIntent request code
			// and the notification id. A repeat for the same id replaces the earlier notification
			// and its extras because of FLAG_UPDATE_CURRENT.
			int programId = Integer.parseInt(book.getProgramId());
			String time = "";
			try {
				// Drops the first 11 and last 3 characters of the begin time. For a value shaped
				// like yyyy-MM-dd HH:mm:ss this leaves HH:mm. Any failure leaves time empty.
				time = book.getBeginTime().substring(11, book.getBeginTime().length() - 3);
			} catch (Exception e) {
			}

			Intent notificationIntent = new Intent();
			// The TOPWAY_PAD package opens the main activity on tab index "2" with the playback
			// details in a bundle. Other packages open the live player for the channel directly.
			if (MyApplication.packageType == PackageType.TOPWAY_PAD) {
				Bundle playBundle = new Bundle();
				playBundle.putString("curChannelResourceCode", book.getChannelResourceCode());
				playBundle.putString("beginTime", book.getBeginTime());
				playBundle.putString("endTime", book.getEndTime());
				playBundle.putString("assetName", book.getEventName());
				playBundle.putInt("sourceType", 6);
				playBundle.putInt("videoType", book.getVideoType());
				playBundle.putInt("playType", PlayType.PLAYBACK.getValue());
				playBundle.putBoolean("isFromSearch", true);
				// fmt is 1 for videoType 0 and 2 for any other video type.
				if (book.getVideoType() == 0) {
					playBundle.putInt("fmt", 1);
				} else {
					playBundle.putInt("fmt", 2);
				}
				notificationIntent.setAction(getString(R.string.activity_main));
				notificationIntent.putExtra("GOTO_INDEX", "2");
				notificationIntent.putExtra("book_program_info", playBundle);

			} else {
				notificationIntent.setAction(getString(R.string.activity_liveplayergroup));
				notificationIntent.putExtra("sourceType", 6);
				notificationIntent.putExtra("playType", PlayType.VOB.getValue());
				notificationIntent.putExtra("videoType", book.getVideoType());

				if (book.getVideoType() == 0) {
					notificationIntent.putExtra("fmt", 1);
				} else {
					notificationIntent.putExtra("fmt", 2);
				}
				notificationIntent.putExtra("curChannelResourceCode", book.getChannelResourceCode());
				notificationIntent.putExtra("assetName", book.getChannelName());
			}
			// Needed because the activity is started from a notification outside any existing
			// task.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(this, programId, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			IDFLog.d(TAG, "NotificationManager send Notification");
			String status = "即将播放";
			String content = book.getChannelName() + ":" + book.getEventName() + time + " " + status;
			 
			 NotificationCompat.Builder mBuilder = 
			 new	NotificationCompat.Builder(this);
			mBuilder.setContentIntent(contentIntent).setWhen(System.currentTimeMillis())
			.setTicker(getResources().getString(R.string.live_notify_tips)).setContentTitle(getResources().getString(R.string.live_notify_tips)).setContentText(content).setDefaults(Notification.DEFAULT_SOUND)
					.setOngoing(false).setSmallIcon(icon);

			Notification notify = mBuilder.getNotification();

			// Replaces all flags, so the notification is dismissed when tapped.
			notify.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(programId, notify);
		}
	}

	@Override
	public void onDestroy() {
		IDFLog.d(TAG, "Reminder service onDestroy");
		stopSyncStatus();
		unregisterReceiver(mBroadcastReceiver);
		String path = getFilesDir() + "/.book";
		try {
			// Saves whatever remains of the list so the timer task of the next start can reload it
			// from the cache file before any fetch returns.
			IDFSerializable.writeObject(bookListinfos, path);
		} catch (Exception e) {
			IDFLog.e(TAG, "cannot openfile");
		}
		sleep_total = -1;
		super.onDestroy();
	}

}
