package com.galtedex.protocol.core;

import com.galtedex.protocol.enums.Cmd;

import java.util.Map;

/**
 * Actions on the connected device: control of status syncing and sending commands.
 */
public interface RemoteAction {
	
	/**
	 * 停止状态同步
	 */
	void stopSyncStatus();

	/**
	 * 是否启动状态同步
	 * 
	 * @return 是否开启
	 */
	boolean isSyncingStatus();
	
	/**
	 * 同步状态是否启动
	 * 
	 * @param isSync 是否启动，true-启动，false-不启动
	 * @param delay 间隔时间
	 */
	void syncStatusWithRepeats(boolean isSync,int delay);
	
	/**发送指令
	 * @param data 传递给设备数据
	 * @param cmd 指令
	 * @param cmdType 指令类型
	 */
	public void sendData(Map<String, Object> data,Cmd cmd,int cmdType);
	
}
