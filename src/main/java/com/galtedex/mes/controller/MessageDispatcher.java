/*
 * Routes incoming messages by their class and type. Login replies lead to registration, logging or
 * a fresh login through UserManager. Offline-message notices lead to a fetch. Control messages
 * from the current device are decoded and handed to the MES adapter. It also removes messages from
 * the shared MessageQueue and can start a thread that takes from that queue.
 */
package com.galtedex.mes.controller;

import com.galtedex.mes.bean.LoginInfo;
import com.galtedex.mes.bean.LoginMessage;
import com.galtedex.mes.bean.Message;
import com.galtedex.mes.bean.OLMessage;
import com.galtedex.mes.controller.base.IMessageDispatcher;
import com.galtedex.mes.queue.MessageQueue;
import com.galtedex.protocol.adapter.mes.MESDeviceAdapter;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.core.IDFDevice;
import com.galtedex.protocol.enums.ConnectionStatus;
import com.galtedex.protocol.util.IDFProtocolData;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.ILog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 当有新的消息添加到队列中，由该类触发解析动作
 *
 */
public class MessageDispatcher implements IMessageDispatcher {

	private static final String TAG = "MessageDispatcher";
	private MessageQueue queue;
	/**
	 * Set by iterateQueue from queue.getQueue(); IteratorThread reads this field on every loop, so
	 * a later iterateQueue call changes what already running threads take from.
	 */
	private LinkedBlockingQueue<Message> tempQueue;
	private MESDeviceAdapter mAdapter;

	public MessageDispatcher(MessageQueue queue,MESDeviceAdapter mAdapter) {
		this.queue = queue;
		this.mAdapter = mAdapter;
	}

	@Override
	public void dispatchMessage(Message message) {
		String type = message.getType();
		if(message instanceof LoginMessage){
			LoginInfo msg = ((LoginMessage)message).getInfo();
			// Result codes are compared as strings: "1" does nothing, "3" registers the user, "4"
			// and "0" only log, and "6" logs out and then logs in again.
			if (msg.getResult().equals("1")){
			} else if (msg.getResult().equals("3")){
				UserManager.getInstance().register();
			}else if(msg.getResult().equals("4")){
				ILog.e("login:", "用户密码不匹配" + message.toString());
			}else if(msg.getResult().equals("0")){
				ILog.e("login:", "用户登录失败" +  message.toString());
			} else if (msg.getResult().equals("6")){
				ILog.e("login:", "用户已登录");
				UserManager.getInstance().logout();
				UserManager.getInstance().login();
			}
		} else if ( message instanceof OLMessage){
			OLMessage msg =(OLMessage)message;
			// Offline messages are fetched only when the result is "1" and getInfos() is not null
			// according to IDFTextUtil.isNull.
			if(msg.getInfo().getResult().equals("1")&&!IDFTextUtil.isNull(msg.getInfos()))	{
				UserManager.getInstance().queryOfflineMessage();
			}
		} else if(message instanceof Message){//是默认的消息
			if("controlResp".equals(type)){
				IDFDevice currentDevice = Client.getInstance().getCurrentDevice();
				// The message is handled only if its sender equals the current device's host and
				// that device's connection status value is at least CONNECTING's; otherwise it is
				// dropped. controlResp also prints the re-encoded data before handling.
				if(currentDevice!=null&&message.getFrom().equals(currentDevice.getHost())&&currentDevice.getConnectionStatus().getValue()>=ConnectionStatus.CONNECTING.getValue()) {
					IDFProtocolData req= IDFProtocolData.decoding(message.getBody());
					ILog.print(4, ILog.getTAG(), currentDevice.getDeviceID()+":"+req.coding());
					mAdapter.handle(currentDevice, req);
				}
			} else if("control".equals(type)) {
				IDFDevice currentDevice = Client.getInstance().getCurrentDevice();
				if(currentDevice!=null&&message.getFrom().equals(currentDevice.getHost())&&currentDevice.getConnectionStatus().getValue()>=ConnectionStatus.CONNECTING.getValue()) {
					IDFProtocolData req= IDFProtocolData.decoding(message.getBody());
					mAdapter.handle(currentDevice, req);
				}
			} else if("push".equals(type)) {
			}else if("sysResp".equals(type)) {
			}
		}
	}

	/**从队列中移除消息
	 * @param msgId
	 * @param type 具体类型
	 */
	@Override
	public void removeMessage(String msgId, String type) {
		queue.remove(msgId, type);
	}

	/**启动线程迭代队列中的消息
	 */
	public void iterateQueue(String type) {
		// A null queue starts no thread; each call with a non-null queue starts a new
		// IteratorThread.
		this.tempQueue = queue.getQueue();
		if(tempQueue != null){
			IteratorThread t = new IteratorThread(type);
			t.start();
		}
	}

	class IteratorThread extends Thread{

		private String type;
		public IteratorThread(String type) {
			this.type = type;
		}

		@Override
		public void run() {
			super.run();
			Message message = null;
			while(true){
				try {
					// take() blocks until a message arrives; an interrupt ends the loop and the
					// thread.
					message = tempQueue.take();
					String messageType = message.getType();
					if(messageType.equals(type)){

					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}

	}

}
