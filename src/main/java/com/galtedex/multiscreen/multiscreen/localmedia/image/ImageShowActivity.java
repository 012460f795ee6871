/*
 * Full-screen viewer that pages through a list of local image paths, with a timed slide show and
 * an option to send the current image to a DLNA renderer. The launching intent supplies the paths,
 * matching media objects for titles, and the start index. The play button drives a local slide
 * show through delayed handler messages. The DLNA button first resolves a chosen device, which can
 * mean opening a device list or waiting for an asynchronous reply on the same handler, and then
 * toggles between pushing each selected page to the renderer and stopping it. Sensor push and pull
 * events start the device flow or stop the slide show.
 */
package com.galtedex.multiscreen.multiscreen.localmedia.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.sensor.ISensorEventListener;
import com.galtedex.dvbott.sensor.SensorMonitorFacade;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.dlna.DlnaManager;
import com.galtedex.multiscreen.dlna.MediaHandleUtil;
import com.galtedex.multiscreen.dlna.RendererActionPoster;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;

public class ImageShowActivity extends FragmentActivity implements
		View.OnClickListener,ISensorEventListener{
	
	private static final String TAG = ImageShowActivity.class.getName();

	/**
	 * Paths and imgObjList are read as parallel lists: index i of both must describe the same
	 * image.
	 */
	private ArrayList<String> uriList;
	private List<MediaImage> imgObjList;
	private ViewPager pager;
	private int currentIndex;
	private LinearLayout btn_back;
	private ImageButton btn_play;
	private ImageButton btn_switch;
	private TextView current_show;
	private int total_count;
	/**
	 * True while images go to the renderer; the play button is hidden in that mode.
	 */
	private boolean switch_on = false;
	private boolean play_state = false;
	private RelativeLayout control_view;
	private RelativeLayout title_view ;
	private TextView img_name;
	private Activity mContext;
	
	private Device mDevice; 
	
	/**
	 * Makes init_controller run once, on the first dlna_play.
	 */
	private boolean is_init_controller = false;
	private MediaController mediaController;
	private RendererActionPoster poster;
	
	private static final int LOCAL_PLAY_MESSAGE = 1;
	private static final int DLNA_PLAY_MESSAGE = 2;
	
	private static final int DELAY_TIME = 2 * 1000 ; //播放延时
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.local_image_show_activity);
		setup();
		SensorMonitorFacade.getInstance().addSensorEventListener(this, this);
	}

	@SuppressWarnings("unchecked")
	private void setup() {
		// uriList must be present and imgObjList at least as long as it, since set_current_show
		// and size() dereference both without checks.
		Intent mIntent = getIntent();
		uriList = mIntent.getStringArrayListExtra("show_uriList");
		imgObjList = mIntent.getParcelableArrayListExtra("image_media_tag");
		currentIndex = mIntent.getIntExtra("show_current", 0);
		btn_back = (LinearLayout) findViewById(R.id.common_title_back);
		btn_back.setOnClickListener(this);
		btn_play = (ImageButton)findViewById(R.id.play);
		btn_play.setOnClickListener(this);
		img_name = (TextView)findViewById(R.id.common_title_text);
		btn_switch = (ImageButton)findViewById(R.id.btn_dlna);
		btn_switch.setOnClickListener(this);
		current_show = (TextView)findViewById(R.id.content_state);
		set_current_show();
		title_view = (RelativeLayout)findViewById(R.id.title_area);
		control_view = (RelativeLayout)findViewById(R.id.controll_view);
		total_count = uriList.size();
		pager = (ViewPager) this.findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(uriList));
		pager.setCurrentItem(currentIndex);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				// While connected, every page change, by swipe or slide show, sends the new image
				// to the renderer.
				if (switch_on) {
					dlna_play(currentIndex);
				} 
				set_current_show();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {
				IDFLog.d(TAG,"onPageScrollStateChanged-->" + state);
				// A drag by the user stops the slide show
				if(state == 1 && mHandler != null){
					play_state = false;
					btn_play.setImageResource(R.drawable.local_image_play);
					set_current_show();
					if(switch_on){
						mHandler.removeMessages(DLNA_PLAY_MESSAGE);
					}else{
						mHandler.removeMessages(LOCAL_PLAY_MESSAGE);
					}
				}
			}
		});
	}
	
	/**
	 * Example: currentIndex 0 of five paths gives "1/5"; the title comes from the media object at
	 * the same index.
	 */
	private void set_current_show(){
		img_name.setText(imgObjList.get(currentIndex).getMediaName());
		current_show.setText((currentIndex + 1) + "/" + uriList.size());
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.common_title_back) {
			onBackPressed();
		}else if(vId == R.id.play){
			play_control();
		}
		else if(vId == R.id.btn_dlna){
			
			// While the slide show runs, this press only stops it; a second press is needed to
			// connect.
			if(play_state){
				play_state = false;
				btn_play.setImageResource(R.drawable.local_image_play);
				mHandler.removeMessages(LOCAL_PLAY_MESSAGE);
			}else{
				init_device();
			}
			
		}
	}
	
	/**
	 * Three cases: no chosen device opens the device list with request code 3; a chosen device
	 * with no DLNA device yet starts an asynchronous lookup answered on mHandler; otherwise the
	 * DLNA mode toggles now.
	 */
	private void init_device(){
		if(DeviceManager.newInstance().getChoiceDevice() == null){
			Intent intent = new Intent();
			intent.setAction(getString(R.string.activity_devicelist));
			intent.putExtra("intent_devicelist_type", 3);
			startActivityForResult(intent, 3);
		}else{
			mDevice = DeviceManager.newInstance().getDlnaDevice();
			if(mDevice == null){
				DeviceManager.createDLNADevice(mHandler);
			}else{
				dlna_control();
			}
		}
	}
	
	/**
	 * Starts or stops the local slide show; the first advance comes after DELAY_TIME, 2000 ms.
	 * Stopping shows the DLNA button again.
	 */
	private void play_control(){
		if(!switch_on){
			if(!play_state){
				play_state = true;
				btn_play.setImageResource(R.drawable.local_image_pause);
				mHandler.sendEmptyMessageDelayed(LOCAL_PLAY_MESSAGE, DELAY_TIME);
			}else{
				play_state = false;
				btn_play.setImageResource(R.drawable.local_image_play);
				mHandler.removeMessages(LOCAL_PLAY_MESSAGE);
				btn_switch.setVisibility(View.VISIBLE);
			}
		}else{
			btn_switch.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Toggles the renderer: leaving stops playback there, entering sends the current image at
	 * once.
	 */
	private void dlna_control(){
		if(switch_on){
			switch_off();
			stop_media();
		}else{
			switch_on();
			dlna_play(currentIndex);
		}
	}
	
	/**
	 * The controller and poster are fetched lazily here, so stop_media and onBackPressed rely on
	 * this having run first.
	 */
	private void dlna_play(int index){
		if(!is_init_controller){
			is_init_controller = true;
			init_controller();
		}
			
		String httpUrl = MediaHandleUtil.generateHttp(uriList.get(index));
		IDFLog.d(TAG,"contentItems.get(index)"+uriList.get(index)+"--httpUrl-->"+httpUrl+"  index="+index);
		// A path that yields no HTTP URL sends nothing, and the renderer keeps its last image.
		if(httpUrl != null){
			mediaController.setMetadata(
					MediaHandleUtil.construct_didlLite("", httpUrl, "object.item.imageItem",MediaHandleUtil.get_media_format("image", MediaHandleUtil.get_suffix(httpUrl)))
			);
		    poster.setMethod("play",mDevice,httpUrl);
		    poster.postAction(null);
		}//end of if(...)
	}
	
	/**
	 * Needs poster, which exists only once dlna_play has run.
	 */
	private void stop_media(){ 
		 poster.setMethod("stop",mDevice);
		 poster.postAction(null);
	}
	 
	private void init_controller(){
		mediaController = DlnaManager.getInstance().getMediaController();
		poster = RendererActionPoster.getInstance();  
        poster.setContext(mContext);
	}
	
	private void switch_on(){
		switch_on = true;
		btn_switch.setImageResource(R.drawable.button_connect_render);
		btn_play.setVisibility(View.GONE);
	}
	private void switch_off(){
		switch_on = false;
		btn_switch.setImageResource(R.drawable.button_disc_render);
		btn_play.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending slide-show messages so none fire after the views are gone; the poster's
		// dialog, context and listener set by this screen are cleared too.
		mHandler.removeCallbacksAndMessages(null);
		if(null != poster) {
			if(null != poster.waitDialog) {
				poster.waitDialog.dismiss();
				poster.waitDialog = null;
			}
			poster.delContext();
			poster.delListener();
		}
		SensorMonitorFacade.getInstance().removeSensorEventListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// Once the renderer has been used, leaving also sends a stop to it.
		if(poster != null){
			stop_media();
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only resultCode 3 picks up the device; DLNA mode is not entered here, so the user
    	// presses the button again.
    	if(resultCode == 3) {
    		mDevice = DeviceManager.newInstance().getDlnaDevice();
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private final Handler mHandler = new Handler() {
	    
	    @Override
	    public void handleMessage(Message msg) {
	    	// Example with 3 images: index 1 advances to 2 and reschedules; the next message makes
	    	// it 3, the pager stays on its last page, and the index is set back to 2 and the show
	    	// ends.
	    	if(msg.what == LOCAL_PLAY_MESSAGE){
				pager.setCurrentItem(++currentIndex);
				if(currentIndex == total_count){
					currentIndex = total_count - 1;
					play_state = false;
					mHandler.removeMessages(LOCAL_PLAY_MESSAGE);
					btn_play.setImageResource(R.drawable.local_image_play);
					btn_switch.setVisibility(View.VISIBLE);
				}else{
					mHandler.sendEmptyMessageDelayed(LOCAL_PLAY_MESSAGE, DELAY_TIME);
				}
				
			}
	    	
			// Result of DeviceManager.createDLNADevice
			if(msg.what == 506){
				mDevice = (Device)msg.obj;
				// A null device only shows a toast; the mode does not change.
				if(mDevice == null) {
					IDFToast.makeTextShort(mContext, "该设备不支持DLNA");
				}else{
					dlna_control();
				}
			}

	    }
	};
	
	/**
	 * Inflates a fresh view for each position and removes it on destroy; saveState returns null,
	 * so nothing is kept across recreation.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<String> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.local_image_pager_item,
					view, false);
			CustormImageView imageView = (CustormImageView) imageLayout
					.findViewById(R.id.image);
			// Reads uriList rather than images; both refer to the list passed from setup.
			imageView.setImageLocalUrl(uriList.get(position));
			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {}

	}

	@Override
	public void onSensorPushEvent() {
		IDFLog.d(TAG,"----------------------------------------------->>onSensorPushEvent");
		// The work runs between disableSensor and enableSensor calls. play_state is set true but
		// no slide-show message is posted, so the next play press takes play_control's stop
		// branch.
		SensorMonitorFacade.getInstance().getmSensorMonitorService().disableSensor();
		this.init_device();
		play_state = true;
		SensorMonitorFacade.getInstance().getmSensorMonitorService().enableSensor();
	}
	@Override
	public void onSensorPullEvent() {
		 IDFLog.d(TAG,"========================>>onSensorPullEvent");
		 SensorMonitorFacade.getInstance().getmSensorMonitorService().disableSensor();
		 // Stops the local slide show only; a running DLNA session is left as it is.
		 play_state = false;
		 btn_play.setImageResource(R.drawable.local_image_play);
		 mHandler.removeMessages(LOCAL_PLAY_MESSAGE);
		 SensorMonitorFacade.getInstance().getmSensorMonitorService().enableSensor();
	}

}
