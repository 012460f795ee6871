/*
 * Lazily creates one shared InteractiveManager that owns an MSInteractive and forwards interactive
 * command sends and result replies to it with the arguments unchanged.
 */
package com.galtedex.mes.controller;

import com.galtedex.mes.androidsdk.MSInteractive;
import com.galtedex.mes.androidsdk.util.Logger;

public class InteractiveManager {

	private static InteractiveManager interactiveManager;
	private static Object lock = new Object();
	private Logger logger = Logger.getLogger(getClass());
	private MSInteractive interactive;
	
	private InteractiveManager(){
		interactive = new MSInteractive();
	}
	
	/**
	 * The second null check inside the lock keeps threads that were waiting on it from building
	 * another instance.
	 */
	public static InteractiveManager getInstance() {
		if (interactiveManager == null) {
			synchronized (lock)
			{
				if (interactiveManager == null) {
					interactiveManager = new InteractiveManager();
				}
			}
		}
		return interactiveManager;
	}
	
	/**
	 * Returns whatever string sendMSICmdMessage gives back.
	 */
	public String sendMessage(String from, String to, String body) {
		return interactive.sendMSICmdMessage(from, to, body);
	}
	
	public void returnResult(String msgId,String from,String to,String body){
		interactive.returnResult(msgId, from, to, body);
	}
	
}
