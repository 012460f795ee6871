/*
 * Lazily creates one shared UserManager whose User talks to the server at the IP and port from
 * Client.getConfig(). Register, login, logout and offline queries all use the JID built from
 * DeviceListManager.mConfig, and register and login also pass its client password.
 */
package com.galtedex.mes.controller;

import com.galtedex.mes.androidsdk.User;
import com.galtedex.mes.androidsdk.util.Logger;
import com.galtedex.mes.androidsdk.util.ParserJID;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.core.DeviceListManager;
import com.galtedex.protocol.util.IDFConfig;

public class UserManager {

	private static UserManager userManager;
	private static Object lock = new Object();
	private Logger logger = Logger.getLogger(getClass());
	private User user;
	
	private UserManager(){
		IDFConfig config = Client.getConfig();
		user = new User(config.getMesUserIp(),config.getMesUserPORT());
	}
	
	public static UserManager getInstance() {
		if (userManager == null) {
			synchronized (lock) {
				if (userManager == null) {
					userManager = new UserManager();
				}
			}
		}
		return userManager;
	}

	public void register(){
		user.registeUser(getJID(), DeviceListManager.mConfig.getMesClientPassword());
	}
	
	public void login() {
		// Logs out the current JID before each login, so every login is preceded by a logout call.
		getInstance().logout();
		Client.getConfig();
		user.login(getJID(), DeviceListManager.mConfig.getMesClientPassword());
	}
	
	public void queryOfflineMessage() {
		user.queryOfflineMessage(getJID(), 5);
	}
	
	public void logout() {
		user.logout(getJID());
	}
	
	public String getJID(){
		// Built fresh on each call from the configured username and domain with the fixed resource
		// "ANDROID", so config changes take effect on the next call.
		ParserJID parserJID = new ParserJID(DeviceListManager.mConfig.getMesClientUserName(),
				DeviceListManager.mConfig.getMesDomain(), "ANDROID");
		return parserJID.toJID();
	}
}
