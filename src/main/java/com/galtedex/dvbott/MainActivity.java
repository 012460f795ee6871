/*
 * Hosts the app's main screen as a TabHost of five intent-launched activities, switched by a radio
 * group of tab buttons. onCreate builds the tabs through the overridable addTab, picks a start tab
 * (optionally from a GOTO_INDEX extra) and registers download and Wi-Fi receivers, which onDestroy
 * unregisters. Each tab change first retries login from stored credentials, or asks for a virtual
 * user, when the session is not logged in. Two back presses within two seconds log out and end the
 * process.
 */
package com.galtedex.dvbott;

import android.app.DownloadManager;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.appupgrade.UpdateUtils;
import com.galtedex.dvbott.appupgrade.UpgradeDownloadReceiver;
import com.galtedex.dvbott.usercenter.util.MySharePerfance;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.PackageType;
import com.galtedex.multiscreen.devicelist.WifiBroadcastReceiver;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.requestparameters.LogoutParameters;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{
	public TabHost mth;
	protected RadioGroup main_tab_group;
	/**
	 * Static, so each new MainActivity overwrites them with its own buttons from onCreate.
	 */
	public static RadioButton main_tab_recommend, main_tab_channel, main_tab_person, main_tab_discover, main_tab_screen;
	Button btn_test;
	private UpgradeDownloadReceiver mUpgradeDownloadReceiver;
	private WifiBroadcastReceiver wifiBroadcastReceiver;
	/**
	 * Time of the last back press that showed the exit toast; 0 means none is pending, so the
	 * first press always lands outside the window.
	 */
	private long firstTime = 0l;
	/**
	 * Window in milliseconds within which a second back press exits.
	 */
	private static final int BACKTIME = 2000;
   private LocalActivityManager manager = null;
   private static final String TAG = FragmentActivity.class.getName();
   private ViewPager viewPager;
    private MyViewPagerAdapter viewPagerAdapter;  
    private List<View> views = new ArrayList<View>();
    /**
     * Fixed page count that MyViewPagerAdapter reports, whatever the size of its view list.
     */
    private final int pagesize = 4;
    private TextView title_setting;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mth = getTabHost();
		main_tab_group = (RadioGroup) findViewById(R.id.main_tab_group);
		// The listener is attached before the buttons are looked up, so the check() call further
		// down already runs onCheckedChanged.
		main_tab_group.setOnCheckedChangeListener(this);
		
		// The metrics are only logged; nothing below uses them.
		DisplayMetrics metric = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(metric);  
        //屏幕宽度（像素）  
        int width = metric.widthPixels;     
        //屏幕高度（像素）  
        int height = metric.heightPixels;    
        //屏幕密度（0.75 / 1.0 / 1.5）  
        float density = metric.density;  
        //屏幕密度DPI（120 / 160 / 240）  
        int densityDpi = metric.densityDpi;   

        String displayStr = "width:"+width+"\nheight:"+height+"\ndensity:"+density+"\ndensityDpi:"+densityDpi;  
        Log.e("MainActivity", displayStr);
		
		main_tab_recommend = (RadioButton) findViewById(R.id.main_tab_recommend);
		main_tab_channel = (RadioButton) findViewById(R.id.main_tab_channel);
		main_tab_screen = (RadioButton) findViewById(R.id.main_tab_screen);
		main_tab_person = (RadioButton) findViewById(R.id.main_tab_person);
		main_tab_discover = (RadioButton) findViewById(R.id.main_tab_discover);
		
		// Empty hook run before the tabs exist; subclasses can adjust the layout here.
		initViewForTopwayPad();
		// Tags must exist before setCurrentTabByTag below, and onCheckedChanged relies on the tags
		// "1" to "5" that addTab registers.
		addTab();
		String tag="1";
        // A GOTO_INDEX extra overrides the default tab "1". The channel button is checked, which
        // moves to tag "2", but the setCurrentTabByTag(tag) that follows decides the tab finally
        // shown. The program bundle goes out on the event bus for whichever screen listens.
        if(getIntent().getStringExtra("GOTO_INDEX")!=null){
        	tag = getIntent().getStringExtra("GOTO_INDEX");
        	MyApplication.eventBus.post(getIntent().getBundleExtra("book_program_info"));
        	main_tab_group.check(R.id.main_tab_channel);
        }
        
		mth.setCurrentTabByTag(tag);

		title_setting = (TextView) findViewById(R.id.common_title_text);
		initUpgradeDownloadReceiver();
		initWifiBroadCast();
		
		// Starts the update check on every launch; the download receiver registered just above
		// handles the resulting download events.
		UpdateUtils.getInstance(this).checkForUpdate(0, 4);
	}

	protected void initViewForTopwayPad(){
	}
	
	/**
	 * Registers tags "1" to "5" with recommend, VOD, live, discover and screen activities, each
	 * resolved by the intent action string from resources. Subclasses replace this to reorder the
	 * content behind the same tags.
	 */
	public void addTab() {
		TabHost.TabSpec recommendSpec = mth.newTabSpec("1").setIndicator("1");
		Intent intentRecommend = new Intent();
		intentRecommend.setAction(getString(R.string.activity_recommendpage));
		recommendSpec.setContent(intentRecommend);
		mth.addTab(recommendSpec);
		
		TabHost.TabSpec vodSpec = mth.newTabSpec("2")
				.setIndicator("2");
		Intent intentVod = new Intent();
		intentVod.setAction(getString(R.string.activity_vodmovies));
		vodSpec.setContent(intentVod);
		mth.addTab(vodSpec);
		
		TabHost.TabSpec liveSpec = mth.newTabSpec("3")
				.setIndicator("3");
		Intent intentLive = new Intent();
		intentLive.setAction(getString(R.string.activity_livewatchfragment));
		liveSpec.setContent(intentLive);
		mth.addTab(liveSpec);
		
		TabHost.TabSpec discoverSpec = mth.newTabSpec("4")
				.setIndicator("4");
		Intent intentScreen = new Intent();
		intentScreen.setAction(getString(R.string.activity_discover));
		discoverSpec.setContent(intentScreen);
		mth.addTab(discoverSpec);
		
		TabHost.TabSpec screensSpec = mth.newTabSpec("5")
				.setIndicator("5");
		Intent intentScreens = new Intent();
		intentScreens.setAction(getString(R.string.activity_screenmain));
		screensSpec.setContent(intentScreens);
		mth.addTab(screensSpec);
	}

	private void initUpgradeDownloadReceiver() {
		IntentFilter downloadFilter = new IntentFilter();
		downloadFilter
				.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		downloadFilter
				.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		mUpgradeDownloadReceiver = new UpgradeDownloadReceiver();
		// Listens for DownloadManager completions and notification clicks; onDestroy must
		// unregister it, or the activity leaks the receiver.
		MainActivity.this.registerReceiver(mUpgradeDownloadReceiver, downloadFilter);
	}
	
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Runs on every tab switch while logged out: stored name and code trigger a login,
		// otherwise a virtual user is requested.
		if(!Session.getInstance().isLogined()){
			String userName = (String) MySharePerfance.getInstance(MainActivity.this).getValue("_userName", "String");
			String passWord = (String) MySharePerfance.getInstance(MainActivity.this).getValue("_userCode", "String");
			if(!IDFTextUtil.isNull(userName.trim()) && !IDFTextUtil.isNull(passWord.trim())){
				IDFManager.loginWithUserNameAndCode(MainActivity.this, null, userName, passWord);
			}else{
				IDFManager.getVirtualUser();
			}
		}
		// The button-to-tag mapping is fixed here. With the base addTab, channel opens VOD (tag
		// "2") and person opens live (tag "3"); a subclass that reorders addTab changes what these
		// buttons show.
		int radioButtonId = group.getCheckedRadioButtonId();
		if (radioButtonId == R.id.main_tab_recommend) {
			mth.setCurrentTabByTag("1");
		} else if (radioButtonId == R.id.main_tab_channel) {
			// On the TOPWAY_PAD package type the addLiveViewForPad hook runs before the switch to
			// tag "2".
			if(MyApplication.packageType == PackageType.TOPWAY_PAD){
				addLiveViewForPad();
			}
			mth.setCurrentTabByTag("2");
		} 
		else if (radioButtonId == R.id.main_tab_person) {	
			mth.setCurrentTabByTag("3");
		}
		else if (radioButtonId == R.id.main_tab_discover) {
			mth.setCurrentTabByTag("4");
		}
		else if (radioButtonId == R.id.main_tab_screen) {
			mth.setCurrentTabByTag("5");
			
		}
	 }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_MENU == keyCode){
			
		}else if(KeyEvent.KEYCODE_BACK == keyCode){
			long secondTime = System.currentTimeMillis();
			// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
			// (1500 ≤ 2000) exits, while one at 12500 ms shows the toast again and restarts the
			// window.
			if (secondTime - firstTime > BACKTIME) {
				IDFToast.makeTextShort(this,R.string.exit_tips);
				firstTime = secondTime;
				// Consumes the first press so the activity is not finished.
				return true;
			} else {
				// Second press: logs out a logged-in user without a listener, then kills the
				// process.
				firstTime = 0l;
				if(Session.getInstance().isLogined()){
					LogoutParameters logoutParameters = new LogoutParameters();
					logoutParameters.setUserName(Session.getInstance().getUserName());
					IDFUserCenterAgent.getInstance().logout(logoutParameters, null);			
				}
					killApp(false);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * true ends the VM through System.exit; false kills the current process by its pid.
	 */
	public static void killApp(boolean setYes) {
		if(setYes) {
			System.exit(0);
		} else{
			IDFLog.e("1111","killAppkillProcess");
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the shared favourites and both image-loader caches before tearing down. Both
		// receivers were registered in onCreate, so each is unregistered exactly once here. The
		// process then exits.
		MyApplication.getInstance().setUserFavourite(null);
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		unregisterReceiver(mUpgradeDownloadReceiver);
		unregisterReceiver(wifiBroadcastReceiver);
		super.onDestroy();
		System.exit(0);
	}
	
	/**
	 * Empty hook run when the channel tab is chosen on the TOPWAY_PAD package type.
	 */
	protected void addLiveViewForPad(){}
	
	/**
	 * Pager adapter over a list of pre-built views. Each page object is the view itself, and page
	 * 0 is never removed from the container.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {  

        private List<View> views;
		int mCount;  
          
        public MyViewPagerAdapter(List<View> views) {  
            this.views = views;  
            // The count comes from pagesize (4), not views.size(), so the list needs at least four
            // entries.
            this.mCount = pagesize;
        }  

        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
        	IDFLog.d(TAG, "destroyItem============" + position);
        	// Page 0 stays attached so it never has to be rebuilt.
        	if(position != 0) {
        		container.removeView((View)object);
        	}
        }  

        @Override  
        public Object instantiateItem(ViewGroup container, int position) { 
        		// addView throws if the view already has a parent, as page 0 does after it is
        		// kept; the error is ignored and the same view is returned.
        		try {
					container.addView(views.get(position), 0);  
				} catch (Exception e) {
				}
             
            return views.get(position);
        }  
        
        @Override  
        public int getCount() { 
            return mCount;  
        }  

        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {  
            // Identity check works because instantiateItem returns the view itself as the key.
            return arg0 == arg1;  
        }  
    }  
	
	private void initWifiBroadCast(){
		IntentFilter intentFilter = new IntentFilter();
		// Network-state and supplicant-state changes both reach WifiBroadcastReceiver, which
		// onDestroy unregisters.
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		wifiBroadcastReceiver = new WifiBroadcastReceiver();
		registerReceiver(wifiBroadcastReceiver,intentFilter);
	}
	
}
