/*
 * Runs a handshake with a chosen mDNS device over UDP and passes each state change to registered
 * listeners as a Message. connectRemoteDevice resets the state, creates a UDP socket tied to
 * mHandler, and (re)starts SendHandshakeThread, which sends "handshake" to the device on port 1234
 * every 5 seconds. Sent and received commands reach mHandler, where handleMsgSend and
 * handleMsgReceive turn them into HANDSHAKE_ and REFLECTION_ codes for notifyObserver. A handshake
 * reply stops the thread and yields SUCCESS or FAILED. If no reply arrives after three sends,
 * NOREPONSE is reported. The thread and the handler both read and write mHandshakeState,
 * handshakeCount and isRun.
 */
package com.galtedex.multiscreen.multiscreen.momokan;

import android.os.Handler;
import android.os.Message;

import com.galtedex.easycontrol.screenmirror.ScreenCommand;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.multiscreen.multiscreen.util.PropertyUtil;
import com.galtedex.multiscreen.multiscreen.util.SendUdpSocket;
import com.galtedex.util.log.IDFLog;

import java.util.Vector;

public class HandshakeManager implements HandshakeInterface
{
	/**
	 * Codes for replies to the "start" command; they sit apart from the handshake codes so
	 * listeners can tell them apart by what.
	 */
	public static final int REFLECTION_STATE_SENT 					= 10;
	public static final int REFLECTION_STATE_SUCCESS 				= 11;
	public static final int REFLECTION_STATE_FAILED 				= 12;

	public static final int HANDSHAKE_STATE_INIT 					= 0;
	public static final int HANDSHAKE_STATE_SENT 					= 1;
	public static final int HANDSHAKE_STATE_SUCCESS 				= 2;
	public static final int HANDSHAKE_STATE_FAILED 					= -1;
	public static final int HANDSHAKE_STATE_NOREPONSE 				= 3;

	private static final String  TAG  = "HandshakeManager";
	/**
	 * Cleared to make the sending loop exit at its next check.
	 */
	private boolean	isRun;
	private String mProtocol = null;
	private SendUdpSocket mUdpSocket;
	private int mHandshakeState 									= HANDSHAKE_STATE_INIT;
	/**
	 * Number of handshake packets sent in the current run; reported as arg1 of
	 * HANDSHAKE_STATE_SENT.
	 */
	private int handshakeCount 										= 0;
	public MdnsDevice mCurrentDevice = null;
	

	private Vector<HandshakeListener> mListenerList 				= null;

	/**
	 * Read once when the manager is built and sent with every handshake packet.
	 */
	private String SCREEN_PROTOCOL 									= PropertyUtil.getProtocol();

	private SendHandshakeThread sendHandshakeThread 				= null;

	public HandshakeManager()
	{
		mListenerList = new Vector<HandshakeListener>();
		IDFLog.d(TAG, "[HandshakeManager]");
	}


	public void connectRemoteDevice(MdnsDevice mdnsDevice)
	{
		IDFLog.d(TAG, "connectRemoteDevice");
		mCurrentDevice = mdnsDevice;
		if(mCurrentDevice != null)
		{
			IDFLog.d(TAG, "momokan remote ip ---===> " + mCurrentDevice.getIp());
		}
		// Reset before the thread starts, because the loop exits at once if a terminal state is
		// left from a previous attempt.
		mHandshakeState = HANDSHAKE_STATE_INIT;
		Message message = new Message();
		message.what = HANDSHAKE_STATE_INIT;
		notifyObserver(message);
		mUdpSocket = SendUdpSocket.CreatUdpSocket(mHandler);
		// To stop the old thread, isRun is cleared and the thread is interrupted to break its
		// 5-second sleep. The 100 ms pause gives it time to see isRun before a new thread runs.
		if(sendHandshakeThread != null)
		{
			IDFLog.d(TAG, "connectRemoteDevice, thread exist");
			handshakeCount = 0;
			isRun = false;
			sendHandshakeThread.interrupt();
			sendHandshakeThread = null;
			try
			{
				Thread.sleep(100);
			} 
			catch (InterruptedException e)
			{
				IDFLog.e(e.getMessage());
				e.printStackTrace();
			}
		}
		// Always true here, because the block above nulls any existing thread.
		if (sendHandshakeThread == null) 
		{
			IDFLog.d(TAG, "connectRemoteDevice, new thread...");
			isRun = true;
			sendHandshakeThread = new SendHandshakeThread();
			sendHandshakeThread.start();
		}
	}

	// what: 0 = command sent, 1 = response received, 2 = handshake timed out
	private Handler 												mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					handleMsgSend(msg);
					break;

				case 1:
					handleMsgReceive(msg);
					break;

				case HANDSHAKE_STATE_SUCCESS:
					// Listeners receive NOREPONSE as what, with arg1 set to 2.
					mHandshakeState = HANDSHAKE_STATE_NOREPONSE;
					Message message = new Message();
					message.what = HANDSHAKE_STATE_NOREPONSE;
					message.arg1 = HANDSHAKE_STATE_SUCCESS;
					notifyObserver(message);
					break;

				default:
					break;
			}
		}
	};

	private void handleMsgSend(Message msg)
	{
		ScreenCommand command = (ScreenCommand)msg.obj;
		String action = command.getAction();
		IDFLog.d(TAG, "---> handleMsgSend :"+action);
		// Actions other than "handshake" and "start" are ignored.
		if ("handshake".equals(action))
		{
			Message message = new Message();
			message.what = HANDSHAKE_STATE_SENT;
			message.arg1 = handshakeCount;
			notifyObserver(message);
		}
		else if ("start".equals(action))
		{
			Message message = new Message();
			message.what = REFLECTION_STATE_SENT;
			notifyObserver(message);
		}
	}

	private void handleMsgReceive(Message msg)
	{
		ScreenCommand cmd = (ScreenCommand)msg.obj;
		String rcvAction = cmd.getAction();
		IDFLog.d(TAG, "---> handleMsgReceive :"+rcvAction);
		if ("handshake".equals(rcvAction))
		{
			// Drops any received-command messages still queued, so only this reply is acted on.
			mHandler.removeMessages(1);
			if (sendHandshakeThread != null) 
			{
				handshakeCount = 0;
				isRun = false;
				sendHandshakeThread.interrupt();
				sendHandshakeThread = null;
			}

			String result = cmd.getHandshakeScreenEntity().getResult();
			if ("success".equals(result))
			{
				// Repeated success replies notify once per connection, until connectRemoteDevice
				// resets the state.
				if (mHandshakeState != HANDSHAKE_STATE_SUCCESS)
				{
					mProtocol = cmd.getHandshakeScreenEntity().getProtocol();
					IDFLog.d(TAG, "---> handleMsgReceive HANDSHAKE_STATE_SUCCESS");
					mHandshakeState = HANDSHAKE_STATE_SUCCESS;
					Message message = new Message();
					message.what = HANDSHAKE_STATE_SUCCESS;
					message.obj = mProtocol;
					notifyObserver(message);
				}
			}
			else
			{
				// Any result other than "success", including null, counts as failure, and the raw
				// result is passed as obj.
				IDFLog.d(TAG, "---> handleMsgReceive HANDSHAKE_STATE_FAILED");
				mHandshakeState = HANDSHAKE_STATE_FAILED;
				Message message = new Message();
				message.what = HANDSHAKE_STATE_FAILED;
				message.arg1 = HANDSHAKE_STATE_FAILED;
				message.obj = result;
				notifyObserver(message);
			}
		} 
		else if ("start".equals(rcvAction))
		{
			// "start" replies report reflection results and leave mHandshakeState unchanged.
			String result = cmd.getStartScreenEntity().getResult();
			if ("success".equals(result))
			{
				IDFLog.d(TAG, "---> handleMsgReceive REFLECTION_STATE_SUCCESS");
				Message message = new Message();
				message.what = REFLECTION_STATE_SUCCESS;
				notifyObserver(message);
			}
			else
			{
				IDFLog.d(TAG, "---> handleMsgReceive REFLECTION_STATE_FAILED");
				Message message = new Message();
				message.what = REFLECTION_STATE_FAILED;
				message.obj  = result;
				notifyObserver(message);
			}
		}
	}

	class SendHandshakeThread extends Thread {

		@Override
		public void run() {
			IDFLog.d(TAG,"SendHandshakeThread -> begin, mHandshakeState="+mHandshakeState);
			handshakeCount = 0;
			// Loops until a terminal state is reached or isRun is cleared.
			while (HANDSHAKE_STATE_SUCCESS != mHandshakeState &&
					HANDSHAKE_STATE_FAILED != mHandshakeState &&
					HANDSHAKE_STATE_NOREPONSE != mHandshakeState&& 
					isRun) {
				
				// With sends at 0, 5 and 10 seconds, the check at about 15 seconds sees a count of
				// 3 and posts what 2, the no-reply signal, unless a reply has arrived.
				if (handshakeCount > 2)
				{
					if ((HANDSHAKE_STATE_SENT == mHandshakeState) ||
							(mHandshakeState == HANDSHAKE_STATE_INIT)) {
						mHandler.sendEmptyMessage(HANDSHAKE_STATE_SUCCESS);
					}
					break;
				}
				// With no device, the thread ends without notifying anyone.
				if(mCurrentDevice != null)
				{
					IDFLog.d(TAG,"[mCurrentDevice] ip = "+mCurrentDevice.getIp());
					if (mCurrentDevice != null && mUdpSocket != null)
					{
						mUdpSocket.SendDatatoRemoteDevcie(
								mCurrentDevice.getIp(),
								"handshake", SCREEN_PROTOCOL, mCurrentDevice.getIp(), 1234);
						IDFLog.d(TAG,
								"SendHandshakeThread() -> while " +
										handshakeCount + ", " + mCurrentDevice.getIp() + ", mHandshakeState="+mHandshakeState);
					}
					// Counted even when the socket is null, so the no-reply limit is still
					// reached.
					handshakeCount ++;
				}
				else
				{
					IDFLog.d(TAG,"SendHandshakeThread can't get choice device...");
					break;
				}
					
				// An interrupt ends the sleep early, and the loop then re-checks isRun and the
				// state.
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					IDFLog.e(TAG,"SendHandshakeThread interrupted exception");
				}
			}
		} 
		
	}
	

	@Override
	public synchronized void attach(HandshakeListener listener)
	{
		if(mListenerList == null)
		{
			IDFLog.e(TAG, "---> attach observer is null..." ); 
		}
		else
		{
			// A listener already in the list is not added twice.
			if (!mListenerList.contains(listener))
			{
				mListenerList.addElement(listener);
			}
			IDFLog.d(TAG, "---> attach : "+mListenerList.size());
		}
	}
	
	@Override
	public synchronized  void detach(HandshakeListener listener)
	{
		if(mListenerList != null)
		{
			mListenerList.removeElement(listener);
		}
		IDFLog.d(TAG, "---> detach");
	}
	
	@Override
	public void notifyObserver(Message msg)
	{
		if(mListenerList == null && mListenerList.isEmpty())
		{
			IDFLog.e(TAG, "--->>> notifyObserver invalid " );
		}
		else
		{
			// Listeners are copied under the lock and called outside it, so a callback may attach
			// or detach without changing the array being walked. Callbacks run on the caller's
			// thread.
			Object[] arrLocal;
			synchronized (this)
			{
				arrLocal = mListenerList.toArray();
			}
			IDFLog.d(TAG, "--->>> notifyObserver what : "+msg.what );
			for (int i = 0; i < arrLocal.length; i++)
			{
				((HandshakeListener) arrLocal[i]).onHandshakeStateChanged (msg);
			}
		}
	}
}
