/*
 * Lazily creates one shared ChatManager that owns a UsersChat and passes chat sends and result
 * replies straight to it.
 */
package com.galtedex.mes.controller;

import com.galtedex.mes.androidsdk.UsersChat;
import com.galtedex.mes.androidsdk.util.Logger;

public class ChatManager {

	private static ChatManager chatManager;
	private static Object lock = new Object();
	private Logger logger = Logger.getLogger(getClass());
	private UsersChat chat;
	
	private ChatManager(){
		chat=new UsersChat();
	}
	
	/**
	 * Checks the field, then checks again inside the lock, so concurrent first callers construct
	 * only one instance.
	 */
	public static ChatManager getInstance() {
		if (chatManager == null) {
			synchronized (lock)
			{
				if (chatManager == null) {
					chatManager = new ChatManager();
				}
			}
		}
		return chatManager;
	}
	
	public void returnResult(String msgId,String from,String to,String body){
		chat.returnResult(msgId, from, to, body);
	}

	public String sendMessage(String from, String to, String body) {
		return chat.sendChatMessage(from, to, body);
	}
}
