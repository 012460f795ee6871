/*
 * Configures the protocol client from a saved settings map and the current session, then starts
 * device search; it also sends auth and order requests whose results are posted to a caller's
 * Handler. initFlySeeProtocl needs session user info. When the saved map has content, it reads
 * protocol flags and MES settings from it and fills any missing entry from string resources.
 * Otherwise it builds every setting, including the XMPP identities, from resources and the
 * session. Both paths then write session credentials and the terminal type, set the config and
 * save the map before attaching listeners and searching.
 */
package com.galtedex.dvbott.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.enums.TerminalType;
import com.galtedex.protocol.util.IDFConfig;
import com.galtedex.transport.IDFUserCenterAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.auth.AuthInfoJson;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.AccordingToNumberParameters;
import com.galtedex.transport.requestparameters.AuthParameters;
import com.galtedex.util.IDFPersistentMap;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.Map;

public class Functions {

	/**
	 * Message.what codes posted to the caller's Handler: ASSET_VERIFY_RESULT by userAuth, and the
	 * two ANALYSIS_IS_ORDER codes by userOrder, each with the response bean as obj.
	 */
	public static final int ASSET_VERIFY_RESULT = 116;
	public static final int ANALYSIS_IS_ORDER_SUCCESS = 131;
	public static final int ANALYSIS_IS_ORDER_FAIL = 132;

	public static void initFlySeeProtocl() {

		// Every later branch dereferences getUserInfo(), so without it nothing is configured,
		// saved or searched.
		if (Session.getInstance().getUserInfo() == null) {
			IDFLog.e("User info is null, exit init XMPP!!");
			return;
		}
		IDFConfig config = Client.getConfig();

		Map<String, Object> map = IDFPersistentMap.readMap();

		Context context = MyApplication.getInstance();
		
		// A map with content counts as previously saved settings; otherwise the else branch treats
		// this as the first setup and seeds the map from resources.
		if (!IDFTextUtil.isNull(map)) {

			// Flags default to enabled: only an entry whose string form is exactly "false"
			// disables. A missing entry or any other value enables. A Boolean false written by the
			// first-setup branch also prints as "false".
			if (map.get("udpProtocol") != null
					&& String.valueOf(map.get("udpProtocol")).equals("false"))
				config.setUdpEnabled(false);
			else
				config.setUdpEnabled(true);

			if (map.get("xmppProtocol") != null
					&& String.valueOf(map.get("xmppProtocol")).equals("false"))
				config.setXmppEnabled(false);
			else
				config.setXmppEnabled(true);

			if (map.get("mesProtocol") != null
					&& String.valueOf(map.get("mesProtocol")).equals("false")) {
				config.setMesEnabled(false);
			} else {
				config.setMesEnabled(true);
				// Each MES value comes from the map when present. Otherwise the resource default
				// is used and also written back, so the map saved at the end is complete for the
				// next run.
				if (map.get("mesUserIp") != null)
					config.setMesUserIp(map.get("mesUserIp").toString());
				else {
					config.setMesUserIp(context.getString(R.string.mes_userip));
					map.put("mesUserIp", context.getString(R.string.mes_userip));
				}

				// The port is parsed from the stored value's string form, so a non-numeric entry
				// throws NumberFormatException from Integer.valueOf.
				if (!IDFTextUtil.isNull(map.get("mesUserPORT"))) {
					config.setMesUserPORT(Integer.valueOf(map.get("mesUserPORT").toString()));
				} else {
					config.setMesUserPORT(Integer.valueOf(context.getString(R.string.mes_port)));
					map.put("mesUserPORT", Integer.valueOf(context.getString(R.string.mes_port)));
				}
				if (map.get("mesScanOnlineFriendsAddr") != null)
					config.setMesScanOnlineFriendsAddr(map.get(
							"mesScanOnlineFriendsAddr").toString());
				else {
					config.setMesScanOnlineFriendsAddr(context
							.getString(R.string.mes_scanonlinefriends));
					map.put("mesScanOnlineFriendsAddr",
							context.getString(R.string.mes_scanonlinefriends));
				}
				if (map.get("mesDomain") != null) {
					config.setMesDomain(map.get("mesDomain").toString());
				} else {
					config.setMesDomain(context.getString(R.string.mes_domain));
					map.put("mesDomain", context.getString(R.string.mes_domain));
				}
			}
			// The ttl entry is parsed as a Long. When it is absent, 8000 is both applied and
			// stored.
			if (map.get("ttl") != null)
				config.setTtl(Long.valueOf(map.get("ttl").toString()));
			else {
				map.put("ttl", 8000);
				config.setTtl(8000);
			}
		} else {

			// First-setup flags come from string resources, and a flag is on only when its
			// resource text is exactly "true".
			if (context.getString(R.string.udp_enabled).equals("true")) {
				config.setUdpEnabled(true);
				map.put("udpProtocol", true);
			} else {
				config.setUdpEnabled(false);
				map.put("udpProtocol", false);
			}

			if (context.getString(R.string.mes_enabled).equals("true")) {
				config.setMesEnabled(true);
				map.put("mesProtocol", true);
			} else {
				config.setMesEnabled(false);
				map.put("mesProtocol", false);
			}

			if (context.getString(R.string.mxpp_enabled).equals("true")) {
				config.setXmppEnabled(true);
				map.put("xmppProtocol", true);
			} else {
				config.setXmppEnabled(false);
				map.put("xmppProtocol", false);
			}

			// Returning here or at the user-name check leaves the config unset, the map unsaved
			// and no search started, so the next call takes this branch again.
			String bindDeviceNo = Session.getInstance().getUserInfo()
					.getBindDeviceNo();
			IDFLog.d("smart card: " + bindDeviceNo);
			if (TextUtils.isEmpty(bindDeviceNo)) {
				IDFLog.e("No remote device bind, exit init XMPP!!");
				return;
			}
			String userName = Session.getInstance().getUserInfo().getUserName();
			if (TextUtils.isEmpty(userName)) {
				IDFLog.e("User name is empty, exit init XMPP!!");
				return;
			}

			// The local identity uses the user name with an "smt_" prefix, and the remote device
			// uses the bound device number with an "stb_" prefix.
			String localDevice = "smt_" + userName + "@im.example";
			String remoteDevice = "stb_" + bindDeviceNo + "@im.example";
			// The XMPP password sent to the client is the MD5Util digest of the user code.
			String password = MD5Util.getMD5(Session.getInstance().getUserInfo()
					.getUserCode());

			config.setXmppServerHost(context.getString(R.string.xmpp_serverhost));
			config.setXmppServerPort(Integer.valueOf(context.getString(R.string.xmpp_serverport)));

			config.setXmppServer(context.getString(R.string.xmpp_server));

			config.setXmppDeviceAddress(remoteDevice);
			config.setXmppClientUserName(localDevice);
			config.setXmppClientPassword(password);
			config.setMesDomain(context.getString(R.string.mes_domain));
			config.setMesScanOnlineFriendsAddr(context.getString(R.string.mes_scanonlinefriends));
			config.setMesUserIp(context.getString(R.string.mes_userip));
			config.setMesUserPORT(Integer.valueOf(context.getString(R.string.mes_port)));

			map.put("mesUserIp",context.getString(R.string.mes_userip));
			map.put("mesUserPORT", Integer.valueOf(context.getString(R.string.mes_port)));
			map.put("mesScanOnlineFriendsAddr",context.getString(R.string.mes_scanonlinefriends));
			map.put("mesDomain", context.getString(R.string.mes_domain));
			map.put("xmppServerHost", context.getString(R.string.xmpp_serverhost));
			map.put("xmppServerPort", Integer.valueOf(context.getString(R.string.xmpp_serverport)));
			map.put("xmppClientUserName", localDevice);
			map.put("xmppClientPassword", Session.getInstance().getUserInfo().getUserCode());
			map.put("xmppDeviceAddress", remoteDevice);
			map.put("ttl", 8000);
			config.setTtl(8000);
		}
		// Runs on both paths, so the session's bind device, user name and password overwrite the
		// config and map on every call, whatever was saved before.
		config.setBindDeviceNo(Session.getInstance().getUserInfo().getBindDeviceNo());
		config.setMesClientPassword(Session.getInstance().getPassWord());
		config.setMesClientUserName(Session.getInstance().getUserName());

		map.put("bindDeviceNo", Session.getInstance().getUserInfo()
				.getBindDeviceNo());
		map.put("mMesClientUserName", Session.getInstance().getUserName());
		map.put("mMesClientPassword", Session.getInstance().getPassWord());

		//终端类型
		if(MyApplication.packageType.getValue().contains(".pad")){
			config.setTerminalType(TerminalType.APAD);
			map.put("terminalType", TerminalType.APAD.getValue());
		}else{
			config.setTerminalType(TerminalType.APHONE);
			map.put("terminalType", TerminalType.APHONE.getValue());
		}
		
		// The config is installed before the listeners and the search below, so the search runs
		// with the settings just built.
		Client.setConfig(config);
		IDFPersistentMap.saveMap(map);
		
		// MyApplication receives device-change and search callbacks. They are registered before
		// the 8000 search timeout starts so no result is missed.
		Client.getInstance().setOnDeviceChangedListener(MyApplication.getInstance());
		Client.getInstance().setOnDeviceSearchListener(MyApplication.getInstance());
		Client.getInstance().searchDeviceWithTimeout(8000, true);
	}

	/**
	 * Returns null without sending a request when the session is not logged in. Otherwise it
	 * returns the task from the agent. Only a non-null response with ret 0 posts
	 * ASSET_VERIFY_RESULT, so a failed or null response sends nothing and the handler waits.
	 */
	public static AsyncTask userAuth(final Handler handler, String resourceCode) {
		AsyncTask userAuth = null;
		Session session = Session.getInstance();
		if (!session.isLogined()) {
			return userAuth;
		}
		AuthParameters parameters = new AuthParameters();
		parameters.setUserCode(session.getUserCode());
		parameters.setResourceCode(resourceCode);
		parameters.setPlayType(1);
		userAuth = IDFUserCenterAgent.getInstance().auth(parameters, new RequestListener() {
			public void onComplete(BaseJsonBean result) {
				// The cast assumes the agent's auth call completes with an AuthInfoJson.
				AuthInfoJson temResult = (AuthInfoJson) result;
				if (temResult != null) {
					if (temResult.getRet() == 0) {
						Message message = new Message();
						message.what = ASSET_VERIFY_RESULT;
						message.obj = temResult;
						handler.sendMessage(message);
					}
				}
			}
		});
		return userAuth;
	}

	/**
	 * Returns null when not logged in. A response with ret 0 posts ANALYSIS_IS_ORDER_SUCCESS, and
	 * any other ret posts ANALYSIS_IS_ORDER_FAIL. A null response posts nothing.
	 */
	public static AsyncTask userOrder(final Handler handler, String productCode,String resourceCode,String policyCode) {
		AsyncTask userOrder = null;
		Session session = Session.getInstance();
		if (!session.isLogined()) {
			return userOrder;
		}

		AccordingToNumberParameters parameters = new AccordingToNumberParameters();
		parameters.setUserCode(session.getUserCode());
		parameters.setProductCode(productCode);
		parameters.setResourceCode(resourceCode);
		parameters.setPurchaseType(0);
		// The policy code is sent only when IDFTextUtil.isNull reports a value, so a null policy
		// leaves the parameter unset.
		if (!IDFTextUtil.isNull(policyCode)) {
			parameters.setPolicyCode(policyCode);
		}
		userOrder = IDFUserCenterAgent.getInstance().accordingToNumber(parameters, new RequestListener() {
						public void onComplete(BaseJsonBean result) {
							if (result != null) {
								if (result.getRet() == 0) {
									Message message = new Message();
									message.what = ANALYSIS_IS_ORDER_SUCCESS;
									message.obj = result;
									handler.sendMessage(message);
								}else{
									Message message = new Message();
									message.what = ANALYSIS_IS_ORDER_FAIL;
									message.obj = result;
									handler.sendMessage(message);
								}
							}
						}
			});
		return userOrder;
	}
}
