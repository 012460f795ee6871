/*
 * Plays back past broadcasts on top of AbsBaseVideoPlayer, using the player fields inherited from
 * it. onCreateView copies the launching intent's extras into those fields and wires the EPG
 * button. startPlay then takes the time window from programInfoDatas at currentIndex, or from the
 * intent's begin and end times in search mode. playNext, playPrev, onItemClick and
 * playPlayBackSerial each move currentIndex, convert the chosen program's begin and end times with
 * PlayerUtils.dataToSeconds into curShilfBigin and curShiftEnd, and restart or prepare playback.
 * Most of them then report the new index to onchangeEsicodeListener.
 */
package com.galtedex.dvbott.playback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtedex.dvbott.player.base.AbsBaseVideoPlayer;
import com.galtedex.dvbott.player.base.IPlayer;
import com.galtedex.dvbott.util.PlayerUtils;
import com.galtedex.dvbott.view.LiveEPGWindow;
import com.galtedex.enums.PlayType;
import com.galtedex.enums.VideoType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.dto.live.ProgramInfo;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.log.IDFLog;

import java.util.List;

/**
 * 回看
 *
 */
public class PlayBackActivity extends AbsBaseVideoPlayer implements
		IPlayer ,LiveEPGWindow.OnClickItemListener {
	private static final String TAG = "PlayBackActivity";
	private String beginTime;
	private String endTime;
	/**
	 * Read from the intent; only consulted when no program list has been supplied.
	 */
	private boolean isSearchMode = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragview = super.onCreateView(inflater, container, savedInstanceState);
		// Runs after super.onCreateView because handleIntent writes into the title views and calls
		// initBitRatesView.
		handleIntent(intent);
		showWait(false);
		initPlayBackViews();
		return fragview;
	}

	public void initPlayBackViews() {
		preButton.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		// The EPG window is built on the first click from the list held at that moment and is
		// reused after that, so a list changed later is not reloaded here.
		btn_EPG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(epgWindow == null){
					epgWindow = new LiveEPGWindow(mContext);
					epgWindow.initDatas(programInfoDatas, PlayBackActivity.this);
					epgWindow.setCurProgramId(curProgramInfo.getProgramId());
				}
				epgWindow.show(btn_EPG,0,0);
				timingForHidenPanel();
			}
		});
	}

	@Override
	public void resetBitStates() {
		initBitRatesView();
		
	}
	
	private void handleIntent(Intent intent) {
		if (intent != null) {
			// With a null intent, only playType and assetName are reset; every other field keeps
			// its previous value.
			brandID = intent.getStringExtra("brandID");
			assetName = intent.getStringExtra("assertTitle");
			// Missing extras fall back to VOD for playType and SD for videoType.
			playType = PlayType.getEnum(intent.getIntExtra("playType",
					PlayType.VOD.getValue()));

			resourceCode = intent.getStringExtra("resourceCode");
			videoType = VideoType.getEnum(intent.getIntExtra("videoType",
					VideoType.SD.getValue()));

			curProductCode = intent.getStringExtra("productCode");
			mTitlePanel.setTitle(assetName);
			mMovieTitlePortrait.setText(assetName);
			// These strings are used only by the search-mode branch of startPlay.
			beginTime = intent.getStringExtra("beginTime");
			endTime = intent.getStringExtra("endTime");
			isSearchMode = intent.getBooleanExtra("isSearchMode", false);

			initBitRatesView();
		} else {
			playType = PlayType.VOD;
			assetName = null;
		}
	}

	@Override
	public void startPlay() {
		// With no resource code, nothing starts and the wait indicator is never shown.
		if (resourceCode == null || resourceCode.equals("")) {
			return;
		}
		bStart = true;
		bExit = false;
		showWait(true);
		playerResume();
		Log.e(TAG, "+++startPlay==>timeCode:" + timeCode);
		// The program list takes priority over search mode; only when the list is null or empty
		// are the intent times used.
		if (programInfoDatas != null && programInfoDatas.size() > 0) {
			curProgramInfo = programInfoDatas.get(currentIndex);
			long shilfBigin = PlayerUtils.dataToSeconds(curProgramInfo.getBeginTime());
			long shiftEnd = PlayerUtils.dataToSeconds(curProgramInfo.getEndTime());
			curShilfBigin = shilfBigin;
			curShiftEnd = shiftEnd;
			IDFLog.d(TAG, "resourceCode:" + resourceCode + "/shilfBigin:"
					+ shilfBigin + "/shiftEnd:" + shiftEnd + "/curBitRate:"
					+ curBitRate);
			// The start time is an offset into the program window: with a begin of 3600 and a
			// lastProgress of 90000, playback starts at 3690.
			playPlayBack(resourceCode, curProductCode, "", PlayType.PLAYBACK,
					timeCode, lastProgress / 1000 + shilfBigin,
					shiftEnd, "", "", curBitRate);
		} else if(isSearchMode) {
			// This branch leaves curShilfBigin and curShiftEnd unchanged.
			long shilfBigin = PlayerUtils.dataToSeconds(beginTime);
			long shiftEnd = PlayerUtils.dataToSeconds(endTime);
			playPlayBack(resourceCode, curProductCode, "", PlayType.PLAYBACK,
					timeCode, lastProgress / 1000 + shilfBigin,
					shiftEnd, "", "", curBitRate);
		} else {
			IDFToast.makeTextShort(mContext, "没有回看节目");
			showWait(false);
		}
	}
	/**
	 * @description: 下一个节目
	 */
	@Override
	public void playNext() {
		// The bound stops at the last entry: with 5 programs and currentIndex 4, 5 < 5 fails and
		// the "last" toast is shown.
		if (programInfoDatas != null && (currentIndex + 1) < programInfoDatas.size()) {
			keepOrientation();
			currentIndex++;
			curProgramInfo = programInfoDatas.get(currentIndex);
			long shilfBigin = PlayerUtils.dataToSeconds(curProgramInfo.getBeginTime());
			long shiftEnd = PlayerUtils.dataToSeconds(curProgramInfo.getEndTime());
			curShilfBigin = shilfBigin;
			curShiftEnd = shiftEnd;
			assetName = curProgramInfo.getEventName();
			// Switches resourceCode to the program's channel, so a later startPlay uses the same
			// channel.
			resourceCode = curProgramInfo.getChannelResourceCode();
			resetAndPlay(shilfBigin,shiftEnd,curBitRate);
			if (onchangeEsicodeListener != null) {
				// The same turnToNext call reports both forward and backward moves, passing the
				// new index.
				onchangeEsicodeListener.turnToNext(currentIndex, false);
			}
		} else {
			IDFToast.makeTextShort(mContext, getResources().getString(
					R.string.playback_tips_last));
		}
	}

	/**
	 * @description: 前一节目
	 */
	@Override
	public void playPrev() {
		// At index 0 there is nothing before, so the "first" toast is shown instead.
		if (programInfoDatas != null && currentIndex > 0) {
			keepOrientation();
			currentIndex--;
			curProgramInfo = programInfoDatas.get(currentIndex);
			long shilfBigin = PlayerUtils.dataToSeconds(curProgramInfo.getBeginTime());
			long shiftEnd = PlayerUtils.dataToSeconds(curProgramInfo.getEndTime());
			curShilfBigin = shilfBigin;
			curShiftEnd = shiftEnd;
			assetName = curProgramInfo.getEventName();
			resourceCode = curProgramInfo.getChannelResourceCode();
			resetAndPlay(shilfBigin,shiftEnd,curBitRate);
			if (onchangeEsicodeListener != null) {
				onchangeEsicodeListener.turnToNext(currentIndex, false);
			}
		} else {
			IDFToast.makeTextShort(mContext, getResources().getString(
					R.string.playback_tips_first));
		}
	}
	@Override
	public void onItemClick(ProgramInfo info, int position) {
		// Unlike playNext, this keeps the current resourceCode and plays from the program's start
		// with a time code of 0.
		currentIndex = position;
		keepOrientation();
		curProgramInfo = info;
		long shilfBigin = PlayerUtils.dataToSeconds(curProgramInfo.getBeginTime());
		long shiftEnd = PlayerUtils.dataToSeconds(curProgramInfo.getEndTime());
		curShilfBigin = shilfBigin;
		curShiftEnd = shiftEnd;
		assetName = curProgramInfo.getEventName();
		playPlayBack(resourceCode, curProductCode, "", PlayType.PLAYBACK, 0L,
				shilfBigin, shiftEnd, "", "", curBitRate);
		if (onchangeEsicodeListener != null) {
			onchangeEsicodeListener.turnToNext(currentIndex, false);
		}
	}
	@Override
	public void playPlayBackSerial(boolean immediately, int bookMark,
			ProgramInfo curProgramInfo, int position) {
		// The bookmark becomes timeCode, which startPlay passes on as its time code argument.
		timeCode = bookMark;
		currentIndex = position;
		resourceCode = curProgramInfo.getChannelResourceCode();
		this.curProgramInfo = curProgramInfo;
		long shilfBigin = PlayerUtils.dataToSeconds(curProgramInfo.getBeginTime());
		long shiftEnd = PlayerUtils.dataToSeconds(curProgramInfo.getEndTime());
		curShilfBigin = shilfBigin;
		curShiftEnd = shiftEnd;
		assetName = curProgramInfo.getEventName();
		// When not immediate, only the title is updated and the wait indicator hidden; playback is
		// left for a later start.
		if(immediately){
			resetAndPlay(shilfBigin,shiftEnd,curBitRate);
		}else{
			mTitlePanel.setTitle(assetName);
			showWait(false);
		}
		// Moves the EPG highlight only if the window has already been built.
		if(epgWindow != null){
			epgWindow.setCurProgramId(curProgramInfo.getProgramId());
		}
	}

	@Override
	public void changeEpgDatas(List<ProgramInfo> program) {
	}
	
	/**
	 * The list is replaced on every call, but the EPG window is built only on the first one;
	 * curProgramInfo must already be set by then.
	 */
	public void setProgramInfoData(List<ProgramInfo> programInfoDatas){
		this.programInfoDatas = programInfoDatas;
		if(epgWindow == null){
			epgWindow = new LiveEPGWindow(mContext);
			epgWindow.initDatas(programInfoDatas, this);
			epgWindow.setCurProgramId(curProgramInfo.getProgramId());
		}
	}
}
