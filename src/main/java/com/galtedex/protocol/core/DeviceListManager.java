/*
 * Keeps one shared list of discovered and connected devices and tracks which one is current.
 * Connection state changes come from connect requests and from adapter callbacks for search,
 * connect, drop and data. Two daemon timers each tick every second. One expires pending commands
 * in timeOutMap by their deadline. The other checks the current device's deadline in
 * deviceOnlineMap and either sends a heartbeat or reports connect error 101. Decoded responses and
 * timeouts are forwarded to the request listener.
 */
package com.galtedex.protocol.core;

import com.galtedex.protocol.enums.Cmd;
import com.galtedex.protocol.enums.CmdType;
import com.galtedex.protocol.enums.ConnectionStatus;
import com.galtedex.protocol.enums.ProtocolType;
import com.galtedex.protocol.util.IDFConfig;
import com.galtedex.protocol.util.IDFError;
import com.galtedex.protocol.util.IDFProtocolData;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.ILog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceListManager implements OnDeviceSearchListener,OnDeviceConnectListener, ClientRequestListener{

	/**
	 * client parameter
	 */
	public static IDFConfig mConfig = new IDFConfig(); // 全局配置通信设备

	/**
	 * Lazily created by getInstance, and creating it starts both timers.
	 */
	private static DeviceListManager gDeviceList = null;

	// device array data
	private static List<IDFDevice> mDevices = new CopyOnWriteArrayList<IDFDevice>(); // 存储所有连接过、搜索到的设备

	/**
	 * Maps a command to the absolute time in milliseconds after which it counts as timed out; the
	 * first timer removes the entry and calls onTimeOut, and onSendData removes it on any reply
	 * except CONNECT.
	 */
	public ConcurrentHashMap<Cmd,Long> timeOutMap = new ConcurrentHashMap<Cmd,Long>();

	/**
	 * Device ID to an absolute deadline in milliseconds, read by the heartbeat timer; nothing in
	 * this class adds entries, and a code 101 connect error replaces it with an empty map, which
	 * stops those checks.
	 */
	public ConcurrentHashMap<String,Long> deviceOnlineMap = new ConcurrentHashMap<String,Long>();
	
	/**
	 * When true, each device coming online tries the preferred device, and search end calls
	 * startAutoConnect.
	 */
	public boolean isAutoConnect=false;

	// device change listener

	private OnDeviceChangedListener mListener = null; // connect device change
												// listener

	private OnDeviceSearchListener mSearchListener = null;

	private ClientRequestListener mClientRequestListener=null;


	// for only one connect
	private IDFDevice mCurrentDevice = null; // current connect device

	private Timer mTimer = null;
	private TimerTask mTask = null;

	private Timer mTimer2 = null;
	private TimerTask mTask2 = null;

	private DeviceListManager() {
		checkTimeOut();
		checkHeartbeatTask();
	}

	/**
	 * Every second, removes each entry whose deadline has passed before calling onTimeOut, so each
	 * timeout fires once; null deadlines are just dropped. Example: a STATUS entry set to now+5000
	 * fires on the first tick after five seconds and also marks the current device disconnected.
	 */
	private void checkTimeOut() {
		mTask = new TimerTask() {
			public void run() {
				if(!IDFTextUtil.isNull(timeOutMap)){
					for(Map.Entry<Cmd, Long> entry : timeOutMap.entrySet()){
						Cmd key = entry.getKey();
						Long value = entry.getValue();
						if(IDFTextUtil.isNull(value)){
							timeOutMap.remove(key);
							continue;
						}
						if(System.currentTimeMillis()>value){
							timeOutMap.remove(key);
							onTimeOut(key);
						}
					}
				}
			}
		};
		// True makes the timer thread a daemon that does not keep the JVM alive; the first run is
		// immediate, then every 1000 ms.
		mTimer = new Timer(true);
		mTimer.schedule(mTask, 0, 1000);
	}

	/**
	 * @return manager set
	 */
	public static DeviceListManager getInstance() {
		if (gDeviceList == null) {
			gDeviceList = new DeviceListManager();
		}
		return gDeviceList;
	}

	/**
	 * clear all discovery devices
	 */
	public void clear() {
		if(mDevices !=null){
			mDevices.clear();
		}
	}

	public void setOnDeviceChangedListener(OnDeviceChangedListener l) {
		mListener = l;
	}
	
	public void setOnDeviceSearchListener(OnDeviceSearchListener l) {
		mSearchListener = l;
	}

	
	/**
	 * 设置请求监听器
	 * 
	 * @param l
	 */
	public void setRequestListener(ClientRequestListener l){
		mClientRequestListener=l;
	}
	
	
	/**
	 * Returns -1 only for a null list, so callers treat any value at or below zero as empty.
	 */
	private int count() {
		return (mDevices == null) ? -1 : mDevices.size();
	}

	public IDFDevice getCurrentDevice() {
		return mCurrentDevice;
	}

	public List<IDFDevice> getDeviceList() {
		return mDevices;
	}
	
	/**
	 * Returns null for an index outside 0..size-1 instead of throwing.
	 */
	private IDFDevice get(int position) {
		return ((position >= 0) && (position < mDevices.size())) ? mDevices
				.get(position) : null;
	}

	/**
	 * Notifies the listener only on a real change. If the current device then is DISCONNECTED,
	 * status syncing stops and mCurrentDevice is cleared, even when it was already DISCONNECTED
	 * before the call. Exceptions are logged at level 6 and swallowed.
	 */
	private void changeCurrentState(ConnectionStatus state) {
		try {
			if (mCurrentDevice != null
					&& mCurrentDevice.getConnectionStatus() != state) {
				mCurrentDevice.setConnectionStatus(state);
				if (mListener != null) {
					mListener.onDeviceChanged(mCurrentDevice);
				}
			}
			if (mCurrentDevice != null
					&& mCurrentDevice.getConnectionStatus() == ConnectionStatus.DISCONNECTED){
				Client.getInstance().stopSyncStatus();
				mCurrentDevice=null;
			}
		} catch (Exception ex) {
			ILog.print(6, ILog.getTAG(), ex.getMessage());
		}
	}

	/**
	 * Matches by device ID and returns its index. For a known device the new state is set before
	 * the listener runs, and only a real change is reported. An unknown device is appended with the
	 * new state and then reported.
	 */
	private int changeDeviceState(IDFDevice remote, ConnectionStatus state) {
		try {
			for (int i = 0; i < mDevices.size(); i++) {
				IDFDevice dev = mDevices.get(i);
				if (dev != null)
				if (dev.getDeviceID().equals(remote.getDeviceID())) {
					if (dev.getConnectionStatus() != state) {
						dev.setConnectionStatus(state);
						if (mListener != null) {
							mListener.onDeviceChanged(dev);
						}
					}
					return i;
				}
			}
			remote.setConnectionStatus(state);
			mDevices.add(remote);
			if (mListener != null) {
				mListener.onDeviceChanged(remote);
			}
		} catch (Exception ex) {
			ILog.print(6, ILog.getTAG(), ex.getMessage());
		}
		// Reached after appending, so this is the new entry's index; after a caught exception it
		// is just the last index, or -1 for an empty list.
		return (mDevices.size() - 1);
	}

	/**
	 * connect remote device
	 * 
	 * @param remote
	 *            remote device
	 * @return return true connect start，return false param error
	 */
	public synchronized boolean connectDevice(IDFDevice remote) {
		try {
			if (remote == null || remote.getDeviceID() == null)
				return false;// disconnect other
			IDFDevice dev = null;
			// Marks every other listed device DISCONNECTED without notifying the listener; only
			// the entry matching remote keeps its state.
			for (int i = 0; i < mDevices.size(); i++) {
				dev = mDevices.get(i);
				if (dev != null) {
					if (dev.getDeviceID() == null || !dev.getDeviceID().equals(remote.getDeviceID())) {
						dev.setConnectionStatus(ConnectionStatus.DISCONNECTED);
					}
				}else{
					dev.setConnectionStatus(ConnectionStatus.DISCONNECTED);
				}
			}// refresh current device state caution code order
			// If remote is already current and at least CONNECTING, only its state is re-reported
			// and no reconnect happens; this check must precede the disconnect below, which would
			// otherwise drop the live link.
			if (mCurrentDevice != null
					&& remote.getDeviceID().equals(mCurrentDevice.getDeviceID())
					&& mCurrentDevice.getConnectionStatus().getValue() >= ConnectionStatus.CONNECTING
							.getValue()) {
				changeDeviceState(mCurrentDevice, mCurrentDevice
						.getConnectionStatus());
				return true;
			}
			// Any other current device is disconnected through its adapter and cleared before the
			// new one is chosen.
			if (mCurrentDevice != null
					&& mCurrentDevice.getDeviceAdapter() != null) {
				mCurrentDevice.getDeviceAdapter().disconnect(mCurrentDevice);
				changeCurrentState(ConnectionStatus.DISCONNECTED);
			}
			// For an already listed device this returns the stored entry's index, so that
			// instance, not necessarily remote, becomes current.
			int index = changeDeviceState(remote, ConnectionStatus.CONNECTING);
			if (index >= 0) {
				mCurrentDevice = (IDFDevice) mDevices.get(index);
				if (mCurrentDevice != null
						&& mCurrentDevice.getDeviceAdapter() != null) {// 发送心跳
					
					if(mConfig.getTtl()!=Integer.MAX_VALUE){							
						IDFConfig config = Client.getConfig();
						config.setCurrentDeviceID(mCurrentDevice.getDeviceID());
						Client.setConfig(config);
						// MES devices get no heartbeat here, though their ID is still written to
						// the client config.
						if(mCurrentDevice.getProtocolType()!=ProtocolType.MSI_MES)
							heartBeat(mCurrentDevice);
					}
					mCurrentDevice.getDeviceAdapter().connect(mCurrentDevice);// 连接
					
				}
			}
			return true;
		} catch (Exception e) {
			ILog.print(6, ILog.getTAG(), e.getMessage());
		}
		// Returns true even when the attempt threw, since the exception is only logged.
		return true;
	}

	/**
	 * If remote is the current device, only its state moves to CONNECTED. Otherwise a still-active
	 * current device is disconnected first, then remote is recorded CONNECTED, becomes current and
	 * has its ID written to the client config.
	 */
	@Override
	public synchronized void onConnected(IDFDevice remote) {
		try {
			ILog.print(3, ILog.getTAG(), "onConnected");
			if (remote == null || remote.getDeviceID() == null)
				return;
			if (mCurrentDevice != null && mCurrentDevice.getDeviceID()!=null
					&& mCurrentDevice.getDeviceID().equals(remote.getDeviceID())) {
				ILog.print(3, ILog.getTAG(), "onConnected1111");
				changeCurrentState(ConnectionStatus.CONNECTED);
			} else {
				if (mCurrentDevice != null
						&& mCurrentDevice.getConnectionStatus() != ConnectionStatus.DISCONNECTED) {
					if (mCurrentDevice.getDeviceAdapter() != null) {
						mCurrentDevice.getDeviceAdapter().disconnect(
								mCurrentDevice);
					}
					ILog.print(3, ILog.getTAG(), "onConnected222222");
					changeCurrentState(ConnectionStatus.DISCONNECTED);
				}

				int index = changeDeviceState(remote, ConnectionStatus.CONNECTED);
				if (index >= 0) {
					mCurrentDevice = (IDFDevice) mDevices.get(index);
					IDFConfig config = Client.getConfig();
					config.setCurrentDeviceID(mCurrentDevice.getDeviceID());
					Client.setConfig(config);
				}
			}
		} catch (Exception e) {
			ILog.print(6, ILog.getTAG(), e.getMessage());
		}
	}


	/**
	 * Replaces a listed entry with the same ID by the new object, except for XMPP devices, where
	 * the existing entry wins and the call returns without notifying anyone.
	 */
	@Override
	public synchronized void onDeviceOnline(IDFDevice remote) {
		if (remote != null) {
			try {
				for (IDFDevice dev : mDevices) {
					if (dev.getDeviceID().equals(remote.getDeviceID())) {
						if (remote.getProtocolType() != ProtocolType.MSI_XMPP){
							mDevices.remove(dev);
						} else {
							return;
						}
					}
				}
				//front udp rear other
				if(remote.getProtocolType()==ProtocolType.MSI_UDP){
					mDevices.add(0,remote);
				}else{
					mDevices.add(remote);
				}
				if(isAutoConnect){
					connectCurrentDevice();
				}
				if(mSearchListener!=null){
					mSearchListener.onDeviceOnline(remote);
				}
			} catch (Exception e) {
				ILog.print(6, ILog.getTAG(), e.getMessage());
			}
		}
	}

	@Override
	public synchronized void onSearchStart() {
		if(mSearchListener!=null){
			mSearchListener.onSearchStart();
		}
	}

	/**
	 * With an empty list it drops the current device and stops syncing, then optionally
	 * auto-connects, and finally cancels any pending CONNECT timeout before telling the search
	 * listener.
	 */
	@Override
	public synchronized void onSearchEnd() {
		try {
			if (count() <= 0) {
				clear();
				Client.getInstance().stopSyncStatus();
				mCurrentDevice=null;
			}
			if(isAutoConnect){
				startAutoConnect();
			}
			Client.getInstance().getDeviceListManager().timeOutMap.remove(Cmd.CONNECT);
			if(mSearchListener!=null){
				mSearchListener.onSearchEnd();
			}
		} catch (Exception ex) {
			ILog.print(6, ILog.getTAG(), ex.getMessage());
		}
	}

	/**
	 * 开启自动连接
	 */
	private boolean startAutoConnect() {
		// Tries, in order, the current device, the preferred ID from mConfig, then the first
		// listed device; returns false only when none applies or an exception occurs.
		try {
			if (mCurrentDevice != null) {
				return connectDevice(mCurrentDevice);
			} else if (connectCurrentDevice()) {
				return true;
			} else if (count() > 0) {
				mCurrentDevice = mDevices.get(0);
				return connectDevice(mDevices.get(0));
			}
		} catch (Exception ex) {
			ILog.print(6, ILog.getTAG(), ex.getMessage());
		}
		return false;
	}

	/**
	 * 设置首选设备
	 */
	private boolean connectCurrentDevice() {
		// Finds the first listed device whose ID equals mConfig's device ID, makes it current and
		// connects it; false when none matches.
		String currentDeviceID = mConfig.getDeviceID();
		boolean flag=false;
		for (int i = 0; i < count(); i++) {
			final IDFDevice device = get(i);
			if (currentDeviceID.equals(device.getDeviceID())) {
				mCurrentDevice = device;
				flag=connectDevice(mCurrentDevice);
				return flag;
			}
		}
		return false;
	}

	/**
	 * A failure on the current device clears it through changeCurrentState; any other device only
	 * has its list entry set DISCONNECTED, or is appended with that state if not listed.
	 */
	@Override
	public synchronized void onConnectError(IDFDevice remote) {
		try {
			if (remote == null || remote.getDeviceID() == null)
				return;
			if (mCurrentDevice != null && mCurrentDevice.getDeviceID()!=null
					&& mCurrentDevice.getDeviceID().equals(remote.getDeviceID())) {
				changeCurrentState(ConnectionStatus.DISCONNECTED);
			} else {
				changeDeviceState(remote, ConnectionStatus.DISCONNECTED);
			}
		} catch (Exception e) {
			ILog.print(6, ILog.getTAG(), e.getMessage());
		}
	}

	/**
	 * Handled exactly like onConnectError for a single device.
	 */
	@Override
	public synchronized void onConnectDrop(IDFDevice remote) {
		try {
			if (remote == null || remote.getDeviceID() == null)
				return;
			if (mCurrentDevice != null && mCurrentDevice.getDeviceID()!=null
					&& mCurrentDevice.getDeviceID().equals(remote.getDeviceID())) {
				changeCurrentState(ConnectionStatus.DISCONNECTED);
			} else {
				changeDeviceState(remote, ConnectionStatus.DISCONNECTED);
			}
		} catch (Exception e) {
			ILog.print(6, ILog.getTAG(), e.getMessage());
		}
	}

	/**
	 * Decodes the raw response first; any reply clears that command's timeout, except CONNECT,
	 * which is cleared only at search end.
	 */
	@Override
	public void onSendData(IDFDevice remote, String response, Cmd cmd) {
		try {
			IDFProtocolData data = IDFProtocolData.decoding(response);
			if(cmd!=Cmd.CONNECT){
				Client.getInstance().getDeviceListManager().timeOutMap.remove(cmd);			
			}
			// A heartbeat REQUEST from the device is answered with a RESPONSE carrying the same
			// timestamp and this side's TTL; heartbeats never reach the request listener.
			if (cmd == Cmd.HEARTBEAT){
				try {
					if (data.getType() == CmdType.REQUEST) {
						Map<String, Object> paramMap = new HashMap<String, Object>();
						paramMap.put("TTL", mConfig.getTtl());
						IDFProtocolData req = new IDFProtocolData(Cmd.HEARTBEAT,
								CmdType.RESPONSE, data.getTimestamp(),paramMap);
						remote.getDeviceAdapter().send(remote, req);
						ILog.print(4, req.coding());
					}
				} catch (Exception ex) {
					ILog.print(6, ex.getMessage());
				}
			}else if(mClientRequestListener!=null){
				// Other commands pass only the decoded parameter map to the request listener.
				mClientRequestListener.onSendData(remote,data.getParam(),cmd);
			}
		} catch (Exception ex) {
			ILog.print(6, ILog.getTAG(), ex.getMessage());
		}
	}

	/**
	 * Runs on the timer thread. A STATUS timeout marks the current device DISCONNECTED under this
	 * object's lock, and every timeout is then forwarded to the request listener.
	 */
	@Override
	public void onTimeOut(Cmd cmd) {
		if(cmd == Cmd.STATUS){
			synchronized (this) {
				changeCurrentState(ConnectionStatus.DISCONNECTED);
			}
		}
		if(mClientRequestListener!=null){
			mClientRequestListener.onTimeOut(cmd);
		}
	}
	
	/**
	 * Acts only on return code 101: clears the heartbeat deadlines, removes every listed device on
	 * remote's host, disconnects the current device if it shares that host, and forwards the
	 * error.
	 */
	@Override
	public void onConnectError(IDFDevice remote,IDFError error) {
		if (101 == error.getReturnCode()) {
			deviceOnlineMap = new ConcurrentHashMap<String, Long>();
			for(IDFDevice device : mDevices){
				if(device.getHost().equals(remote.getHost())){
					IDFDevice device2 = this.getCurrentDevice();
					mDevices.remove(device);
					if(device2 != null && device2.getHost().equals(remote.getHost())){
						changeCurrentState(ConnectionStatus.DISCONNECTED);
					}
				}
			}
			if(mClientRequestListener!=null){
				mClientRequestListener.onConnectError(remote,error);
			}
		}
	}
	
	/**
	 * Every second while any deadline exists, reports error 101 if no current device is at least
	 * CONNECTING. It then reads that device's deadline: a passed one also reports 101, and one
	 * under 6 seconds away sends a heartbeat. Example: a deadline at now+4000 sends a heartbeat,
	 * while at now+8000 nothing happens yet.
	 */
	public void checkHeartbeatTask() {
		mTask2 = new TimerTask() {
			@Override
			public void run() {
				try {
					// Read into a local because onConnectError can replace the field during this
					// run.
					ConcurrentHashMap<String, Long> tempMap = deviceOnlineMap;
					if(tempMap != null && tempMap.size() > 0){
						IDFDevice remote = getCurrentDevice();
						if(remote == null || remote.getConnectionStatus().getValue() < ConnectionStatus.CONNECTING.getValue()){
							IDFError error = new IDFError(101, "\u8fde\u63a5\u65ad\u5f00");
							onConnectError(remote,error);
						}
						Long llts = tempMap.get(remote.getDeviceID());
						if(llts < System.currentTimeMillis()){
							IDFError error = new IDFError(101, "\u8fde\u63a5\u65ad\u5f00");
							onConnectError(remote,error);
						}else{
							if(llts - System.currentTimeMillis() < 6 * 1000){
								heartBeat(remote);
							}
						}
					}
				} catch (Exception e) {
					ILog.print(6, ILog.getTAG(), e.getMessage());
				}
			}
		};
		mTimer2 = new Timer(true);
		mTimer2.schedule(mTask2, 0, 1000);
	}
	
	/*
	 * 发送心跳
	 */
	private void heartBeat(IDFDevice remote){
		try {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("TTL", mConfig.getTtl());
			IDFProtocolData req = new IDFProtocolData(Cmd.HEARTBEAT,
					CmdType.REQUEST, System.currentTimeMillis(),paramMap);// 客户端进程在线标识
			remote.getDeviceAdapter().send(remote, req);// 发送心跳
		} catch (Exception exx) {
			ILog.print(6, exx.getMessage());
		}
	}
}
