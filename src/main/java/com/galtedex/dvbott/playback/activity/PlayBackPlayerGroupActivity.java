/*
 * Splits the screen into a player fragment in the top container and a detail fragment in the
 * bottom container, and gives both the launching intent's extras as arguments. The top fragment is
 * treated as an AbsBaseVideoPlayer: it gets the optional image URL and reports fullscreen switches
 * back through changeLayoutOrientanLand. It is resumed in onResume and stopped and destroyed in
 * onPause. initBottomView runs after the player fragment exists, so the detail fragment receives
 * it through setPlayer, and subclasses override initBottomView to swap in another detail fragment.
 */
package com.galtedex.dvbott.playback.activity;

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

public class PlayBackPlayerGroupActivity extends FragmentActivity implements AbsBaseVideoPlayer.OnChangeLayoutOrientationListener{
	protected FragmentManager manager = null;
	protected RelativeLayout mContainerTop;
	protected RelativeLayout mContainerBottom;
	protected Activity mContext;
	protected Fragment playBackActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = getSupportFragmentManager();
		mContext = this;
		setContentView(R.layout.vod_player_group_layout);
		initView();
		String url = getIntent().getStringExtra("imageUrl");
		// The player fragment has to be an AbsBaseVideoPlayer, because every later use casts it to
		// that type and any other type would throw ClassCastException.
		playBackActivity = new PlayBackActivity();
		playBackActivity.setArguments(getIntent().getExtras());
		startSubActivity(R.id.container_top, playBackActivity, "activityTop", false);
		((AbsBaseVideoPlayer)playBackActivity).setOnChangeLayoutOrientationListener(this);
		if(!IDFTextUtil.isNull(url)){
			((AbsBaseVideoPlayer)playBackActivity).setImageUrl(url);
		}
		initBottomView(getIntent().getExtras());
	}
	@Override
	protected void onResume() {
		if(playBackActivity!=null){
			((AbsBaseVideoPlayer)playBackActivity).onResume();
			((AbsBaseVideoPlayer)playBackActivity).playerResume();
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		// Pausing stops and destroys the player, so onResume has to resume it again when the
		// screen comes back.
		if(playBackActivity!=null){
			((AbsBaseVideoPlayer)playBackActivity).onStop();
			((AbsBaseVideoPlayer)playBackActivity).playerDestory();
		}
		super.onPause();
	}
	
	protected void initBottomView(Bundle bundle){
		PlayBackDetailPageActivity detail = new PlayBackDetailPageActivity();
		detail.setArguments(getIntent().getExtras());
		startSubActivity(R.id.container_bottom, detail, "activityBottom", false);
		detail.setPlayer(playBackActivity);
	}
	
	protected void initView(){
		mContainerTop = (RelativeLayout)findViewById(R.id.container_top);
		mContainerBottom = (RelativeLayout)findViewById(R.id.container_bottom);
		mContainerBottom.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Null fragments are skipped; otherwise the fragment replaces whatever occupies the container
	 * id. The commit is asynchronous, so the fragment is not yet attached when this returns.
	 */
	protected void startSubActivity(int id, Fragment fragment, String tag, boolean replace) {
		if (fragment != null) {
			FragmentTransaction ft = manager.beginTransaction();
			ft.replace(id, fragment, tag);
			ft.commit();
		}
	}
	@Override
	public void changeLayoutOrientanLand(boolean isLand) {
		if (isLand) {
			PlayerUtils.setFullScreen(this);
			mContainerBottom.setVisibility(View.GONE);
		}else{
			PlayerUtils.quitFullScreen(this);
			mContainerBottom.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// On the TOPWAY_PAD package type the player is not told about configuration changes.
		if(MyApplication.packageType !=PackageType.TOPWAY_PAD){
			((AbsBaseVideoPlayer)playBackActivity).onConfigurationChanged(newConfig);
		}
		
		Log.d("", "onConfigurationChanged");
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean rev = false;
		
		// A locked player swallows every key, Back included, and shows its lock button again.
		if (((AbsBaseVideoPlayer)playBackActivity).isLock) {
			IDFToast.makeTextShort(this, getString(R.string.isLock));
			((AbsBaseVideoPlayer)playBackActivity).showLockButton();
			rev = true;
		} else if ( KeyEvent.KEYCODE_BACK == keyCode ) {
			// A hidden bottom container means fullscreen, so Back forces portrait (except on
			// TOPWAY_PAD), switches the player to its portrait view and consumes the key.
			// Otherwise the activity finishes and false is returned.
			if(mContainerBottom.getVisibility() != View.VISIBLE){
				if(MyApplication.packageType!=PackageType.TOPWAY_PAD){
				mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				((AbsBaseVideoPlayer)playBackActivity).changViewPortrait();
				return true;
			} else {
				this.finish();
			}
		}
		return rev;
	}
}
