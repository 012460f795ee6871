/*
 * Drives a remote DLNA renderer as a music remote control: the activity takes a track list from
 * its intent, sends the chosen track's HTTP URL and DIDL-Lite metadata to the device, then
 * forwards play, pause, seek and volume commands. Every command goes through the shared
 * RendererActionPoster by setting a method and then posting it. A RendererStatusWatcher thread
 * polls the renderer's state, position and volume once a second into activity fields and posts
 * UpdateUiRunnable to the main looper to redraw. User seeks and volume changes call
 * giveupUpdateOnce so the next poll does not redraw stale values over them.
 */
package com.galtedex.multiscreen.multiscreen.localmedia.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.sensor.ISensorEventListener;
import com.galtedex.dvbott.sensor.SensorMonitorFacade;
import com.galtedex.easybus.util.StringUtil;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.dlna.DlnaManager;
import com.galtedex.multiscreen.dlna.MediaHandleUtil;
import com.galtedex.multiscreen.dlna.RendererActionPoster;
import com.galtedex.multiscreen.widget.CustomProgressDialog;
import com.galtedex.netdik.localmedia.music.MediaMusic;
import com.galtedex.ott.phone.R;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;

public class MusicDlnaControl extends BaseActivity implements View.OnClickListener, ISensorEventListener{
	private final static String TAG = MusicDlnaControl.class.getName();
	/**
	 * Poll interval of the status watcher, in milliseconds.
	 */
	private final static int DLNAUPDATETIME = 1000;

	private ArrayList<MediaMusic> mList;
	private int currentIndex;//当前播放
	
	private SeekBar playProgress;
	private SeekBar volumeBar;
	private TextView timeTextView;
	private LinearLayout common_back;//返回键
	private TextView music_name;
	private TextView currentTimeTextView;
	private ImageButton volumeButton;
	private ImageButton dlnaStateButton;
	
	private String totalTime;
	private String pastTime;
	/**
	 * Despite the names, totalSec and pastSec hold milliseconds from countSeconds, and are used
	 * directly as the progress bar's max and progress.
	 */
	private int totalSec;
	private int pastSec;
	private Device mDevice;
	private MediaController mediaController;

	private CustomProgressDialog waitPlayDialog;
	public int volumeMax;
	public int volumeMin;
	private boolean is_volumeBar_show = false;
	private String dlnaState = null;
	private String dlnaCurrentVol = null;
	private boolean deliver_position = false;
	private int CURRENT_POSITION = 0;
	/**
	 * Loop condition of the watcher thread; the thread sets it true when it starts, and stopWatch
	 * clears it.
	 */
	private boolean runFlag;
	private RendererActionPoster poster;
	private RendererStatusWatcher statusWatcher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.music_dlna_control);
		super.onCreate(savedInstanceState);
		Intent mIntent= getIntent();
		// With no list the activity returns before binding any views or starting the watcher, so
		// later callbacks find poster and statusWatcher null.
		mList = mIntent.getParcelableArrayListExtra("music_obj_list");
		if (mList == null || mList.size() == 0) {
			return;
		}
		currentIndex = mIntent.getIntExtra("music_Index", 0);
		timeTextView= (TextView) findViewById(R.id.time);
		currentTimeTextView= (TextView)findViewById(R.id.time_current);
		playProgress= (SeekBar)findViewById(R.id.renderer_progress);
		common_back= (LinearLayout) findViewById(R.id.common_title_back);
		common_back.setOnClickListener(this);
		music_name=(TextView)findViewById(R.id.music_name);
		music_name.setText(mList.get(currentIndex).getMediaName());
		dlnaStateButton=(ImageButton)findViewById(R.id.control_play);
		dlnaStateButton.setOnClickListener(this);
		volumeButton=(ImageButton)findViewById(R.id.volume);
		volumeButton.setOnClickListener(this);
		
		volumeBar = (SeekBar)findViewById(R.id.volume_bar);
		volumeBar.setMax(100);
		volumeBar.setOnSeekBarChangeListener(new VolumeBarChangeListener());
		
		playProgress=(SeekBar)findViewById(R.id.renderer_progress);
		playProgress.setOnSeekBarChangeListener(new PlayProgressBarChangeListener());

		mDevice = DeviceManager.newInstance().getDlnaDevice();
		// Without a DLNA device nothing is sent and no watcher runs; the screen only shows the
		// track name.
		if (mDevice != null) {
			init_play();
			play(currentIndex);
			SensorMonitorFacade.getInstance().addSensorEventListener(this, this);
		}
	}
	private void seek_render(int progress){
		int hourTemp,minuteTemp,secondTemp;
		// The bar is in milliseconds; e.g. progress 3725000 gives 3725 s, hour 1, minute 62 - 60 =
		// 2, second 5, sent as "01:02:05".
		int time_sec = (int)(progress/1000);
		hourTemp   = time_sec/3600;
		minuteTemp = time_sec/60 - hourTemp*60;
		secondTemp = time_sec%60;
		if (poster != null) {
			dlnaProgressSeek(mDevice, String.format("%02d:%02d:%02d", hourTemp, minuteTemp, secondTemp));
		}
		// Skips the next scheduled UI refresh so a position polled before the seek lands does not
		// snap the bar back.
		if (statusWatcher != null) {
			statusWatcher.giveupUpdateOnce();
		}
	}
	
	private void init_play() {
		mediaController = DlnaManager.getInstance().getMediaController();
		poster=RendererActionPoster.getInstance();
		poster.setContext(this);
		statusWatcher=new RendererStatusWatcher();
		// The watcher's updateUI is only created in run(), so at this point the reset leaves
		// totalSec and pastSec unchanged.
		statusWatcher.reSetPlayMaxProgress();
		statusWatcher.start();
	}

	private void close_play() {
		if (statusWatcher != null){
			// stopWatch only clears runFlag; the thread leaves its loop after its current sleep of
			// up to one second.
			if (statusWatcher.isAlive()) {
				statusWatcher.stopWatch();
				statusWatcher = null;
			}
		}
		if (poster != null) {
			if (poster.waitDialog != null) {
				poster.waitDialog.dismiss();
				poster.waitDialog = null;
			}
			poster.delListener();
			poster.delContext();
		}
	}
	@Override
	public void onBackPressed() {
		// The stop command is posted after the activity has begun finishing; poster is only set
		// when a device was found.
		super.onBackPressed();
		if(poster != null){
			if (mDevice != null) {
				dlnaStop(mDevice);
			}
		}
	}
	
	@Override
	protected void findView() throws Exception {

	}

	@Override
	protected void initView() throws Exception {
		
	}

	@Override
	protected void setListener() throws Exception {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		close_play();
		SensorMonitorFacade.getInstance().removeSensorEventListener(this);
	}
	
	/**
	 * Returns milliseconds. "01:02:03.5" gives 3600 + 120 + 3 = 3723 s, returned as 3723000; two
	 * fields are combined as first * 60 + second, so "03:25" gives 205000; any other field count
	 * gives -1. A non-numeric field throws NumberFormatException.
	 */
	private int countSeconds(String pastTime){
		String[] tNum = pastTime.split(":");
		int pastSec = 0;
		if(tNum.length == 3) {
			int hour = Integer.parseInt(tNum[0]);
			int min = Integer.parseInt(tNum[1]);
			int sec = (int) Double.parseDouble(tNum[2]);
			pastSec = hour*3600+min*60 + sec;
			pastSec = pastSec*1000;
		}else if (tNum.length == 2 ) {
			int hour = Integer.parseInt(tNum[0]);
			int min = Integer.parseInt(tNum[1]);
			pastSec = hour*60 + min;
			pastSec = pastSec*1000;
		}else {
			pastSec = -1;
		}
		return pastSec;
	}
	/**play music*/
	private void play (int index){
		totalTime = mList.get(index).getMusicDuration();
		// If the duration is empty, totalSec keeps its previous value and becomes the bar's max.
		if(!StringUtil.isEmpty(totalTime)) {
			totalSec = countSeconds(totalTime);
		}
		if(totalTime != null) {
			timeTextView.setText("00:"+totalTime);
		}
		playProgress.setProgress(0);
		playProgress.setMax(totalSec);
		IDFLog.d(TAG, "totalTime->" + totalTime);
		String httpUrl = MediaHandleUtil.generateHttp(mList.get(index).getMediaUrl());
		// If no HTTP URL can be generated, nothing is sent to the renderer and the bar stays at
		// zero.
		if (httpUrl != null) {
			mediaController.setMetadata(MediaHandleUtil.construct_didlLite(
					mList.get(index).getMediaName(), httpUrl,
					"object.item.audioItem",
					MediaHandleUtil.get_media_format("audio",
							MediaHandleUtil.get_suffix(httpUrl))));
			// Once the play action completes, a wait dialog is shown; the watcher's next UI update
			// dismisses it.
			RendererActionPoster.ActionFinishedListener listener = new RendererActionPoster.ActionFinishedListener() {
				@Override
				public void onActionDone(Object obj) {
					waitPlayDialog = CustomProgressDialog.createDialog(MusicDlnaControl.this);
					waitPlayDialog.show();
				}
			};
			dlnaStart(mDevice, httpUrl, listener);
		}
	}

	/**
	 * The helpers all share the singleton poster, so setMethod must come directly before
	 * postAction, which sends the method just set.
	 */
	private void dlnaStart(Device mDevice, String url, RendererActionPoster.ActionFinishedListener listener) {
		poster.setMethod("play", mDevice, url);
		poster.postAction(listener);
	}
	private void dlnaStop(Device mDevice) {
		poster.setMethod("stop", mDevice);
		poster.postAction(null);
	}
	private void dlnaPause(Device mDevice) {
		poster.setMethod("pause", mDevice);
		poster.postAction(null);	
	}
	private void dlnaPlay(Device mDevice) {
		poster.setMethod("play", mDevice);
		poster.postAction(null);	
	}
	private void dlnaProgressSeek(Device mDevice, String RELATIVE_TIME) {
		// The target is an absolute time in HH:MM:SS form, sent with the "ABS_TIME" unit.
		poster.setMethod("seek", mDevice, "ABS_TIME", RELATIVE_TIME);
		poster.postAction(null);	
	}
	private void dlnaVolumeSeek(Device mDevice, int value) {
		poster.setMethod("setVolume", mDevice, value);
		poster.postAction(null);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//click play or pause button
		case R.id.control_play:
			// Play/pause only works once the watcher has polled a renderer state.
			if(!StringUtil.isEmpty(dlnaState)) {
				dlna_playState_control();
			}
			break;
		//select volume
		case R.id.volume:
			if(is_volumeBar_show) {
				is_volumeBar_show = false;
				volumeBar.setVisibility(View.GONE);
			}else {
				// While the bar is shown, the watcher also polls the renderer volume each cycle.
				is_volumeBar_show = true;
				volumeBar.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.common_title_back:
			this.onBackPressed();
			break;
		
		default:
			break;
		}
	}


	// class if Listen to render playing situation
	private class RendererStatusWatcher extends Thread {
		private Boolean giveupOnce = false;
		private final Object giveupLock = new Object();
		private Handler handle;
		private UpdateUiRunnable updateUI;
		public final void stopWatch() {
			runFlag = false;
		}
		
		public void giveupUpdateOnce() {
			synchronized (giveupLock) {
				// Drops any already-posted refresh and, via the flag, suppresses the next post, so
				// one poll cycle's values are not drawn.
				handle.removeCallbacks(updateUI);
				giveupOnce = true;
			}
		}

		public void reSetPlayMaxProgress() {
			if (updateUI != null) {
				totalSec = 0;
				pastSec = 0;
			}
		}
		
		@Override
		public void run() {
			runFlag = true;
			handle= new Handler(getMainLooper());
			updateUI= new UpdateUiRunnable();
			while(runFlag) {
				dlnaState = MediaHandleUtil.getDlanStateInfo(mDevice, mediaController);
				IDFLog.d(TAG, "dlnaState-->"+ dlnaState);
				pastTime = MediaHandleUtil.getCurrentTransportPosition(mDevice, mediaController);
				if(!StringUtil.isEmpty(pastTime)) {
					pastSec = countSeconds(pastTime);
				}
				IDFLog.d(TAG, "pastTime-->"+ pastTime);
				if (is_volumeBar_show) {
					dlnaCurrentVol= MediaHandleUtil.getCurrentVolume(mDevice, mediaController);
				}
				IDFLog.d(TAG, "dlnaCurrentVol-->"+ dlnaCurrentVol);
				
				// Checking and clearing giveupOnce under the same lock as giveupUpdateOnce keeps a
				// skip request from being lost between the check and the post.
				synchronized (giveupLock) {
					if (giveupOnce) {
						giveupOnce = false;
					} else {
						handle.post(updateUI);
					}
				}
				try {
					sleep(DLNAUPDATETIME);
				} catch (InterruptedException e) {
					IDFLog.e(TAG, "InterruptedException-->"+ e.getMessage());
					break;
				}
			}
		}
	}
	
	private class UpdateUiRunnable implements Runnable {
		@Override
		public void run() {
			if (waitPlayDialog != null) {
				waitPlayDialog.dismiss();
				waitPlayDialog = null;
			}
			// Any state other than "PLAYING", including null, shows the play icon.
			if(!StringUtil.isEmpty(dlnaState) && dlnaState.equals("PLAYING")) {
				dlnaStateButton.setImageResource(R.drawable.pause_press);
			}else{
				dlnaStateButton.setImageResource(R.drawable.play_press);
			}
			if (!StringUtil.isEmpty(pastTime)) {
				currentTimeTextView.setText(pastTime);
				
			}
			if(playProgress != null) {
				playProgress.setProgress(pastSec);
			}
			// deliver_position is set when a drag on the progress bar ends and cleared here on the
			// next refresh.
			if (deliver_position) {
				deliver_position = false;
			}
			if (is_volumeBar_show) {
				if (!StringUtil.isEmpty(dlnaCurrentVol)) {
					volumeBar.setProgress(Integer.parseInt(dlnaCurrentVol));
				}
			}
		}
	};

	private void dlna_playState_control() {
		// Any other state, such as a stopped renderer, leaves this method without sending a
		// command. The icon is changed at once, before the next poll confirms the new state.
		if (dlnaState.equals("PLAYING")) {
			dlnaPause(mDevice);
			dlnaStateButton.setImageResource(R.drawable.play_press);
			IDFLog.d(TAG,"dlnaState:"+dlnaState);
		} else if (dlnaState.equals("Pause") || dlnaState.equals("PAUSED_PLAYBACK")) {
			dlnaPlay(mDevice);
			dlnaStateButton.setImageResource(R.drawable.pause_press);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		boolean res = true;
		int keyCode = event.getKeyCode();
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch(keyCode){
			case KeyEvent.KEYCODE_VOLUME_UP:
				// Only the first ACTION_DOWN of a press changes the volume; repeats are still
				// consumed.
				if (event.getRepeatCount() <= 0) {
					if (statusWatcher != null) {
						if (!StringUtil.isEmpty(dlnaCurrentVol)) {
							// The new level is the last polled volume plus 10, e.g. 40 becomes 50.
							// dlnaCurrentVol is only polled while the volume bar is shown, so
							// otherwise the keys do nothing.
							int curProgress = Integer.parseInt(dlnaCurrentVol) + 10;
							IDFLog.d(TAG, "log_curProgress-->" + curProgress);
							dlnaVolumeSeek(mDevice, curProgress);
							statusWatcher.giveupUpdateOnce();
						}
					}
				}
				// Volume keys are always consumed on ACTION_DOWN, so the phone's own volume never
				// changes here.
				return res;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (event.getRepeatCount() <= 0) {
					if (statusWatcher != null) {
						if (!StringUtil.isEmpty(dlnaCurrentVol)) {
							int curProgress = Integer.parseInt(dlnaCurrentVol) - 10;
							IDFLog.d(TAG, "log_curProgress-->" + curProgress);
							dlnaVolumeSeek(mDevice, curProgress);
							statusWatcher.giveupUpdateOnce();
						}
					}
				}
				return res;
			default:
				break;
			}
		}
		res =super.dispatchKeyEvent(event);
		return res;	
	}
	
	private class VolumeBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Holds the last user-chosen level on the 0-100 bar; it is sent only when the drag ends,
		 * and starts at 0.
		 */
		int curProgress;
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if(fromUser) {				
				curProgress = progress;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			IDFLog.d(TAG, "SET VOLUME IS "+  curProgress);
			if (poster != null) {
				dlnaVolumeSeek(mDevice, curProgress);
			}
			if (statusWatcher != null) {
				statusWatcher.giveupUpdateOnce();
			}
		}
	}
	
	//listen to play BAR
	private class PlayProgressBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				// The progress bar's range was set in milliseconds, so this position is in
				// milliseconds too.
				CURRENT_POSITION = progress;
				IDFLog.d(TAG, "CURRENT_POSITION->" + CURRENT_POSITION);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {	
			deliver_position = false;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			deliver_position = true;
			seek_render(CURRENT_POSITION);

		}

	}
	@Override
	public void onSensorPushEvent() {}
	@Override
	public void onSensorPullEvent() {
		// The sensor is disabled around onBackPressed and re-enabled afterwards, so this event
		// closes the screen once and stops playback on the renderer.
		SensorMonitorFacade.getInstance().getmSensorMonitorService().disableSensor();
		onBackPressed();
		SensorMonitorFacade.getInstance().getmSensorMonitorService().enableSensor();
	}
}
