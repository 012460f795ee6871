/*
 * Sets up process-wide state when the app starts and keeps most of it in static fields that other
 * code reads directly. onCreate records the screen size and package type, opens the database,
 * starts the reminder and net-disk services, then calls configure. configure reads the persisted
 * log levels and calls idfConfig, which points the service agents at their server addresses and
 * starts the image loader, bit-rate request, WeChat database and sounds. After that it prefetches
 * recommendations and first-level catalogs, and starts a daemon timer whose ticks renew a
 * logged-in non-"0" user before its logout time, but only while the app is in the foreground.
 * Device search callbacks are forwarded to the shared EventBus.
 */
package com.galtedex.dvbott;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.galtedex.base.BaseActivityManager;
import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.service.ReminderService;
import com.galtedex.dvbott.tv.util.Utility;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.PreferencesHelper;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.PlayType;
import com.galtedex.enums.VideoType;
import com.galtedex.netdik.service.NetDiskFtpService;
import com.galtedex.netdik.service.NetDiskFtpUploadService;
import com.galtedex.ott.phone.R;
import com.galtedex.multiscreen.devicelist.DeviceFinder;
import com.galtedex.protocol.core.IDFDevice;
import com.galtedex.protocol.core.OnDeviceChangedListener;
import com.galtedex.protocol.core.OnDeviceSearchListener;
import com.galtedex.protocol.enums.ConnectionStatus;
import com.galtedex.protocol.util.IDFConfig;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.IDFNetDiskAgent;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.dto.UserInfoJson;
import com.galtedex.transport.dto.live.ChannelInfo;
import com.galtedex.transport.dto.system.BitRate;
import com.galtedex.transport.dto.system.BitRatesJson;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.Catalog;
import com.galtedex.transport.dto.vod.CatalogJson;
import com.galtedex.transport.dto.vod.ProductInfo;
import com.galtedex.transport.enums.TerminalType;
import com.galtedex.transport.framework.IDFServiceAgentConfig;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetBitRateParameters;
import com.galtedex.transport.requestparameters.GetCatalogParameters;
import com.galtedex.transport.requestparameters.GetRecommendResourceParameters;
import com.galtedex.transport.requestparameters.ReletVirtualUserParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFPersistentMap;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.ILog;
import com.galtedex.util.db.DatabaseManager;
import com.galtedex.util.db.DownloadHelper;
import com.galtedex.util.db.DownloadInfo;
import com.galtedex.util.log.IDFLog;
import com.galtedex.util.wechat.db.WeChatDataBaseHelper;
import com.galtedex.wechat.utils.SoundUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.cybergarage.upnp.Device;

/**
 * 程序全局变量类
 */
public class MyApplication extends Application implements OnDeviceChangedListener,OnDeviceSearchListener {

	public static final boolean feifeikanMode = true;
	public static final boolean DEBUG = true;
	/**
	 * Filled asynchronously by initBitStates. It stays null until a getBitRates response with ret
	 * 0 arrives, and until then getCurAssetBitState returns an empty list.
	 */
	public static List<BitRate> BitStates;
    /**
     * Set at the start of onCreate. isBackgroundRunning and the bit-rate error toast dereference
     * it, so they must not run before onCreate.
     */
    public static Context mContext;
    /**
     * Null until onCreate assigns it, so getInstance cannot be relied on earlier.
     */
    private static MyApplication instance = null;

    public static MyApplication getInstance() {
        return instance;
    }


    /**
     * Device search callbacks and onTerminate post EventAction objects here; subscribers tell them
     * apart by the numeric code.
     */
    public static EventBus eventBus = new EventBus();

    /**
     * Stays BASE unless the lookup in onCreate maps the package name. configure builds its file
     * paths from this value, so it must be resolved before configure runs.
     */
    public static PackageType packageType = PackageType.BASE;

    public static List<Catalog> firstCatalogs = new ArrayList<Catalog>();
    public static Map<String ,ProductInfo> orderedProductInfos = new HashMap<String, ProductInfo>();

    /**
     * Opened in onCreate; downloadHelper is built on the static DatabaseManager.mSQLiteDatabase
     * after this manager is opened.
     */
    public static DatabaseManager mdba = null;
    public static WeChatDataBaseHelper dbHelper;
    public static DownloadHelper downloadHelper;
    public static SharedPreferences sharedPreferences;
    public static boolean needUpdate = false;
    public static final String CLIENT_ADDR = Environment.getExternalStorageDirectory().toString();
    /**
     * In seconds, and added to the local clock in the renewal check. For example, a local time of
     * 1000 s with deltatime 20 is treated as server time 1020.
     */
    public static long deltatime = 0;//本地与服务器的时间差
    public static String secondCatalogIdSelected ="";

    /**
     * Takes the MIRCASTSTATE_* values declared below.
     */
    public static int wfdApState = 0; // WFD 状态 0-断开；1-连接；2-正在连接；3-正在断开

    /**
     * Both default to 6. configure replaces them with the values stored in int.data when that map
     * has them.
     */
    public static int ILOGLEVEL = 6;
    public static int IDFLOGLEVEL = 6;
    public static boolean hasBind=false;

    public static final int[] bgIds = {R.drawable.wechat_bg1,R.drawable.wechat_bg2,R.drawable.wechat_bg3,R.drawable.wechat_bg4,R.drawable.wechat_bg5};
    /**
     * The index is picked once, when the class loads. The bound 5 must match the five entries of
     * bgIds, and likewise for infoBgIds below.
     */
    public static int userBg = bgIds[new Random().nextInt(5)];
    public static final int[] infoBgIds = {R.drawable.wechat_info_bg_1,R.drawable.wechat_info_bg_2,R.drawable.wechat_info_bg_3,R.drawable.wechat_info_bg_4,R.drawable.wechat_info_bg_5};
    public static int infoBg = infoBgIds[new Random().nextInt(5)];
	public static Device default_dev = null;
    public static boolean passwordError = false;
	public static String connectingSSID = null;
	public static boolean isWifiPwdError = false;

    public static String curConnectWifiSSID;
    public static String curConnectWifiBSSID;
    public static NetworkInfo.DetailedState wifiState;
    public static NetworkInfo.DetailedState status = NetworkInfo.DetailedState.SCANNING;

	public static final int MIRCASTSTATE_DIS = 0 ;// WFD 连接状态 断开
	public static final int MIRCASTSTATE_CON = 1 ;// WFD 连接状态 已连接
	public static final int MIRCASTSTATE_CONNECTING = 2 ;// WFD 连接状态 正在连接
	public static final int MIRCASTSTATE_DISCONNECTING = 3 ;// WFD 连接状态 正在断开
	public static final int MIRCASTSTATE_INIT = 4 ;
	public static final int RSTP_PORT_F1 = 8554;
	public static final int RSTP_PORT_TD = 6512;
	public static final String MIRACAST_AP_MARVELL = "marvell";
	public static final String MIRACAST_AP_BROADCOM = "broadcom";
	public static final int INTERVAL_TIME = 3000;

	public static String hasDeviceWifi = null;
	public static String deviceIP = null;
	public static String deviceSSID = null;
	public static String deviceWifiPwd = null;
	public static String accountId = null;
	public static String accountPwd = null;

	public static String routeSSID = null;
	public static String routePwd = null;

	/**
	 * Filled in onCreate before configure, because idfConfig turns them into the resolution string
	 * sent to the agents.
	 */
	public static  int width =0;
	public static  int height =0;
	

	/**
	 * Kept so showExitDialog can see whether a dialog is already on screen and not stack a second
	 * one.
	 */
	private AlertDialog aDialog;

	/**
	 * 当前账号收藏列表
	 */
	private TreeMap<String, AssetListInfo> userFavourite = null;

    /**
     * 我的频道
     */
    private TreeMap<String,ChannelInfo> myFavouriteChannels = null;
    public List<DownloadInfo> downloadingList = new ArrayList<DownloadInfo>();






    /**
     * Starts as DISCONNECTED; getmConnectionStatus returns it.
     */
    private ConnectionStatus mConnectionStatus = ConnectionStatus.DISCONNECTED;

    


	@Override
	public void onCreate() {
		super.onCreate();
        // Assigned first so static helpers that use mContext work during the rest of startup.
        mContext  = getApplicationContext();
		instance = this;

		// The screen size is read before configure, because idfConfig reads width and height.
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		
		 // Any failure here is swallowed, and packageType keeps its BASE default.
		 try {
	            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
	            packageType=PackageType.getEnum(pi.packageName);
	        } catch (Exception e) {
	        }

		mdba = new DatabaseManager(getApplicationContext());
		this.mdba.open();
		// Created after open so it gets the database handle that open set up.
		downloadHelper = new DownloadHelper(DatabaseManager.mSQLiteDatabase);

        sendBroadcast(mContext);
		// Runs before the requests below, so the agent config already holds server addresses,
		// timeout and cache URLs when they are sent.
		this.configure();
        Intent nd = new Intent(mContext, NetDiskFtpService.class);
        startService(nd);
        Intent upload = new Intent(mContext, NetDiskFtpUploadService.class);
        startService(upload);
        // WifiBroadcastReceiver的Wi-Fi连上/断开事件开始、停止DLNA和mDNS设备查找
        DeviceFinder.register(this);
        //预先获取推荐列表
		GetRecommendResourceParameters p = new GetRecommendResourceParameters();
        // No listener is passed, so nothing here handles the response.
        IDFMsisAgent.getInstance().getRecommendResource(p, null);
        //获取一级目录信息
         getCatalog(1,0);
	   //定时检查虚拟用户是否即将到期并续期，后台运行时不发送
		reletVirtualUser();
	}

    /**
     * Starts ReminderService through an explicit intent that also carries an action string;
     * nothing is broadcast despite the method name.
     */
    private void sendBroadcast(Context context){
        IDFLog.e("11", "Reminder ReminderService startService");
        Intent i = new Intent(context, ReminderService.class);
        i.setAction("com.galtedex.ReminderService");
        context.startService(i);
    }

	/**
	 * Every image shows default_poster while loading, on failure and for an empty URI, and is
	 * cached in memory and on disk. The disk cache lives in the app's own cache directory, with a
	 * size of 100*1024*1024 = 104857600 bytes, and four threads serve requests first-in first-out.
	 * idfConfig calls this before any ImageLoader display call can be made.
	 */
	private void initImageLoader(Context context) {

		L.writeLogs(false);

		final File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),  getPackageName()+"/imageloader/Cache");
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.default_poster)
		.showImageForEmptyUri(R.drawable.default_poster)
		.showStubImage(R.drawable.default_poster)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.discCache(new UnlimitedDiskCache(cacheDir))//自定义缓存路径  
		.defaultDisplayImageOptions(options)
		.discCacheSize(100 * 1024 * 1024)
		.threadPriority(1)
		.threadPoolSize(4)
		.tasksProcessingOrder(QueueProcessingType.FIFO)
		.build();

		ImageLoader.getInstance().init(config);
	}

	public static void initBitStates(){
		// For these two package types BitStates stays null, because getCurAssetBitState builds
		// their lists from getTopwayBitRates instead.
		if(packageType==PackageType.TOPWAY||packageType==PackageType.TOPWAY_PAD){

		}else{
			// 0 is the success code compared with getRet.
			final int ret=0;
			GetBitRateParameters  p  =  new GetBitRateParameters();
			IDFMsisAgent.getInstance().getBitRates(p , new RequestListener() {
				@Override
				public void onStart() {
					super.onStart();
					IDFLog.d("TAG", "开始获取码率！");
				}
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					super.onComplete(jsonBean);
					try {

						if(jsonBean !=null) {
							if(jsonBean.getRet()==ret) {
								BitRatesJson bitJson=((BitRatesJson) jsonBean);
								BitStates = bitJson.getBitRates();
							} else {
								// On a non-zero ret the server's retInfo is shown to the user as a
								// short toast and logged, and BitStates keeps its previous value.
								IDFToast.makeTextShort(mContext, jsonBean.getRetInfo());
								IDFLog.e("TAG",jsonBean.getRetInfo());
							}
						}else{
							IDFLog.e("TAG","jsonBean==null");
						}
					} catch (Exception e) {
						IDFLog.e("TAG","Exception:"+e.getMessage());
					}
				}
				@Override
				public void onError(IDFError e) {
					super.onError(e);
				}
			});
		}
	}
	
	/**
	 * Always returns four entries, with adaptive first (type 0, empty rate). SD adds 400k, 800k
	 * and 1200k with types 1 to 3; HD adds 800k, 1200k and 2000k with types 2 to 4. For any other
	 * video type the last three entries are new BitRate objects with nothing set.
	 */
	public static List<BitRate> getTopwayBitRates(VideoType  videoType){
		List<BitRate> bitStateData = new ArrayList<BitRate>();;
		BitRate bitrate0 = new BitRate();
		BitRate bitrate1 =  new BitRate();
		BitRate bitrate2 = new BitRate();
		BitRate bitrate3 = new BitRate();
		if(videoType==videoType.SD){
			bitrate0.setBitRate("400k");
			bitrate0.setBitRateName("流畅");
			bitrate0.setBitRateType(1);
			bitrate1.setBitRate("800k");
			bitrate1.setBitRateName("标清");
			bitrate1.setBitRateType(2);
			bitrate2.setBitRate("1200k");
			bitrate2.setBitRateName("高清");
			bitrate2.setBitRateType(3);

		}else if(videoType==videoType.HD){
			bitrate0.setBitRate("800k");
			bitrate0.setBitRateName("标清");
			bitrate0.setBitRateType(2);
			bitrate1.setBitRate("1200k");
			bitrate1.setBitRateName("高清");
			bitrate1.setBitRateType(3);
			bitrate2.setBitRate("2000k");
			bitrate2.setBitRateName("超清");
			bitrate2.setBitRateType(4);
		}

			bitrate3.setBitRate("");
			bitrate3.setBitRateName("自适应");
			bitrate3.setBitRateType(0);
			bitStateData.add(bitrate3);

		bitStateData.add(bitrate0);
		bitStateData.add(bitrate1);
		bitStateData.add(bitrate2);
		return bitStateData;
	}
	/**
	 * 按播放类型和清晰度筛选当前资源可用的码率
	 */
	public static List<BitRate> getCurAssetBitState(PlayType playType,VideoType videoType){
		// These package types get the fixed table. Other types filter the server list by type: VOD
		// and PLAYBACK keep type 3 for SD and type 4 for HD, while DELAY and VOB keep type 1 for
		// SD and type 2 for HD. For example, a server list with types [0,1,2,3,4] gives VOD plus
		// HD a single type-4 entry. Other play or video types give an empty list.
		List<BitRate> bitStateData = null;
		if(packageType==PackageType.TOPWAY||packageType==PackageType.TOPWAY_PAD){
			return getTopwayBitRates(videoType);
		}else{
			bitStateData =new ArrayList<BitRate>();
		}

		// The result is empty while the asynchronous bit-rate request has not yet succeeded.
		if(BitStates==null){
			return bitStateData;
		}

		int count = BitStates.size();
		if(count<=0){
			return bitStateData;
		}


		switch (playType) {
			case VOD:
				if(videoType==videoType.SD){
					for(int i=0;i<count;i++){
						if(BitStates.get(i).getBitRateType()==3){
							bitStateData.add(BitStates.get(i));
						}
					}
				}else if(videoType==videoType.HD){
					for(int i=0;i<count;i++){
						if(BitStates.get(i).getBitRateType()==4){
							bitStateData.add(BitStates.get(i));
						}
					}
				}
				break;
			case PLAYBACK:
				if(videoType==videoType.SD){
					for(int i=0;i<count;i++){
						if(BitStates.get(i).getBitRateType()==3){
							bitStateData.add(BitStates.get(i));
						}
					}
				}else if(videoType==videoType.HD){
					for(int i=0;i<count;i++){
						if(BitStates.get(i).getBitRateType()==4){
							bitStateData.add(BitStates.get(i));
						}
					}
				}
				break;
			case DELAY:
				if(videoType==videoType.SD){
					for(int i=0;i<count;i++){
						if(BitStates.get(i).getBitRateType()==1){
							bitStateData.add(BitStates.get(i));
						}
					}
				}else if(videoType==videoType.HD){
					for(int i=0;i<count;i++){
						if(BitStates.get(i).getBitRateType()==2){
							bitStateData.add(BitStates.get(i));
						}
					}
				}
				break;
			case VOB:
				if(videoType==videoType.SD){
					for(int i=0;i<count;i++){
						if(BitStates.get(i).getBitRateType()==1){
							bitStateData.add(BitStates.get(i));
						}
					}
				}else if(videoType==videoType.HD){
					for(int i=0;i<count;i++){
						if(BitStates.get(i).getBitRateType()==2){
							bitStateData.add(BitStates.get(i));
						}
					}
				}
				break;
		}
		return bitStateData;
	}
	
	private void configure() {
		String pkName = getPackageName();
		
		// Both data files sit under a folder named after packageType's value, so this must run
		// after onCreate resolves packageType.
		IDFConfig.configPath = "/mnt/sdcard/" + packageType.getValue() + "/config.data";
		
		IDFPersistentMap.savePath = "/mnt/sdcard/" + packageType.getValue() + "/int.data";
		Map<String, Object> map = IDFPersistentMap.readMap();
		
		if(!IDFTextUtil.isNull(map)){
			// A stored value that is not numeric makes Integer.valueOf throw
			// NumberFormatException, which is not caught here.
			if(map.get("ILOGLEVEL") != null) ILOGLEVEL = Integer.valueOf(map.get("ILOGLEVEL").toString()).intValue();
			if(map.get("IDFLOGLEVEL") != null) IDFLOGLEVEL = Integer.valueOf(map.get("IDFLOGLEVEL").toString()).intValue();
		}
		
		// The log folders use the real package name, not packageType's value; both loggers are
		// configured with 30.
		ILog.configure(true, ILOGLEVEL, "/mnt/sdcard/" + pkName + "/Log/cbb/", 30); 
		IDFLog.configure(true,IDFLOGLEVEL,"/mnt/sdcard/" + pkName + "/Log/", 30);
		IDFLog.processGlobalException(MyApplication.this);
		this.idfConfig();
	}

	/**
	 * Each server address comes from the "serverAddr" preferences, and the string resource is used
	 * only when no value is stored there. Besides configuring the agents, this method starts the
	 * image loader, the bit-rate request, the WeChat database and the sound utilities, in that
	 * order.
	 */
	public void idfConfig() {
		PreferencesHelper helper = new PreferencesHelper(this, "serverAddr");
		String msisAddr = helper.getValue("msisServerAddr", getString(R.string.msis_server_addr));
		String userCenterAddr = helper.getValue("userCenterServerAddr", getString(R.string.usercenter_server_addr));
		String netDisk =  helper.getValue("netDiskServerAddr", getString(R.string.netdisk_msis_addr));
		IDFNetDiskAgent.getInstance().setNetDiskAddr(netDisk);
		IDFServiceAgentConfig agentConfig = IDFServiceAgentConfig.getInstance();
		agentConfig.setContext(this.getApplicationContext());
		agentConfig.setOpenHint(false);
		agentConfig.setMsisServerAddr(msisAddr);
		agentConfig.setUserCenterServerAddr(userCenterAddr);
		agentConfig.setWeChatServerAddr(helper.getValue("weChatServerAddr", getString(R.string.wechat_server_addr)));
		agentConfig.setVersion("V001");
		String typeStr = packageType.getValue();
		// Any packageType value containing "pad" selects the PAD terminal type; everything else is
		// PHONE.
		if(typeStr.contains("pad")) {
			agentConfig.setTerminalType(TerminalType.PAD);
		} else {
			agentConfig.setTerminalType(TerminalType.PHONE);
		}
		agentConfig.setTimeout(30000);
		// For example, width 720 and height 1280 give "720*1280".
		agentConfig.setResolution(width + "*" + height);
		agentConfig.setZip(true);
		agentConfig.addExtranetAuthSet("1");
		agentConfig.addExtranetAuthSet("2");
		agentConfig.addExtranetAuthSet("3");
		agentConfig.addExtranetAuthSet("4");
		// Uses the static database opened in onCreate before configure ran.
		agentConfig.setSqLiteDatabase(DatabaseManager.mSQLiteDatabase);
		agentConfig.addCacheUrls("userCenter/queryUserInfo");
		agentConfig.addCacheUrls("msis/getRecommendResource");
		agentConfig.addCacheUrls("msis/getAssetDetail");
		agentConfig.addCacheUrls("msis/getCatalog");
		agentConfig.addCacheUrls("msis/getAssetList");
		agentConfig.addCacheUrls("msis/getPram");
		agentConfig.addCacheUrls("msis/getChannels");
		initImageLoader(getApplicationContext());
		// Runs after the agent config above is complete, because getBitRates relies on the msis
		// address set here.
		initBitStates();
		initDB();
		initSound();
	}
	
	private void initSound(){
		soundUtils = SoundUtils.init(getApplicationContext());
	}
	
private void initDB(){
		
		// A second DatabaseManager is opened into dbManager, and dbHelper is then built on the
		// static mSQLiteDatabase.
		dbManager = new DatabaseManager(getApplicationContext());
		this.dbManager.open();
		dbHelper = new WeChatDataBaseHelper(DatabaseManager.mSQLiteDatabase);
	}
	
	public static DatabaseManager dbManager;
	public static SoundUtils soundUtils;
	public static int subId;
	public static long loginDialogDismissTime;
	
	public ConnectionStatus getmConnectionStatus() {
		return mConnectionStatus;
	}

	public void gotoUserLoginDialog(Activity context){
		// This is an implicit intent whose action comes from a string resource. NEW_TASK is set,
		// and StartFrom is always "Player".
		Intent intent=new Intent();
		intent.setAction(getString(R.string.activity_userlogin));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("StartFrom", "Player");
		context.startActivity(intent);
	}

	/**
	 * Starts as null until setUserFavourite stores a map; the same holds for the favourite
	 * channels below.
	 */
	public TreeMap<String, AssetListInfo> getUserFavourite() {
		return userFavourite;
	}

	public void setUserFavourite(TreeMap<String, AssetListInfo> userFavourite) {
		this.userFavourite = userFavourite;
	}
	
	public TreeMap<String, ChannelInfo> getMyFavouriteChannels() {
		return myFavouriteChannels;
	}

	public void setMyFavouriteChannels(TreeMap<String, ChannelInfo> myFavouriteChannels) {
		this.myFavouriteChannels = myFavouriteChannels;
	}
	
	//实现接口后的回调
	@Override
	public void onDeviceChanged(IDFDevice dev) {
		// Each search callback posts its own code (1001 to 1004) with the device or null, and does
		// nothing if eventBus is null.
		if(eventBus != null) {
			IDFLog.d("设备发生改变时的回调函数" + dev.getDeviceName());
			eventBus.post(new EventAction(1001, dev));
		}
	}
	
	@Override
	public void onSearchStart() {
		if(eventBus != null) {
			IDFLog.d("搜索设备开始时的回调函数");
			eventBus.post(new EventAction(1002, null));
		}
	}

	@Override
	public void onDeviceOnline(IDFDevice dev) {
		if(eventBus != null) {
			IDFLog.d("搜索到一个设备成功后的回调函数" + dev.getHost());
			eventBus.post(new EventAction(1003, dev));
		}
	}
	
	@Override
	public void onSearchEnd() {
		if(eventBus != null) {
			IDFLog.d("搜索设备完成时的回调函数");
			eventBus.post(new EventAction(1004, null));
		}
	}

    /**
     * 退出提示框
     * @param opt 提示框内容
     */
    public void showExitDialog(String opt) {
        // The session is cleared on every call, even when a dialog is already showing and no new
        // one is built.
        Session.getInstance().setLogined(false);
        Session.getInstance().setUserInfo(new UserInfo());
        Session.getInstance().setUserCode(null);
        Session.getInstance().setUserName(null);

        if (aDialog == null || !aDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.exit_tip)
                    .setCancelable(false)
                    .setMessage(opt)
                    .setPositiveButton(getString(R.string.exit_btn_message), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Finishes every tracked activity, clears the manager, and then ends
                            // the process.
                            for (int i = 0; i < BaseActivityManager.getScreenManager().getSize(); i++) {
                                Activity act = (Activity) BaseActivityManager.getScreenManager().getItem(i);
                                if (act != null) {
                                    act.finish();
                                }
                            }
                            BaseActivityManager.getScreenManager().clear();
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
            aDialog = builder.create();
            // The dialog is built on the application context rather than an activity, so it needs
            // the system-alert window type in order to be shown.
            aDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            aDialog.show();
        }
    }

	/**
	 * Requests the catalogs of the given type under parentId, passing the session's user code and
	 * access source 5. onCreate calls it with (1, 0).
	 */
	private AsyncTask getCatalog(int catalogType,  final int parentId) {
		Session session = Session.getInstance();
		GetCatalogParameters parameters = new GetCatalogParameters();
		parameters.setCatalogType(catalogType);
		parameters.setParentId(parentId);
		parameters.setUserCode(session.getUserCode());
		parameters.setAccessSource(5);
		AsyncTask task = IDFMsisAgent.getInstance().getCatalog(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				if(baseJsonBean != null) {
					if (baseJsonBean == null) {
					} else {
						// Only ret 0 is handled; other results are ignored without logging.
						if (baseJsonBean.getRet() == 0) {
							CatalogJson catalogJson = ((CatalogJson) baseJsonBean);
							if (catalogJson != null) {
								// Only a top-level request (parentId 0) goes on to fetch resources
								// for each returned catalog, passing its list position i and its
								// column ID.
								if (parentId == 0){ // 加入推荐列表
									List<Catalog> recommendCatalogs = catalogJson.getCatalog();
									int len = recommendCatalogs.size();
									for (int i = 0; i < len; i++) {
										Catalog catalog = recommendCatalogs.get(i);
										if (catalog != null)
											IDFManager.getSpecificCatalogResources(null, null, i, catalog.getColumnID());
									}
								}
							}
						}
					}
				}
			}
		});
		return task;
	};

	/**
	 * 虚拟用户距离到期不足5分钟时调用接口续期
	 */
	private final int DIALOG_RELET_VIRTUALUSER = 1;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the application, so
	 * timer ticks sent from the Timer thread are handled there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DIALOG_RELET_VIRTUALUSER:
					// Only logged-in users whose type is not "0" are considered for renewal.
					if (Session.getInstance().isLogined()&&!"0".equals(Session.getInstance().getUserInfo().getUserType())){
						// Adds the server offset and 300 seconds of margin. For example, local
						// 1000 s with deltatime 20 gives 1320, so renewal starts once the logout
						// time is at or before 1320, that is, within five minutes of expiry.
						long currentTime = System.currentTimeMillis() / 1000 + (deltatime + (5 * 60)); // 获取当前系统时间
						long logouttime = Utility.dealTimeToSeconds(Session.getInstance().getUserInfo().getLogoutTime());
						if (currentTime >= logouttime) { // 判断是否需要延长时间
							ReletVirtualUserParameters parameters = new ReletVirtualUserParameters();
							parameters.setUserName(Session.getInstance().getUserName());
							IDFUserCenterAgent.getInstance().reletVirtualUser(parameters,
									new RequestListener() {
										@Override
										public void onComplete(BaseJsonBean json) {
											super.onComplete(json);
											try {
												if(json != null) {
													if(BaseJsonBean.checkResult(null, json)) {
														UserInfoJson userInfoJson = ((UserInfoJson)json);
														if(userInfoJson != null) {
															// Stores the new logout time so that later ticks
															// compare against it and stop renewing until it is
															// close again.
															Session.getInstance().getUserInfo().setLogoutTime(userInfoJson.getUser().getLogoutTime());
														}
													}
												}
											} catch(Exception e) {
												IDFLog.print(6, e.getMessage());
											}
										}
									});
						}
					}
					break;
			}
		};
	};

	/**
	 * 定时判断虚拟用户是否即将到期
	 */
	Timer mTimer = null;
	TimerTask mTask = null;

	/**
	 * Uses a daemon Timer: the first tick comes after 300000 ms and then one every 60000 ms. The
	 * task runs on the Timer thread and only sends a message to the handler.
	 */
	private void reletVirtualUser() {
		mTask = new TimerTask() {
			@Override
			public void run() {
				if(!isBackgroundRunning()){
					handler.sendEmptyMessage(DIALOG_RELET_VIRTUALUSER);
				}
			}
		};
		mTimer = new Timer(true);
		mTimer.schedule(mTask, 300000,60000); // 5分钟后开始，每隔60秒执行一次
	}

	/**
	 * Looks up this app's process by name, ignoring case. It counts as background when its
	 * importance is neither FOREGROUND nor VISIBLE, or when the keyguard is restricting input. If
	 * no matching process is found it returns false.
	 */
	public static Boolean isBackgroundRunning() {
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo process : processList) {
			if (process.processName.equalsIgnoreCase(mContext.getPackageName())) {
				boolean isBackground = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
				boolean isLockedState = keyguardManager.inKeyguardRestrictedInputMode();
				if (isBackground || isLockedState) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
	//apk退出时的回调函数
	@Override
	public void onTerminate(){
		// Android calls onTerminate only in emulated process environments, so this event with code
		// 2113 and payload 0L is not sent when a real device kills the process.
		EventAction event = new EventAction(2113, null, Long.valueOf(0L));
		eventBus.post(event);
		super.onTerminate();
	}
}
