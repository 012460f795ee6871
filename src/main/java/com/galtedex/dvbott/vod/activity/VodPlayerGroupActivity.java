/*
 * Hosts a video player fragment in the top container and a detail fragment in the bottom one, and
 * sends the player's lifecycle calls on to it. The detail fragment is a
 * VodSpecialCatalogDetailPageActivity when the intent extras hold a "catalog" key, and a
 * VodDetailPageActivity otherwise. Both fragments are given the player fragment. The activity
 * listens for the player's orientation changes: landscape goes full screen and hides the bottom
 * container, and portrait restores it. onKeyDown then treats a hidden bottom container as meaning
 * landscape. resetSubActivity swaps in a fresh detail page for a recommended item.
 */
package com.galtedex.dvbott.vod.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.view.PlayContinueConfirmDialog;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.PlayType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.vod.AssetListInfo;
import com.galtedex.transport.dto.vod.Poster;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;

import java.util.List;

public class VodPlayerGroupActivity extends FragmentActivity implements AbsBaseVideoPlayer.OnChangeLayoutOrientationListener{

	protected Fragment vodActivity;
	protected Fragment vodDetailPageActivity;
	
	protected RelativeLayout mContainerTop;
	protected RelativeLayout mContainerBottom;
	
	protected  Activity mContext;
	protected  FragmentManager manager = null;
	public boolean isFromWechat = false;
	public PlayContinueConfirmDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_player_group_layout);
		manager = getSupportFragmentManager();
		Bundle args = getIntent().getExtras();
		mContext = this;
		// initView must run before the orientation listener is set, because
		// changeLayoutOrientanLand and onKeyDown dereference mContainerBottom.
		initView();
		String url = getIntent().getStringExtra("posterUrl");
		vodActivity = new VodActivity();
		// The same extras bundle is handed to the player here and to the detail fragment in
		// initBottomView; posterUrl is null when the extra is absent.
		vodActivity.setArguments(args);
		((VodActivity)vodActivity).setImageUrl(url);
		startSubActivity(R.id.container_top, vodActivity, "activityTop", false);
		((AbsBaseVideoPlayer)vodActivity).setOnChangeLayoutOrientationListener(this);
		initBottomView(args);
	}
	
	/**
	 * replace puts the chosen detail page into container_bottom in place of whatever fragment was
	 * there; setPlayer runs before the transaction is committed, so the page already has the
	 * player when its view is built.
	 */
	protected void initBottomView(Bundle args) {
		if(args !=null && args.containsKey("catalog")){
			vodDetailPageActivity = new VodSpecialCatalogDetailPageActivity();
			((VodSpecialCatalogDetailPageActivity)vodDetailPageActivity).setPlayer(vodActivity);
		}else{
			vodDetailPageActivity = new VodDetailPageActivity();
			((VodDetailPageActivity)vodDetailPageActivity).setPlayer(vodActivity);
		}
		vodDetailPageActivity.setArguments(args);
		startSubActivity(R.id.container_bottom, vodDetailPageActivity, "activityBottom", false);
	}
	
	protected void initView() {
		mContainerTop = (RelativeLayout) findViewById(R.id.container_top);
		mContainerBottom = (RelativeLayout) findViewById(R.id.container_bottom);
		mContainerBottom.setVisibility(android.view.View.VISIBLE);
		dialog = (PlayContinueConfirmDialog) findViewById(R.id.abs_player_vod_playcontinue_dialog);
	}
	
	/**
	 * With no back stack entry, the back key never pops these fragments, which is why onKeyDown
	 * handles back itself; a null fragment is silently skipped.
	 */
	protected void startSubActivity( int containerViewId, Fragment fragment, String subActivityId, boolean beRemove) {
		if (fragment != null) {
			FragmentTransaction fragmentTransaction = manager.beginTransaction();
			fragmentTransaction.replace(containerViewId, fragment);
			fragmentTransaction.commit();
		}
	}
	
	@Override
	public void changeLayoutOrientanLand(boolean isLandscape) {
		if(isLandscape){
		    PlayerUtils.setFullScreen(mContext);
			mContainerBottom.setVisibility(android.view.View.GONE);
		}else{
			PlayerUtils.quitFullScreen(mContext);
			mContainerBottom.setVisibility(android.view.View.VISIBLE);
		}
	}
	
	/**
	 * Builds a bundle with no "catalog" key, so initBottomView always creates a
	 * VodDetailPageActivity here; posterUrl is the first poster's local path, or null when the
	 * list or that path is empty.
	 */
	public void resetSubActivity(AssetListInfo recommendItem) {
		String imageUrl = null;
		List<Poster> posters = recommendItem.getPosterInfo();
		if (!IDFTextUtil.isNull(posters)) {
			if (!IDFTextUtil.isNull(posters.get(0).getLocalPath())) {
				imageUrl = posters.get(0).getLocalPath();
			}
		}
		// The old page is removed in its own transaction, queued ahead of the replace done in
		// initBottomView.
		manager.beginTransaction().remove(vodDetailPageActivity).commit();
		Bundle bundle  = new Bundle();
		bundle.putString("resourceCode", recommendItem.getResourceCode());
		bundle.putString("assetID", recommendItem.getAssetID());
		bundle.putString("assertTitle", recommendItem.getAssetName());
		bundle.putString("posterUrl", imageUrl);
		bundle.putInt("sourceType", 2);
		bundle.putInt("type", recommendItem.getType());
		bundle.putInt("videoType", recommendItem.getVideoType());
		bundle.putInt("playType", PlayType.VOD.getValue());
		if(recommendItem.getProduct() != null){
			bundle.putString("productCode", recommendItem.getProduct().getProductCode());
		}
		initBottomView(bundle);
		
	}
	 //横竖屏切换的时候会触发的函数
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On TOPWAY_PAD, neither the player nor the favorite button is told about configuration
        // changes.
        if(MyApplication.packageType != PackageType.TOPWAY_PAD){
        	((AbsBaseVideoPlayer)vodActivity).onConfigurationChanged(newConfig);
        	if (vodDetailPageActivity instanceof VodDetailPageActivity) {
        		((VodDetailPageActivity)vodDetailPageActivity).resetFavoriteBtn();//按键布局改变
        	}
        }
        Log.d("","onConfigurationChanged");
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if(((AbsBaseVideoPlayer)vodActivity).isLock){
			IDFToast.makeTextShort(mContext, getString(R.string.isLock));
			((AbsBaseVideoPlayer)vodActivity).showLockButton();
			return true;
		}
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// In landscape, back returns to portrait instead of closing; on TOPWAY_PAD the screen
			// orientation is not forced, and only the player view is switched.
			if(mContainerBottom.getVisibility() != View.VISIBLE){//判断当前是否为横屏模式
				if(MyApplication.packageType != PackageType.TOPWAY_PAD){
					mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 模拟从横屏到竖屏
				}
				((AbsBaseVideoPlayer)vodActivity).changViewPortrait();
				return true;
			}else{
				finish();
			}
		}
		// Keys other than back, and back after finish(), are reported as unhandled without calling
		// super.onKeyDown.
		return false;
	}
	
	@Override
	protected void onPause() {
		// The player's onStop is called from both onPause and onStop, so it runs twice when the
		// activity goes fully to the background.
		if(vodActivity !=null){
		((AbsBaseVideoPlayer)vodActivity).onStop();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		BaseActivity.changeViewInAnim(this);
		if(vodActivity !=null){
			((AbsBaseVideoPlayer)vodActivity).onResume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if(vodActivity!=null){
			((AbsBaseVideoPlayer)vodActivity).onDestroy();
		}
		
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		if(vodActivity!=null){
		((AbsBaseVideoPlayer)vodActivity).onStop();
		}
		super.onStop();
	}
	
}
