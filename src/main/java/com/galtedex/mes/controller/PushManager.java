/*
 * Lazily creates one shared PushManager that owns a MessagePush and forwards push result replies,
 * with their category, ip and port, to it.
 */
package com.galtedex.mes.controller;

import com.galtedex.mes.androidsdk.MessagePush;
import com.galtedex.mes.androidsdk.util.Logger;

public class PushManager {

	private static PushManager pushManager;
	private static Object lock = new Object();
	private Logger logger = Logger.getLogger(getClass());
	private MessagePush push;
	private PushManager(){
		push=new MessagePush();
	}
	
	/**
	 * Repeats the null check inside the lock so threads that queued on it reuse the instance made
	 * first.
	 */
	public static PushManager getInstance() {
		if (pushManager == null) {
			synchronized (lock)
			{
				if (pushManager == null) {
					pushManager = new PushManager();
				}
			}
		}
		return pushManager;
	}
	
	public void returnMessage(String id,String from,String to,String body,String category,String ip,String port){
		push.returnResult(id, from, to, body, category, ip, port);
	}
}
