/*
 * Keeps a heartbeat with one TV device over UDP and reports its state to registered listeners as
 * Android Messages. The constructor starts two threads that share one UDP link and one counter of
 * unanswered rounds. The send thread raises the counter once a second while sending a heartbeat
 * and package queries, and the receive thread resets it when a heartbeat reply arrives. When the
 * counter passes its limit, or after the TV sends a forced-interrupt key, listeners get message
 * 1006 and the send thread stops. release() clears the run flag and closes the link to end both
 * loops.
 */
package com.galtedex.multiscreen.multiscreen.momokan;

import android.os.Message;

import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easycontrol.inputcontrol.HeartCommand;
import com.galtedex.easycontrol.setting.SettingCommand;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.multiscreen.multiscreen.util.PropertyUtil;
import com.galtedex.packageinfo.PackageCommand;
import com.galtedex.util.log.IDFLog;

import java.util.Vector;

public class HeartbeatManager implements HeartbeatInterface {
	
	private static final String TAG = "HeartbeatManager";
	
	private static final String FORCE_INTERRUPTED = "force_interrupted";

	/**
	 * A send round whose counter value before incrementing exceeds this limit ends the heartbeat;
	 * with no reply, values 0 through 10 pass and 11 triggers the timeout, about 12 seconds after
	 * the last reply.
	 */
	private static final int HEART_MAX_COUNTER = 10;
	/**
	 * Rounds sent since the last heartbeat reply; both threads change it, each inside a lock on
	 * this manager.
	 */
	private int heartReceiveCounter = 0;
	/**
	 * Shared by both threads and built by whichever one first finds it null.
	 */
	private EasybusUdp udp = null;
	private MdnsDevice mCurrentDevice = null;
	private HeartSendThread heartSendThread = null;
	private HeartReceiveThread heartReceiveThread = null;
	private String mTVCurrentPackageName = "";
	private Vector<HeartbeatListener> mListenerList  = null;
	private int heartbeatDisconnectType = 0; //Type0:default,1:force_interrupted
	
	public static final int MSG_SENSOR_STATUS = 1007;
	
	/**
	 * Volatile so that release() on another thread is seen by both loops at their next check.
	 */
	private volatile boolean isRun;

	/**
	 * Starts both threads immediately, so the device must be non-null: its IP is read here for
	 * logging and by both threads to open the link.
	 */
	public HeartbeatManager(MdnsDevice device) {
		IDFLog.d(TAG, "HeartbeatManager...");
		
		mListenerList = new Vector<HeartbeatListener>();
		
		if(heartSendThread != null){
			IDFLog.d(TAG, "HeartbeatManager, heartSendThread exist");
			isRun = false;
			heartSendThread.interrupt();
			heartSendThread = null;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if(heartReceiveThread != null){
			IDFLog.d(TAG, "HeartbeatManager, heartReceiveThread exist");
			isRun = false;
			heartReceiveThread.interrupt();
			heartReceiveThread = null;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		this.mCurrentDevice = device;
		IDFLog.d(TAG, "HeartbeatManager mCurrentDevice ---> " + mCurrentDevice.getIp());
		
		isRun = true;
		
		IDFLog.d(TAG, "HeartbeatManager heartSendThread = " + heartSendThread);
		if(heartSendThread == null) {
			heartSendThread = new HeartSendThread();
			heartSendThread.start();
		} else {
			IDFLog.e(TAG, "HeartbeatManager heartSendThread no null ");
		}
		
		IDFLog.d(TAG, "HeartbeatManager heartReceiveThread = " + heartReceiveThread);
		if(heartReceiveThread == null){
			heartReceiveThread = new HeartReceiveThread();
			heartReceiveThread.start();
		} else {
			IDFLog.e(TAG, "HeartbeatManager heartReceiveThread no null ");
		}
	}
	
	public void release(){
		IDFLog.d(TAG, "release");
		// Clearing isRun ends both loops after their current round. The interrupt cuts the send
		// thread's sleep short, and closing the socket ends the receive thread's wait.
		this.isRun = false;
		if (udp != null) {
			udp.disconnect();
		}
		if(heartSendThread != null){
			IDFLog.d(TAG, "release heartSendThread ");
			heartSendThread.interrupt();
			heartSendThread = null;
		}
		
		if(heartReceiveThread != null){
			IDFLog.d(TAG, "release heartReceiveThread ");
			heartReceiveThread.interrupt();
			heartReceiveThread = null;
		}
	}
	
	/**
	 * The send loop reads this field each round, so later sends and log lines use the new device's
	 * IP, while an existing UDP object built with the earlier IP stays in use.
	 */
	public void setCurrentDevice(MdnsDevice device){
		this.mCurrentDevice = device;
	}
	
	public MdnsDevice getCurrentDevice(){
		IDFLog.d(TAG, "getCurrentDevice ===> " + mCurrentDevice.getIp());
		return mCurrentDevice;
	}
	
	@Override
	public void attach(HeartbeatListener listener) {
		if(mListenerList == null) {
			IDFLog.e(TAG, "---> attach observer is null...");
		} else {
			if (!mListenerList.contains(listener)) {  
				mListenerList.addElement(listener);
			}
			IDFLog.d(TAG, "---> attach : " + mListenerList.size());
		}
		
	}

	@Override
	public void detach(HeartbeatListener listener) {
		if(mListenerList != null) {
			mListenerList.removeElement(listener);  
		}
		IDFLog.d(TAG, "---> detach");
	}

    
    @Override
    public void notifyObserver(Message msg) {
    	if(mListenerList == null && mListenerList.isEmpty()){
    		IDFLog.e(TAG, "--->>> notifyObserver invalid ");
    		return;
    	}
    	
    	// Listeners are copied to an array first, so callbacks run outside the lock and a listener
    	// that attaches or detaches during dispatch does not alter the loop in progress.
    	Object[] arrLocal;
        synchronized (this) {
            arrLocal = mListenerList.toArray();
        }
        
        for (int i = 0; i < arrLocal.length; i++) {
        	((HeartbeatListener) arrLocal[i]).onHeartBeatListener(msg);
        }
    }
    
    /**
     * Once-per-second sender; it also decides the timeout, since it is the only place the counter
     * is checked against the limit.
     */
    class HeartSendThread extends Thread{

		@Override
		public void run() {
			IDFLog.d(TAG, "HeartSendThread begin");
			HeartCommand sendDatagram = null;
			heartReceiveCounter = 0;
			boolean isGetPakcageName = false;
			// The property is read once when the thread starts, unlike the receive loop, which
			// reads it for each packet.
			if(PropertyUtil.isExistProp("mkq")) {
				isGetPakcageName = true;
			}
			
			while(isRun){
				try {
					Thread.sleep(1000);
					
					boolean isReceiveAlive = true;
					// Whether the receive thread is still running is sampled only after more than
					// three unanswered rounds, and is sent to listeners as arg2 of the timeout
					// message.
					if (heartReceiveCounter > 3) {
						isReceiveAlive = heartReceiveThread.isAlive();
						IDFLog.e(TAG, "heartbeat is alive ---> " + isReceiveAlive);
					}
					
					int sentCount;
					// The value before incrementing is taken under the lock because the receive
					// thread may reset the counter at the same moment.
					synchronized (HeartbeatManager.this) {
						sentCount = heartReceiveCounter++;
					}
					// After a forced interrupt the counter is 10: the next round reads 10 and
					// still sends, and the one after reads 11, so 1006 goes out with arg1 = 1
					// about two seconds later.
					if(sentCount > HEART_MAX_COUNTER) {
						IDFLog.e(TAG, "HeartSendThread time out...");
						Message message = new Message();
						message.what = 1006;
						message.arg1 = heartbeatDisconnectType;
						message.arg2 = isReceiveAlive?1:0;
						notifyObserver(message);
						break;
					}
					
					if(mCurrentDevice == null) {
						IDFLog.e(TAG, "HeartSendThread mCurrentDevice = null");
					}
					
					if(udp == null) {
						udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
						udp.connect();
					}
					
					if(sendDatagram == null){
						sendDatagram = new HeartCommand();
					}
					udp.send(sendDatagram, mCurrentDevice.getIp());
					
					IDFLog.d(TAG, ">>> Heartbeat -> send [" + heartReceiveCounter + "] : " + mCurrentDevice.getIp());
					
					// Message 1019 reports every round, with arg1 holding the count of unanswered
					// rounds after this increment.
					Message message = new Message();
					message.what = 1019;
					message.arg1 = heartReceiveCounter;
					message.obj = mCurrentDevice;
					notifyObserver(message);
					
					if(isGetPakcageName) {
						PackageCommand packageCommand = new PackageCommand("easypackage");
						udp.send(packageCommand, mCurrentDevice.getIp());
					}
					
					// The top-app query is sent every round, while the package query above goes
					// out only when the property exists.
					PackageCommand topActivity = new PackageCommand("topapp");
					udp.send(topActivity, mCurrentDevice.getIp());
					
					
				} catch (Exception e) {
					// An exception ends only the current round; the loop retries one second later
					// while isRun holds.
					e.printStackTrace();
				}
			}
		}
    	
    }

    /**
     * Reads one datagram per round and sorts it by its payload text: a heartbeat reply, a
     * forced-interrupt request, or anything else, which is parsed for sensor and package data.
     */
    class HeartReceiveThread extends Thread{ 
    	
        @Override
        public void run() {
        	IDFLog.d(TAG, "HeartReceiveThread begin");
        	HeartCommand readDatagram = null;
        	SettingCommand mSensorData = null;
        	PackageCommand strTopPackage = null;
			PackageCommand packageCommand = null;
			byte[] receivedDatagram = null;
			String key = null;
			
			while(isRun){
				try {
				IDFLog.d(TAG, "HeartReceiveThread running...");
				if(mCurrentDevice == null){
					IDFLog.e(TAG, "HeartReceiveThread mCurrentDevice = null");
				}
				
				if(readDatagram == null) {
					readDatagram = new HeartCommand();
				}
				readDatagram.setHeartbeat("HeartReceiveThread");
				
				byte[] tempMsg = null;
				if(udp == null) {
					udp = new EasybusUdp(mCurrentDevice.getIp(), 12170);
					udp.connect();
				}
				
				if(udp != null) {
					receivedDatagram = udp.receive();
					
					tempMsg = readDatagram.getMsgDataBytes(receivedDatagram);
					readDatagram.dataFromBytes(tempMsg);
					// The payload bytes become the key compared against the two fixed strings
					// below.
					key = new String(tempMsg);
				}
				
				if("easyheartbeat".equals(key)) {
					// A reply marks the link as normal and restarts the timeout count from zero.
					heartbeatDisconnectType = 0;
					synchronized (HeartbeatManager.this) {
						heartReceiveCounter = 0;
					}
					
					IDFLog.i(TAG, ">>> Heartbeat <- receive [" + heartReceiveCounter + "] : " + mCurrentDevice.getIp());
				} else if(FORCE_INTERRUPTED.equals(key)) { // the TV side asks the phone to disconnect
					heartbeatDisconnectType = 1;
					synchronized (HeartbeatManager.this) {
						heartReceiveCounter = HEART_MAX_COUNTER;
					}
					IDFLog.e(TAG, "HeartReceiveThread FORCE_INTERRUPTED...");
					// Returning ends only this thread; the send thread still raises the timeout
					// message.
					return;
				} else {
					IDFLog.i(TAG, "command.getHeartbeat() ,other");
					// One reusable parser per command type is created lazily, and each datagram is
					// decoded again by each of them.
					if(mSensorData == null){
						mSensorData = new SettingCommand();
					}
					tempMsg = mSensorData.getMsgDataBytes(receivedDatagram);
					mSensorData.dataFromBytes(tempMsg);
					
					// Message 1007 carries the same SettingCommand instance that later datagrams
					// decode into.
					if(mSensorData != null && mSensorData.getSensorStatusEntity()!= null){
						IDFLog.d(TAG, "[HeartReceiveThread] " + "---> Sensor");
						Message msg = new Message();
						msg.what = MSG_SENSOR_STATUS;
						msg.obj = mSensorData;
						notifyObserver(msg);
					}
					
					// With the property present, the package name is also stored and sent as
					// message 1008.
					if(PropertyUtil.isExistProp("mkq")){
						if(packageCommand == null){
							packageCommand = new PackageCommand("topapp");
						}
						tempMsg = packageCommand.getMsgDataBytes(receivedDatagram);
						packageCommand.dataFromBytes(tempMsg);
						
						if(packageCommand != null){
							mTVCurrentPackageName = packageCommand.getPackageName();
							IDFLog.d(TAG, "[HeartReceiveThread] " + mTVCurrentPackageName);
							Message msg = new Message();
							msg.what = 1008;
							msg.obj = mTVCurrentPackageName;
							notifyObserver(msg);
						}
					}
					
					if(strTopPackage == null){
						strTopPackage = new PackageCommand("topapp");
					}

					tempMsg = strTopPackage.getMsgDataBytes(receivedDatagram);
					strTopPackage.dataFromBytes(tempMsg);
					// Message 1009 carries the top activity for every datagram reaching here, and
					// a second 1008 follows only when the top package name is non-empty.
					if(strTopPackage != null){
						String topActivityName = strTopPackage.getTopactivity();
						
						Message msg = new Message();
						msg.what = 1009;
						msg.obj = topActivityName;
						notifyObserver(msg);
						
						String packageName = strTopPackage.getToppackage();
						if(!packageName.equals("")){
							Message msgPackageName = new Message();
							msgPackageName.what = 1008;
							msgPackageName.obj = packageName;
							notifyObserver(msgPackageName);
						}
					}
				}
				
				receivedDatagram = null;
				key = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        }

    }

}
