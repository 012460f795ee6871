package com.galtedex.dvbott.player.base;

import com.galtedex.transport.dto.live.ProgramInfo;

/**
 * A player screen that can play one programme of a channel's list (catch-up and live), as the
 * programme lists ask it to.
 */
public interface IPlayer {

	/**
	 * 播放节目列表中的一个节目
	 * 
	 * @param immediately 是否立即播放
	 * @param bookMark 起播位置
	 * @param curProgramInfo 要播放的节目
	 * @param position 节目在列表中的序号
	 */
	public void playPlayBackSerial(boolean immediately, int bookMark, ProgramInfo curProgramInfo, int position);
}
