/*
 * Runs one background thread that sends a heartbeat over UDP at a fixed interval while logged in.
 * Unanswered heartbeats are kept in a map until the receive path clears it. When three are pending
 * at the start of a pass, the service stops itself and hands a locally built disconnect message to
 * MessageQueue. While not logged in, a pass sends a login request instead. getInstance creates the
 * single instance and re-arms the running flag, start launches the thread, and stop lets the loop
 * end after the current pass.
 */
package com.galtedex.mes.androidsdk.service;

import com.galtedex.mes.androidsdk.SDKConstents;
import com.galtedex.mes.androidsdk.mgr.LoginAndRegisterMgr;
import com.galtedex.mes.androidsdk.queue.MessageQueue;
import com.galtedex.mes.androidsdk.udp.UdpClientManager;
import com.galtedex.mes.androidsdk.util.Logger;
import com.galtedex.mes.androidsdk.util.MessageUtils;
import com.galtedex.mes.androidsdk.util.ParserJID;
import com.galtedex.mes.common.xml.builder.internal.InternalXMLBuilder;
import com.galtedex.mes.common.xml.parser.internal.InternalXMLParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送心跳服务类
 * 
 * @category 心跳消息
 * 
 */
public class HeartbeatService implements Runnable {
	private static HeartbeatService instance;

	/**
	 * Static, so it is shared across calls; getInstance resets it to true, which lets a later
	 * start launch a fresh thread after a stop.
	 */
	private static volatile boolean running = true;

	/**
	 * Number of pending heartbeats treated as a lost connection.
	 */
	private final int maxSize = 3;
	/**
	 * Interval in milliseconds; 10000 unless the constructor raises it.
	 */
	private long heartInterval = 10000L;
	private Logger logger = Logger.getLogger(getClass());

	/**
	 * Maps heartbeat message id to the sent XML; guarded by synchronizing on the map itself,
	 * because the loop and the receive path both use it.
	 */
	private Map heartbeatMsgs;

	private Thread thread;

	private HeartbeatService(long interval) {
		// Converts seconds to milliseconds with a 10-second floor: 60 gives 60000, 5 gives 5000
		// which is raised to 10000, and 0 gives 10000.
		long inteval = interval * 1000l;
		if (inteval < this.heartInterval) {
			inteval = heartInterval;
		}
		this.heartInterval = inteval;
		this.heartbeatMsgs = new HashMap();
	}

	/**
	 * The interval argument only counts on the first call; later calls return the existing
	 * instance unchanged apart from the running flag.
	 */
	public synchronized static HeartbeatService getInstance(long interval) {
		if (instance == null) {
			instance = new HeartbeatService(interval);
		}
		running = true;
		return instance;
	}

	public synchronized void start() {
		// Starts the thread that runs run() only when none is alive.
		if (running && (thread == null || !thread.isAlive())) {
			StringBuffer startBuffer = new StringBuffer();
			startBuffer.append("Began to start service of heartbeat ").append(
					" in HeartbeatService, please waitting...");
			logger.debug(startBuffer.toString());
			thread = new Thread(this);
			thread.setName("HeartbeatService");
			thread.start();
			this.running = true;
			startBuffer.delete(0, startBuffer.length());
			startBuffer.append("Eeded to start service of heartbeat in ")
					.append("HeartbeatService, and starting was success!");
			logger.debug(startBuffer.toString());
		}
	}

	void stop() {
		this.running = false;
	}

	boolean isRunning() {
		return this.running;
	}

	/**
	 * Dropping the thread reference once stopped lets start create a new thread later.
	 */
	private synchronized boolean keepRunning() {
		if (!running) {
			thread = null;
		}
		return running;
	}

	/**
	 * Clears every pending heartbeat, not just id, so any acknowledged heartbeat resets the
	 * unanswered count to zero.
	 */
	public void removeHeeartbeatMsg(String id) {
		synchronized (this.heartbeatMsgs) {
			this.heartbeatMsgs.clear();
		}
	}

	public boolean containsKey(String id) {
		synchronized (this.heartbeatMsgs) {
			return this.heartbeatMsgs.containsKey(id);
		}
	}

	public void run() {
		LoginAndRegisterMgr loginRegiserMgr = LoginAndRegisterMgr.getInstance();
		
		InternalXMLBuilder xmlBuilder = new InternalXMLBuilder();

		StringBuffer msgId = new StringBuffer();
		StringBuffer toJid = new StringBuffer();

		while (keepRunning()) {
			try {
				// Sleeping first means the first heartbeat goes out one full interval after start.
				Thread.sleep(this.heartInterval);

				// The account logged in now, taken at each pass.
				ParserJID jid = new ParserJID(loginRegiserMgr.getJid());
				toJid.delete(0, toJid.length()).append(SDKConstents.MES).append("@").append(jid.getDomain());

				synchronized (this.heartbeatMsgs) {
					// With a 60-second interval, heartbeats from passes 1 to 3 go unanswered. Pass
					// 4 then finds 3 pending and reports the disconnect, about four intervals
					// after the first lost one.
					if (this.heartbeatMsgs.size() >= this.maxSize) {
						System.out.println("与服务器断开链接");
						// stop only clears the flag; the rest of this pass still runs, and the
						// loop ends at the next keepRunning check.
						stop();
						
						MessageQueue.newInstance().push(buildDisConnectMessage());
						this.heartbeatMsgs.clear();
					}
				}

				// While not logged in, each pass sends a login request and skips the heartbeat, so
				// nothing is added to the pending map.
				if (!loginRegiserMgr.isLogin(jid.toJID())) {
					loginRegiserMgr.login();
					continue;
				}

				// The buffer is emptied in finally, so each pass builds its id from an empty
				// buffer.
				msgId.append(MessageUtils.getMsgId(jid));

				String loginMessage = xmlBuilder.buildXML(msgId.toString(), loginRegiserMgr.getJid(), toJid.toString(), "heart", null);

				// Heartbeats go straight over UDP rather than through SendMessageQueue, and they
				// are not recorded in SendedMsgMgr.
				UdpClientManager.getInstance().send(loginMessage);

				synchronized (this.heartbeatMsgs) {
					// Stored only after send returns; an exception from send skips this put.
					this.heartbeatMsgs.put(msgId.toString(), loginMessage);
				}
			} catch (Exception e) {
				logger.error("心跳服务异常", e);
			} finally {
				// 清除StringBuffer
				msgId.delete(0, msgId.length());
			}
		}
	}

	/**
	 * 构建断开链接消息
	 * @return
	 */
	private InternalXMLParser buildDisConnectMessage(){
		// Built as XML with an empty recipient and parsed back, so MessageQueue consumers receive
		// it in the same parser form as server messages.
		InternalXMLBuilder builder = new InternalXMLBuilder();
		LoginAndRegisterMgr loginRegiserMgr = LoginAndRegisterMgr.getInstance();
		ParserJID jid = new ParserJID(loginRegiserMgr.getJid());		

		StringBuffer msgId = new StringBuffer();
		msgId.append(MessageUtils.getMsgId(jid));
		
		String xml = builder.buildXML(msgId.toString(), loginRegiserMgr.getJid(), "", "disconnect", null);
		
		InternalXMLParser parser = new InternalXMLParser();
		parser.parseXML(xml);
		
		return parser;
	}
}
