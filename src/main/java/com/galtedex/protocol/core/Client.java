/*
 * Acts as the singleton entry point that wires protocol adapters into the Stack and sends commands
 * to the current device. Construction reads the persisted config for device identity. It registers
 * the UDP, XMPP and MES adapters according to the enabled flags in the shared
 * DeviceListManager.mConfig, then starts the stack. Each send records a deadline in the device
 * list manager's timeOutMap, keyed by Cmd, then hands the request to the device's own adapter.
 * setConfig swaps the shared config on a background thread and logs in again when account settings
 * change. Status polling runs on a daemon Timer owned by this instance.
 */
package com.galtedex.protocol.core;

import com.galtedex.mes.controller.UserManager;
import com.galtedex.protocol.adapter.mes.MESDeviceAdapter;
import com.galtedex.protocol.adapter.udp.UDPDeviceAdapter;
import com.galtedex.protocol.adapter.xmpp.XMPPConnectionUtils;
import com.galtedex.protocol.adapter.xmpp.XMPPDeviceAdapter;
import com.galtedex.protocol.enums.Cmd;
import com.galtedex.protocol.enums.CmdType;
import com.galtedex.protocol.enums.ConnectionStatus;
import com.galtedex.protocol.enums.ProtocolType;
import com.galtedex.protocol.enums.TerminalType;
import com.galtedex.protocol.util.IDFConfig;
import com.galtedex.protocol.util.IDFProtocolData;
import com.galtedex.protocol.util.VersionInfo;
import com.galtedex.util.IDFSerializable;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.ILog;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 插件入口
 *
 */
public class Client implements RemoteAction {

	/**
	 * Client 实例
	 */
	private static volatile Client gClient = null;
	/**
	 * Stack 实例
	 */
	private Stack mStack = null;

	/**
	 * 定时服务
	 */
	private Timer mTimer = null;

	/**
	 * 定时器任务
	 */
	private TimerTask mTask = null;

	/**
	 * 私有构造函数
	 */
	private Client() {
		// Runs under the lock in getInstance(), so the stack is set up and started once.
		init();
	}

	/**
	 * 获取配置信息
	 *
	 * @return
	 */
	public static IDFConfig getConfig() {
		// Any read failure or null result falls back to a default config. An empty device ID is
		// replaced with a random UUID, but it is not saved here. A later call with no stored ID
		// therefore yields a different UUID unless setConfig persists one.
		IDFConfig config;
		try {
			config = (IDFConfig) IDFSerializable.readObject(new File(IDFConfig.configPath));
		} catch (Exception e) {
			config = new IDFConfig();
		}
		if (config == null) {
			config = new IDFConfig();
		}
		if (IDFTextUtil.isNull(config.getDeviceID())) {
			config.setDeviceID(UUID.randomUUID().toString());
		}

		return config;
	}

	/**
	 * 设置配置信息，成功设置之后，使用设置之后的新账号登录
	 *
	 * @param config
	 */
	public static void setConfig(final IDFConfig config) {
		// Runs asynchronously, so the caller returns before the new config is applied. Failures
		// are only logged.
		new Thread() {

			@Override
			public void run() {
				try {
					VersionInfo info = new VersionInfo();
					if (XMPPDeviceAdapter.mRemoteDevice == null) {
						IDFDevice xmppDevice = new IDFDevice(info.getVersion(), config.getDeviceName(),
								TerminalType.UNKNOWN, config.getDeviceID(), config.getXmppDeviceAddress(),
								ProtocolType.MSI_XMPP);
						XMPPDeviceAdapter.mRemoteDevice = xmppDevice;
					} else {
						XMPPDeviceAdapter.mRemoteDevice.setHost(config.getXmppDeviceAddress());
					}

					// The previous config is kept so checkSwitchingAccount can compare it with the
					// new one after the shared reference is replaced.
					IDFConfig ocon = DeviceListManager.mConfig;
					DeviceListManager.mConfig = config;

					// Persisted before any login, so getConfig() calls made after this point read
					// the new values.
					IDFSerializable.writeObject(config, IDFConfig.configPath);

					checkSwitchingAccount(ocon, config);

				} catch (Exception e) {
					ILog.print(6, e.getMessage());
				}
			}

		}.start();

	}

	/**
	 * XMPP logs in again when a connection exists but is not authenticated. Otherwise it logs in
	 * only if the user name, device address, server host or port differs. For example, a port
	 * change from 5222 to 5223 on an authenticated connection triggers login(). MES logs in again
	 * only when its user name changed.
	 */
	private static void checkSwitchingAccount(IDFConfig ocon, IDFConfig config) {
		if (config.getXmppEnabled()) {
			XMPPDeviceAdapter adapter = (XMPPDeviceAdapter) XMPPDeviceAdapter.getInstance();
			if ((XMPPConnectionUtils.connection != null) && (!XMPPConnectionUtils.connection.isAuthenticated())) {
				if (adapter != null) {
					adapter.login();
				}
			} else if (!ocon.getXmppClientUserName().equals(config.getXmppClientUserName()) ||
					!ocon.getXmppDeviceAddress().equals(config.getXmppDeviceAddress()) ||
					!ocon.getXmppServerHost().equals(config.getXmppServerHost()) ||
					(ocon.getXmppServerPort() != config.getXmppServerPort())) {
				if (adapter != null) {
					adapter.login();
				}
			}
		}

		if (config.getMesEnabled()) {
			if (!ocon.getMesClientUserName().equals(config.getMesClientUserName())) {
				UserManager.getInstance().login();
			}
		}
	}

	/**
	 * 获取版本信息
	 *
	 * @return
	 */
	public VersionInfo getVersionInfo() {
		VersionInfo info = new VersionInfo();
		return info;
	}

	/**
	 * 获取Client实例
	 *
	 * @return
	 */
	public static Client getInstance() {
		// Double-checked locking on the volatile field, so only one Client is constructed even
		// with concurrent first calls.
		if (gClient == null) {
			synchronized (Client.class) {
				if (gClient == null) {
					gClient = new Client();
				}
			}
		}
		return gClient;
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Device identity comes from the freshly read file config, while the adapter enabled flags
		// come from DeviceListManager.mConfig.
		mStack = Stack.getInstance();
		VersionInfo info = getVersionInfo();
		IDFConfig config = getConfig();
		IDFDevice local = new IDFDevice(info.getVersion(), config.getDeviceName(), config.getTerminalType(),
				config.getDeviceID(), "", ProtocolType.MSI_UDP);

		setUDPDevicee(local);
		// The XMPP remote starts with version 0.0 and an empty name and ID; only its host is taken
		// from the config.
		IDFDevice xmppDevice = new IDFDevice(0.0, "", TerminalType.UNKNOWN, "", config.getXmppDeviceAddress(),
				ProtocolType.MSI_XMPP);
		setXmppDevicee(xmppDevice);

		// 初始化消息中心
		IDFDevice message = new IDFDevice(0.0, "", config.getTerminalType(), config.getMesClientUserName(), "",
				ProtocolType.MSI_MES);
		setMESDevicee(message);

		// Started only after all enabled adapters have been added.
		mStack.start();
	}
	
	
	/**
	 * 初始化UDP协议交互方式
	 * 
	 * @param remote
	 */
	private void setUDPDevicee(IDFDevice remote) {
		if (DeviceListManager.mConfig.getUdpEnabled()) {
			UDPDeviceAdapter adapter = (UDPDeviceAdapter) UDPDeviceAdapter.getInstance();
			if (adapter != null) {
				adapter.setLocalDevice(remote);
				mStack.addAdapter(adapter);
			}
		}
	}

	/**
	 * 初始化XMPP协议交互方式
	 * 
	 * @param remote
	 * 
	 */
	private void setXmppDevicee(IDFDevice remote) {
		if (DeviceListManager.mConfig.getXmppEnabled()) {
			XMPPDeviceAdapter adapter = (XMPPDeviceAdapter) XMPPDeviceAdapter.getInstance();
			if (adapter != null) {
				adapter.setRemoteDevice(remote);
				mStack.addAdapter(adapter);
			} 
		}
	}
	
    /**
     * 初始化MES协议交互方式
     * 
     * @param remote
     */
    private void setMESDevicee(IDFDevice remote) {
    	if(DeviceListManager.mConfig.getMesEnabled()) {
    		MESDeviceAdapter adapter = (MESDeviceAdapter) MESDeviceAdapter.getInstance();
    		if (adapter != null) {
    			adapter.setLocalDevice(remote);
    			mStack.addAdapter(adapter);
    		} 
    	} 
    }
	
	/**
	 * 注册远程客户端监听
	 * 
	 * @param listener
	 *            远程客户端监听
	 */
	public void setClientRequestListener(ClientRequestListener listener) {
		mStack.setClientRequestListener(listener);
	}

	/**
	 * 注册设备改变监听
	 * 
	 * @param listener
	 *            设备改变监听
	 */
	public void setOnDeviceChangedListener(OnDeviceChangedListener listener) {
		mStack.setOnDeviceChangedListener(listener);
	}

	/**
	 * 注册UDP设备搜索监听
	 * 
	 * @param listener
	 *            设备搜索监听
	 */
	public void setOnDeviceSearchListener(OnDeviceSearchListener listener) {
		mStack.setOnDeviceSearchListener(listener);
	}

	/**
	 * 获得 DeviceListManager 实例
	 * 
	 * @return DeviceListManager 实例
	 */
	public DeviceListManager getDeviceListManager() {
		return mStack == null ? null : mStack.getDeviceListManager();
	}

	/**
	 * 获得本地设备列表
	 * 
	 * @return 本地设备列表
	 */
	public List<IDFDevice> getDeviceList() {
		DeviceListManager deviceListManager = getDeviceListManager();
		return deviceListManager == null ? null : deviceListManager.getDeviceList();
	}

	/**
	 * 返回当前设备
	 * 
	 * @return 当前设备
	 */
	public IDFDevice getCurrentDevice() {
		IDFDevice device;
		if (mStack == null) {
			device = null;
		} else {
			// Each call also asks the stack to connect to the current device. When there is no
			// current device, connectToDevice returns false without calling the stack.
			connectToDevice(mStack.getDeviceListManager().getCurrentDevice());
			device = mStack.getDeviceListManager().getCurrentDevice();
		}
		return device;
	}

	/**
	 * 超时取消搜索设备
	 * 
	 * @param timeOut
	 *            超时时间，以毫秒为单位
	 */
	public void searchDeviceWithTimeout(int timeOut, boolean startAutoConnect) {
		// Clears found devices and stores the connect deadline. For example, timeOut 5000 at time
		// T stores T+5000 under Cmd.CONNECT.
		if (mStack != null && mStack.getDeviceListManager() != null) {
			mStack.getDeviceListManager().clear();
		}
		mStack.getDeviceListManager().isAutoConnect = startAutoConnect;
		getDeviceListManager().timeOutMap.put(Cmd.CONNECT, System.currentTimeMillis() + timeOut);

		mStack.searchDeviceWithTimeout(timeOut);
	}

	/**
	 * 连接设备
	 * 
	 * @param remote
	 *            远程设备
	 * @return
	 */
	public boolean connectToDevice(IDFDevice remote) {
		return mStack == null || remote == null ? false : mStack.connect(remote);
	}

	/**
	 * 向当前设备发送数据
	 */
	@Override
	public void sendData(final Map<String, Object> parameMap, final Cmd cmd, final int timeOut) {

		// Sends on a new thread. Devices below CONNECTING are skipped, and the deadline for cmd is
		// overwritten before the request goes out.
		new Thread() {

			@Override
			public void run() {
				IDFDevice remote = getCurrentDevice();
				if (remote == null || remote.getConnectionStatus().getValue() < ConnectionStatus.CONNECTING.getValue()) {
					return;
				}
				// add request to timeout map to select if timeout
				getDeviceListManager().timeOutMap.put(cmd, System.currentTimeMillis() + timeOut);

				IDFProtocolData req = new IDFProtocolData(cmd, CmdType.REQUEST, System.currentTimeMillis(), parameMap);
				remote.getDeviceAdapter().send(remote, req);
			}
		}.start();
	}

	/**
	 * 定时同步状态
	 * 
	 */
	@Override
	public void syncStatusWithRepeats(boolean shouldRepeat, final int timeOut) {
		// The previous timer is stopped first, so only one schedule runs. The first run is
		// immediate, and later runs follow at the configured status period.
		if (shouldRepeat) {
			stopSyncStatus();
			mTask = new TimerTask() {

				@Override
				public void run() {
					IDFDevice remote = getCurrentDevice();
					if (remote == null) {
						return;
					}
					// A pending STATUS deadline is left as is, so repeated ticks do not push it
					// forward.
					if (getDeviceListManager().timeOutMap.get(Cmd.STATUS) == null) {
						getDeviceListManager().timeOutMap.put(Cmd.STATUS, System.currentTimeMillis() + timeOut);
					}
					IDFProtocolData req = new IDFProtocolData(Cmd.STATUS, CmdType.REQUEST, System.currentTimeMillis(),
							null);
					remote.getDeviceAdapter().send(remote, req);
				}
			};

			// A daemon timer, so it does not keep the JVM alive.
			mTimer = new Timer(true);

			mTimer.schedule(mTask, 0, getConfig().getPeriodStatus());
		} else {
			// The one-shot path runs on the caller's thread and always resets the STATUS deadline.
			IDFDevice remote = getCurrentDevice();
			if (remote == null) {
				return;
			}
			getDeviceListManager().timeOutMap.put(Cmd.STATUS, System.currentTimeMillis() + timeOut);
			IDFProtocolData req = new IDFProtocolData(Cmd.STATUS, CmdType.REQUEST, System.currentTimeMillis(), null);
			remote.getDeviceAdapter().send(remote, req);
		}
	}

	/**
	 * 停止同步状态
	 * 
	 */
	@Override
	public void stopSyncStatus() {
		// Both references are cleared, so isSyncingStatus() reports false afterwards.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}

	/**
	 * 是否正在同步状态
	 * 
	 */
	@Override
	public boolean isSyncingStatus() {
		return (mTimer != null) && (mTask != null);
	}
	
	/**
	 * 退出,app主动退出
	 */
	public void disconnect() {
		// Nothing happens if there is no stack or no current device; otherwise the adapter
		// disconnect runs on a new thread.
		final IDFDevice device = mStack == null ? null : mStack.getDeviceListManager().getCurrentDevice();
		if (device != null) {
			new Thread(){
				@Override
				public void run() {
					// The current device is taken from the check above, without connecting first.
					device.getDeviceAdapter().disconnect(device);
				}
			}.start();

		}
	}

}
