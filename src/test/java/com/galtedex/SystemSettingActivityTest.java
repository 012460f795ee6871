/*
 * Reaches the settings screens from the main screen, edits their fields, saves them with the
 * screens' own buttons, then checks the results. The checks cover the stored preferences,
 * IDFPersistentMap, the agent configuration and Client's config. openSystemSettings gives every
 * test the same start, and the FlySee tests go one screen further through the intent the settings
 * screen sends.
 */
package com.galtedex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.MainActivity;
import com.galtedex.dvbott.fragment.RecommendPageActivity;
import com.galtedex.dvbott.util.PreferencesHelper;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.util.IDFConfig;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.vod.CatalogJson;
import com.galtedex.transport.framework.IDFServiceAgentConfig;
import com.galtedex.transport.requestparameters.GetCatalogParameters;
import com.galtedex.util.IDFPersistentMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Stubs;

/**
 * The hidden settings, reached as the app does: three taps on the recommend page's title open
 * the system settings, whose FlySee button opens the device protocol settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

	@Before
	public void setUp() {
		// The screens built below send requests as soon as they start, so the stub servers must be
		// running before any of them is built.
		Stubs.startAll();
	}

	/**
	 * Builds the main screen and its recommend tab, taps the title, and builds the settings screen
	 * from the intent that the tab sent.
	 */
	private static SystemSettingActivity openSystemSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent("com.galtedex.ott.phone.action.MAIN")).setup().get();
		RecommendPageActivity recommend = (RecommendPageActivity) AppStart.currentTab(main);
		for (int i = 0; i < 3; i++) {
			recommend.findViewById(R.id.tv_name).performClick();
		}
		Intent next = shadowOf(recommend).getNextStartedActivity();
		// Checking the action first makes a failure show the wrong intent instead of some later,
		// unrelated error.
		assertEquals(recommend.getString(R.string.activity_systemsetting), next.getAction());
		return Robolectric.buildActivity(SystemSettingActivity.class, next).setup().get();
	}

	/** Addresses typed without scheme or final slash are saved whole, and the agents use them at once. */
	@Test
	public void savesServerAddressesThatTheAgentsThenUse() {
		SystemSettingActivity settings = openSystemSettings();
		((EditText) settings.findViewById(R.id.editText1)).setText("127.0.0.1:8080");
		((EditText) settings.findViewById(R.id.edit_text2)).setText("http://127.0.0.1:8080");
		((EditText) settings.findViewById(R.id.editText3)).setText("127.0.0.1:8080/netdisk/");
		// button1 is what saves; the typed texts are stored only by this click.
		settings.findViewById(R.id.button1).performClick();

		PreferencesHelper saved = new PreferencesHelper(settings, "serverAddr");
		assertEquals("http://127.0.0.1:8080/", saved.getValue("msisServerAddr", ""));
		// The second field already has a scheme, so only the final slash is added.
		assertEquals("http://127.0.0.1:8080/", IDFServiceAgentConfig.getInstance().getUserCenterServerAddr());
		assertEquals("http://127.0.0.1:8080/netdisk/", saved.getValue("netDiskServerAddr", ""));
		GetCatalogParameters catalogs = new GetCatalogParameters();
		catalogs.setParentId(0);
		RequestWaiter answer = new RequestWaiter();
		// This request goes out right after saving; an answer from the stub at the typed address
		// shows the agent read the new address without a restart.
		IDFMsisAgent.getInstance().getCatalog(catalogs, answer);
		assertEquals("电影", answer.<CatalogJson>json().getCatalog().get(0).getColumnName());
	}

	/** An address typed with the secure scheme is saved as typed, with no second scheme in front. */
	@Test
	public void keepsAnHttpsAddressAsTyped() {
		SystemSettingActivity settings = openSystemSettings();
		((EditText) settings.findViewById(R.id.editText1)).setText("https://127.0.0.1:8443");
		settings.findViewById(R.id.button1).performClick();

		// Only the final slash is added; the https scheme is not replaced by http.
		assertEquals("https://127.0.0.1:8443/", new PreferencesHelper(settings, "serverAddr").getValue("msisServerAddr", ""));
	}

	/** Emptied terminal type and period status fields do not stop the other settings being saved. */
	@Test
	public void flySeeSettingsAreSavedWithEmptyTerminalTypeAndPeriodStatus() {
		SystemSettingActivity settings = openSystemSettings();
		// flysee_but only sends an intent, so the FlySee screen is built from it by hand.
		settings.findViewById(R.id.flysee_but).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		FlySeeSettingActivity flySee = Robolectric.buildActivity(FlySeeSettingActivity.class, next).setup().get();
		((EditText) flySee.findViewById(R.id.deviceName)).setText("书房");
		((EditText) flySee.findViewById(R.id.terminalType)).setText("");
		((EditText) flySee.findViewById(R.id.periodStatus)).setText("");
		// Going back is what saves the FlySee fields.
		flySee.findViewById(R.id.back).performClick();

		// readMap reads what the save wrote, so this checks the stored value, not the field.
		assertEquals("书房", IDFPersistentMap.readMap().get("deviceName"));
	}

	/** The device protocol settings are kept for the next start and handed to Client. */
	@Test
	public void flySeeSettingsAreKeptAndGoToTheDeviceClient() throws Exception {
		SystemSettingActivity settings = openSystemSettings();
		settings.findViewById(R.id.flysee_but).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		FlySeeSettingActivity flySee = Robolectric.buildActivity(FlySeeSettingActivity.class, next).setup().get();
		((EditText) flySee.findViewById(R.id.deviceName)).setText("卧室");
		((EditText) flySee.findViewById(R.id.mesUserPORT)).setText("9100");
		flySee.findViewById(R.id.back).performClick();

		assertEquals("卧室", IDFPersistentMap.readMap().get("deviceName"));
		// assertEquals(int, Object) boxes 9100 to an Integer, so this passes only if the port was
		// stored as an Integer, not as the text "9100".
		assertEquals(9100, IDFPersistentMap.readMap().get("mesUserPORT"));
		// Client's config may change after the click returns; this polls for up to 100 × 20 ms,
		// two seconds, before the checks below.
		for (int i = 0; i < 100 && Client.getConfig().getMesUserPORT() != 9100; i++) {
			Thread.sleep(20);
		}
		IDFConfig config = Client.getConfig();
		assertEquals("卧室", config.getDeviceName());
		assertEquals(9100, config.getMesUserPORT());
		// A fresh screen built from the same intent must fill its fields from what was saved.
		FlySeeSettingActivity again = Robolectric.buildActivity(FlySeeSettingActivity.class, next).setup().get();
		assertEquals("卧室", ((EditText) again.findViewById(R.id.deviceName)).getText().toString());
	}
}
