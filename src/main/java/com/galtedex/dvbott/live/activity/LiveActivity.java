/*
 * A player fragment for one channel's live stream and its replays, built on AbsBaseVideoPlayer,
 * whose fields (resourceCode, playType, curProgramInfo, epgWindow and others) it fills and reads.
 * When its view is created it reads the launch extras, requests today's program guide for the
 * channel and wires the EPG button. The guide reply marks the program airing now and loads the EPG
 * popup. startPlay then chooses live, replay or search playback from playType and the saved mobile
 * play URL, while guide picks and series calls switch to a chosen program by its begin and end
 * times. Every "now" check uses device seconds plus MyApplication.deltatime.
 */
package com.galtedex.dvbott.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.player.base.IPlayer;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.util.Session;
import com.galtedex.dvbott.util.Utils;
import com.galtedex.dvbott.video.player.dlna.DlnaBridging;
import com.galtedex.dvbott.video.player.dlna.StateSave;
import com.galtedex.dvbott.view.LiveEPGWindow;
import com.galtedex.enums.PackageType;
import com.galtedex.enums.PlayType;
import com.galtedex.enums.VideoType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFMsisAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.dto.live.ProgramInfosJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.GetChannelProgramParameters;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.List;

public class LiveActivity extends AbsBaseVideoPlayer implements IPlayer,
LiveEPGWindow.OnClickItemListener {
	private static final String TAG = "LiveActivity";
	/**
	 * Replay window and title passed in when launched from search; they are held until startPlay
	 * hands them to playPlaybackBySearchResult.
	 */
	private String searchShiftBegin;
	private String searchShiftend;
	private String searchAssetName;
	/**
	 * Last index given to setCurrentFragmentIndex; startPlay sends eligible pad users to login
	 * only when it is not 0.
	 */
	private int currentFragmentIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = super.onCreateView(inflater, container,
				savedInstanceState);
		// The intent must be handled before the guide request, because getChannelProgramData sends
		// the resourceCode set here; for source 6 with isFromSearch, live play also starts from
		// here.
		handleIntent(intent);
		// Page 1 with a page size of 10000 fetches the whole day's guide in one reply.
		getChannelProgramData(1);
		initLiveViews();
		showWait(false);
		registerReceiver();
		return mRootView;
	}

	public void initLiveViews() {
		btn_EPG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup exists only after the guide reply has arrived, so a tap before that
				// does nothing.
				if(epgWindow != null) {
					epgWindow.show(btn_EPG, 0, 0);
					timingForHidenPanel();
					epgWindow.setCurProgramId(curProgramInfo.getProgramId());
				}
			}
		});
	}

	/**
	 * 处理意图
	 */
	private void handleIntent(Intent intent) {
		if(intent != null) {
			// sourceType picks the setup path: 5 restores state saved for DLNA and 6 opens a
			// channel, while any other value changes nothing here.
			playSource = intent.getIntExtra("sourceType", -1);
			switch (playSource) {
			case 5:
				StateSave mStateSave = DlnaBridging.mStateSave;
				if (mStateSave != null) {
					// Only a saved source of 2 brings back the media fields; the title and both
					// play URLs are restored for any saved source.
					switch (mStateSave.playSource) {
					case 2:
						type=mStateSave.type;
						playType = mStateSave.playType;
						resourceCode=mStateSave.resourceCode;
						timeCode=mStateSave.timeCode;
						parentCode=mStateSave.parentCode;
						posterUrl=mStateSave.posterUrl;
						break;
					default:
						break;
					}
					assetName = mStateSave.assetName;
					mTitlePanel.setTitle(assetName);
					Utils.mobilePlayUrl = mStateSave.mobilePlayUrl;
					dlnaPlayUrl = mStateSave.dlnaPlayUrl;
				}
				break;
			case 6:
				// Channel mode hides the guide content and the played-time label.
				isLIVE=true;
				guide_content.setVisibility(View.GONE);
				playedTime.setVisibility(View.INVISIBLE);
				resourceCode = intent.getStringExtra("curChannelResourceCode");
				Log.e("", "handleIntent   assetName ===" + assetName);
				// Missing extras default to SD and to the PlayType whose value is 0.
				videoType = VideoType.getEnum(intent.getIntExtra("videoType", VideoType.SD.getValue()));
				playType = PlayType.getEnum(intent.getIntExtra("playType", 0));	
				isFromSearch=intent.getBooleanExtra("isFromSearch",false);
				if (isFromSearch) {
					searchShiftBegin=intent.getStringExtra("beginTime");
					searchShiftend=intent.getStringExtra("endTime");
					searchAssetName=intent.getStringExtra("assetName");
					// Search launches start live play at once; the stored window is used later by
					// startPlay.
					playLive(resourceCode, 0, curBitRate, true);
				}
				initBitRatesView();
				break;
			default:
				break;
			}
		} else {
			// Without an intent the play type falls back to PlayType.VOD.
			playType = PlayType.VOD;
		}
	}

	@Override
	public void resetBitStates() {
		initBitRatesView();
	}


	public void getChannelProgramData(int page) {

		GetChannelProgramParameters params = new GetChannelProgramParameters();
		params.setChannelResourceCode(resourceCode);
		params.setCurPage(page);
		params.setPageSize(10000);
		// The window spans the whole shifted date, so a date D gives D 00:00:00 to D 23:59:59.
		String today = PlayerUtils.getToDay(MyApplication.deltatime);
		params.setBeginTime(today + " 00:00:00");
		params.setEndTime(today + " 23:59:59");
		
		params.setUserCode(Session.getInstance().getUserCode());
		IDFMsisAgent.getInstance().getChannelProgram(params, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				try {
					if (jsonBean != null) {
						boolean isRet = BaseJsonBean.checkResult(mContext, jsonBean);
						// checkResult must accept the reply and ret must be 0; otherwise only
						// retInfo is logged.
						if (isRet && jsonBean.getRet() == 0) {
							ProgramInfosJson mChannelPrograms = (ProgramInfosJson) jsonBean;
							channelPrograms = mChannelPrograms.getProgram();
							
							// In VOB mode the program whose [begin, end) holds now becomes
							// current, and the loop runs to the end, so the last match wins. For
							// example, at 10:30 a 10:00–11:00 program matches but an 11:00 start
							// does not.
							if (playType == PlayType.VOB) {	
								for (int i=0; i<channelPrograms.size(); i++) {
									ProgramInfo program = channelPrograms.get(i);
									
									long startTime = PlayerUtils.dataToSeconds(program.getBeginTime());
									long endTime = PlayerUtils.dataToSeconds(program.getEndTime());
									long nowTime = System.currentTimeMillis()/1000 + MyApplication.deltatime;
								
									if (startTime <= nowTime && nowTime < endTime) {
										curProgramInfo = program;
										curPlayprogramIndex = i;
										assetName = curProgramInfo.getEventName();
									}
								}
							}
							
							// The popup is reused across replies, so it keeps this fragment as its
							// item listener.
							if (epgWindow == null) {
								epgWindow = new LiveEPGWindow(mContext);
							}
							epgWindow.initDatas(channelPrograms, LiveActivity.this);
							epgWindow.setCurProgramId(curProgramInfo.getProgramId());
						} else {
							IDFLog.e(TAG, jsonBean.getRetInfo());
						} 
					} else {
						IDFLog.e(TAG, "jsonBean==null");
					}
				} catch (Exception e) {
					IDFLog.e(TAG, "Exception:" + e.getMessage());
				}
			}
		});

	}

	@Override
	public void startPlay() {
		// Search launches come first and play the stored window; otherwise a null or empty
		// resourceCode means nothing starts.
		if (isFromSearch) {
			bStart = true;
			bExit = false;
			 showWait(true);
			playPlaybackBySearchResult(true, resourceCode, searchShiftBegin, searchShiftend, searchAssetName);
		}else if (resourceCode != null && !resourceCode.equals("")) {
			// On the pad package, a logged-in user whose type is not "0" is sent to the login
			// screen instead of playing, unless the first fragment is current.
			if ((MyApplication.getInstance().packageType == PackageType.TOPWAY_PAD) 
					&& Session.getInstance().isLogined()
					&& !Session.getInstance().getUserInfo().getUserType().equals("0") && currentFragmentIndex!=0) {
				showWait(false);
				Intent intent = new Intent();
				intent.setAction(getString(R.string.activity_userlogin));
				startActivity(intent);
				return;
			} else {
				bStart = true;
				bExit = false;
				showWait(true);
				// VOB plays the channel live, and PLAYBACK picks a replay call by what the saved
				// mobile URL contains.
				if (playType ==  PlayType.VOB) {
					playLive(resourceCode, 0, curBitRate);
				} else if (playType ==  PlayType.PLAYBACK) {
					// For iss1 URLs the start is moved into the window: timeCode is in
					// milliseconds, so 90000 starts 90 s after curShilfBigin, and
					// saveBitrateTimeCode gets the fixed value -1010.
					if(!IDFTextUtil.isNull(Utils.mobilePlayUrl) && Utils.mobilePlayUrl.contains("iss1")) {
						keepOrientation();
						IDFLog.e(TAG, "seek ..........");
						isSpecial = true;
						saveBitrateTimeCode = -1010;
						playPlayBack(resourceCode, curProductCode, curSubID,
								playType, timeCode, curShilfBigin + (timeCode / 1000),
								curShiftEnd, "", "", curBitRate);
					} else if(!IDFTextUtil.isNull(Utils.mobilePlayUrl) 
							&& Utils.mobilePlayUrl.contains("iss2")) {
						// iss2 keeps the full window and stores timeCode in saveBitrateTimeCode.
						saveBitrateTimeCode = timeCode;
						playPlayBack(resourceCode, curProductCode, "", PlayType.PLAYBACK,
								timeCode, curShilfBigin, curShiftEnd, "", "", curBitRate);
					} else {
						playPlayBack(resourceCode, curProductCode, "", PlayType.PLAYBACK,
								timeCode, curShilfBigin, curShiftEnd, "", "", curBitRate);
					}
				}
				
				if (epgWindow != null) {
					epgWindow.setCurProgramId(curProgramInfo.getProgramId());
				}
			}
		}

	}

	@Override
	public void onItemClick(ProgramInfo info, int position) {
		// A guide pick always replays: the program's begin and end become the shift window, play
		// starts at offset 0, and the listener is told the new index.
		currentIndex=position;
		keepOrientation();
		curProgramInfo = info;
		long shilfBigin = PlayerUtils.dataToSeconds(curProgramInfo.getBeginTime());
		long shiftEnd = PlayerUtils.dataToSeconds(curProgramInfo.getEndTime());
		curShilfBigin = shilfBigin;
		curShiftEnd = shiftEnd;
		assetName = curProgramInfo.getEventName();
		playType = PlayType.PLAYBACK;
		resetAndPlay(resourceCode, assetName, playType, 0, shilfBigin, shiftEnd,
				curBitRate);

		if(onchangeEsicodeListener!=null){
			onchangeEsicodeListener.turnToNext(currentIndex, false);
		}
	}

	@Override
	public void playPlayBackSerial(boolean immediately,int bookMark,ProgramInfo curProgramInfo , int position) {
		// bookMark is stored as timeCode, but resetAndPlay below still starts at offset 0.
		this.timeCode = bookMark;
		this.currentIndex=position;
		this.resourceCode = curProgramInfo.getChannelResourceCode();
		this.curProgramInfo = curProgramInfo;
		long shilfBigin = PlayerUtils.dataToSeconds(curProgramInfo.getBeginTime());
		long shiftEnd = PlayerUtils.dataToSeconds(curProgramInfo.getEndTime());
		long nowTime = System.currentTimeMillis()/1000 + MyApplication.deltatime;
		curShilfBigin = shilfBigin;
		curShiftEnd = shiftEnd;
		assetName = curProgramInfo.getEventName();
		Log.e("", "playPlayBackSerial   assetName ===" + assetName);
		// Immediate play picks VOB when now is in [begin, end) and PLAYBACK otherwise; for
		// example, begin 1000 and end 2000 give VOB at 1500 and PLAYBACK at 2000. Without it only
		// the wait view is hidden, and the fields stay set.
		if (immediately) {
			if (shilfBigin <= nowTime && shiftEnd > nowTime) {
				playType = PlayType.VOB;
			} else {
				playType = PlayType.PLAYBACK;
			}
			resetAndPlay(resourceCode, assetName, playType, 0, shilfBigin, shiftEnd,
					curBitRate);
		} else {
			showWait(false);
		}
		
		if (epgWindow != null) {
			epgWindow.setCurProgramId(curProgramInfo.getProgramId());
		}
	}
	
	/**
	 * Same live-or-replay choice as playPlayBackSerial, but from time strings and without a
	 * program object, so curProgramInfo and the EPG mark stay as they were.
	 */
	public void playPlaybackBySearchResult(boolean immediately,String resourceCode, String shilfBigin, String shiftEnd, String assetName) {
		this.resourceCode = resourceCode;
		this.curShilfBigin = PlayerUtils.dataToSeconds(shilfBigin);
		this.curShiftEnd =  PlayerUtils.dataToSeconds(shiftEnd) ;
		this.assetName = assetName;
		long nowTime = System.currentTimeMillis()/1000 + MyApplication.deltatime;
		
		if (immediately) {
			if (this.curShilfBigin <= nowTime && this.curShiftEnd > nowTime) {
				playType = PlayType.VOB;
			} else {
				playType = PlayType.PLAYBACK;
			}
			resetAndPlay(resourceCode, assetName, playType, 0,
					this.curShilfBigin, this.curShiftEnd,
					curBitRate);
		} else {
			showWait(false);
		}
	}

	@Override
	public void changeEpgDatas(List<ProgramInfo> program) {
		super.changeEpgDatas(program);
		channelPrograms = program;
		// Unlike the loop in the guide reply, this one stops at the first program covering now,
		// and it also updates both titles when the name is not empty.
		if (playType == PlayType.VOB) {
			int count = channelPrograms.size();
			for (int i=0; i<count; i++) {
				ProgramInfo programInfo = channelPrograms.get(i);
				long startTime = PlayerUtils.dataToSeconds(programInfo.getBeginTime());
				long endTime = PlayerUtils.dataToSeconds(programInfo.getEndTime());
				long nowTime = System.currentTimeMillis()/1000 + MyApplication.deltatime;
			
				if (startTime <= nowTime && nowTime < endTime) {
					curProgramInfo = programInfo;
					curPlayprogramIndex = i;
					assetName = curProgramInfo.getEventName();
					if (! IDFTextUtil.isNull(assetName)) {
						mTitlePanel.setTitle(assetName);
						mMovieTitlePortrait.setText(assetName);
					}
					break;
				}
			}
		}
		// Runs for every play type, so the popup is refreshed even when no current program was
		// found.
		setDataToEpgWindow(channelPrograms);

	}

	private void setDataToEpgWindow(List<ProgramInfo> program) {
		if (epgWindow == null) {
			// Without a context the popup cannot be built, so this retries every second, and each
			// retry reads the latest channelPrograms instead of the list passed in.
			if (mContext == null) {
				// retry once the context is available
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						setDataToEpgWindow(channelPrograms);
					}
				}, 1000);
				return;
			}
			epgWindow = new LiveEPGWindow(mContext);
		}
		epgWindow.initDatas(program, LiveActivity.this);
		epgWindow.setCurProgramId(curProgramInfo.getProgramId());
	}

	@Override
	public void setCurrentFragmentIndex(int fragmentIndex) {
		super.setCurrentFragmentIndex(fragmentIndex);
		// Kept for the login check in startPlay.
		currentFragmentIndex=fragmentIndex;
	}

}
