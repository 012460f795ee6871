/*
 * Checks rules the app shell relies on, each against the stub back-end. Bit rates are loaded into
 * MyApplication and filtered by play and video type. Failed requests free their pooled
 * connections, and the persistent settings map behaves when no file exists yet.
 */
package com.galtedex.dvbott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtedex.Screens;
import com.galtedex.enums.PlayType;
import com.galtedex.enums.VideoType;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.RequestWaiter;
import com.galtedex.transport.dto.system.BitRate;
import com.galtedex.transport.dto.vod.CatalogJson;
import com.galtedex.transport.framework.IDFServiceAgentConfig;
import com.galtedex.transport.requestparameters.GetCatalogParameters;
import com.galtedex.util.IDFPersistentMap;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubHttpServer;
import stubs.Stubs;

/** Rules that the app shell's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {

	@Before
	public void setUp() {
		// Every test here talks to the stubs, directly or through MyApplication.
		Stubs.startAll();
	}

	/** The player's bit rates: the back-end's list filtered by play and video type. */
	@Test
	public void bitRatesFollowPlayAndVideoType() {
		// Clearing BitStates first lets the wait below see this load, not a list left by an
		// earlier test.
		MyApplication.BitStates = null;
		MyApplication.initBitStates();
		Screens.until(() -> MyApplication.BitStates != null);
		// VOD in SD gives exactly one rate, 1500k, while VOD in HD below gives none, so the filter
		// uses both types.
		assertEquals("1500k", only(MyApplication.getCurAssetBitState(PlayType.VOD, VideoType.SD)).getBitRate());
		assertEquals("1500k", only(MyApplication.getCurAssetBitState(PlayType.PLAYBACK, VideoType.SD)).getBitRate());
		assertEquals("400k", only(MyApplication.getCurAssetBitState(PlayType.DELAY, VideoType.SD)).getBitRate());
		assertEquals("800k", only(MyApplication.getCurAssetBitState(PlayType.VOB, VideoType.HD)).getBitRate());
		assertTrue(MyApplication.getCurAssetBitState(PlayType.VOD, VideoType.HD).isEmpty());
		// The HD list starts with an adaptive entry, so its fourth entry, 2000k, is the third real
		// rate.
		List<BitRate> topway = MyApplication.getTopwayBitRates(VideoType.HD);
		assertEquals("自适应", topway.get(0).getBitRateName());
		assertEquals("2000k", topway.get(3).getBitRate());
	}

	/** Error answers give their connection back: the pool holds two, and the app goes on after more. */
	@Test
	public void requestsGoOnAfterErrorAnswers() {
		GetCatalogParameters top = new GetCatalogParameters();
		top.setParentId(0);
		IDFServiceAgentConfig config = IDFServiceAgentConfig.getInstance();
		// A path the stub does not serve makes every catalog request below end in an error.
		config.setMsisServerAddr(StubHttpServer.get().baseUrl() + "nowhere/");
		// Three errors are one more than the pool's two connections, so if an error kept its
		// connection the fourth request would never get one.
		for (int i = 0; i < 3; i++) {
			RequestWaiter missing = new RequestWaiter();
			IDFMsisAgent.getInstance().getCatalog(top, missing);
			assertTrue(missing.await().error != null);
		}
		// The working address is put back so that the next request can succeed.
		config.setMsisServerAddr(StubHttpServer.get().baseUrl());
		RequestWaiter catalogs = new RequestWaiter();
		IDFMsisAgent.getInstance().getCatalog(top, catalogs);
		assertEquals("电影", catalogs.<CatalogJson>json().getCatalog().get(0).getColumnName());
	}

	/** Before the first login nothing is stored: the settings map reads empty and takes entries. */
	@Test
	public void settingsMapStartsEmpty() throws Exception {
		// The temp file's path plus ".none" names a file that does not exist, so readMap meets the
		// no-file case.
		File none = new File(File.createTempFile("int", ".data").getPath() + ".none");
		IDFPersistentMap.savePath = none.getPath();
		assertTrue(IDFPersistentMap.readMap().isEmpty());
		// Saving creates the file, and the Integer 8000 must read back equal.
		IDFPersistentMap.saveMap(Collections.<String, Object>singletonMap("ttl", 8000));
		assertEquals(8000, IDFPersistentMap.readMap().get("ttl"));
		none.delete();
	}

	/**
	 * Fails unless the list holds exactly one rate, then returns it.
	 */
	private static BitRate only(List<BitRate> rates) {
		assertEquals(1, rates.size());
		return rates.get(0);
	}
}
