/*
 * Drives each content request of IDFMsisAgent against MsisStub, which StubHttpServer serves over
 * HTTP. Before every test, setUp installs the stub and points the shared IDFServiceAgentConfig at
 * the server's base URL, so the singleton agent sends its requests there. Each request is given a
 * fresh RequestWaiter as its listener, and the test then reads the parsed answer from the waiter
 * with json(), typed by the variable it is assigned to. Asset lists are compared through codes(),
 * which reduces them to their resource codes.
 */
package com.galtedex.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.HomePageJson;
import com.galtedex.transport.dto.LiveProgramDetailListJson;
import com.galtedex.transport.dto.live.ChannelInfosJson;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.live.ProgramInfosJson;
import com.galtedex.transport.dto.live.SystemTimeJson;
import com.galtedex.transport.dto.system.ClientVersionJson;
import com.galtedex.transport.dto.system.NoticeJson;
import com.galtedex.transport.dto.vod.AssetDetailJson;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.dto.vod.CatalogJson;
import com.galtedex.transport.dto.vod.KeyWord;
import com.galtedex.transport.dto.vod.KeyWordJson;
import com.galtedex.transport.dto.vod.PlayURLJson;
import com.galtedex.transport.dto.vod.ResourceJson;
import com.galtedex.transport.framework.IDFServiceAgentConfig;
import com.galtedex.transport.requestparameters.GetAssetDetailParameters;
import com.galtedex.transport.requestparameters.GetAssetListParameters;
import com.galtedex.transport.requestparameters.GetCatalogParameters;
import com.galtedex.transport.requestparameters.GetChannelProgramParameters;
import com.galtedex.transport.requestparameters.GetChannelsCurrentProgramsParameters;
import com.galtedex.transport.requestparameters.GetChannelsParameters;
import com.galtedex.transport.requestparameters.GetHomePageContentParameters;
import com.galtedex.transport.requestparameters.GetNoticesParameters;
import com.galtedex.transport.requestparameters.GetPlayURLParameters;
import com.galtedex.transport.requestparameters.GetRelateAssetParameters;
import com.galtedex.transport.requestparameters.GetRelatedKeyWordParameters;
import com.galtedex.transport.requestparameters.GetSystemTimeParameters;
import com.galtedex.transport.requestparameters.QueryAssetListParameters;
import com.galtedex.transport.requestparameters.QueryClientVersionParameters;
import com.galtedex.transport.requestparameters.QueryNewNoticeParameters;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.MsisStub;
import stubs.StubHttpServer;

/**
 * The content jobs, through IDFMsisAgent against the MSIS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IDFMsisAgentTest {
	/**
	 * The agent is a singleton, so every test shares it and relies on setUp to set the server
	 * address first.
	 */
	private final IDFMsisAgent agent = IDFMsisAgent.getInstance();

	@Before
	public void setUp() throws Exception {
		// The stub must be installed before any request, and the address is set again each time so
		// that a test never reaches another server.
		MsisStub.install();
		IDFServiceAgentConfig.getInstance().setMsisServerAddr(StubHttpServer.get().baseUrl());
	}

	@Test
	public void browsesCataloguesAndAPagedAssetList() {
		GetCatalogParameters catalogs = new GetCatalogParameters();
		catalogs.setParentId(10);
		RequestWaiter children = new RequestWaiter();
		agent.getCatalog(catalogs, children);
		// json() is generic, so the assignment target picks CatalogJson here. The test expects
		// catalogue 10 to have two children.
		CatalogJson catalogJson = children.json();
		assertEquals("动作片", catalogJson.getCatalog().get(0).getColumnName());
		assertEquals(2, catalogJson.getCatalog().size());

		GetAssetListParameters params = new GetAssetListParameters();
		params.setCatalogId("10");
		params.setPageSize(2);
		// With two assets per page, page 2 holds the third and fourth assets, A003 and A004. A
		// page count of 3 means catalogue 10 holds five or six assets.
		params.setCurPage(2);
		RequestWaiter page = new RequestWaiter();
		agent.getAssetList(params, page);
		AssetListJson list = page.json();
		assertEquals(3, list.getPageCount());
		assertEquals("[A003, A004]", codes(list.getAssetList()));

		// The same parameters are reused, so the page size stays at 2. Only the page goes back to
		// 1 and the origin filter is added, and the first two matches are A002 and A003.
		params.setCurPage(1);
		params.setOriginName("香港");
		RequestWaiter filtered = new RequestWaiter();
		agent.getAssetList(params, filtered);
		assertEquals("[A002, A003]", codes(filtered.<AssetListJson>json().getAssetList()));
	}

	@Test
	public void showsAssetDetailWithRelatedAssets() {
		GetAssetDetailParameters params = new GetAssetDetailParameters();
		params.setResourceCode("A001");
		RequestWaiter detail = new RequestWaiter();
		agent.getAssetDetail(params, detail);
		assertEquals("长城往事", detail.<AssetDetailJson>json().getAssetInfo().getAssetName());

		GetRelateAssetParameters related = new GetRelateAssetParameters();
		related.setResourceCode("A001");
		RequestWaiter relatedWaiter = new RequestWaiter();
		// Assets related to A001 are expected to be only A002.
		agent.getRelateAsset(related, relatedWaiter);
		assertEquals("[A002]", codes(relatedWaiter.<AssetListJson>json().getAssetList()));
	}

	@Test
	public void searchesByKeyword() {
		QueryAssetListParameters params = new QueryAssetListParameters();
		params.setKeyWord("长城");
		// Query type 0 with the keyword is expected to find two assets, and the second one's name
		// is checked.
		params.setQueryType(0);
		RequestWaiter search = new RequestWaiter();
		agent.queryAssetList(params, search);
		ResourceJson result = search.json();
		assertEquals(2, result.getAssetCount());
		assertEquals("长城人家", result.getDatas().get(1).getResourceName());

		GetRelatedKeyWordParameters words = new GetRelatedKeyWordParameters();
		words.setKeyWord("长城");
		RequestWaiter related = new RequestWaiter();
		agent.getRelatedKeyWord(words, related);
		List<String> found = new ArrayList<String>();
		for (KeyWord word : related.<KeyWordJson>json().getDatas()) {
			found.add(word.getKeyWord());
		}
		// Related keywords come back in the order the stub lists them, starting with the search
		// word itself.
		assertEquals("[长城, 长城往事, 长城人家]", found.toString());
	}

	@Test
	public void listsChannelsWithTheirProgrammesAndEpg() {
		GetChannelsParameters channels = new GetChannelsParameters();
		// Channel version 0 with type "1" asks for the channel list, and the second channel's name
		// is checked.
		channels.setChannelVersion(0);
		channels.setChannelTypes("1");
		RequestWaiter channelWaiter = new RequestWaiter();
		agent.getChannels(channels, channelWaiter);
		assertEquals("电影频道", channelWaiter.<ChannelInfosJson>json().getChannelInfo().get(1).getChannelName());

		String today = LocalDate.now().toString();
		GetChannelProgramParameters epg = new GetChannelProgramParameters();
		epg.setChannelResourceCode("C1");
		// The window runs from today's midnight to tomorrow's midnight. The test expects 12
		// programmes, and the last is still dated today, so nothing from tomorrow falls inside it.
		epg.setBeginTime(today + " 00:00:00");
		epg.setEndTime(LocalDate.now().plusDays(1) + " 00:00:00");
		RequestWaiter epgWaiter = new RequestWaiter();
		agent.getChannelProgram(epg, epgWaiter);
		List<ProgramInfo> day = epgWaiter.<ProgramInfosJson>json().getProgram();
		assertEquals(12, day.size());
		assertEquals(today, day.get(11).getEventDate());

		GetChannelsCurrentProgramsParameters now = new GetChannelsCurrentProgramsParameters();
		// Codes are comma-separated. The answers come back in request order, so index 1 is C3, and
		// C1's current programme began today.
		now.setChannelResourceCodes("C1,C3");
		RequestWaiter nowWaiter = new RequestWaiter();
		agent.getChannelsCurrentPrograms(now, nowWaiter);
		LiveProgramDetailListJson current = nowWaiter.json();
		assertEquals("C3", current.getChannelPrograms().get(1).getChannelResourceCode());
		assertTrue(current.getChannelPrograms().get(0).getCurrentProgram().getBeginTime().startsWith(today));
	}

	@Test
	public void givesPlayUrlOnlyOncePaid() {
		// The extranet auth set gets "1" before asking, so the play-URL request goes through the
		// payment check.
		IDFServiceAgentConfig.getInstance().addExtranetAuthSet("1");
		GetPlayURLParameters params = new GetPlayURLParameters();
		params.setUserCode("u1");
		params.setPlayType(1);
		params.setResourceCode("A002");
		RequestWaiter refused = new RequestWaiter();
		agent.getPlayURL(params, refused);
		// A refusal still arrives as a PlayURLJson. Ret 2 carries the product code that must be
		// paid for, which is why the cast is valid.
		BaseJsonBean unpaid = refused.json();
		assertEquals(2, unpaid.getRet());
		assertEquals("PRD-MOVIE", ((PlayURLJson) unpaid).getProductCode());

		// Once MsisStub marks PRD-MOVIE as paid, the same parameters return a URL to the asset's
		// media file.
		MsisStub.setPaid("PRD-MOVIE");
		RequestWaiter given = new RequestWaiter();
		agent.getPlayURL(params, given);
		assertTrue(given.<PlayURLJson>json().getPalyURL().endsWith("/media/A002.m3u8"));
	}

	@Test
	public void startsWithHomePageNoticesVersionAndTime() {
		RequestWaiter home = new RequestWaiter();
		agent.getHomePageContent(new GetHomePageContentParameters(), home);
		// Home page parameters need no fields set, and the version is read from the nested data.
		assertEquals("3", home.<HomePageJson>json().getData().getHomePageVersion());

		RequestWaiter notices = new RequestWaiter();
		agent.getNotices(new GetNoticesParameters(), notices);
		assertEquals("3", notices.<NoticeJson>json().getDatas().get(0).getNoticeID());
		QueryNewNoticeParameters newer = new QueryNewNoticeParameters();
		// Asking for notices newer than ID 2 returns one notice, consistent with the list above
		// starting at ID 3.
		newer.setNoticeID("2");
		RequestWaiter newNotices = new RequestWaiter();
		agent.queryNewNotice(newer, newNotices);
		assertEquals(1, newNotices.<NoticeJson>json().getDatas().size());

		QueryClientVersionParameters version = new QueryClientVersionParameters();
		// App 4 at version 2.0.0 is expected to be offered version 2.1.0.
		version.setAppName(4);
		version.setCurrVersion("2.0.0");
		RequestWaiter versionWaiter = new RequestWaiter();
		agent.queryClientVersion(version, versionWaiter);
		assertEquals("2.1.0", versionWaiter.<ClientVersionJson>json().getClientVersion());

		RequestWaiter time = new RequestWaiter();
		agent.getSystemTime(new GetSystemTimeParameters(), time);
		// Only the date part is compared, so the test does not depend on the server's clock down
		// to the second.
		assertTrue(time.<SystemTimeJson>json().getDateTime().startsWith(LocalDate.now().toString()));
	}

	/**
	 * Turns assets into a list of their resource codes, then uses List.toString so that a page
	 * compares as text such as [A003, A004].
	 */
	private static String codes(List<AssetListInfo> assets) {
		List<String> codes = new ArrayList<String>();
		for (AssetListInfo asset : assets) {
			codes.add(asset.getResourceCode());
		}
		return codes.toString();
	}
}
