/*
 * Broadcast receiver whose onReceive ignores the delivered intent; it only exposes a log tag and a
 * shared static ID that starts at 0.
 */
package com.galtedex.wechat.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChatBroadcastReciver extends BroadcastReceiver{
	public static final String TAG = "ChatBroadcastReciver";
	
	public static int ID = 0;		
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
