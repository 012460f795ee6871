// Stand-in (test side): the MSIS content server, on the stand-in HTTP server.
package stubs;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.CheckClientIPJson;
import com.galtedex.transport.dto.HomePageJson;
import com.galtedex.transport.dto.LiveProgramDetailListJson;
import com.galtedex.transport.dto.live.ChannelInfo;
import com.galtedex.transport.dto.live.ChannelInfoJson;
import com.galtedex.transport.dto.live.ChannelInfosJson;
import com.galtedex.transport.dto.live.ChannelbrandJson;
import com.galtedex.transport.dto.live.ChannelbrandsJson;
import com.galtedex.transport.dto.live.ProgramInfosJson;
import com.galtedex.transport.dto.live.SystemTimeJson;
import com.galtedex.transport.dto.special.SpecialActJson;
import com.galtedex.transport.dto.system.BitRatesJson;
import com.galtedex.transport.dto.system.ClientVersionJson;
import com.galtedex.transport.dto.system.NoticeJson;
import com.galtedex.transport.dto.vod.AssetDetailJson;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.dto.vod.CatalogJson;
import com.galtedex.transport.dto.vod.FilterTypeJson;
import com.galtedex.transport.dto.vod.KeyWordJson;
import com.galtedex.transport.dto.vod.PlayURLJson;
import com.galtedex.transport.dto.vod.PramJson;
import com.galtedex.transport.dto.vod.RecommendResourceJson;
import com.galtedex.transport.dto.vod.ResourceJson;
import com.galtedex.transport.tianwei.dto.ChannelBrandListByTypeJson;
import com.galtedex.transport.tianwei.dto.ChannelBrandTypeJson;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the MSIS content interface: every msis/... path that IDFMsisAgent calls. It answers
 * from the small catalogue in msis-data.json (catalogues, assets, specials, channels, brands,
 * notices, params) and from what earlier calls stored (play counts, praises, feedback). Channel
 * programmes are generated for the three days before and after the day of install(). An asset or
 * channel that carries a product plays only once a test has called setPaid(productCode).
 */
public class MsisStub {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("MMddHH");
	private static final Gson gson = new Gson();
	private static final Set<String> paid = ConcurrentHashMap.newKeySet();
	private static final Map<String, Integer> playCounts = new ConcurrentHashMap<String, Integer>();
	private static final Map<String, Integer> praises = new ConcurrentHashMap<String, Integer>();
	private static final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private static JsonObject data;
	private static List<JsonObject> programmes;
	private static String base;
	private static volatile Duration clockShift = Duration.ZERO;

	/** Marks a product as paid; only tests call this. */
	public static void setPaid(String productCode) {
		paid.add(productCode);
	}

	/** Sets the server's clock (what getSystemTime answers) to this time, null for the real one; only tests call this. */
	public static void setTime(LocalDateTime time) {
		clockShift = time == null ? Duration.ZERO : Duration.between(LocalDateTime.now(), time);
	}

	/** The programme of this id, or null (the user centre fills a booking from the guide). */
	static JsonObject programme(String programId) {
		List<JsonObject> found = programmes == null ? new ArrayList<JsonObject>()
				: filter(programmes, g -> s(g, "programId").equals(programId));
		return found.isEmpty() ? null : found.get(0);
	}

	public static synchronized void install() throws Exception {
		if (data != null) {
			return;
		}
		base = StubHttpServer.get().baseUrl();
		String file;
		try (InputStream in = MsisStub.class.getResourceAsStream("/msis-data.json")) {
			file = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			data = JsonParser.parseString(file.replace("{base}", base)).getAsJsonObject();
		}
		programmes = generateProgrammes();

		route("msis/getHomePageContent", p -> answer(HomePageJson.class, "data", data.get("homePage")));
		route("msis/getLogo", p -> answer(HomePageJson.class, "data", data.get("logo")));
		route("msis/checkClientIP", p -> answer(CheckClientIPJson.class, "isLAN", data.get("clientInLAN")));
		route("msis/getSystemTime", p -> answer(SystemTimeJson.class, "dateTime", LocalDateTime.now().plus(clockShift).format(TIME)));
		route("msis/getAD", p -> answer(RecommendResourceJson.class, "indexRemList", data.get("ads")));
		// the top banners: recommended assets (type 2), then brands marked "banner" (type 4)
		route("msis/getRecommendResource", p -> answer(RecommendResourceJson.class, "indexRemList", Stream.concat(
				assets(a -> is(a, "recommend")).stream().map(a -> obj("resourceCode", s(a, "resourceCode"), "resourceType", 2,
						"name", s(a, "assetName"), "poster", a.get("posterInfo"))),
				filter(list("brands"), b -> is(b, "banner")).stream().map(b -> obj("resourceCode", s(b, "brandID"), "resourceType", 4,
						"name", s(b, "brandName"), "poster", b.get("poster")))).collect(Collectors.toList())));
		route("msis/getBitRates", p -> answer(BitRatesJson.class, "bitRates", data.get("bitRates")));
		route("msis/getAssetType", p -> answer(FilterTypeJson.class, "assetTypes", data.get("assetTypes")));
		route("msis/getThridSource", p -> answer(PramJson.class, "datas", data.get("thirdSources")));
		route("msis/getChannelBrandTypes", p -> answer(ChannelBrandTypeJson.class, "channelBrandTypes", data.get("brandTypes")));
		route("msis/getPram", p -> {
			JsonElement datas = data.getAsJsonObject("params").get(p.get("pramName"));
			return datas == null ? fail("没有此参数") : answer(PramJson.class, "datas", datas);
		});
		route("msis/getCatalog", p -> {
			String parent = Math.max(num(p.get("parentId"), 0), 0) + "";
			if (!"0".equals(parent) && find("catalogs", "columnID", parent) == null) {
				return fail("栏目不存在");
			}
			return answer(CatalogJson.class, "catalog", filter(list("catalogs"), c -> parent.equals(s(c, "parentId"))));
		});
		route("msis/getFilterType", p -> {
			Set<String> ids = new HashSet<String>();
			for (JsonObject a : assetsOfCatalog(p.get("columnID"))) {
				ids.add(s(a, "assetTypeId"));
			}
			return answer(FilterTypeJson.class, "assetTypes", filter(list("assetTypes"), t -> ids.contains(s(t, "assetTypeID"))));
		});
		route("msis/getAssetList", p -> {
			JsonObject catalog = find("catalogs", "columnID", p.get("catalogId"));
			if (catalog == null) {
				return fail("栏目不存在");
			}
			int resourceType = num(s(catalog, "resourceType"), 1);
			if (resourceType == 2) {
				return page(AssetListJson.class, "programList", filter(programmes, MsisStub::onAir), p, "resourceType", 2);
			} else if (resourceType == 3) {
				return page(AssetListJson.class, "specialActList", list("specials"), p, "resourceType", 3);
			} else if (resourceType == 4) {
				return page(AssetListJson.class, "channelbrandList", brands(b -> is(b, "recommend"), false), p, "resourceType", 4);
			}
			List<JsonObject> found = filter(assetsOfCatalog(p.get("catalogId")), a -> same(p, "assetTypeId", a, "assetTypeId")
					&& same(p, "originName", a, "originName") && same(p, "publishDate", a, "publishDate"));
			if ("1".equals(p.get("orderTag"))) {
				found.sort(Comparator.comparing((JsonObject a) -> s(a, "publishDate")).reversed());
			} else if ("2".equals(p.get("orderTag"))) {
				found.sort(Comparator.comparing((JsonObject a) -> playCounts.getOrDefault(s(a, "resourceCode"), 0)).reversed());
			}
			return page(AssetListJson.class, "assetList", found, p, "resourceType", 1);
		});
		route("msis/getAssetListByPackageCode", p -> {
			if (find("assets", "resourceCode", p.get("resourceCode")) == null) {
				return fail("媒资包不存在");
			}
			List<JsonObject> episodes = assets(a -> p.get("resourceCode").equals(s(a, "packageCode")));
			episodes.sort(Comparator.comparing((JsonObject a) -> num(s(a, "chapters"), 0)));
			return page(AssetListJson.class, "assetList", episodes, p);
		});
		route("msis/getAssetDetail", p -> detail(find("assets", "resourceCode", p.get("resourceCode"))));
		route("msis/getResourceCodeByAssetID", p -> detail(find("assets", "assetID", p.get("assetID"))));
		route("msis/getRelateAsset", p -> {
			JsonObject asset = find("assets", "resourceCode", p.get("resourceCode"));
			if (asset == null) {
				return fail("媒资不存在");
			}
			Set<String> catalogs = strings(asset.get("catalogs"));
			return page(AssetListJson.class, "assetList", filter(titles(), a -> a != asset && (s(a, "assetTypeId").equals(s(asset, "assetTypeId"))
					|| !Collections.disjoint(catalogs, strings(a.get("catalogs"))))), p);
		});
		route("msis/getAssetPrevue", p -> page(AssetListJson.class, "assetList", assets(a -> p.get("resourceCode").equals(s(a, "prevueOf"))), p));
		route("msis/getAssetTrailer", p -> page(AssetListJson.class, "assetList", assets(a -> p.get("resourceCode").equals(s(a, "trailerOf"))), p));
		route("msis/getThridAsset", p -> page(AssetListJson.class, "assetList", assets(a -> p.get("sourceID").equals(s(a, "source"))), p));
		route("msis/getRecommendNetResource", p -> page(AssetListJson.class, "assetList", assets(a -> !s(a, "source").isEmpty()), p));
		route("msis/getKeyWord", p -> answer(KeyWordJson.class, "datas", keyWords(strings(data.get("keyWords")))));
		route("msis/getRelatedKeyWords", p -> {
			Set<String> words = new LinkedHashSet<String>(strings(data.get("keyWords")));
			for (JsonObject a : titles()) {
				words.add(s(a, "assetName"));
			}
			// the search screen sends this keyword URL-encoded on top of the form encoding
			String word = URLDecoder.decode(p.get("keyWord"), StandardCharsets.UTF_8);
			return answer(KeyWordJson.class, "datas", keyWords(filter(new ArrayList<String>(words), w -> w.contains(word))));
		});
		route("msis/queryAssetList", p -> {
			String word = p.get("keyWord");
			int queryType = num(p.get("queryType"), 0);
			List<JsonObject> vod = filter(titles(), a -> s(a, "assetName").contains(word));
			List<JsonObject> live = filter(programmes, g -> s(g, "eventName").contains(word));
			List<JsonObject> found = new ArrayList<JsonObject>();
			if (queryType != 1) {
				found.addAll(vod.stream().map(MsisStub::resource).collect(Collectors.toList()));
			}
			if (queryType != 2) {
				found.addAll(live.stream().map(g -> obj("resourceCode", s(g, "programId"), "resourceName", s(g, "eventName"), "resourceType", 1,
						"videoType", g.get("videoType"), "channelResourceCode", s(g, "channelResourceCode"), "beginTime", s(g, "beginTime"),
						"endTime", s(g, "endTime"), "isBook", 0, "posters", g.get("poster"))).collect(Collectors.toList()));
			}
			return page(ResourceJson.class, "datas", found, p, "assetCount", vod.size(), "programCount", live.size());
		});
		route("msis/getAssetOrChannelInfo", p -> {
			JsonObject asset = find("assets", "resourceCode", p.get("resourceCode"));
			JsonObject channel = find("channels", "resourceCode", p.get("resourceCode"));
			if (asset == null && channel == null) {
				return fail("资源不存在");
			}
			return answer(ResourceJson.class, "datas", Collections.singletonList(asset != null ? resource(asset)
					: obj("resourceCode", s(channel, "resourceCode"), "resourceName", s(channel, "channelName"), "resourceType", 1,
							"videoType", channel.get("videoType"), "channelResourceCode", s(channel, "resourceCode"), "posters", channel.get("poster"))));
		});
		route("msis/addProgramCount", p -> count(playCounts, p.get("resourceCode")));
		route("msis/praise", p -> count(praises, p.get("resourceCode")));
		route("msis/getSpecialAct", p -> {
			List<JsonObject> specials = filter(list("specials"), sp -> p.get("specialActID") == null || p.get("specialActID").equals(s(sp, "specialActID")));
			return specials.isEmpty() ? fail("专题不存在") : answer(SpecialActJson.class, "specialActList", specials);
		});
		route("msis/getSpecialActRelate", p -> {
			JsonObject special = find("specials", "specialActID", p.get("specialActID"));
			return special == null ? fail("专题不存在")
					: page(AssetListJson.class, "assetList", assets(a -> strings(special.get("assets")).contains(s(a, "resourceCode"))), p);
		});
		route("msis/getSpecialActRelateInfo", p -> {
			JsonObject special = find("specials", "specialActID", p.get("specialActID"));
			return special == null || !strings(special.get("assets")).contains(p.get("resourceCode")) ? fail("专题中没有此媒资")
					: detail(find("assets", "resourceCode", p.get("resourceCode")));
		});
		route("msis/getPlayURL", MsisStub::playUrl);
		route("msis/addUserFeedBack", p -> {
			if (p.get("feedback") == null) {
				return fail("反馈内容不能为空");
			}
			feedbacks.add(p);
			return answer(BaseJsonBean.class);
		});
		// a query without appName asks for the first client of the list, the phone's; only a newer version is offered
		route("msis/queryClientVersion", p -> {
			JsonObject version = p.get("appName") == null ? list("clientVersions").get(0) : find("clientVersions", "appName", p.get("appName"));
			return version == null ? fail("没有此应用") : !newer(s(version, "clientVersion"), p.get("currVersion")) ? answer(ClientVersionJson.class)
					: gson.fromJson(with(version.deepCopy(), "ret", 0), ClientVersionJson.class);
		});
		for (JsonObject version : list("clientVersions")) {
			// the package at its download address: any small file stands for it, here the data file
			route(s(version, "downloadUrl").substring(base.length()), p -> file);
		}
		route("msis/getNotices", p -> answer(NoticeJson.class, "datas", notices(0)));
		route("msis/queryNewNotice", p -> answer(NoticeJson.class, "datas", notices(num(p.get("noticeID"), 0))));
		route("msis/getChannels", p -> page(ChannelInfosJson.class, "channelInfo", filter(list("channels"),
				c -> p.get("channelTypes") == null || "-1".equals(p.get("channelTypes")) || p.get("channelTypes").equals(s(c, "channelType"))), p));
		route("msis/queryChannelList", p -> page(ChannelInfosJson.class, "channelInfo", list("channels"), p));
		route("msis/getChannelInfo", p -> {
			JsonObject channel = find("channels", "resourceCode", p.get("resourceCode"));
			return channel == null ? fail("频道不存在") : answer(ChannelInfoJson.class, "channelInfo", channel);
		});
		route("msis/getChannelProgram", p -> page(ProgramInfosJson.class, "program", filter(programmes,
				g -> s(g, "channelResourceCode").equals(p.get("channelResourceCode"))
						&& (p.get("beginTime") == null || s(g, "beginTime").compareTo(p.get("beginTime")) >= 0)
						&& (p.get("endTime") == null || s(g, "beginTime").compareTo(p.get("endTime")) < 0)).stream()
				.map(g -> UserCenterStub.isBooked(p.get("userCode"), s(g, "programId")) ? with(g.deepCopy(), "isBook", 1) : g)
				.collect(Collectors.toList()), p));
		route("msis/getEPGReplaceFunction", p -> {
			String day = p.get("eventDate") != null ? p.get("eventDate") : LocalDate.now().toString();
			return answer(ProgramInfosJson.class, "program", filter(programmes,
					g -> s(g, "channelResourceCode").equals(p.get("channelResourceCode")) && day.equals(s(g, "eventDate"))));
		});
		route("msis/getChannelCurrentPrograms", p -> currentPrograms(p.get("channelResourceCode")));
		route("msis/getChannelsCurrentPrograms", p -> currentPrograms(p.get("channelResourceCodes")));
		route("msis/getRecommendPorgram", p -> answer(ProgramInfosJson.class, "program", filter(programmes, MsisStub::onAir)));
		route("msis/getPorgramInfo", p -> {
			List<JsonObject> found = filter(programmes, g -> s(g, "programId").equals(p.get("programId")));
			return found.isEmpty() ? fail("节目不存在") : answer(ProgramInfosJson.class, "program", found);
		});
		route("msis/getChannelbrand", p -> page(ChannelbrandsJson.class, "channelbrand", brands(b -> p.get("channelResourceCode") == null
				|| p.get("channelResourceCode").equals(s(b, "channelResourceCode")), false).stream()
				.filter(b -> p.get("playDay") == null || airsOn(b, num(p.get("playDay"), 0))).collect(Collectors.toList()), p));
		route("msis/getRecommendChannelbrand", p -> page(ChannelbrandsJson.class, "channelbrand", brands(b -> is(b, "recommend"), false), p));
		route("msis/getChannelBrandListByType", p -> answer(ChannelBrandListByTypeJson.class, "channelbrand",
				brands(b -> s(b, "brandType").equals(p.get("brandType")), false)));
		route("msis/getChannelbrandInfo", p -> {
			List<JsonObject> found = brands(b -> s(b, "brandID").equals(p.get("brandID")), true);
			return found.isEmpty() ? fail("品牌不存在") : answer(ChannelbrandJson.class, "channelbrand", found.get(0));
		});
	}

	/** A channel of the catalogue, for the user centre's live favourites; null when unknown. */
	static ChannelInfo channelInfo(String resourceCode) {
		JsonObject channel = data == null ? null : find("channels", "resourceCode", resourceCode);
		return channel == null ? null : gson.fromJson(channel, ChannelInfo.class);
	}

	/** An asset of the catalogue, for the user centre's favourites and history; null when unknown. */
	static AssetListInfo assetInfo(String resourceCode) {
		JsonObject asset = data == null ? null : find("assets", "resourceCode", resourceCode);
		return asset == null ? null : gson.fromJson(asset, AssetListInfo.class);
	}

	/** Whether a version is newer than another, number by number ("2.10" after "2.9"); a missing one counts as 0. */
	private static boolean newer(String version, String than) {
		String[] a = version.split("\\."), b = than == null ? new String[0] : than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int d = Integer.compare(i < a.length ? num(a[i], 0) : 0, i < b.length ? num(b[i], 0) : 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	/** Registers a path; empty parameters count as absent. */
	private static void route(String path, StubHttpServer.Route route) {
		StubHttpServer.get().route(path, p -> {
			p.values().removeIf(String::isEmpty);
			return route.answer(p);
		});
	}

	/**
	 * Play URL of an asset (playType 1) or a channel (live, catch-up, time shift). A product on the
	 * asset, its package or the channel must be paid, else the answer is "not ordered".
	 */
	private static Object playUrl(Map<String, String> p) {
		int playType = num(p.get("playType"), 1);
		JsonObject item = playType == 1 ? find("assets", "resourceCode", p.get("resourceCode")) : find("channels", "resourceCode", p.get("resourceCode"));
		if (item == null) {
			return fail("资源不存在");
		}
		JsonObject owner = item.has("packageCode") ? find("assets", "resourceCode", s(item, "packageCode")) : item;
		String product = owner.has("product") ? s(owner.getAsJsonObject("product"), "productCode") : s(owner, "productCode");
		if (!product.isEmpty() && !paid.contains(product)) {
			return gson.fromJson(obj("ret", 2, "retInfo", "未订购该产品", "productCode", product), PlayURLJson.class);
		}
		String subID = p.get("subID");
		if (subID == null && num(s(item, "type"), 0) == 1) {
			List<JsonObject> episodes = assets(a -> s(item, "resourceCode").equals(s(a, "packageCode")));
			subID = episodes.isEmpty() ? null : s(episodes.get(0), "resourceCode");
		}
		String url = base + "media/" + s(item, "resourceCode") + ".m3u8" + (playType == 1 ? "" : "?playType=" + playType
				+ (p.get("shifttime") == null ? "" : "&shifttime=" + p.get("shifttime")));
		return answer(PlayURLJson.class, "palyURL", url, "productCode", product.isEmpty() ? null : product, "subID", subID);
	}

	private static Object detail(JsonObject asset) {
		return asset == null ? fail("媒资不存在") : answer(AssetDetailJson.class, "assetInfo", asset);
	}

	private static Object count(Map<String, Integer> counts, String resourceCode) {
		if (find("assets", "resourceCode", resourceCode) == null && find("channels", "resourceCode", resourceCode) == null) {
			return fail("资源不存在");
		}
		counts.merge(resourceCode, 1, Integer::sum);
		return answer(BaseJsonBean.class);
	}

	private static Object currentPrograms(String codes) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (String code : codes.split(",")) {
			List<JsonObject> own = filter(programmes, g -> s(g, "channelResourceCode").equals(code));
			for (int i = 0; i < own.size(); i++) {
				if (onAir(own.get(i))) {
					found.add(obj("channelResourceCode", code, "currentProgram", own.get(i), "nextProgram", i + 1 < own.size() ? own.get(i + 1) : null));
				}
			}
		}
		return answer(LiveProgramDetailListJson.class, "channelPrograms", found);
	}

	/**
	 * Two-hour programmes from the channel's titles, three days either side of today. An id is a
	 * number (the channel's place, then month, day and hour), as the app reads it as one.
	 */
	private static List<JsonObject> generateProgrammes() {
		List<JsonObject> all = new ArrayList<JsonObject>();
		int channelNo = 0;
		for (JsonObject c : list("channels")) {
			channelNo++;
			List<String> titles = new ArrayList<String>(strings(c.get("titles")));
			for (int d = -3; d <= 3; d++) {
				LocalDate day = LocalDate.now().plusDays(d);
				for (int h = 0; h < 12; h++) {
					LocalDateTime begin = day.atTime(2 * h, 0);
					String id = channelNo + begin.format(HOUR);
					String title = titles.get((h + day.getDayOfWeek().getValue()) % titles.size());
					all.add(obj("programId", id, "channelID", s(c, "channelName"), "channelResourceCode", s(c, "resourceCode"), "assetID", id,
							"eventName", title, "eventDesc", s(c, "channelName") + " " + title, "eventDate", day.toString(),
							"beginTime", begin.format(TIME), "endTime", begin.plusHours(2).format(TIME), "videoType", c.get("videoType"),
							"isBook", 0, "poster", c.get("poster")));
				}
			}
		}
		return all;
	}

	/** Brands with their channel and the times of their latest begun programme (or the first one). */
	private static List<JsonObject> brands(Predicate<JsonObject> which, boolean withProgrammes) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		String now = LocalDateTime.now().format(TIME);
		for (JsonObject raw : filter(list("brands"), which)) {
			JsonObject b = raw.deepCopy();
			JsonObject channel = find("channels", "resourceCode", s(b, "channelResourceCode"));
			List<JsonObject> own = filter(programmes, g -> s(g, "channelResourceCode").equals(s(b, "channelResourceCode"))
					&& s(g, "eventName").equals(s(b, "brandName")));
			JsonObject shown = own.isEmpty() ? null : own.get(0);
			for (JsonObject g : own) {
				if (s(g, "beginTime").compareTo(now) <= 0) {
					shown = g;
				}
			}
			with(b, "channelName", s(channel, "channelName"));
			with(b, "videoType", channel.get("videoType"));
			if (shown != null) {
				with(b, "beginTime", s(shown, "beginTime"));
				with(b, "endTime", s(shown, "endTime"));
				with(b, "palyDay", weekday(shown) + "");
			}
			with(b, "days", own.stream().map(MsisStub::weekday).distinct().collect(Collectors.toList()));
			if (withProgrammes) {
				with(b, "programInfo", own);
			}
			found.add(b);
		}
		return found;
	}

	private static boolean airsOn(JsonObject brand, int day) {
		return strings(brand.get("days")).contains(day + "");
	}

	private static int weekday(JsonObject programme) {
		return LocalDate.parse(s(programme, "eventDate")).getDayOfWeek().getValue();
	}

	private static boolean onAir(JsonObject g) {
		String now = LocalDateTime.now().format(TIME);
		return s(g, "beginTime").compareTo(now) <= 0 && now.compareTo(s(g, "endTime")) < 0;
	}

	private static List<JsonObject> notices(int after) {
		List<JsonObject> found = filter(list("notices"), n -> num(s(n, "noticeID"), 0) > after);
		found.sort(Comparator.comparing((JsonObject n) -> s(n, "publishTime")).reversed());
		return found;
	}

	private static JsonObject resource(JsonObject a) {
		return obj("resourceCode", s(a, "resourceCode"), "resourceName", s(a, "assetName"), "resourceType", 2, "type", a.get("type"),
				"videoType", a.get("videoType"), "posters", a.get("posterInfo"));
	}

	private static List<JsonObject> keyWords(Iterable<String> words) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (String w : words) {
			found.add(obj("keyWord", w));
		}
		return found;
	}

	/** Assets filed under the catalogue or any catalogue below it. */
	private static List<JsonObject> assetsOfCatalog(String columnID) {
		Set<String> ids = new HashSet<String>(Collections.singleton(columnID));
		for (int size = 0; size != ids.size(); ) {
			size = ids.size();
			for (JsonObject c : list("catalogs")) {
				if (ids.contains(s(c, "parentId"))) {
					ids.add(s(c, "columnID"));
				}
			}
		}
		return filter(titles(), a -> !Collections.disjoint(ids, strings(a.get("catalogs"))));
	}

	/** Assets that stand on their own: no episode, prevue or trailer of another. */
	private static List<JsonObject> titles() {
		return assets(a -> !a.has("packageCode") && !a.has("prevueOf") && !a.has("trailerOf"));
	}

	private static List<JsonObject> assets(Predicate<JsonObject> which) {
		return filter(list("assets"), which);
	}

	private static <T> List<T> filter(List<T> items, Predicate<T> which) {
		return items.stream().filter(which).collect(Collectors.toList());
	}

	private static List<JsonObject> list(String key) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray(key)) {
			items.add(e.getAsJsonObject());
		}
		return items;
	}

	private static JsonObject find(String key, String field, String value) {
		List<JsonObject> found = filter(list(key), o -> s(o, field).equals(value));
		return found.isEmpty() ? null : found.get(0);
	}

	private static Set<String> strings(JsonElement array) {
		Set<String> values = new LinkedHashSet<String>();
		if (array != null) {
			for (JsonElement e : array.getAsJsonArray()) {
				values.add(e.getAsString());
			}
		}
		return values;
	}

	private static String s(JsonObject o, String field) {
		return o == null || o.get(field) == null || o.get(field).isJsonNull() ? "" : o.get(field).getAsString();
	}

	private static boolean is(JsonObject o, String field) {
		return o.has(field) && o.get(field).getAsBoolean();
	}

	/** An empty filter parameter matches everything. */
	private static boolean same(Map<String, String> p, String param, JsonObject o, String field) {
		return p.get(param) == null || p.get(param).equals(s(o, field));
	}

	private static int num(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static JsonObject with(JsonObject o, String key, Object value) {
		o.add(key, gson.toJsonTree(value));
		return o;
	}

	private static JsonObject obj(Object... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			with(o, (String) keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	/** A successful answer of the given dto type; fields the dto lacks are dropped. */
	private static <T extends BaseJsonBean> T answer(Class<T> type, Object... keyValues) {
		return gson.fromJson(with(obj(keyValues), "ret", 0), type);
	}

	/** One page (curPage from 1, pageSize all when absent) with its paging fields and retCount. */
	private static <T extends BaseJsonBean> T page(Class<T> type, String key, List<JsonObject> items, Map<String, String> p, Object... extra) {
		int size = Math.max(num(p.get("pageSize"), items.size()), 1);
		int cur = Math.max(num(p.get("curPage"), 1), 1);
		int from = Math.min((cur - 1) * size, items.size());
		JsonObject o = obj(extra);
		with(o, key, items.subList(from, Math.min(from + size, items.size())));
		with(o, "curPage", cur);
		with(o, "pageCount", (items.size() + size - 1) / size);
		with(o, "retCount", items.size());
		return gson.fromJson(with(o, "ret", 0), type);
	}

	private static BaseJsonBean fail(String retInfo) {
		return new BaseJsonBean(1, retInfo);
	}
}
