/*
 * Remote-control screen that plays a resource on a connected TV device and mirrors its state.
 * onCreate reads a ResourceInfo from the launching intent, builds the views, then either sends
 * PLAY through the Client singleton or starts a device search first. Button taps, seek-bar drags,
 * swipes and volume changes become messages on mHandler, which sends CONTROL commands with a
 * payload map. Replies reach onSendData: a successful PLAY schedules a status sync, and STATUS
 * replies feed volume, progress and player state back to the UI through further handler messages.
 * The flags isSeekBarChange and shortInterrupte keep incoming progress from overwriting a user's
 * drag, and leaving returns the ResourceInfo to the caller with result code 98.
 */
package com.galtedex.multiscreen.flysee.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.Utils;
import com.galtedex.dvbott.video.widget.SeekBar;
import com.galtedex.dvbott.video.widget.VolumeCtrlPanel;
import com.galtedex.dvbott.video.widget.VolumeCtrlProxy;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.PlayType;
import com.galtedex.multiscreen.flysee.adapter.DeviceDialog;
import com.galtedex.multiscreen.flysee.util.ResourceInfo;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.core.ClientRequestListener;
import com.galtedex.protocol.core.IDFDevice;
import com.galtedex.protocol.enums.Cmd;
import com.galtedex.protocol.enums.ControlType;
import com.galtedex.protocol.enums.PlayerState;
import com.galtedex.protocol.enums.ProtocolType;
import com.galtedex.protocol.util.IDFError;
import com.galtedex.protocol.util.Status;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the Client's ClientRequestListener once initPlay registers it, so command replies,
 * timeouts and connection errors come back here; onDestroy unregisters it.
 */
public class FlyControlPlayerActivity extends BaseActivity implements View.OnClickListener,ClientRequestListener
{
    private static final String TAG = "FlyControlPlayerActivity";
    /**
     * Set to true only in onPlay after a successful PLAY reply. It decides whether the fly button
     * resends PLAY or opens the device dialog, and which vertical fling acts.
     */
    private boolean isPlayOnTV = false;
    /**
     * When true, horizontal scrolls on the panel do not seek.
     */
    private boolean isLIVE = false;
    /**
     * Progress is read as parts of 10000 of the duration by updatePlayedTimeView, and its raw
     * value is what gets sent as Progress in CONTROL commands.
     */
    private android.widget.SeekBar mSeekBar = null;
    private VolumeCtrlProxy mVolumeCtrl;
    /**
     * Its max is maxVolumn, so progress is in stream volume steps; MSG_CONTROL_VOLUME converts it
     * to a percentage before sending.
     */
    private com.galtedex.dvbott.video.widget.SeekBar mVolumeSeekBar = null;
    private  VolumeCtrlPanel  volumeCtrlPanel = null;
    private TextView mMovieDuration, mPlayedTime, movie_name;
    private Activity mContext = null;
    private ImageView backIcon;
    private Button mPlayBtn = null, mVolumeBtn = null, mFlyBtn;
    /**
     * Starts as the intent's ResourceInfo and is replaced by any ResourceInfo decoded from a
     * successful reply.
     */
    private ResourceInfo mDataInfo;
    public final static int MSG_PLAY = 1000;
    /**
     * Message codes handled by mHandler. MSG_PLAY is public because onEvent compares event-bus
     * actions with it.
     */
    private static final int MSG_PULLBACK = 1001, MSG_CONTROL_PAUSE = 1002, MSG_CONTROL_PLAY = 1003, MSG_CONTROL_STOP = 1004, MSG_CONTROL_PROGRESS = 1005, MSG_CONTROL_SEEK = 1006,MSG_CONTROL_VOLUME = 1007,
            MSG_GET_TV_STATE = 1008, CHANGE_PLAY_BUTTON_PAUSE = 1009, CHANGE_PLAY_BUTTON_PLAY = 1010, TV_PLAY_COMPLETE = 1012;
    /**
     * Saved at start and written back into the ResourceInfo before returning, because mDataInfo
     * may have been replaced by a decoded reply.
     */
    private String mSubID = "";
    private static final int MSG_TIME_OUT = 1013;
    private GestureDetector mGestureDetector;
    private DeviceDialog mDeviceDialog;
    /**
     * Initial volume as a percentage; with a stream max of 15 the bar starts at 15 * 50 / 100 = 7.
     */
    private int mVolumeValue = 50;
    private static final int TIME_OUT = 10000;

    private static final int MSG_STATUS_VOLUME =1016;
    private static final int MSG_STATUS_PROGRESS = 1017;
    private RelativeLayout mMainBodyLayout;
    /**
     * Maximum STREAM_MUSIC volume, used to scale between bar steps and the percentage exchanged
     * with the device.
     */
    private int maxVolumn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onEvent receives event-bus posts from here until onDestroy unregisters.
        MyApplication.eventBus.register(this);
        setContentView(R.layout.fly_control_player);
        mContext = this;
        AudioManager audioManager =(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// Must be read before initViews, which uses it as the volume bar's max.
		maxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Order matters: initViews reads mDataInfo, and initPlay may post MSG_PLAY, which needs
        // both the data and the views.
        initGetData();
        initViews();
        initPlay();
        super.onCreate(savedInstanceState);
    }


    /**
     * Requires a "ResourceInfo" extra; getExtras() returning null or a missing extra makes the
     * following calls fail.
     */
    private void initGetData() {
        Bundle extras = new Bundle();
        extras = getIntent().getExtras();
        mDataInfo = (ResourceInfo) extras.get("ResourceInfo");
        // A play type of 1 with no positive duration gets a default of 60 * 60 * 1000 = 3,600,000
        // ms, so the duration label and progress math have a nonzero value.
        if(mDataInfo.getPlayType() == 1 && mDataInfo.getDuration() <=0){
            mDataInfo.setDuration(60*60*1000);
        }
        IDFLog.e(mDataInfo.getResourceCode() + "||" + mDataInfo.getResourceName());
        mSubID = mDataInfo.getSubID();
    }

    /**
     * Registers this activity for replies first, so the PLAY reply or search result is not missed.
     */
    private void initPlay() {
        Client.getInstance().setClientRequestListener(this);

        if (Client.getInstance().getCurrentDevice() == null) {
            // With no current device, a search runs with a timeout of 8000 instead of sending
            // PLAY; PLAY can be triggered later through the fly button or onEvent.
            Client.getInstance().searchDeviceWithTimeout(8000,true);
            IDFLog.v(TAG, "searchDeviceWithTimeout...");
        } else {
            mHandler.sendEmptyMessage(MSG_PLAY);
            IDFLog.v(TAG, "initDevices + MSG_PLAY");
        }
    }

    private void initViews() {
        mPlayedTime = (TextView) findViewById(R.id.played_time);
        movie_name = (TextView) findViewById(R.id.movie_name);
        mFlyBtn = (Button) findViewById(R.id.fly_button);
        mFlyBtn.setOnClickListener(this);
        // The fly button is hidden for the TOPWAY package types.
        if (MyApplication.packageType == PackageType.TOPWAY ||
                MyApplication.packageType == PackageType.TOPWAY_PAD) {   /*添加底线配置机顶盒飞屏隐藏的条件*/
            mFlyBtn.setVisibility(View.GONE);
        }
        mMovieDuration = (TextView) findViewById(R.id.movie_duration);
        // Duration is in milliseconds; Utils.convertTime is given seconds.
        mMovieDuration.setText(Utils.convertTime(mDataInfo.getDuration()/1000));
        mPlayBtn = (Button) findViewById(R.id.play_button);
        mVolumeBtn = (Button) findViewById(R.id.volume_button);
        mVolumeBtn.setOnClickListener(this);
        // The tag records the remote state: "play" means playing, and onClick flips it on every
        // tap.
        mPlayBtn.setTag("play");
        mPlayBtn.setOnClickListener(this);
        mSeekBar = (android.widget.SeekBar) findViewById(R.id.progress_bar);
        mVolumeSeekBar = (com.galtedex.dvbott.video.widget.SeekBar) findViewById(R.id.volume_bar);
        volumeCtrlPanel = (VolumeCtrlPanel) findViewById(R.id.volume_menu);
        mVolumeCtrl = new VolumeCtrlProxy(volumeCtrlPanel);
        mVolumeSeekBar.setOnSeekBarChangeListener(volumeBarChangeListener);
        mSeekBar.setOnSeekBarChangeListener(new SeekBarListenner());

        mGestureDetector = new GestureDetector(mContext, new PanelOnGestureListener());
        mGestureDetector.setIsLongpressEnabled(false);
        mMainBodyLayout = (RelativeLayout) findViewById(R.id.main_container_layout);
        backIcon = (ImageView) findViewById(R.id.flysee_back_icon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backLocalPlay();
            }
        });
        // Touches on the main body go to the gesture detector; on UP or CANCEL isSeekBarChange is
        // cleared so later status updates move the bar again.
        mMainBodyLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = mGestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isSeekBarChange = false;
                }
                return handled;
            }
        });

        AudioManager systemService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        mVolumeSeekBar.setMax(maxVolumn);
        // Example: a stream max of 15 and mVolumeValue 50 give 750 / 100 = 7.
        mVolumeSeekBar.setProgress(maxVolumn * mVolumeValue / 100);
        // Float division because of 1f. Example: timeCode 600 and duration 3,600,000 ms give (6000
        // + 1) / 3600 ≈ 1.67, truncated to 1.
        curProgress = (int) (((mDataInfo.getTimeCode() * 10) + 1f) / (mDataInfo.getDuration() / 1000));
        mSeekBar.setProgress(curProgress);

        findViewById(R.id.back_to_phone).setOnClickListener(this);
        // VOB playback hides seeking, play/pause and time labels; onSendData also skips progress
        // updates for VOB.
        if(mDataInfo.getPlayType()==PlayType.VOB.getValue()){
            mSeekBar.setVisibility(View.INVISIBLE);
            mPlayBtn.setVisibility(View.INVISIBLE);
            mPlayedTime.setVisibility(View.INVISIBLE);
            mMovieDuration.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Only logs; an upward fling while not on the TV ends here.
     */
    private void sendToTV(int playType) {
        IDFLog.v(TAG,"sendTo TV");
    }

    /**
     * Ends remote control: stops the status sync, then returns through onPull. info is the same
     * object as mDataInfo, so setting the sub ID also changes mDataInfo.
     */
    private void backLocalPlay() {
        Client.getInstance().stopSyncStatus();
        ResourceInfo info = mDataInfo;
        info.setSubID(mSubID);
        onPull(info);

    }

    /**
     * Played seconds = duration seconds * progress / 10000. Example: 3,600,000 ms is 3600 s;
     * progress 2500 gives 3600 * 2500 / 10000 = 900 s.
     */
    private void updatePlayedTimeView() {
        int cur_value = mSeekBar.getProgress();
        mPlayedTime.setText(Utils.convertTime(mDataInfo.getDuration()/1000 * cur_value / 10000));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_button) {
            // While the tag is "play", a tap pauses the device and shows the play icon; otherwise
            // it resumes and shows the pause icon.
            if (v.getTag().equals("play")) {
                mHandler.sendEmptyMessage(MSG_CONTROL_PAUSE);
                v.setTag("pause");
                mPlayBtn.setBackgroundResource(R.drawable.btn_play);
            } else {
                mHandler.sendEmptyMessage(MSG_CONTROL_PLAY);
                v.setTag("play");
                mPlayBtn.setBackgroundResource(R.drawable.btn_pause);
            }
        } else if (id == R.id.volume_button) {
            if (mVolumeCtrl.isVisible()) {
				hidenVolumePanel();
			} else {
				showVolumePanel();
			}
        } else if (id == R.id.fly_button) {
            // With no device, opens the device dialog. With a device, sends PLAY if not yet on TV,
            // or opens the dialog to pick another device if already playing there.
            if (Client.getInstance().getCurrentDevice() == null) {
                showDecviceDialog();
            } else {
                if (!isPlayOnTV) {
                    mHandler.sendEmptyMessage(MSG_PLAY);
                } else {
                    showDecviceDialog();
                }
            }
        } else if (id == R.id.back_to_phone) {
            // PULL is queued on the handler, and backLocalPlay then finishes the activity with the
            // current ResourceInfo.
            mHandler.sendEmptyMessage(MSG_PULLBACK);
            backLocalPlay();
        }
    }

	private void hidenVolumePanel() {
		mVolumeCtrl.hide();
	}

	private void showVolumePanel() {
		mVolumeCtrl.show();
		timingForHidenPanel();
	}

    /**
     * Removing the pending hide first restarts the 8 s countdown, so repeated shows never hide the
     * panel early.
     */
    private void timingForHidenPanel() {
        mHandler.removeMessages(MSG_DELAY_HIDEN);
        mHandler.sendEmptyMessageDelayed(MSG_DELAY_HIDEN,DELAY_HIDEN_DURATION);
    }
    private static final long DELAY_HIDEN_DURATION = 8*1000L;
    protected static final int  MSG_DELAY_HIDEN = 1018;
    /**
     * Created on the thread that constructs the activity, so every message, including those posted
     * from onSendData, runs there. Each command is sent through Client.sendData with a timeout
     * argument of 10 * 1000.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // A fresh payload map per message, so keys from one command never leak into another.
            Map<String, Object> map = new HashMap<String, Object>();
            switch (msg.what) {
            case MSG_PLAY:
                // Without a device, shows "Please connect a device first" and sends nothing.
                if (Client.getInstance().getCurrentDevice() == null) {
                    IDFToast.makeTextShort(mContext, "请先连接设备");
                    return;
                }
                if (mDataInfo != null) {
                    map.put("ResourceInfo", mDataInfo);

                }
                Client.getInstance().sendData(map, Cmd.PLAY, 10 * 1000);
                break;
            case MSG_PULLBACK:
                // PULL carries no payload, and the periodic status sync is stopped along with it.
                Client.getInstance().sendData(null, Cmd.PULL, 10 * 1000);
                Client.getInstance().stopSyncStatus();
                break;
            case MSG_CONTROL_PAUSE:
                if (Client.getInstance().getCurrentDevice() == null) {
                    return;
                }
                map.put("ControlType", ControlType.PAUSE.getValue());
                Client.getInstance().sendData(map, Cmd.CONTROL, 10 * 1000);
                break;
            case MSG_CONTROL_PLAY:
                if (Client.getInstance().getCurrentDevice() == null) {
                    return;
                }
                map.put("ControlType", ControlType.PLAY.getValue());
                Client.getInstance().sendData(map, Cmd.CONTROL, 10 * 1000);
                break;
            case MSG_CONTROL_STOP:
                if (Client.getInstance().getCurrentDevice() == null) {
                    return;
                }
                map.put("ControlType", ControlType.STOP.getValue());
                Client.getInstance().sendData(map, Cmd.CONTROL, 10 * 1000);
                break;
            case MSG_CONTROL_PROGRESS:
                if (Client.getInstance().getCurrentDevice() == null) {
                    return;
                }
                map.put("ControlType", ControlType.PROGRESS.getValue());
                // Progress is sent only when the duration is nonzero; otherwise the message is
                // dropped without sending.
                if(mDataInfo.getDuration() != 0){
                    map.put("Progress", msg.arg1);
                    Client.getInstance().sendData(map, Cmd.CONTROL, 10 * 1000);
                }
                break;
            // PROGRESS is sent for each change during a seek-bar drag, and SEEK once on release or
            // per horizontal scroll step.
            case MSG_CONTROL_SEEK:
                if (Client.getInstance().getCurrentDevice() == null) {
                    return;
                }
                map.put("ControlType", ControlType.SEEK.getValue());
                if(mDataInfo.getDuration() != 0){
                    map.put("Progress", msg.arg1);
                    Client.getInstance().sendData(map, Cmd.CONTROL, 10 * 1000);
                }
                break;

            	case MSG_CONTROL_VOLUME:
	                if(Client.getInstance().getCurrentDevice() == null){
	                    return;
	                }
	                // Bar steps to a percentage, in integer math. Example: 7 of 15 gives 700 / 15
	                // = 46.
	                int precent = msg.arg1*100/maxVolumn;
	                map.put("ControlType", ControlType.VOLUME.getValue());
	                map.put("Volume", precent);
	                IDFLog.e(TAG,"Volume value is "+precent);
	                Client.getInstance().sendData(map, Cmd.CONTROL,10 * 1000);
	                break;
                	
                case MSG_GET_TV_STATE:
                    if (Client.getInstance().getCurrentDevice() != null) {
                        // Starts repeated status requests; their replies arrive in onSendData as
                        // Cmd.STATUS.
                        Client.getInstance().syncStatusWithRepeats(true, 10 * 1000);
                    }
                    break;
                case CHANGE_PLAY_BUTTON_PAUSE:
                    mPlayBtn.setBackgroundResource(R.drawable.btn_pause);
                    break;
                case CHANGE_PLAY_BUTTON_PLAY:
                    mPlayBtn.setBackgroundResource(R.drawable.btn_play);
                    break;
                // Shows "Request timed out!" and returns to local playback.
                case MSG_TIME_OUT:
                    IDFToast.makeTextShort(mContext, "请求超时！");
                    backLocalPlay();
                    break;
                case MSG_STATUS_VOLUME:				//更新音量值
                    mVolumeSeekBar.setProgress(msg.arg1);
                    break;
                case MSG_STATUS_PROGRESS:
                    // shortInterrupte is set when a seek drag or volume drag ends. It drops
                    // exactly one progress update, so a status reported before the seek took
                    // effect does not snap the bar back.
                    if(shortInterrupte){
                        shortInterrupte = false;
                        return;
                    }

                    if(!isSeekBarChange){
                        // Relabels the duration when it is positive and differs from the bar's
                        // max.
                        if(mDataInfo.getDuration() > 0 && mDataInfo.getDuration()!=mSeekBar.getMax()){
                            mMovieDuration.setText(Utils.convertTime(mDataInfo.getDuration() / 1000));
                        }
                        // Applied only while no drag or panel gesture is in progress.
                        mSeekBar.setProgress(msg.arg1);
                    }

                    break;

            // Posted by timingForHidenPanel 8 s after the volume panel is shown.
            case MSG_DELAY_HIDEN:
            	hidenVolumePanel();
            	break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Initial seek-bar progress computed in initViews.
     */
    int curProgress = 0;

    /**
     * Sends live PROGRESS commands during a drag and a single SEEK on release.
     */
    class SeekBarListenner implements android.widget.SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
            // isSeekBarChange is also set by the panel's onDown, so scroll-driven
            // incrementProgressBy calls also send PROGRESS until onScroll clears the flag.
            if (isSeekBarChange) {
                android.os.Message message = android.os.Message.obtain();
                message.what = MSG_CONTROL_PROGRESS;
                message.arg1 = seekBar.getProgress();
                mHandler.sendMessage(message);
            }
            // Runs for every change, including progress set from status replies, so the
            // played-time label follows the bar.
            updatePlayedTimeView();
        }

        @Override
        public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
            isSeekBarChange = true;
        }

        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
            lastTouchTime = (int) seekBar.getProgress();
            // Drops the next status progress update. The SEEK goes out on the handler, and the
            // flag is cleared so status updates resume.
            shortInterrupte = true;
            android.os.Message message = android.os.Message.obtain();
            message.what = MSG_CONTROL_SEEK;
            message.arg1 = seekBar.getProgress();
            mHandler.sendMessage(message);
            isSeekBarChange = false;
        }
    }

    long lastTouchTime;
    /**
     * Created once and reused; later calls only show it again.
     */
    private void showDecviceDialog() {
        if (mDeviceDialog == null) {
            mDeviceDialog = new DeviceDialog(mContext, R.style.transparentDialog, false);
        }
        mDeviceDialog.show(-550, 300);
    }

    /**
     * X of the previous touch in the current gesture; scroll deltas are measured from it, and each
     * onScroll moves it to the latest point.
     */
    private int lastLocationX = 0;
    /**
     * One-shot flag read and cleared by MSG_STATUS_PROGRESS.
     */
    private boolean shortInterrupte = false;

    /**
     * Vertical flings push to or pull back from the TV, and horizontal scrolls seek by a distance
     * scaled to the bar width.
     */
    class PanelOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int acc;
        /**
         * Measured width of the seek bar, cached on first use; it stays 0 and is retried while the
         * bar is not yet laid out.
         */
        private int playWidth;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A vertical move of more than 200 px is needed; upward pushes to the TV only when not
            // already there, and downward pulls back only when playing there.
            if (e2.getY() - e1.getY() < -200) { // 往上滑
                if (!isPlayOnTV) {
                    sendToTV(mDataInfo.getPlayType());
                }
            } else if (e2.getY() - e1.getY() > 200) {// 往下滑
                if (isPlayOnTV) {
                    mHandler.sendEmptyMessage(MSG_PULLBACK);
                    backLocalPlay();
                }
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent ev) {
            // Marks a gesture in progress so status updates do not move the bar under the finger;
            // a single tap clears it again.
            lastLocationX = (int) ev.getX();
            isSeekBarChange = true;
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            isSeekBarChange = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only a mostly horizontal scroll seeks, and live content ignores it.
            if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                if (isLIVE) {
                    return true;
                }
                // Moving left decreases progress by the scaled distance, and moving right
                // increases it.
                if (e2.getX() < lastLocationX) {
                    if (playWidth == 0 && mSeekBar != null) {
                        playWidth = mSeekBar.getMeasuredWidth();
                        // Before layout the width is 0, so the scroll is ignored rather than
                        // dividing by zero.
                        if (playWidth == 0) {
                            return true;
                        }
                    }
                    // The max/playWidth factor is computed in floating point. With max 10000 and
                    // width 1000 it is 10 per pixel, so a 30 px move shifts progress by 300.
                    acc = (int) ((lastLocationX - e2.getX()) * (mSeekBar.getMax() / (float) playWidth));
                    mSeekBar.incrementProgressBy(-acc);
                    IDFLog.v(TAG, "acc value is  :" + acc);
                } else {
                    if (playWidth == 0 && mSeekBar != null) {
                        playWidth = mSeekBar.getMeasuredWidth();
                        if (playWidth == 0) {
                            return true;
                        }
                    }
                    acc = (int) ((e2.getX() - lastLocationX) * (mSeekBar.getMax() / (float) playWidth));
                    mSeekBar.incrementProgressBy(acc);
                    IDFLog.v(TAG, "acc value is  :" + acc);
                }
                // Each scroll step sends a SEEK with the new progress. Clearing the flag lets the
                // next status update move the bar and stops later steps from also sending
                // PROGRESS.
                android.os.Message message = android.os.Message.obtain();
                message.what = MSG_CONTROL_SEEK;
                message.arg1 = mSeekBar.getProgress();
                mHandler.sendMessage(message);
                isSeekBarChange = false;
            } else {
                if (e1.getX() > 1100 && e1.getY() > e2.getY()) {
                }
            }
            lastLocationX = (int) e2.getX();
            return true;
        }

    }

    /**
     * Handles every command reply. Unparsable JSON and CONNECT replies are ignored; others need a
     * Status object, whose return code picks the success or failure path.
     */
    @Override
    public void onSendData(IDFDevice remote, String response, Cmd cmd) {
        JSONObject json = null;
        IDFLog.d(TAG, response);
        try {
            json = new JSONObject(response);
        } catch (JSONException e1) {
            System.out.println(e1.getMessage());
            return;
        }
        if(cmd!=Cmd.CONNECT){
            try {
                // A missing Status key throws and is only logged by the outer catch.
                JSONObject statjson = json.getJSONObject("Status");
                Status status = null;
                if(statjson!=null){
                    status = Status.decoding(statjson.toString());
                    if (status == null) {
                        return;
                    }else{
                        // Return code 100 takes the success path; any other code logs "status
                        // failed" and toasts.
                        if (status.getReturnCode() == 100) {
                            int vol = 0;
                            int playerState = 0;
                            try {
                                // A ResourceInfo in the reply replaces mDataInfo; a missing key
                                // throws and is ignored, keeping the old data.
                                JSONObject resJson = json.getJSONObject("ResourceInfo");
                                if (resJson != null) {
                                    ResourceInfo info = ResourceInfo.decoding(resJson.toString());
                                    if(info != null){
                                        mDataInfo = info;
                                    }
                                }

                            } catch (JSONException e) {}
                            if (cmd == Cmd.PLAY) {
                                onPlay();
                            } else if (cmd == Cmd.STATUS) {
                                try{			// 更新音量
                                    // Percentage to bar steps. Example: 46 with a max of 15 gives
                                    // 690 / 100 = 6, so a round trip can lose a step.
                                    vol = json.getInt("Volume");
                                    android.os.Message message = new android.os.Message();
                                    message.what = MSG_STATUS_VOLUME;
                                    message.arg1 = maxVolumn*vol/100;
                                    mHandler.sendMessage(message);
                                }catch(JSONException e){}
                                try{			//更新播放进度
                                    // For VOB only the progress update is skipped; the PlayerState
                                    // read and onGetStatus still run.
                                    if(mDataInfo.getPlayType()!=PlayType.VOB.getValue()){
                                        int progress = json.getInt("Progress");
                                        android.os.Message message = new android.os.Message();
                                        message.what = MSG_STATUS_PROGRESS;
                                        message.arg1 = progress;
                                        mHandler.sendMessage(message);
                                    }
                                }catch(JSONException e){}
                                try{			//更新播放状态
                                    // Defaults to 0 when the reply has no PlayerState, and is
                                    // still passed to onGetStatus.
                                    playerState = json.getInt("PlayerState");
                                }catch(JSONException e){}
                                onGetStatus(mDataInfo, playerState,vol);	//更新播放状态
                            }
                        } else {
                            IDFLog.e(TAG,"status failed!!");
                            addLog("失败:", cmd);
                            // A failed PLAY or STATUS pulls back and returns to local playback,
                            // with a toast for PLAY; other failed commands only show the toast
                            // from addLog.
                            if (cmd == Cmd.PLAY) {				//播放失败
                                mHandler.sendEmptyMessage(MSG_PULLBACK);
                                IDFToast.makeTextShort(mContext, getString(R.string.play_failed));
                                backLocalPlay();
                            } else if (cmd == Cmd.STATUS) {		//同步状态失败
                                mHandler.sendEmptyMessage(MSG_PULLBACK);
                                backLocalPlay();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                IDFLog.e(TAG, e.getMessage());
            }
        }
    }
    /**
     * Toast text is the protocol prefix (empty if no device or another protocol), then the command
     * label, then the text.
     */
    private void addLog(String text, Cmd cmd) {
        String pStr = "";
        IDFDevice device = Client.getInstance().getCurrentDevice();
        if(device==null){
            pStr = "";
        }else if (device.getProtocolType() == ProtocolType.MSI_UDP) {
            pStr = "UDP ";
        } else if (device.getProtocolType() == ProtocolType.MSI_XMPP) {
            pStr = "XMPP ";
        }
        String cmdStr = cmd2Str(cmd);
        IDFToast.makeTextShort(mContext, pStr + cmdStr + text);
    }

    /**
     * Maps a command to a bracketed Chinese label; any other command gives an empty string.
     */
    private String cmd2Str(Cmd cmd) {
        String str = "";
        if (cmd == Cmd.CONNECT) {
            str = "【搜索设备】";
        } else if (cmd == Cmd.PLAY) {
            str = "【播放 】";
        } else if (cmd == Cmd.PULL) {
            str = "【拉回 】";
        } else if (cmd == Cmd.STATUS) {
            str = "【同步】";
        } else if (cmd == Cmd.CONTROL) {
            str = "【 播放控制 】";
        } else if (cmd == Cmd.KEYCODE) {
            str = "【按键】";
        } else if (cmd == Cmd.HEARTBEAT) {
            str = "【 心跳】";
        }else if (cmd == Cmd.UNIVERSAL) {
            str = "【 万能命令】";
        }
        return str;
    }

    /**
     * Returns the ResourceInfo to the caller under result code 98 and closes the screen.
     */
    private void onPull(ResourceInfo info) {
        IDFLog.d(TAG, "onPull success!");
        Intent intent = new Intent();
        intent.putExtra("ResourceInfo", info);
        setResult(98, intent);
        finish();
    }

    /**
     * The first status request is delayed 5 s after PLAY succeeds.
     */
    private void onPlay() {
        IDFLog.d(TAG, "onPlay success!");
        isPlayOnTV = true;
        mHandler.sendEmptyMessageDelayed(MSG_GET_TV_STATE, 5 * 1000);
    }

    /**
     * Drives the play button icon from the device state. Removing pending icon messages first
     * keeps at most one of each kind queued; STOP and COMPLETE end remote control.
     */
    private void onGetStatus(ResourceInfo info, int status, int volume) {
        PlayerState state = PlayerState.getPlayerState(status);
        switch (state) {
        case PLAY:// 播放中
            mHandler.removeMessages(CHANGE_PLAY_BUTTON_PAUSE);
            android.os.Message msg = mHandler.obtainMessage();
            msg.what = CHANGE_PLAY_BUTTON_PAUSE;
            mHandler.sendMessage(msg);
            break;
        case COMPLETE:
        case STOP:
            IDFToast.makeTextShort(mContext, getString(R.string.playerstate_stop));
            backLocalPlay();
            break;
        case PAUSE:
            mHandler.removeMessages(CHANGE_PLAY_BUTTON_PLAY);
            android.os.Message msg2 = mHandler.obtainMessage();
            msg2.what = CHANGE_PLAY_BUTTON_PLAY;
            mHandler.sendMessage(msg2);
            break;
        default:
            IDFLog.e(TAG, "mPlayStateUNKNOWN >>>" + status);
            break;
        }
        IDFLog.d(TAG, "get server play status:" + "ResourceName=" + info.getResourceName() + " ResourceCode=" + info.getResourceCode()
                + " ProductCode=" + info.getProductCode());
    }

    /**
     * Only logs; timeouts do not change the UI.
     */
    @Override
    public void onTimeOut(Cmd cmd) {
        IDFLog.d(TAG, "onTimeOut exception");
    }

    @Override
    public void onConnectError(IDFDevice remote, IDFError error) {
        IDFLog.e(TAG, "连接断开host:");
        // Only return code 101 is handled. Removing any pending MSG_TIME_OUT keeps a single
        // timeout toast and return.
        if (error.getReturnCode() == 101) {
            IDFLog.d(TAG, "连接断开host:" + remote.getHost() + " deviceID:" + remote.getDeviceID());
            mHandler.removeMessages(MSG_TIME_OUT);
            mHandler.sendEmptyMessage(MSG_TIME_OUT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        MyApplication.eventBus.unregister(this);
        // A pending status request would start the sync again for a screen that is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Stopping the sync and clearing the listener keep Client from calling into this destroyed
        // activity.
        Client.getInstance().stopSyncStatus();
        Client.getInstance().setClientRequestListener(null);
        super.onDestroy();
    }
    /**
     * Event-bus callback; an action equal to MSG_PLAY sends PLAY to the current device.
     */
    public void onEvent(int action){
        if(MSG_PLAY == action){
            mHandler.sendEmptyMessage(MSG_PLAY);
        }
    }


    /* 音量调节 */
    SeekBar.OnSeekBarChangeListener volumeBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // On release the volume in bar steps is sent as MSG_CONTROL_VOLUME. shortInterrupte is
        // also set, which drops the next status progress update.
        @Override
        public void onStopTrackingTouch(com.galtedex.dvbott.video.widget.SeekBar seekBar) {
            lastTouchTime = (int) System.currentTimeMillis();
            shortInterrupte = true;
            mVolumeBtn.setBackgroundResource(R.drawable.btn_volume);
            android.os.Message message = android.os.Message.obtain();
            message.what = MSG_CONTROL_VOLUME;
            message.arg1 = seekBar.getProgress();
            mHandler.sendMessage(message);
            isVolumeChange = false;

        }
        @Override
        public void onStartTrackingTouch(com.galtedex.dvbott.video.widget.SeekBar seekBar) {
            isVolumeChange = true;
        }
        int curProgress;
        @Override
        public void onProgressChanged(com.galtedex.dvbott.video.widget.SeekBar seekBar, int progress,
				boolean fromUser) {
        	curProgress = progress;
		}
    };
    /**
     * Shared by the seek-bar listener, the gesture listener and the touch listener; while true,
     * status replies do not move the progress bar.
     */
    boolean isSeekBarChange = false;
    private boolean isVolumeChange = false;
    /**
     * Empty BaseActivity hooks; views are found and wired in initViews.
     */
    @Override
    protected void findView() throws Exception {

    }

    @Override
    protected void initView() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {

    }
    boolean waitInit = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // Records the time of each touch release in lastTouchTime.
        if (ev.getAction() == MotionEvent.ACTION_UP) { //触屏操作事件,用于触屏自动隐藏功能
            lastTouchTime = (int) System.currentTimeMillis();
        }
        return super.dispatchTouchEvent(ev);
    }
}
