/*
 * Plays on-demand video inside a player fragment built on the shared base player. handleIntent
 * reads the launch intent to set the title, resource codes, play type and bookmark. startPlay then
 * checks login and order state before asking the base class for a play URL, and getPlayUrlSucess
 * starts or resumes playback once that URL is ready. Order state lives in isOrdered,
 * isSingleOrdered and the static isPakage flag, which the order screen result, event-bus actions
 * and login/order broadcasts update before re-running the order analysis or startPlay. Episode and
 * bitrate changes go through the resetAndPlay family, which stops the player, clears the static
 * play URLs in Utils and zeroes the bookmark.
 */
package com.galtedex.dvbott.vod.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.player.base.IPlayer;
import com.galtedex.dvbott.sensor.SensorMonitorFacade;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.NetTransportUtil;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.util.Utils;
import com.galtedex.dvbott.video.player.dlna.DlnaBridging;
import com.galtedex.dvbott.video.player.dlna.StateSave;
import com.galtedex.dvbott.video.widget.PlayerEcisodeWindow;
import com.galtedex.dvbott.view.LiveEPGWindow;
import com.galtedex.dvbott.view.PlayContinueConfirmDialog;
import com.galtedex.dvbott.vod.util.UserOrderManage;
import com.galtedex.enums.AssetType;
import com.galtedex.enums.PlayType;
import com.galtedex.enums.VideoType;
import com.galtedex.multiscreen.flysee.util.ResourceInfo;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.vod.AssetInfo;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.Catalog;
import com.galtedex.transport.dto.vod.ProductInfo;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment-based player for single videos and series episodes; the EPG item-click and
 * playback-serial callbacks are implemented as empty methods.
 */
public class VodActivity extends AbsBaseVideoPlayer implements IPlayer, LiveEPGWindow.OnClickItemListener {
	public static final String TAG = "VodActivity";
	private AssetListInfo firstAssetListInfo;
	private Catalog firstCatolog;
	/**
	 * Static, so one value is shared by every instance. True means the current item is handled as
	 * an episode of a package: it picks which order analysis runs and how the order intent's
	 * single/package extras are filled.
	 */
	public static boolean isPakage = false;
	/**
	 * Resource code of the whole package, copied from assetInfo in setFirstEcisode; favourite
	 * toggling uses it instead of resourceCode when isEcisode is true.
	 */
	private String packageResourceCode = "";
	public UserOrderManage mUserOrderManage;
	/**
	 * Request code for the order screen started by order_btn; onActivityResult matches on it to
	 * re-check the order.
	 */
	private int PACKAGE_ORDER = 1000;
	private boolean isChangeEcisodeOrBiteRate = false;
	public boolean isEcisode = false;
	/**
	 * Either this flag or isSingleOrdered lets startPlay skip the order analysis and go straight
	 * to fetching the play URL.
	 */
	private boolean isOrdered = false;
	private boolean isSingleOrdered = false;
	private TextView order_tips,order_price;
	private Button order_btn;
	private PlayContinueConfirmDialog dialog;

	@Override
	public boolean isOrder() {
		return isOrdered||isSingleOrdered;
	}

	@Override
	public void onCreate(Bundle icicle) {
		// Set before super.onCreate so the value is already in place while the base class's
		// onCreate runs.
		isVod = true;
		super.onCreate(icicle);
		// Default only; handleIntent, called later from onCreateView, may replace it with the
		// intent's or the saved DLNA state's play type.
		playType = PlayType.VOD;
		// super.onCreate has registered this fragment on the event bus, which delivers order
		// results (EventAction) to onEventMainThread below.
	}
	
	/**
	 * Action 1006 hides the order prompt, shows the start button, records the order and resets the
	 * controller. Action 1007 shows a "not ordered, cannot play" toast to a logged-in user of type
	 * "0"; anyone else gets the login dialog.
	 */
	public void onEventMainThread(EventAction event) {
		if (event.getAction() == 1006) {
			order_tips.setVisibility(View.GONE);
			order_btn.setVisibility(View.GONE);
			order_price.setVisibility(View.GONE);
			mStartPlay.setVisibility(View.VISIBLE);
			// Uses isPakage as it stands when the event arrives; only afterwards is it overwritten
			// from the event object's class (AssetInfo gives false, AssetListInfo gives true).
			if (isPakage) {
				isSingleOrdered = true;
			} else {
				isOrdered = true;
			}
			mediaControler.reset();
			if (event.getObject() instanceof AssetInfo) {
				isPakage = false;
				if (((AssetInfo) event.getObject()).getType() == 0) {

				}else if (((AssetInfo) event.getObject()).getType() == 1) {

					if(firstAssetListInfo != null){
					}
				}
			} else if (event.getObject() instanceof AssetListInfo) {	
				isPakage = true;
			}
			
		}else if(event.getAction() == 1007 ){
			if (Session.getInstance().isLogined() && "0".equals(Session.getInstance().getUserInfo().getUserType())) {
				IDFToast.makeTextLong(mContext, "未订购此影片，不能播放。");
			}else{
				MyApplication.getInstance().gotoUserLoginDialog(mContext);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class inflates the layout and sets up shared views such as btn_favourt and
		// mStartPlay, so it must run before the lookups below.
		View fragview = super.onCreateView(inflater, container,
				savedInstanceState);
		btn_ecisode = (ImageView) fragview.findViewById(R.id.menu_video_vod);
		// The host must be a VodPlayerGroupActivity or this cast throws; the resume-confirmation
		// dialog is owned by that activity and reused here.
		dialog = ((VodPlayerGroupActivity)getActivity()).dialog;
		// Must exist before startPlay, resetAssetInfo, setEcisodeList, onActivityResult or
		// onDestroy run, because each of them calls it without a null check.
		mUserOrderManage = new UserOrderManage(mContext);
		handleIntent(intent);

		
		showWait(false);
		
		order_tips = (TextView) fragview.findViewById(R.id.order_package_tip);
		order_btn = (Button) fragview.findViewById(R.id.order_btn);
		order_price = (TextView) fragview.findViewById(R.id.order_price);
		// Builds the order request with a "single" price/product/resource/policy set and a
		// "package" set. When isPakage is true, single comes from the episode (assetListInfo) and
		// package from assetInfo. Otherwise package comes from assetInfo, and single is added only
		// when assetInfo's type is 1. Prices are sent as strings via String.valueOf.
		order_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("isPakage",isPakage);
				if (isPakage) {
					ProductInfo info = assetListInfo.getProduct();
					intent.putExtra("singlePolicyPrice", info.getPolicyPrice());
					intent.putExtra("singlePrice", String.valueOf(info.getProductPrice()));
					intent.putExtra("singleProductCode", info.getProductCode());
					intent.putExtra("singleResourceCode",assetListInfo.getResourceCode());
					intent.putExtra("singlePolicyCode", info.getPolicyCode());
					
					intent.putExtra("packagePolicyPrice", assetInfo.getProduct().getPolicyPrice());
					intent.putExtra("packagePrice", String.valueOf(assetInfo.getProduct().getProductPrice()));
					intent.putExtra("packageProductCode", assetInfo.getProduct().getProductCode());
					intent.putExtra("packageResourceCode", assetInfo.getResourceCode());
					intent.putExtra("packagePolicyCode", assetInfo.getProduct().getPolicyCode());
				}else {
					ProductInfo info = assetInfo.getProduct();
					if (assetInfo.getType() == 1) {
						intent.putExtra("singlePolicyPrice", assetListInfo.getProduct(). getPolicyPrice());
						intent.putExtra("singlePrice", String.valueOf(assetListInfo.getProduct().getProductPrice()));
						intent.putExtra("singleProductCode",assetListInfo.getProduct().getProductCode());
						intent.putExtra("singleResourceCode", assetListInfo.getResourceCode());
						intent.putExtra("singlePolicyCode", assetListInfo.getProduct().getPolicyCode());
					}
					intent.putExtra("packagePolicyPrice",info.getPolicyPrice());
					intent.putExtra("packagePrice", String.valueOf(info.getProductPrice()));
					intent.putExtra("packageProductCode",info.getProductCode());
					intent.putExtra("packageResourceCode",assetInfo.getResourceCode());
					intent.putExtra("packagePolicyCode",info.getPolicyCode());
				}
				intent.putExtra("titleName", assetName);
				// The screen is reached through an action string from resources; its result
				// returns to onActivityResult under PACKAGE_ORDER.
				intent.setAction(getResources().getString(R.string.activity_packageorder));
                startActivityForResult(intent,PACKAGE_ORDER);
			}
		});

		
		// --------------------监听器---------------------------
		
		// 选集按钮
		btn_ecisode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The episode window is created once and reused. The episode list is passed to it
				// only at creation, while the highlighted episode is refreshed on every click.
				if (mPlayerEcisodeWindow == null) {
					mPlayerEcisodeWindow = new PlayerEcisodeWindow(mContext);
					mPlayerEcisodeWindow.setPlayer(VodActivity.this);
					mPlayerEcisodeWindow.initDatas(ecisodeList);
				} 
				mPlayerEcisodeWindow.setCurrentEsicode(currentIndex);
				// Shown only when there are episodes, offset -40 px horizontally and 10 dp
				// vertically from the button. timingForHidenPanel then starts the auto-hide timer.
				if (ecisodeList != null && ecisodeList.size() > 0) {
					mPlayerEcisodeWindow.showAgain(
							btn_ecisode,
							-40,
							PlayerUtils.Dp2Px(mContext,
									10.0F));
					timingForHidenPanel();
				}
			}
		});

		// 收藏
		btn_favourt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Does nothing while the screen is locked. A series uses packageResourceCode and a
				// single video uses resourceCode. If that code is already a key in the user's
				// favourite map, it is removed; otherwise it is added. Both calls report back
				// through handler2.
				if (!isLock) {
						if (isEcisode) {// 是连续剧
							if (!IDFTextUtil.isNull(MyApplication
									.getInstance().getUserFavourite())
									&& MyApplication.getInstance()
											.getUserFavourite()
											.containsKey(packageResourceCode))
							{
								IDFManager.delMyFavorite(handler2,
										packageResourceCode);
							} else {
								IDFManager.addFavourite(mContext,
										handler2, packageResourceCode);
							}

						} else {
							if (!IDFTextUtil.isNull(MyApplication
									.getInstance().getUserFavourite())
									&& MyApplication.getInstance()
											.getUserFavourite()
											.containsKey(resourceCode)) {
								IDFManager.delMyFavorite(handler2,
										resourceCode);
							} else {
								IDFManager.addFavourite(mContext,
										handler2, resourceCode);
							}
						}

					}
			}
		});
		return fragview;
	}

	/**
	 * Takes a View visibility constant such as View.GONE; ignored if the button has not been found
	 * yet.
	 */
	public void invisibleEcisodeButton(int visible) {

		if (btn_ecisode != null) {
			btn_ecisode.setVisibility(visible);
		}
	}

	@Override
	protected void getPlayUrlSucess() {
		IDFLog.d("GET_PLAY_URL_SUCCESS  Path=== " + Utils.mobilePlayUrl);
		bStart = true;
		Log.e("vodactivity", "isEcisode:"+isEcisode+"/assetName:"+assetName+"/timeCode:"+timeCode);
		if (timeCode > 0) {
			if (isChangeBitrate) {
				mediaControler.playContinue(Utils.mobilePlayUrl,
						timeCode);
				// The early return must repeat the history entry and flag resets that the normal
				// path does at the end.
				addHistory(resourceCode, assetInfo.getResourceCode());
				isBackFromFlyControlActivity = false;
				isChangeEcisodeOrBiteRate = false;
				isChangeBitrate = false;
				return;
			}
			dialog.show();
			dialog.setTimeCode(timeCode);
			// Only series pass the episode name to the dialog; a single video passes null.
			if (isEcisode) {	
				if(assetName != null){
					dialog.setEcisode(assetName);
				}
			} else {
				dialog.setEcisode(null);
			}
			// flag true resumes at the timeCode the dialog hands back, false plays the URL from
			// the beginning.
			dialog.setmOnCancleListener(new PlayContinueConfirmDialog.OnPlayCancleListener() {

					@Override
					public void onCancle(boolean flag, int timeCode) {
						IDFLog.e("VodActivity", Utils.mobilePlayUrl
								+ "---/flag:" + flag + "/timeCode:" + timeCode);
						if (flag) {
							mediaControler.playContinue(
									Utils.mobilePlayUrl,
									timeCode);
						} else {
							mediaControler.play(Utils.mobilePlayUrl);
						}
					}
				});
			dialog.show();
		} else {
			mediaControler.play(Utils.mobilePlayUrl);
		}
		// Records the played resource together with the asset's own resource code, so assetInfo
		// must be set by this point.
		addHistory(resourceCode, assetInfo.getResourceCode()); // 添加历史记录
		
		isBackFromFlyControlActivity = false;
		isChangeEcisodeOrBiteRate = false;
		isChangeBitrate = false;

	}

	@Override
	public void playNext() {
		IDFLog.d("VodActivity", "playNext___size:"
				+ (ecisodeList != null ? ecisodeList.size() : 0) + "!!currentIndex:" + currentIndex);
		if (ecisodeList != null
				&& (currentIndex + 1) < ecisodeList.size()) {
			AssetListInfo info = ecisodeList.get(currentIndex + 1);
			keepOrientation();
			resetAndPlay(info, currentIndex + 1);
			if (onchangeEsicodeListener != null) {
				onchangeEsicodeListener.turnToNext(currentIndex, false);
			}
		} else {
			IDFToast.makeTextShort(mContext, "已经是最后一集");
		}
	}

	@Override
	public void playPrev() {
		// Mirrors playNext: at index 0, or with no list, it shows the "first episode" toast.
		// Otherwise it plays the previous entry and reports the updated index.
		if (ecisodeList != null && currentIndex > 0) {
			AssetListInfo info = ecisodeList.get(currentIndex - 1);
			keepOrientation();
			resetAndPlay(info, currentIndex - 1);
			if (onchangeEsicodeListener != null) {
				onchangeEsicodeListener.turnToNext(currentIndex, false);
			}

		} else {
			IDFToast.makeTextShort(mContext, "已经是第一集");
		}

	}

	/**
	 * Receives favourite add/remove results: what 16 shows the pressed favourite icon; what 17
	 * restores the normal icon and toasts the deletion message. Other codes are ignored.
	 */
	protected Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 16:
					btn_favourt
							.setImageResource(R.drawable.player_selecter_favourt_press);
					break;
				case 17:
					btn_favourt
							.setImageResource(R.drawable.player_selecter_favourt);
					IDFToast.makeTextShort(mContext, getResources()
							.getString(R.string.delbookmark_sucess));
					break;

				default:
					break;
			}
		};
	};

	@Override
	public void startPlay() {
		IDFLog.d("VodActivity", "startPlay^^");
		if(resourceCode!= null && !resourceCode.equals("")){
			if(!Session.getInstance().isLogined()){
				showWait(false);
				MyApplication.getInstance().gotoUserLoginDialog(mContext);
			}else if(assetInfo != null || assetListInfo != null){
				if (!isOrdered&&!isSingleOrdered) {
					showWait(false);
					if(isPakage && (firstCatolog == null)){
						mUserOrderManage.analysis(assetListInfo,assetInfo);	
					}else{
						mUserOrderManage.analysis(assetInfo,firstCatolog);
					}
				}else{
					bStart = true;
					bExit = false;
					showWait(true);
					// Forces the source to online playback before the URL request, whatever the
					// intent set.
					playSource = 2;
					mMovieTitlePortrait.setText(assetName);
					// With a single-episode order and a loaded episode list, the URL request
					// targets the episode at currentIndex instead of resourceCode.
					if (isSingleOrdered && !IDFTextUtil.isNull(ecisodeList)) {
						resetAndPlay(ecisodeList.get(currentIndex).getResourceCode(), assetName, playType, timeCode, 0, 0,
								curBitRate);
					} else {
						resetAndPlay(resourceCode, assetName, playType, timeCode, 0, 0,
								curBitRate);
					}
				}
			}
		}
	}

	/**
	 * Resets the player for a new episode without starting it. The previous resourceCode becomes
	 * parentCode, which receviceBroadcast later compares against for packages.
	 */
	public void resetAndPlayForEcisode(String resourceCode, String assetName) {
		mediaControler.reset();
		mediaControler.stop();
		mediaControler.initMediaPlayer();
		this.parentCode = this.resourceCode;
		this.resourceCode = resourceCode;
		this.assetName = assetName;
		showWait(false);
		
		// The play URLs are static and shared, so they are cleared to keep a stale URL from being
		// replayed.
		Utils.mobilePlayUrl = null;
		Utils.tvPlayUrl = null;
		timeCode = 0;
	}
	/**
	 * Sets the episode index, then goes through startPlay so the login and order checks apply
	 * again.
	 */
	public void resetAndPlay(String resourceCode, String assetName, int index) {
		mediaControler.reset();
		mediaControler.stop();
		mediaControler.initMediaPlayer();
		this.resourceCode = resourceCode;
		this.assetName = assetName;
		
		Utils.mobilePlayUrl = null;
		Utils.tvPlayUrl= null;
		timeCode = 0;
		currentIndex = index;
		startPlay();
		
	}
	
	//连续剧分集的播放
	public void resetAndPlay(AssetListInfo asset,int pos){
		mediaControler.stop();
		mediaControler.initMediaPlayer();
		this.currentIndex = pos;
		isPakage = true; //连续剧
		this.assetListInfo = asset;
		this.resourceCode = asset.getResourceCode();
		this.assetName = asset.getAssetName();
		
		Utils.mobilePlayUrl = null;
		Utils.tvPlayUrl = null;
		timeCode = 0;	
		startPlay();
	}

	/**
	 * Same reset as above but leaves currentIndex and isPakage unchanged.
	 */
	public void resetAndPlay(String resourceCode, String assetName) {
		mediaControler.stop();
		mediaControler.initMediaPlayer();
		this.resourceCode = resourceCode;
		this.assetName = assetName;
		
		Utils.mobilePlayUrl = null;
		Utils.tvPlayUrl= null;
		timeCode = 0;
		startPlay();
	}
	
	/**
	 * Switches to a recommended asset without starting playback. The episode list object is
	 * emptied in place, so a list handed in through setEcisodeList is cleared too. The asset's
	 * type picks PACKAGE or RESOURCE and posts message 111 or 112 to the base handler, as
	 * handleIntent does.
	 */
	public void resetAndPlayForRecommen(AssetListInfo asset,int index) {
		mediaControler.stop();
		mediaControler.initMediaPlayer();
		
		currentIndex = index;
		if(!IDFTextUtil.isNull(ecisodeList)){
			ecisodeList.clear();
		}
		if(asset.getType() == AssetType.PACKAGE.getValue()){
			isPakage = true;
			isEcisode = true;
			type = AssetType.PACKAGE;
			handler.sendEmptyMessage(111);
		}else{
			isPakage = false;
			isEcisode = false;
			type = AssetType.RESOURCE;
			handler.sendEmptyMessage(112);
		}
		assetListInfo = asset;
		this.resourceCode = asset.getResourceCode();
		this.assetName = asset.getAssetName();
		
		Utils.mobilePlayUrl = null;
		Utils.tvPlayUrl= null;
		timeCode = 0;
		showWait(false);
	}

	/**
	 * Keeps the current timeCode so playback resumes where it was; isChangeEcisodeOrBiteRate marks
	 * the request as a switch rather than a fresh start.
	 */
	public void resetAndPlayForBiteChange(String biteRate, String biteRateName) {
		curBitRate = biteRate;
		btn_bite.setText(biteRateName);
		isChangeEcisodeOrBiteRate = true;
		resetAndPlay(resourceCode, "", playType, timeCode, 0, 0, curBitRate);
	}

	/**
	 * posion must be a valid index into ecisodeList. The asset argument is stored first, but
	 * resetAndPlay then replaces assetListInfo with the list entry at posion.
	 */
	public void resetAndPlayForEcisodeInwindow(int posion,AssetListInfo asset) {
		// 设置参数
		this.assetListInfo = asset;
		isChangeEcisodeOrBiteRate = true;
		isPakage = true;
		AssetListInfo info = (AssetListInfo) ecisodeList
				.get(posion);
		keepOrientation();
		resetAndPlay(info, posion);
		if (onchangeEsicodeListener != null) {
			onchangeEsicodeListener.turnToNext(currentIndex, false);
		}
	}

	@Override
	public void resetAssetInfo(AssetInfo asset) {
		isPakage = false;
		this.assetInfo = asset;
		if(assetInfo!= null){
			Session session = Session.getInstance();
			if(session.isLogined() && assetInfo != null){
				if(assetInfo.getProduct() != null){
					this.curProductCode = assetInfo.getProduct().getProductCode();
				}
				if(assetInfo.getType() != 1){
					mUserOrderManage.analysis(assetInfo,firstCatolog);	
				}else{
					if(!IDFTextUtil.isNull(ecisodeList)){
						mUserOrderManage.analysis(ecisodeList.get(currentIndex),assetInfo);	
					}
				}
			}
		}
	}

	// 设置连续剧的第一集
	public void setFirstEcisode(AssetListInfo asset,int pos) {
		if(assetInfo != null){
			packageResourceCode = assetInfo.getResourceCode();
		}
		isPakage = true;
		firstAssetListInfo = asset;
		assetListInfo = asset;
		this.currentIndex = pos;
		this.assetName = assetListInfo.getAssetName();
		if (mPlayerEcisodeWindow != null) {
			mPlayerEcisodeWindow.setCurrentEsicode(currentIndex);
		}
	}

	@Override
	protected void getPlayUrlFailed() {
		super.getPlayUrlFailed();
		isChangeEcisodeOrBiteRate = false;
	}

	@Override
	protected void receviceBroadcast(Intent intent) {
		// 登录状态改变
		if ("LOGIN_SUCCESS".equals(intent.getAction())) {
			if (type == AssetType.RESOURCE) {
				if (assetInfo != null && assetInfo.getResourceCode().equals(resourceCode)) {
					mUserOrderManage.analysis(assetInfo,firstCatolog);
				}else{
					startPlay();
				}
			} else if (type == AssetType.PACKAGE) {
				if (assetInfo != null && assetInfo.getResourceCode().equals(parentCode)) {
					mUserOrderManage.analysis(assetInfo,firstCatolog);
				}else{
					startPlay();
				}

			}
		}
		if ("ORDER_SUCCESS".equals(intent.getAction())) {
			if(Session.getInstance().isLogined()){
				isOrdered = true;
				startPlay();
			}
		}
	}

	/**
	 * A missing sourceType gives -1, which matches no case. The first-catalog lookup keeps the
	 * last matching column. If catalogs are not loaded yet, it only triggers a catalog fetch and
	 * firstCatolog stays null.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			playSource = intent.getIntExtra("sourceType", -1);
			String firstCatalogId = intent.getStringExtra("firstCatalogId");
			if(!IDFTextUtil.isNull(firstCatalogId)){
				if(IDFTextUtil.isNull(MyApplication.firstCatalogs)){
					IDFManager.getCatalog(null, null, 2,-1);
				}else{
					for (int n = 0; n < MyApplication.firstCatalogs.size(); n++) {	
						if(MyApplication.firstCatalogs.get(n).getColumnID().equals(firstCatalogId)){
							firstCatolog = MyApplication.firstCatalogs.get(n);
						}
					}	
				}
			}
			switch (playSource) {
				case 1:
					assetName = intent.getStringExtra("assertTitle");
					if (assetName != null && !assetName.equals("")) {
						mMovieTitlePortrait.setText(assetName);
					}
					posterUrl = intent.getStringExtra("posterUrl");
					break;
				case 2:
					// Without a network connection, a toast is shown and the host activity is
					// finished.
					if (!NetTransportUtil.isNetworkAvailable(getActivity())) {
						IDFToast.makeTextShort(
								mContext,
								getString(com.galtedex.ott.phone.R.string.net_connect_time_out));
						hidenWait();
						mContext.finish();
					} else {
						guide_content.setVisibility(View.GONE);
						type = (intent.getIntExtra("type", 0) == 0 ? AssetType.RESOURCE
								: AssetType.PACKAGE);
						int p = intent.getIntExtra("playType", PlayType.VOD.getValue());
						playType = PlayType.getEnum(p);
						resourceCode = intent.getStringExtra("resourceCode");
						assetName = intent.getStringExtra("ooTitle");
						timeCode = intent.getIntExtra("bookMark", 0); // 播放续播
						parentCode = intent.getStringExtra("parentCode");
						posterUrl = intent.getStringExtra("posterUrl");
						// Read after ooTitle, so the title ends up taken from assertTitle, or null
						// if that extra is absent.
						assetName = intent.getStringExtra("assertTitle");

						// 清晰度处理
						int videoT = intent.getIntExtra("videoType",VideoType.SD.getValue());
						videoType = VideoType.getEnum(videoT);
						curProductCode = intent.getStringExtra("productCode");
						if (assetName != null && !assetName.equals("")) {
							mMovieTitlePortrait.setText(assetName);
						}
						initBitRatesView();
						if(type == AssetType.RESOURCE){
							handler.sendEmptyMessage(112);
						}else if(type == AssetType.PACKAGE){
							handler.sendEmptyMessage(111);
						}
						mTitlePanel.setTitle(assetName);
					}
					break;
				case 3:
					if(!sharedPreferences.getBoolean("isVideoFirst", false)){
						guide_content.setVisibility(View.VISIBLE);
					}
					Utils.resetUrl();
					LocalPath = intent.getStringExtra("playUrl");
					assetName = intent.getStringExtra("assertTitle");
					// A non-empty placeholder code, so startPlay's resourceCode check passes for
					// local files.
					resourceCode = "3";
					
					mTitlePanel.setTitle(assetName);
					mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case 4:
				case 5:
					// Restores state saved by the DLNA bridge. Play fields are copied only when
					// the saved source was 2; the title and both play URLs are always restored.
					StateSave mStateSave = DlnaBridging.mStateSave;
					if (mStateSave != null) {
						switch (mStateSave.playSource) {
							case 2:
								type = mStateSave.type;
								playType = mStateSave.playType;
								resourceCode = mStateSave.resourceCode;
								timeCode = mStateSave.timeCode;
								parentCode = mStateSave.parentCode;
								posterUrl = mStateSave.posterUrl;
								break;
						}
						assetName = mStateSave.assetName;
						mTitlePanel.setTitle(assetName);						
						Utils.mobilePlayUrl = mStateSave.mobilePlayUrl;
						dlnaPlayUrl = mStateSave.dlnaPlayUrl;
					}
					break;
			}
		} else {
			playType = PlayType.VOD;
			assetName = null;
		}
	}

	@Override
	public void resetBitStates() {
			initBitRatesView();
	}

	@Override
	public void onDestroy() {
		// Stops pending order tasks, the sensor listener and the bookmark task before the base
		// class tears down.
		mUserOrderManage.finishAllAsyncTask();
		IDFLog.d("[VideoPlayer onDestroy]");
		SensorMonitorFacade.getInstance().removeSensorEventListener(
				VodActivity.this);
		
		if (mGetBookmarkAsyncTask != null) {
			mGetBookmarkAsyncTask.cancel(true);
		}
		mUserOrderManage.finishAllAsyncTask();
		super.onDestroy();
	}

	@Override
	public void onItemClick(ProgramInfo info, int index) {
	}

	/**
	 * Resets the progress UI and title for another asset and resolves its first catalog the same
	 * way handleIntent does. Playback is not started here.
	 */
	public void startSubActivity( String resourceCode, String brandID,int mtype, String assertTitle, String firstCatalogId) {
		hidenProgressWait();
		mediaControler.reset();
		showWait(false);
		progressBar.setProgress(0);
		playedTime.setText("00:00");
		mMovieTitlePortrait.setText(assertTitle);
		if (IDFTextUtil.isNull(MyApplication.firstCatalogs)) {
			IDFManager.getCatalog(null, null, 2,-1);
		}else{
			for (int n = 0; n < MyApplication.firstCatalogs.size(); n++) {	
				if(MyApplication.firstCatalogs.get(n).getColumnID().equals(firstCatalogId)){
					firstCatolog = MyApplication.firstCatalogs.get(n);
				}
			}	
		}
	}

	/**
	 * Stored by reference, not copied. currentIndex must be a valid index into a non-null list,
	 * because that entry is checked against assetInfo immediately.
	 */
	public void setEcisodeList(ArrayList<AssetListInfo> ecisodeList){
		this.ecisodeList = ecisodeList;
		if(ecisodeList != null){
			mUserOrderManage.analysis(ecisodeList.get(currentIndex),assetInfo);
		}
	}

	private void addHistory(String resourceCode,String assetPkgResourceCode) {
		IDFManager.addHistory(resourceCode, assetPkgResourceCode);
	}
			
	@Override
	public void playPlayBackSerial(boolean immediately, int bookMark,
			ProgramInfo curProgramInfo, int position) {
	}

	@Override
	public void changeEpgDatas(List<ProgramInfo> program) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (98 == resultCode) {
			isBackFromFlyControlActivity = true;
			ResourceInfo resourceInfo = (ResourceInfo) data.getExtras()
					.get("ResourceInfo");
			resourceCode = resourceInfo.getResourceCode();
			assetName = resourceInfo.getResourceName();
			playType = PlayType.getEnum(resourceInfo.getPlayType());
			timeCode = resourceInfo.getTimeCode();
			resetAndPlay(resourceCode, assetName, playType, timeCode, 0, 0,
					curBitRate);

		/*连续剧订购返回时的检鉴权*/
		}else if(PACKAGE_ORDER == requestCode){
			if(resultCode == 0){
				//鉴权影片
				if(isPakage && (firstCatolog == null) && (assetInfo.getType() == 1)){
					if(ecisodeList!=null){
						mUserOrderManage.analysis(ecisodeList.get(currentIndex),assetInfo);	
					}else{
						mUserOrderManage.analysis(assetListInfo,assetInfo);	
					}
				}else{
					mUserOrderManage.analysis(assetInfo,firstCatolog);
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
