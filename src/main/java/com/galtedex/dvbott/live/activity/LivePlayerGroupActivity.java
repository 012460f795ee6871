/*
 * Shows the live player fragment in the top container and a detail fragment in the bottom one,
 * gives both the launching intent's extras, then links the detail fragment to the player. It
 * listens for the player's orientation changes to switch full screen and hide the bottom part, and
 * it forwards its own lifecycle, configuration and key events to the player.
 */
package com.galtedex.dvbott.live.activity;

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

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.enums.PackageType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;

/**
 * @Description: 直播播放页面，包含播放器模块和播放器下面的模块
 * <ol>
 * <li>此Activity为模块展示的框架类 </li>
 * <li>所有模块以Fragment形式展示，使其有加入fragment有生命周期</li>
 * <li>通过startSubActivity(containerViewId, fragment, subActivityId, beRemove)加入模块</li>
 * </ol>
 */
public class LivePlayerGroupActivity extends FragmentActivity implements AbsBaseVideoPlayer.OnChangeLayoutOrientationListener {

	private FragmentManager manager = null;
	private Activity mContext;
	private RelativeLayout mContainerTop;
	private RelativeLayout mContainerBottom;
	protected Fragment liveActivity;
	 LiveDetailPageActivity liveDetailPageActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = getSupportFragmentManager();
		mContext = this;
		setContentView(R.layout.vod_player_group_layout);
		initView();
		// The player must exist before initBottomView, which hands it to the detail fragment.
		liveActivity = (Fragment) new LiveActivity();
		Bundle bundle = getIntent().getExtras();
		liveActivity.setArguments(getIntent().getExtras());
		if(!IDFTextUtil.isNull(getIntent().getStringExtra("imageUrl"))){
			((LiveActivity)liveActivity).setImageUrl(getIntent().getStringExtra("imageUrl")); 
		}

		// commit only schedules the transaction, so the orientation listener is attached before
		// the fragment's view is built.
		startSubActivity(R.id.container_top, liveActivity, "activityTop", false);
		((AbsBaseVideoPlayer) liveActivity).setOnChangeLayoutOrientationListener(this);
		initBottomView(bundle);
	}
	
	public LiveDetailPageActivity getLiveDetailPageActivity()
	{
		return liveDetailPageActivity;
	}

	/**
	 * 初始化下部
	 * @param bundle
	 */
	protected void initBottomView(Bundle bundle) {
		liveDetailPageActivity = new LiveDetailPageActivity();
		liveDetailPageActivity.setArguments(getIntent().getExtras());
		startSubActivity(R.id.container_bottom, liveDetailPageActivity, "activityBottom", false);
		liveDetailPageActivity.setPlayer(liveActivity);
	}

	private void initView() {
		mContainerTop = (RelativeLayout) findViewById(R.id.container_top);
		mContainerBottom = (RelativeLayout) findViewById(R.id.container_bottom);
		mContainerBottom.setVisibility(View.VISIBLE);

	}
	/**
	 * @param containerViewId 设置某个容器里面加载fragment
	 * @param fragment 该整个模块可以多个Fragment组成
	 * @param subActivityId Fragment的Tag标志，方便查找
	 * @param beRemove 未使用，总是替换容器中的fragment
	 */
	protected void startSubActivity(int containerViewId ,Fragment fragment, String subActivityId, boolean beRemove) {
		if (fragment != null) {
			FragmentTransaction fragmentTransaction = manager.beginTransaction();
				// replace drops whatever fragment the container held, so a later call swaps the
				// module in that container.
				fragmentTransaction.replace(containerViewId, fragment, subActivityId);
			fragmentTransaction.commit();

		}

	}

	@Override
	public void changeLayoutOrientanLand(boolean isLandscape) {
		if (isLandscape) {
			//横屏
			PlayerUtils.setFullScreen(mContext);
			// Landscape gives the whole screen to the player by hiding the bottom container;
			// onKeyDown reads this visibility to decide what back does.
			this.mContainerBottom.setVisibility(View.GONE);
		} else {
			//竖屏
			PlayerUtils.quitFullScreen(mContext);
			this.mContainerBottom.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * pad 将不处理
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pad builds do not pass configuration changes to the player.
		if (MyApplication.packageType != PackageType.TOPWAY_PAD) {
			((AbsBaseVideoPlayer) liveActivity).onConfigurationChanged(newConfig);
		}
		Log.d("", "onConfigurationChanged");
	}
	@Override
	protected void onPause() {

		// Both onPause and onStop call the player's onStop, so a normal stop reaches it twice.
		if (liveActivity != null) {
			((AbsBaseVideoPlayer) liveActivity).onStop();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {

		if (liveActivity != null) {
			((AbsBaseVideoPlayer) liveActivity).onStop();
		}
		super.onStop();
	}

	@Override
	protected void onResume() {

		if (liveActivity != null) {
			((AbsBaseVideoPlayer) liveActivity).onResume();
		}

		super.onResume();		
	}

	@Override
	protected void onDestroy() {

		if (liveActivity != null) {
			((AbsBaseVideoPlayer) liveActivity).onDestroy();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// While the player is locked, every key is consumed and only shows a toast and the lock
		// button.
		if( ((AbsBaseVideoPlayer)liveActivity).isLock){
			IDFToast.makeTextShort(mContext, getString(R.string.isLock));
			((AbsBaseVideoPlayer)liveActivity).showLockButton();
			flag =true ;
		}else{
			if (KeyEvent.KEYCODE_BACK == keyCode) {

				// Back closes the screen only when the bottom container is visible; otherwise it
				// returns to portrait (forcing orientation only outside the pad build) and is
				// consumed.
				if(mContainerBottom.getVisibility()==View.VISIBLE){
					finish();
				}else {
					if (MyApplication.packageType != PackageType.TOPWAY_PAD) {
						mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					((AbsBaseVideoPlayer) liveActivity).changViewPortrait();
					flag = true;
				}

			}
		}
		// When unlocked, keys other than back return false and are not passed to the superclass.
		return flag;
	}
}
