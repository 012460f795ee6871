/*
 * Sets the server host and port and starts the UDP client, then runs account operations (register,
 * login, logout and offline-message query) through LoginAndRegisterMgr. Each operation validates
 * the JID, plus the password where one is needed, makes a message ID from the parsed JID, and
 * writes the inputs onto the manager through setters. It then calls an argument-free action,
 * except the query, which takes a size. The returned ID lets the caller match the server's reply,
 * so every setter must run before the action that reads those values.
 */
package com.galtedex.mes.androidsdk;

import com.galtedex.mes.androidsdk.mgr.LoginAndRegisterMgr;
import com.galtedex.mes.androidsdk.udp.UdpClientManager;
import com.galtedex.mes.androidsdk.util.MessageUtils;
import com.galtedex.mes.androidsdk.util.MsgCfgData;
import com.galtedex.mes.androidsdk.util.ParserJID;
import com.galtedex.mes.common.MESException;

/**
 * API：用户注册、登录的SDK。
 */
public class User extends BaseAPI {

	/**
	 * MES_HOST and MES_PORT are static fields, so creating a second User with another address
	 * overwrites the values for all code that reads MsgCfgData.
	 */
	public User(String ip, int port) {
		MsgCfgData.MES_HOST = ip;
		MsgCfgData.MES_PORT = port;

		UdpClientManager.getInstance().start();

	}

	/**
	 * 注册用户
	 * 
	 * @param jid
	 *            登录账号
	 * @param pwd
	 *            密码
	 * @return 消息ID
	 */
	public String registeUser(String jid, String pwd) {

		if (jid == null || jid.trim().isEmpty()) {
			throw new MESException("登录账号不能为空");
		}
		if (pwd == null || pwd.trim().isEmpty()) {
			throw new MESException("登录密码不能为空");
		}
		if (!MessageUtils.checkJidFormat(jid)) {
			throw new MESException(
					"JID格式不对，格式是：登录账号@域名/资源名，例如：test@coshiop-mes/ANDROID");
		}

		ParserJID jid1 = new ParserJID(jid);
		String msgId = MessageUtils.getMsgId(jid1);

		LoginAndRegisterMgr loginAndRegisterMgr = LoginAndRegisterMgr
				.getInstance();
		// register() takes no arguments, so the JID, password and ID must be written to the
		// manager before it is called.
		loginAndRegisterMgr.setJid(jid);
		loginAndRegisterMgr.setPwd(pwd);
		loginAndRegisterMgr.setMsgId(msgId);
		loginAndRegisterMgr.register();
		return msgId;
	}

	/**
	 * 用户登录
	 * 
	 * @param jid
	 *            登录账号
	 * @param pwd
	 *            密码
	 * @return 消息ID
	 */
	public String login(String jid, String pwd) {
		// Passing null overwrites any area code and terminal type set by an earlier four-argument
		// login instead of keeping them.
		return login(jid, pwd, null, null);
	}
	
	/**
	 * 用户登出
	 * 
	 * @param jid
	 *            登录账号
	 * @return 消息ID
	 */
	public String logout(String jid) {

		if (jid == null || jid.trim().isEmpty()) {
			throw new MESException("登录账号不能为空");
		}
		if (!MessageUtils.checkJidFormat(jid)) {
			throw new MESException(
					"JID格式不对，格式是：登录账号@域名/资源名，例如：test@coshiop-mes/ANDROID");
		}

		ParserJID jid1 = new ParserJID(jid);
		String msgId = MessageUtils.getMsgId(jid1);

		LoginAndRegisterMgr loginAndRegisterMgr = LoginAndRegisterMgr
				.getInstance();
		loginAndRegisterMgr.setJid(jid);
		// No password is set here; logout is given only the JID and the new message ID.
		loginAndRegisterMgr.setMsgId(msgId);
		loginAndRegisterMgr.logout();
		return msgId;
	}

	/**
	 * 在移动接入业务中，用于终端登录到用户账号
	 * 
	 * @param jid 用户名
	 * @param pwd 密码
	 * @param areaCode 所在域编码
	 * @param stbType 控制机终端型号
	 * @return 消息ID
	 */
	public String login(String jid, String pwd, String areaCode, String stbType) {
		if (jid == null || jid.trim().isEmpty()) {
			throw new MESException("登录账号不能为空");
		}
		if (pwd == null || pwd.trim().isEmpty()) {
			throw new MESException("登录密码不能为空");
		}
		if (!MessageUtils.checkJidFormat(jid)) {
			throw new MESException(
					"JID格式不对，格式是：登录账号@域名/资源名，例如：test@coshiop-mes/ANDROID");
		}
		ParserJID jid1 = new ParserJID(jid);
		String msgId = MessageUtils.getMsgId(jid1);

		LoginAndRegisterMgr loginAndRegisterMgr = LoginAndRegisterMgr
				.getInstance();
		loginAndRegisterMgr.setJid(jid);
		loginAndRegisterMgr.setPwd(pwd);
		// Area code and terminal type are not validated, and null is allowed.
		loginAndRegisterMgr.setStbType(stbType);
		loginAndRegisterMgr.setAreaCode(areaCode);
		loginAndRegisterMgr.setMsgId(msgId);
		loginAndRegisterMgr.login();
		return msgId.toString();

	}

	/**
	 * 离线消息查询
	 * 
	 * @param jid
	 *            用户名
	 * @param size
	 *            查询数量
	 * @return 消息ID
	 */
	public String queryOfflineMessage(String jid, int size) {
		if (jid == null || jid.trim().isEmpty()) {
			throw new MESException("登录账号不能为空");
		}
		if (!MessageUtils.checkJidFormat(jid)) {
			throw new MESException(
					"JID格式不对，格式是：登录账号@域名/资源名，例如：test@coshiop-mes/ANDROID");
		}

		// Only the offline query checks login first; register, both login methods and logout do
		// not.
		if (!LoginAndRegisterMgr.getInstance().isLogin(jid)) {
			throw new MESException("对不起，在发送消息前，请您先进行登录");
		}
		ParserJID jid1 = new ParserJID(jid);
		String msgId = MessageUtils.getMsgId(jid1);
		LoginAndRegisterMgr loginAndRegisterMgr = LoginAndRegisterMgr
				.getInstance();
		loginAndRegisterMgr.setJid(jid);
		loginAndRegisterMgr.setMsgId(msgId);
		// Size is passed on unchecked, so zero or negative values reach the manager as they are.
		loginAndRegisterMgr.queryOfflineMessage(size);

		return msgId.toString();
	}
}
