/*
 * Holds the account settings of the single client session and turns them into register, login,
 * logout and offline-message query requests. Each request body is serialized to JSON and handed to
 * sendData. sendData wraps it in XML addressed to the MES account on the user's domain, records it
 * in SendedMsgMgr under the current msgId and pushes it onto SendMessageQueue. The login flag is
 * set from outside once the server reports success.
 */
package com.galtedex.mes.androidsdk.mgr;

import com.galtedex.mes.androidsdk.SDKConstents;
import com.galtedex.mes.androidsdk.entity.SendedMsgInfo;
import com.galtedex.mes.androidsdk.queue.SendMessageQueue;
import com.galtedex.mes.androidsdk.util.Logger;
import com.galtedex.mes.androidsdk.util.ParserJID;
import com.galtedex.mes.common.xml.LoginInfo;
import com.galtedex.mes.common.xml.QueryOLMInfo;
import com.galtedex.mes.common.xml.RegisterInfo;
import com.galtedex.mes.common.xml.builder.internal.InternalXMLBuilder;

/**
 * 登陆注册管理类，注册、登陆、查询离线消息、登出等操作
 * @category 注册、登陆、查询离线消息管理
 */
public class LoginAndRegisterMgr {

	/**
	 * Created on the first getInstance call; the heartbeat thread and the receive path share this
	 * one object and its fields.
	 */
	public static LoginAndRegisterMgr instance;
	private String jid;// 用户ID
	private String pwd;
	private String stbType;// 终端设备型号
	private String areaCode;
	/**
	 * Id for outgoing requests; sendData reuses it for every request until setMsgId changes it.
	 */
	private String msgId;
	
	private Logger logger = Logger.getLogger(getClass());
	
	/**
	 * Set true by the receive path on a successful login reply; read together with jid by isLogin.
	 */
	private boolean login = false;
	
	private LoginAndRegisterMgr(){
		
	}
	
	/**
	 * 获取登陆注册管理类的实例
	 * @return  LoginAndRegisterMgr
	 */
	public static LoginAndRegisterMgr getInstance(){
		if(instance == null){
			instance = new LoginAndRegisterMgr();
		}
		
		return instance;
	}
	/**
	 * 设置消息ID
	 * @param msgId
	 */
	public void setMsgId(String msgId){
		this.msgId = msgId;
	}
	
	/**
	 * 获取消息ID
	 * @return
	 */
	public String getMsgId(){
		return msgId;
	}
	
	/**
	 * 设置jid
	 * @param jid
	 */
	public void setJid(String jid) {
		this.jid = jid;
	}

	/**
	 * 获取jid
	 * @return String
	 */
	public String getJid() {
		return jid;
	}

	/**
	 * 设置密码
	 * @param pwd
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
	/**
	 * 设置终端设备类型
	 * @param stbType 终端设备类型
	 */
	public void setStbType(String stbType) {
		this.stbType = stbType;
	}

	/**
	 * 设置区域码
	 * @param areaCode
	 */
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	
	/**
	 * True only when a jid is stored, the argument is non-empty, it equals the stored jid and the
	 * login flag is set. The heartbeat loop calls this each pass to choose between sending a
	 * heartbeat and logging in again.
	 */
	public boolean isLogin(String jid) {
		if(this.jid == null || jid.length() < 1){
			return false;
		}
		
		return this.jid.equals(jid) & login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	/**
	 * 发送注册请求
	 */
	public void register(){
		// Only the password is sent; a register result of 1 makes the receive path call login.
		RegisterInfo registerInfo = new RegisterInfo();
		registerInfo.setPassword(pwd);		
		String body = registerInfo.toJSON(); 

		sendData("regist", body);
	}
	
	/**
	 * 发送一条登陆请求
	 */
	public void login() {
		// Sends whatever password, terminal type and area code the setters last stored.
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setPassword(pwd);
		loginInfo.setStbType(stbType);
		loginInfo.setAreaCode(areaCode);
		String body = loginInfo.toJSON();

		sendData("login", body);
	}

	public void logout() {
		// A logout request carries no body.
		sendData("logout", null);
	}

	/**
	 * 查询离线消息
	 * @param size 最大离线消息条数
	 */
	public void queryOfflineMessage(int size) {
		QueryOLMInfo qoi = new QueryOLMInfo();
		// The size is sent as its decimal string, e.g. 20 becomes "20".
		qoi.setSize(String.valueOf(size));
		sendData("queryOLM", qoi.toJSON());
	}

	private void sendData(String type, String body) {
		// Needs a stored jid; the recipient is built as MES@ followed by that jid's domain.
		ParserJID jid = new ParserJID(this.jid);
		StringBuffer toJid = new StringBuffer();
		toJid.append(SDKConstents.MES).append("@").append(jid.getDomain());

		InternalXMLBuilder xmlBuilder = new InternalXMLBuilder();
		
		// The same msgId is both the message id and the SendedMsgMgr key, which the receive path
		// removes when a receiveResp with that id arrives.
		String loginMessage = xmlBuilder.buildXML(msgId, this.jid, toJid.toString(), type, body);
		
		logger.debug(loginMessage);

		SendedMsgInfo msg = new SendedMsgInfo();
		msg.setSendTime(System.currentTimeMillis());
		// Recorded as the first send attempt, with its send time.
		msg.setNumberOfTime(1);
		msg.setXml(loginMessage);
		SendedMsgMgr.getInstance().put(msgId, msg);

		SendMessageQueue.newInstance().push(loginMessage);
	}
}
