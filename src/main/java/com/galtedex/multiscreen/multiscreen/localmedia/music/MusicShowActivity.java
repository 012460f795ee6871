/*
 * Plays a list of music items passed in through the launching Intent with one MediaPlayer, and
 * drives play and pause, previous and next, a seek bar, a volume bar, the volume keys and a
 * hand-off to a DLNA control screen. onCreate reads the list and index, looks up the views,
 * creates the player and prepares the chosen track. The prepared listener then seeks to
 * position_time, starts playback and kicks off a Handler loop that refreshes the progress bar and
 * time while need_update is true. playState, need_update, isPause and position_time are shared by
 * the click handlers, the player listeners and the lifecycle methods. onPause saves the position
 * and onResume resumes only a track that onPause stopped.
 */
package com.galtedex.multiscreen.multiscreen.localmedia.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.dvbott.sensor.ISensorEventListener;
import com.galtedex.dvbott.sensor.SensorMonitorFacade;
import com.galtedex.dvbott.view.CustormImageView;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.netdik.localmedia.music.MediaMusic;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

import java.io.IOException;
import java.util.ArrayList;

import org.cybergarage.upnp.Device;

/**
 * 功能描述：显示音乐页面
 */
public class MusicShowActivity extends FragmentActivity implements View.OnClickListener, ISensorEventListener{
    /**
     * ACTIVITY
     */
    private Activity mContext;
    /**
     * 用于时时更新播放时间和进度条变化的标志位
     */
    private boolean isPause = false;
    /**
     * Gate for the Handler refresh loop: each UPDATE_CONTROL_MSG reposts itself only while this is
     * true, so clearing it ends the loop at the next message.
     */
    private boolean need_update = false;
    /**
     * Tracks whether the volume bar is visible; toggled by the volume button.
     */
    private boolean volume_show = false;// 音量进度条显示与否

    /**
     * List<MediaMusic>
     */
    private ArrayList<MediaMusic> mList;

    /**
     * UI
     */
    private TextView currentTimeTextView = null;
    private SeekBar playProgress;
    private SeekBar volumeBar;
    /**
     * 上一首，下一首，播放，dlna等按钮
     */
    private ImageButton music_volumeButton;
    private ImageButton music_preButton;
    private ImageButton music_nextButton;
    private ImageButton music_playButton;
    private ImageButton music_dlnaButton;
    private TextView music_nameTextView;
    private TextView timeTextView;
    private LinearLayout common_back;
    private CustormImageView music_artimg;

    /**
     * DLNA
     */
    private Device mDevice;

    /**
     * MediaPlayer播放音乐所需要的类
     */
    private MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds. It is the seek target when a track is prepared, saved in
     * onPause, updated by the refresh loop and reset to 0 on completion or track change.
     */
    private int position_time;

    /**
     * 正在播放的音乐是列表中的第几个
     */
    private int currentIndex;

    /**
     * MediaPlayer当前状态
     */
    private String playState;
    // 定义播放和暂停的常量值
    private static final String MUSIC_PLAY = "play";
    private static final String MUSIC_PAUSE = "pause";
    public static final String TAG = MusicShowActivity.class.getName();

    /**
     * handler
     */
    private static final int UPDATE_CONTROL_MSG = 0;

    // 音量正常显示
    private static final int SHOW_VOLUME = 0;
    // 音量变大
    private static final int UP_VOLUME = 1;
    // 音量减小
    private static final int DEC_VOLUME = 2;

    /**
     * AudioManager
     */
    private AudioManager mAudioManager;
    private int current_volume;
    private int max_volume;

    /***
     * TODO:Activity 生命周期
     ***/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        IDFLog.d(TAG, "onCreate");
        setContentView(R.layout.music_display_window);

        /*** 获取intent传递过来的音乐列表和第几首音乐的数据 ***/
        Intent mIntent = getIntent();
        mList = mIntent.getParcelableArrayListExtra("music_obj_list");
        // With no list, onCreate returns before any view listener is attached or any player is
        // created; onResume and onPause check playState or mediaPlayer for null before using them.
        if (mList == null || mList.size() == 0) {
            return;
        }
        // Defaults to the first track when the extra is absent.
        currentIndex = mIntent.getIntExtra("music_Index", 0);

        /**** TODO:界面 *******/
        init_view();// 音乐界面元素
        // init_view must run first because the player listeners write to the seek bar, time views
        // and play button it looks up.
        initMediaPlayer();// 初始化MediaPlayer

        playMusic(mList.get(currentIndex).getMediaUrl());
    }

    /****
     * TODO:初始化界面
     **************/
    private void init_view() {
        // 返回
        common_back = (LinearLayout) findViewById(R.id.common_title_back);
        common_back.setOnClickListener(this);

        // 音乐名称
        this.music_nameTextView = (TextView) findViewById(R.id.music_name);
        // 总时间
        this.timeTextView = (TextView) findViewById(R.id.time);
        // 当前时间
        this.currentTimeTextView = (TextView) findViewById(R.id.time_current);
        // 音量控制条


        this.volumeBar = (SeekBar) findViewById(R.id.volume_bar);
        volumeBar.setOnSeekBarChangeListener(new VolumeBarChangeListener());
        // Runs after volumeBar is assigned, since it sets the bar's max and progress.
        init_volume();
        // 播放刻度条
        this.playProgress = (SeekBar) findViewById(R.id.renderer_progress);
        playProgress.setOnSeekBarChangeListener(new PlayProgressBarChangeListener());
        // 音量
        music_volumeButton = (ImageButton) findViewById(R.id.volume);
        music_volumeButton.setOnClickListener(this);
        // 上一首
        music_preButton = (ImageButton) findViewById(R.id.prev);
        music_preButton.setOnClickListener(this);
        // 下一首
        music_nextButton = (ImageButton) findViewById(R.id.next);
        music_nextButton.setOnClickListener(this);
        // 播放
        music_playButton = (ImageButton) findViewById(R.id.control_play);
        music_playButton.setOnClickListener(this);
        // DLNA按钮
        music_dlnaButton = (ImageButton) findViewById(R.id.btn_dlna);
        music_dlnaButton.setOnClickListener(this);

        // 将music名设为当前的music名
        this.music_nameTextView.setText(mList.get(currentIndex).getMediaName());
        music_artimg = (CustormImageView) findViewById(R.id.music_artimg);

        // A track with an art URL shows that image; otherwise the default background drawable is
        // used.
        if (mList != null && mList.get(currentIndex).getMusicArtUrl() != null) {
            IDFLog.e(TAG, "ArtUrl" + mList.get(currentIndex).getMusicArtUrl());
            music_artimg.setImageLocalUrl(mList.get(currentIndex).getMusicArtUrl());
        } else {

            music_artimg.setImageResource(R.drawable.music_artimg_bg);
        }
    }

    private void initMediaPlayer() {
        // The player and its listeners are created only once; the stream type is set on every
        // call.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // 准备监听器
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // The seek bar max is the duration in milliseconds, so bar progress values can
                    // be passed straight to seekTo.
                    playProgress.setMax(mp.getDuration());
                    timeTextView.setText(Time_Format(mp.getDuration()));
                    currentTimeTextView.setText(Time_Format(mp.getCurrentPosition()));
                    need_update = true;
                    // Resumes from the saved position, which is 0 after a track change or
                    // completion.
                    mediaPlayer.seekTo(position_time);
                    mediaPlayer.start();
                    playState = MUSIC_PLAY;
                    IDFLog.d(TAG, "oncreate:playState=" + playState);
                    // Starts the progress refresh loop for the new track.
                    mHandler.sendEmptyMessage(UPDATE_CONTROL_MSG);
                    IDFLog.d(TAG, "completion:position_time=" + position_time);
                }
            });
            // 播放完毕监听器
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // Marking the state as paused lets the play button call start() again, which
                    // replays the finished track from the beginning.
                    playState = MUSIC_PAUSE;
                    IDFLog.d(TAG, "onCompletion:playstate=" + playState);
                    position_time = 0;
                    music_playButton.setImageResource(R.drawable.play_press);
                    need_update = false;
                    IDFLog.d(TAG, "completion:position_time=" + position_time);
                }
            });
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**************
     * TODO：播放 暂停 **********
     **/
    /**
     * 播放音乐
     *
     * @param url
     */
    private void playMusic(String url) {
        if (mediaPlayer == null) {
            initMediaPlayer();
        }
        try {
            // reset returns a reused player to its idle state so a new data source can be set for
            // each track.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // Synchronous prepare; start is left to the prepared listener. On IOException or
            // IllegalStateException the error is logged, playState is cleared and the refresh
            // loop stops.
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            playState = null;
            need_update = false;
        } catch (IOException e) {
            e.printStackTrace();
            playState = null;
            need_update = false;
        }
    }

    /**
     * 播放音乐
     */
    private void playMusic() {
        // Requires playState to be non-null when a player exists; onResume checks this before
        // calling. Only a paused player is restarted.
        need_update = true;
        if (mediaPlayer != null) {
            if (playState.equals(MUSIC_PAUSE)) {
                mediaPlayer.start();
                playState = MUSIC_PLAY;
            }
        } else {
            playMusic(mList.get(currentIndex).getMediaUrl());
        }
    }

    // 按钮监听事件
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.prev) {
            // go_previous only moves the index; the position is cleared so the prepared listener
            // starts the selected track from 0.
            go_previous();
            this.position_time = 0;
            playMusic(mList.get(currentIndex).getMediaUrl());
            // The prepared listener starts the new track, so a paused state switches the button to
            // the pause icon to match.
            if (playState == MUSIC_PAUSE) {
                music_playButton.setImageResource(R.drawable.btn_pause);
            }
        } else if (id == R.id.next) {
            // At the end of the list, go_next keeps the index, so the current track restarts from
            // 0. Example: size 3, index 2 gives 3, which is set back to 2.
            go_next();
            this.position_time = 0;
            playMusic(mList.get(currentIndex).getMediaUrl());
            if (playState == MUSIC_PAUSE) {
                music_playButton.setImageResource(R.drawable.btn_pause);
            }
        } else if (id == R.id.control_play) {
            // TODO:暂停和播放
            music_control();
        } else if (id == R.id.btn_dlna) {
            // TODO:DLNA 按钮
            if (DeviceManager.newInstance().getChoiceDevice() == null) {
                Intent intent = new Intent();
                intent.setAction(getString(R.string.activity_devicelist));
                startActivity(intent);
            } else {
                mDevice = DeviceManager.newInstance().getDlnaDevice();
                if (mDevice == null) {
                    DeviceManager.createDLNADevice(mHandler);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setAction(getString(R.string.activity_musicdlnacontrol));
                    mIntent.putExtra("music_Index", currentIndex);
                    mIntent.putParcelableArrayListExtra("music_obj_list", mList);
                    startActivity(mIntent);
                }
            }
        } else if (id == R.id.common_title_back) {
            onBackPressed();
        } else if (id == R.id.volume) {
            if (volume_show) {
                volume_show = false;
                volumeBar.setVisibility(View.GONE);
            } else {
                volume_show = true;
                // Syncs the bar with the current system volume before showing it, since the keys
                // or other apps may have changed the volume.
                set_volume_bar(SHOW_VOLUME);
                volumeBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * TODO:上一首和下一首
     **/
    // 选中下一首
    private void go_next() {
        currentIndex = currentIndex + 1;
        // Steps back one place when it passes the end and shows a toast; the name label is updated
        // in either case.
        if (currentIndex >= mList.size()) {
            currentIndex = currentIndex - 1;
            IDFToast.makeTextShort(mContext, getString(R.string.reached_list_end));
        }
        music_nameTextView.setText(mList.get(currentIndex).getMediaName());
    }

    // 选中上一首
    private void go_previous() {
        currentIndex = currentIndex - 1;
        // Clamps at the first track and shows a toast.
        if (currentIndex < 0) {
            currentIndex = 0;
            IDFToast.makeTextShort(mContext, getString(R.string.reached_list_start));
        }
        music_nameTextView.setText(mList.get(currentIndex).getMediaName());
    }

    /**
     * TODO:播放和暂停
     **/
    // 音乐播放控制
    private void music_control() {
        // A null playState, as left by a failed prepare, makes the play button do nothing.
        if (playState != null) {
            if (playState == MUSIC_PAUSE) {
                need_update = true;
                mediaPlayer.start();
                playState = MUSIC_PLAY;
                // Clearing isPause marks the track as playing again, so a later onPause and
                // onResume pair may auto-resume it.
                isPause = false;
                music_playButton.setImageResource(R.drawable.btn_pause);
                // 开始刷新进度条
                mHandler.sendEmptyMessage(UPDATE_CONTROL_MSG);
            } else {// 为播放状态
                need_update = false;
                mediaPlayer.pause();
                playState = MUSIC_PAUSE;
                // isPause marks a pause chosen by the user, which onResume must not undo.
                isPause = true;
                music_playButton.setImageResource(R.drawable.btn_play);

            }
        }
    }

    // 进度条变化监听器
    private class PlayProgressBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Last position in milliseconds dragged by the user; only user changes update it.
         */
        int curProgress;

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                curProgress = progress;
                currentTimeTextView.setText(Time_Format(progress));
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the refresh loop so it does not overwrite the thumb while the user drags.
            need_update = false;
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            need_update = true;
            if (mediaPlayer != null) {
                // Seeks to the dragged position, then the loop restarts and follows playback from
                // there.
                mediaPlayer.seekTo(curProgress);
            }
            mHandler.sendEmptyMessage(UPDATE_CONTROL_MSG);// 开始刷新进度条
        }
    }

    /*** TODO:声音控制 *******/
    private class VolumeBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Progress is a stream volume index from 0 to max_volume, as set in init_volume.
         */
        int curProgress;

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                curProgress = progress;
                int ScurrentPosition = volumeBar.getProgress();
                // The volume is applied while the user drags; flags 0 means no system volume UI is
                // shown.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ScurrentPosition, 0);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            int curProgressPercent = curProgress;
            IDFLog.d(TAG, "SET VOLUME IS " + curProgressPercent);
        }
    }

    /*** TODO:onResume onPause onDestroy生命周期**************/
    @Override
    protected void onResume() {
        IDFLog.d(TAG, "onResume");
        super.onResume();
        // Resumes only a track that onPause stopped (isPause false), not one the user paused.
        if (playState != null && playState == MUSIC_PAUSE && mediaPlayer != null && !isPause) {
            music_playButton.setImageResource(R.drawable.pause_press);
            playMusic();
            need_update = true;
            mHandler.sendEmptyMessage(UPDATE_CONTROL_MSG);
        }
        // The sensor listener is registered here and removed in onPause, so push events arrive
        // only while this screen is in the foreground.
        SensorMonitorFacade.getInstance().addSensorEventListener(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IDFLog.d(TAG, "onPause");
        // 在暂停时保存播放信息
        if (mediaPlayer != null && playState == MUSIC_PLAY) {
            mediaPlayer.pause();
            playState = MUSIC_PAUSE;
            position_time = mediaPlayer.getCurrentPosition();
            need_update = false;
            IDFLog.d(TAG, "onPause:mediaPlayer=" + mediaPlayer + "; playState=" + playState + "; positiontime="
                    + position_time);
        }
        SensorMonitorFacade.getInstance().removeSensorEventListener(this);

    }

    @Override
    public void onDestroy() {
        IDFLog.d(TAG, "onDestroy");
        super.onDestroy();
        /** 界面基本信息 **/
        need_update = false;
        /** MediaPlayer信息 **/
        if (mediaPlayer != null) {
            // Frees the native player; the Handler loop has already been gated off by need_update.
            mediaPlayer.release();
        }

        SensorMonitorFacade.getInstance().removeSensorEventListener(this);
    }

    // 将毫秒格式化为 分:秒
    public String Time_Format(int time) {
        // Truncates to whole seconds. Example: 125999 ms gives 125 s, which is 2 min 5 s, shown as
        // "02:05".
        int totalSeconds = time / 1000;
        int minute = totalSeconds / 60;
        int second = totalSeconds % 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * TODO:音量调节
     **/
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // 0 is KeyEvent.ACTION_DOWN; a repeat count above 0 (key held) is consumed without
        // stepping the volume again.
        if (event.getAction() == 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (event.getRepeatCount() <= 0) {
                        set_volume_bar(UP_VOLUME);
                    }
                    // Returning true consumes the key press, so only set_volume_bar changes the
                    // volume for it.
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (event.getRepeatCount() <= 0) {
                        set_volume_bar(DEC_VOLUME);
                    }
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);

    }

    private void init_volume() {
        // AudioManager
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // current_volume and max_volume are read only here, to set up the bar's range and starting
        // position.
        current_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        max_volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(max_volume);
        volumeBar.setProgress(current_volume);
    }

    private void set_volume_bar(int action) {
        // AudioManager
        int currentSound = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        switch (action) {
            case SHOW_VOLUME:
                volumeBar.setProgress(currentSound);
                break;
            case UP_VOLUME:
                volumeBar.setProgress(currentSound + 1);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentSound + 1, 0);
                break;
            case DEC_VOLUME:
                volumeBar.setProgress(currentSound - 1);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentSound - 1, 0);
                break;
            default:
                break;
        }
    }

    /*
     * 重力感应监听
     */
    @Override
    public void onSensorPushEvent() {
        // disable sensor
        SensorMonitorFacade.getInstance().getmSensorMonitorService().disableSensor();
        if (DeviceManager.newInstance().getChoiceDevice() == null) {
            Intent intent = new Intent();
            intent.setAction(getString(R.string.activity_devicelist));
            startActivity(intent);
        } else {
            mDevice = DeviceManager.newInstance().getDlnaDevice();
            if (mDevice == null) {
                DeviceManager.createDLNADevice(mHandler);
            } else {
                Intent mIntent = new Intent();
                mIntent.setAction(getString(R.string.activity_musicdlnacontrol));
                mIntent.putExtra("music_Index", currentIndex);
                mIntent.putParcelableArrayListExtra("music_obj_list", mList);
                startActivity(mIntent);
            }
        }
        SensorMonitorFacade.getInstance().getmSensorMonitorService().enableSensor();
    }

    /**
     * Pull events are ignored.
     */
    @Override
    public void onSensorPullEvent() {
    }

    /**
     * Created in a field initializer on the activity's thread, so messages and the refresh loop
     * run on the UI thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                /*** 设备：DLNA设备创建结果 **/
                case 506:
                    // msg.obj is read as the created Device; null shows a toast, otherwise the
                    // DLNA control screen opens with the current index and list.
                    mDevice = (Device) msg.obj;
                    if (mDevice == null) {
                        IDFToast.makeTextShort(mContext, "该设备不支持DLNA");
                    } else {
                        Intent mIntent = new Intent();
                        mIntent.setAction(getString(R.string.activity_musicdlnacontrol));
                        mIntent.putExtra("music_Index", currentIndex);
                        mIntent.putParcelableArrayListExtra("music_obj_list", mList);
                        startActivity(mIntent);
                    }
                    break;
                /************** 进度条 *************/
                case UPDATE_CONTROL_MSG:
                    // While need_update is true, each message reads the player position, updates
                    // the bar and time, and posts the next message; clearing the flag ends the
                    // loop.
                    if (need_update) {
                        if (mediaPlayer != null) {
                            position_time = mediaPlayer.getCurrentPosition();
                        }
                        playProgress.setProgress(position_time);
                        currentTimeTextView.setText(Time_Format(position_time));
                        mHandler.sendEmptyMessage(UPDATE_CONTROL_MSG);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
