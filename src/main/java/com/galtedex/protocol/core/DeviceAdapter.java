/*
 * Base for the transport adapters. Subclasses move the messages, while this class builds the
 * CONNECT request, turns a search reply into an IDFDevice and dispatches data from a connected
 * device. Three listeners set from outside receive the results: search finds, connection changes,
 * and request replies. Both adapters here call handleData from handle, which also refreshes the
 * device's online deadline.
 */
package com.galtedex.protocol.core;

import com.galtedex.protocol.enums.Cmd;
import com.galtedex.protocol.enums.CmdType;
import com.galtedex.protocol.enums.KeyCodeType;
import com.galtedex.protocol.enums.ProtocolType;
import com.galtedex.protocol.enums.TerminalType;
import com.galtedex.protocol.util.IDFProtocolData;
import com.galtedex.protocol.util.Status;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 一种交互方式(UDP、XMPP、MES)的设备适配器: 搜索、连接、发送, 并把收到的应答交给监听
 */
public abstract class DeviceAdapter {

	protected OnDeviceSearchListener mOnDeviceSearchListener = null;
	protected OnDeviceConnectListener mOnDeviceConnectListener = null;
	protected ClientRequestListener mClientRequestListener = null;

	public void setOnDeviceSearchListener(OnDeviceSearchListener l) {
		mOnDeviceSearchListener = l;
	}

	public void setOnDeviceConnectListener(OnDeviceConnectListener l) {
		mOnDeviceConnectListener = l;
	}

	public void setClientRequestListener(ClientRequestListener l) {
		mClientRequestListener = l;
	}

	public abstract void start();

	public abstract void stop();

	/** 搜索设备, 最多 timeout 毫秒; 搜索到的设备报给 mOnDeviceSearchListener */
	public abstract void searchDeviceWithTimeout(int timeout);

	public abstract boolean connect(IDFDevice remote);

	public abstract boolean send(IDFDevice remote, Object req);

	/** 处理设备发来的数据 */
	public abstract void handle(IDFDevice remote, Object req);

	public abstract void disconnect(IDFDevice remote);

	/** 本机的信息, 随 CONNECT 请求发给设备 */
	protected IDFProtocolData connectRequest(IDFDevice local) {
		// With local null, as the XMPP adapter passes it, the request carries only TTL.
		Map<String, Object> param = new HashMap<String, Object>();
		if (local != null) {
			param.put("DeviceID", local.getDeviceID());
			param.put("DeviceName", local.getDeviceName());
			param.put("TerminalType", local.getTerminalType().getValue());
			param.put("Version", local.getVersion());
		}
		param.put("TTL", DeviceListManager.mConfig.getTtl());
		return new IDFProtocolData(Cmd.CONNECT, CmdType.REQUEST, System.currentTimeMillis(), param);
	}

	/** 设备对搜索的应答; 不是成功的 CONNECT 应答时返回 null */
	protected IDFDevice parseDevice(String data, String host, ProtocolType protocolType) {
		IDFProtocolData res = IDFProtocolData.decoding(data);
		// Anything other than a CONNECT response with parameters is not a search answer.
		if (res == null || res.getCmd() != Cmd.CONNECT || res.getType() != CmdType.RESPONSE || res.getParam() == null) {
			return null;
		}
		// Assumes the parameter string is a JSON object; other JSON makes getAsJsonObject throw to
		// the caller.
		JsonObject param = JsonParser.parseString(res.getParam()).getAsJsonObject();
		if (!param.has("DeviceID") || !isSuccess(param)) {
			return null;
		}
		// Version, DeviceName, TerminalType and KeyCodeType must be present too; a missing one
		// makes get return null and the call throw.
		IDFDevice device = new IDFDevice(param.get("Version").getAsDouble(), param.get("DeviceName").getAsString(),
				TerminalType.getTerminalType(param.get("TerminalType").getAsInt()), param.get("DeviceID").getAsString(),
				host, protocolType);
		device.setKeyCodeType(param.get("KeyCodeType").getAsInt() == KeyCodeType.ANDROID.getValue()
				? KeyCodeType.ANDROID : KeyCodeType.GALTEDEX);
		return device;
	}

	private static boolean isSuccess(JsonObject param) {
		// The Status element is turned back into JSON text and decoded; a missing Status counts as
		// failure.
		Status status = param.has("Status") ? Status.decoding(param.get("Status").toString()) : null;
		return status != null && status.getReturnCode() == Status.SUCCESS;
	}

	/**
	 * 当前设备发来的数据: 设备的在线时限延到现在加 ttl; CONNECT 应答报连接成功或失败, 其余交给请求监听
	 */
	protected void handleData(IDFDevice remote, IDFProtocolData data) {
		// Example: ttl 30000 and data at time t keep the device online until t+30000; each later
		// message pushes the deadline forward.
		DeviceListManager.getInstance().deviceOnlineMap.put(remote.getDeviceID(),
				System.currentTimeMillis() + DeviceListManager.mConfig.getTtl());
		if (data.getCmd() == Cmd.CONNECT) {
			// CONNECT requests from the device are ignored; only responses change the connection
			// state.
			if (data.getType() == CmdType.RESPONSE && mOnDeviceConnectListener != null) {
				if (data.getParam() != null && isSuccess(JsonParser.parseString(data.getParam()).getAsJsonObject())) {
					mOnDeviceConnectListener.onConnected(remote);
				} else {
					mOnDeviceConnectListener.onConnectError(remote);
				}
			}
		} else if (mClientRequestListener != null) {
			// Re-encodes the data so the listener gets the whole message as JSON text together
			// with its command.
			mClientRequestListener.onSendData(remote, data.coding(), data.getCmd());
		}
	}

}
