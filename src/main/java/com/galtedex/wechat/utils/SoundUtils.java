/*
 * Plays short tones on the notification stream for chat events: a 150 ms acknowledgement tone when
 * sending and a 300 ms beep for a new message.
 */
package com.galtedex.wechat.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 聊天提示音：发送消息与收到新消息时各响一声短音
 */
public class SoundUtils {

	private final ToneGenerator toneGenerator;

	private SoundUtils(Context context) {
		// Volume is on ToneGenerator's scale of 0 to 100, and each init call makes a new
		// generator.
		toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
	}

	public static SoundUtils init(Context context) {
		return new SoundUtils(context);
	}

	public void playSendMsg() {
		toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK, 150);
	}

	public void playNewMsg() {
		toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2, 300);
	}
}
