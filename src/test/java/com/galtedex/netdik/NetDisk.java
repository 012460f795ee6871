package com.galtedex.netdik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.DiscoverActivity;
import com.galtedex.dvbott.MainActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Session;
import com.galtedex.netdik.activity.NetDiskCenterActivity;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFNetDiskAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.netdisk.dto.CommonResultJson;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.transport.netdisk.requestparameters.AddContentParameters;
import com.welvivo.util.ftpclient.IDFFtpClient;
import com.welvivo.util.ftpclient.IDFFtpClientTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubs.Stubs;

/**
 * Test helper for the network disk screens: the app started with a stored user or a user logged
 * in, the disk's services that the app starts, following a screen's intent to the activity that
 * the manifest gives it, and reading lists and dialogs.
 */
public final class NetDisk {
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	private static final List<Service> services = new ArrayList<Service>();

	/**
	 * Starts the stand-ins and then the app with a new stored user, whom the start logs in;
	 * returns the main screen.
	 */
	public static MainActivity start() {
		standIns();
		AppStart.storedUser();
		MainActivity main = AppStart.start();
		Screens.until(() -> Session.getInstance().isLogined());
		return main;
	}

	/** Starts the stand-ins and logs a new user in, kept in the session as the login screen does. */
	public static void loggedIn() {
		standIns();
		UserInfo user = AppStart.storedUser();
		Session session = Session.getInstance();
		session.setUserInfo(user);
		session.setLogined(true);
		session.setUserCode(user.getUserCode());
		session.setUserName(user.getUserName());
	}

	/**
	 * The stand-ins, a fresh event bus for this test, and the disk services that the app started,
	 * built as the system would.
	 */
	private static void standIns() {
		Stubs.startAll();
		MyApplication.eventBus = new EventBus();
		Session.getInstance().setLogined(false);
		Session.getInstance().setNetDiskLogined(false);
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (started.getComponent() != null && started.getComponent().getClassName().startsWith("com.galtedex.netdik")) {
				services.add(Robolectric.buildService(serviceClass(started), started).create().startCommand(0, 1).get());
			}
		}
	}

	/**
	 * Destroys what the test opened and takes the services off the bus, so that nothing of this
	 * test answers a later one's events; ends the services' FTP connection.
	 */
	public static void stop() throws IOException {
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
		opened.clear();
		for (Service service : services) {
			MyApplication.eventBus.unregister(service);
		}
		services.clear();
		// A transfer may still be closing on the shared connection after the disk lists its file.
		Screens.until(() -> !Screens.running(IDFFtpClient.class.getName()));
		IDFFtpClient.getInstance().disconnect();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Service> serviceClass(Intent intent) {
		try {
			return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the network disk centre from the discover tab's entry, as a user does. */
	public static NetDiskCenterActivity centre(MainActivity main) {
		MainActivity.main_tab_discover.performClick();
		return centre(AppStart.currentTab(main));
	}

	/** Opens the network disk centre from the discover screen's entry. */
	public static NetDiskCenterActivity centre() {
		return centre(open(DiscoverActivity.class, null));
	}

	private static NetDiskCenterActivity centre(Activity discover) {
		discover.findViewById(R.id.netdisk_layout).performClick();
		NetDiskCenterActivity centre = next(discover);
		Screens.until(() -> Session.getInstance().isNetDiskLogined());
		return centre;
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Starts the activity that the manifest maps the screen's next started intent to. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		try {
			return open((Class<T>) Class.forName(info.activityInfo.name), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The list's own adapter, under a header if it has one. */
	public static Adapter adapter(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The names that a list of network disk rows shows. */
	public static List<String> names(AdapterView<?> list) {
		Adapter adapter = adapter(list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(text(adapter.getView(i, null, list), R.id.item_name));
		}
		return names;
	}

	/** The row views that the list has laid out, after letting a frame pass. */
	public static int laidOut(AdapterView<?> list) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return list.getChildCount();
	}

	/** Taps a row as its own click listener takes it. */
	public static void tap(AdapterView<?> list, int position) {
		adapter(list).getView(position, null, list).performClick();
	}

	/** Types into the dialog that is shown and confirms it. */
	public static void confirm(String typed) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (typed != null) {
			((TextView) dialog.findViewById(R.id.delete_edit)).setText(typed);
		}
		dialog.findViewById(R.id.confirm_btn).performClick();
	}

	/** Makes a folder through the network disk interface; returns its id. */
	public static int addFolder(int parent, String name) {
		String user = Session.getInstance().getUserCode();
		AddContentParameters add = new AddContentParameters();
		add.setUserCode(user);
		add.setCategoryId(String.valueOf(parent));
		add.setFolderName(name);
		RequestWaiter added = new RequestWaiter();
		IDFNetDiskAgent.getInstance().addNetDiskContent(add, added);
		assertEquals(0, added.<CommonResultJson>json().getSuccess());
		for (Content content : IDFFtpClientTest.list(user, parent)) {
			if (name.equals(content.getContentName())) {
				return content.getCategoryID();
			}
		}
		throw new AssertionError(name + " not made");
	}

	/** The names that the network disk holds in a folder. */
	public static List<String> namesIn(int folder) {
		List<String> names = new ArrayList<String>();
		for (Content content : IDFFtpClientTest.list(Session.getInstance().getUserCode(), folder)) {
			names.add(content.getContentName());
		}
		return names;
	}

	public static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
