package com.galtedex.dvbott.video.player.dlna;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.video.player.VideoPlayer;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;

/**
 * 渲染器控制: plays the player's video on a DLNA renderer and controls it there (pause, resume,
 * seek, volume, stop) through RendererActionPoster, and while resumed reads the renderer's
 * transport state, position and volume back every second (on a thread of its own) into the
 * player. Positions given to it are in milliseconds, the renderer's in seconds; its volume is
 * 0..MAX_VOLUME.
 */
public class RendererControler {

	private static final String TAG = "RendererControler";
	public static final int MAX_VOLUME = 100;
	private static final long UPDATE_INTERVAL = 1000;

	/** 渲染器的传输状态 (UPnP: PLAYING, PAUSED_PLAYBACK, STOPPED, TRANSITIONING, NO_MEDIA_PRESENT) */
	public volatile String state = "NO_MEDIA_PRESENT";

	private final DlnaBridgingInterface player;
	private final Context context;
	private final Device device;
	private final MediaController controller = new MediaController();
	private final RendererActionPoster poster = RendererActionPoster.getInstance();
	private final Handler stateHandler;
	private Thread reader;
	private volatile boolean updating = false;
	private volatile boolean giveupUpdate = false;
	private volatile int pastSec = 0;
	private String fileName;

	/**
	 * @param handler where the renderer's state is handed to the player; null: the main thread
	 */
	public RendererControler(VideoPlayer player, Handler handler, Device device) {
		this(player, player, handler, device);
		player.volumeBarMaxProgress = MAX_VOLUME;
	}

	/** For a player fragment: its activity shows the dialogs and toasts. */
	public RendererControler(AbsBaseVideoPlayer player, Handler handler, Device device) {
		this(player.getActivity(), player, handler, device);
		player.volumeBarMaxProgress = MAX_VOLUME;
	}

	private RendererControler(Context context, DlnaBridgingInterface player, Handler handler, Device device) {
		this.context = context;
		this.player = player;
		this.device = device;
		this.stateHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
		poster.setController(controller);
		poster.setContext(context);
	}

	/** 在渲染器上播放 url，从 progress 秒开始 */
	public void play(String url, final int progress, String name) {
		fileName = name;
		post(new Runnable() {
			public void run() {
				if (progress > 0) {
					poster.setMethod("seek", device, "REL_TIME", formatTime(progress));
					poster.postAction(null);
				}
			}
		}, "play", device, url);
	}

	/** 播放中暂停，暂停中继续，停止后重新播放 url */
	public void doPauseResume(final ImageButton button, final ImageButton buttonPortrait, String url) {
		if ("PLAYING".equals(state)) {
			post(new Runnable() {
				public void run() {
					button.setBackgroundResource(R.drawable.btn_play);
					buttonPortrait.setBackgroundResource(R.drawable.btn_play);
				}
			}, "pause", device);
		} else if ("PAUSED_PLAYBACK".equals(state)) {
			post(new Runnable() {
				public void run() {
					button.setBackgroundResource(R.drawable.btn_pause);
					buttonPortrait.setBackgroundResource(R.drawable.btn_pause);
				}
			}, "play", device);
		} else {
			play(url, 0, fileName);
		}
	}

	/** 跳到 progress 毫秒处 */
	public void setProgress(int progress) {
		post(null, "seek", device, "REL_TIME", formatTime(progress / 1000));
	}

	/** 音量 0..MAX_VOLUME */
	public void setVolume(int volume) {
		post(null, "setVolume", device, Integer.valueOf(volume));
	}

	/**
	 * Takes the video back: the renderer stops and the player continues locally from where the
	 * renderer was.
	 */
	public void stopDlna() {
		DlnaBridging.mCurrentProgress = pastSec;
		DlnaBridging.isDlnaMode = false;
		DlnaBridging.renderIsShow = false;
		post(null, "stop", device);
		player.onLocalPlayerResume();
	}

	/** The next reading of the state is not shown (it may predate a change just sent). */
	public void giveupUpdateOnce() {
		giveupUpdate = true;
	}

	/** 开始读取渲染器状态; giveupFirst: 第一次读到的不显示(渲染器还没跳到起播位置) */
	public void onResume(boolean giveupFirst) {
		giveupUpdate = giveupFirst;
		if (!updating) {
			updating = true;
			reader = new Thread(readState, "renderer-state");
			reader.start();
		}
	}

	public void onStop() {
		updating = false;
		if (reader != null) {
			reader.interrupt();
			reader = null;
		}
	}

	public void onDestroy() {
		onStop();
		hidenWaitPlayDialog();
		poster.releaseContext();
	}

	public void hidenWaitPlayDialog() {
		poster.hidenWaitDialog();
	}

	public void setRendererControlTip(TextView tip) {
		tip.setText(device.getFriendlyName());
	}

	public void reSetPlayMaxProgress() {
		player.resetUpdateUI();
	}

	public void saveFileName(String name) {
		fileName = name;
	}

	/** Sends one action; on success runs done on the calling thread, else says it failed. */
	private void post(final Runnable done, String action, Object... args) {
		poster.setContext(context);
		poster.setMethod(action, args);
		poster.postAction(new RendererActionPoster.ActionFinishedListener() {
			public void onActionDone(Object result) {
				if (Boolean.TRUE.equals(result)) {
					if (done != null) {
						done.run();
					}
				} else {
					IDFToast.makeTextShort(context, context.getString(R.string.play_failed));
				}
			}
		});
	}

	private final Runnable readState = new Runnable() {
		public void run() {
			while (updating) {
				String[] transport = controller.getTransportInfo(device);
				final String[] position = controller.getPositionInfo(device);
				final String[] volume = controller.getVolume(device);
				if (transport != null && position != null && volume != null) {
					state = transport[0];
					pastSec = seconds(position[4]);
					if (giveupUpdate) {
						giveupUpdate = false;
					} else {
						stateHandler.post(new Runnable() {
							public void run() {
								player.updateDlnaStateView(position[4], position[1], seconds(position[4]),
										seconds(position[1]), Integer.parseInt(volume[0]));
							}
						});
					}
				} else {
					IDFLog.e(TAG, "渲染器状态读取失败");
				}
				try {
					Thread.sleep(UPDATE_INTERVAL);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	};

	/** "H:MM:SS" as seconds; 0 for what is not a time (e.g. NOT_IMPLEMENTED) */
	static int seconds(String time) {
		try {
			String[] parts = time.split(":");
			return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + (int) Double.parseDouble(parts[2]);
		} catch (Exception e) {
			return 0;
		}
	}

	static String formatTime(int seconds) {
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
