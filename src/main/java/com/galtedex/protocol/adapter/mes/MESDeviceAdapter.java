/*
 * Device adapter that finds and talks to remote devices through the MES messaging service.
 * getInstance lazily creates one shared adapter, whose constructor builds a MESRequestHander that
 * registers the incoming message listener and logs in. searchDeviceWithTimeout fetches online
 * friends over HTTP and passes each entry to paser, which reports only the bound device as online.
 * send pushes encoded commands through MSInteractive, and handle forwards data from the current
 * device to the client request listener. connect and disconnect only notify listeners.
 */
package com.galtedex.protocol.adapter.mes;

import com.galtedex.mes.androidsdk.MSInteractive;
import com.galtedex.mes.androidsdk.MessagePush;
import com.galtedex.mes.androidsdk.UsersChat;
import com.galtedex.mes.controller.UserManager;
import com.galtedex.mes.util.Friends;
import com.galtedex.mes.util.HttpUtils;
import com.galtedex.mes.util.JsonResult;
import com.galtedex.mes.util.JsonUtils;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.core.DeviceAdapter;
import com.galtedex.protocol.core.DeviceListManager;
import com.galtedex.protocol.core.IDFDevice;
import com.galtedex.protocol.enums.Cmd;
import com.galtedex.protocol.enums.KeyCodeType;
import com.galtedex.protocol.enums.ProtocolType;
import com.galtedex.protocol.enums.TerminalType;
import com.galtedex.protocol.util.IDFProtocolData;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.ILog;
import com.galtedex.util.Log;
import com.galtedex.util.log.IDFLog;

public class MESDeviceAdapter extends DeviceAdapter {

    private static MESDeviceAdapter gAdapter = null;
    private static UsersChat chat = new UsersChat();
    private IDFDevice mLocalDevice = null;
    private static MSInteractive ms = new MSInteractive();
    private static MessagePush push = new MessagePush();
    private MESRequestHander mHandler = null;

    private MESDeviceAdapter()
    {
        mHandler = new MESRequestHander(this);
        ILog.print(2, ILog.getTAG(), "mHandler:" + mHandler);
    }

    public void setLocalDevice(IDFDevice local)
    {
        mLocalDevice = local;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void searchDeviceWithTimeout(int timeout) {
    	// Nothing is searched when MES is disabled in the config; a failure in login, the HTTP
    	// call or JSON parsing is caught and logged, so it ends the search without throwing.
    	if(DeviceListManager.mConfig.getMesEnabled()){
	        try {
	            UserManager.getInstance().login();
	            String jsonData = HttpUtils.get(
	            		DeviceListManager.mConfig.getMesScanOnlineFriendsAddr(), timeout);
	            if (jsonData != null) {
	                JsonResult result = JsonUtils.toBean(jsonData,
	                        JsonResult.class);
	                Log.e("TAG", "result.getDatas().size()="
	                        + result.getDatas().size());
	                for (String onlineStr : result.getDatas()) {
	                    paser(onlineStr);
	                }
	            } else {
	                Log.e("TAG", "  jsonData=null");
	            }
	        } catch (Exception e) {
	            IDFLog.e(e.getLocalizedMessage());
	        }
    	}
    }

    /**
     * Builds an IDFDevice from one friend entry, using the JID as the ID and both names, and
     * reports it only when the part before '@' equals the configured bind device number; JID
     * "tv01@server" is reported only if that number is "tv01".
     */
    public void paser(String onlineStr) {
        if (onlineStr == null){
            return;
        }
        if(DeviceListManager.mConfig.getMesEnabled()){
	        Friends friends = new Friends();
	        friends.paser(onlineStr);
	
	        TerminalType type = null;
	        // Client type "ANDROID" gives an ATOPWAY terminal with Android key codes; any other
	        // type gives LTOPWAY with GALTEDEX key codes.
	        if (friends.getClientType().equals("ANDROID")) {
	            type = TerminalType.ATOPWAY;
	        } else {
	            type = TerminalType.LTOPWAY;
	        }
	        IDFDevice remote = new IDFDevice(1.0, friends.getJid(), type, friends.getJid(), friends.getJid(), ProtocolType.MSI_MES);
	        if (type == TerminalType.ATOPWAY) {
	            remote.setKeyCodeType(KeyCodeType.ANDROID);
	        } else {
	            remote.setKeyCodeType(KeyCodeType.GALTEDEX);
	        }
	        if (mOnDeviceSearchListener != null) {
	            String[] jid = friends.getJid().split("@");
	            if (!IDFTextUtil.isNull(jid) && jid[0].equals(Client.getConfig().getBindDeviceNo())) {
	                mOnDeviceSearchListener.onDeviceOnline(remote);
	            }
	        }
        }
    }

    @Override
    public boolean connect(IDFDevice remote) {
        // No connection is opened: a non-null device counts as connected at once, and a null
        // device returns false without notifying.
        boolean result = false;
        if (remote == null) {
        } else {
            if (mOnDeviceConnectListener != null)
                mOnDeviceConnectListener.onConnected(remote);
            result = true;
        }
        return result;
    }

    @Override
    public boolean send(IDFDevice remote, Object req) {
    	if(DeviceListManager.mConfig.getMesEnabled()){
	        IDFProtocolData data = (IDFProtocolData) req;
	        try {
	            // Only commands whose value is at most HEARTBEAT's value are sent, from the
	            // logged-in user's JID to the remote device ID; other commands are dropped without
	            // a log.
	            if (data.getCmd().getValue() <= Cmd.HEARTBEAT.getValue()) {
	                ILog.print(4, ILog.getTAG(), remote.getDeviceID() + ":" + data.coding());
	                ms.sendMSICmdMessage(UserManager.getInstance().getJID(), remote.getDeviceID(), data.coding());
	            }
	        } catch (Exception e) {
	            IDFLog.e(e.getLocalizedMessage());
	        }
    	}
        // Returns false whether or not the message went out.
        return false;
    }

    @Override
    public void handle(IDFDevice remote, Object req) {
        if (req == null || remote == null)
        {
            ILog.print(4, ILog.getTAG(), "handle data not process because remote is NULL or req is NULL.");
            return ;
        }
        if (req instanceof IDFProtocolData)
        {
            IDFDevice currentDevice = Client.getInstance().getCurrentDevice();
            // Data from any device other than the current one is dropped; for the current device,
            // the online deadline is moved to now plus the configured TTL before the data is
            // passed on.
            if (currentDevice != null && currentDevice.getDeviceID().equals(remote.getDeviceID()))
            {
                Client.getInstance().getDeviceListManager().deviceOnlineMap.put(remote.getDeviceID(),
                        System.currentTimeMillis() + DeviceListManager.mConfig.getTtl());
                IDFProtocolData data = (IDFProtocolData)req;
                mClientRequestListener.onSendData(currentDevice, data.coding(), data.getCmd());
            }
        }
        else
        {
            ILog.print(2, ILog.getTAG(), "handle data failed: req is UNKNOWN type.");
        }
    }

    /**
     * Only the first call creates the adapter, and with it the message handler and its login.
     */
    public static DeviceAdapter getInstance()
    {
        if (gAdapter == null)
            gAdapter = new MESDeviceAdapter();
        return gAdapter;
    }

    @Override
    public void disconnect(IDFDevice remote) {
        if (remote != null && mOnDeviceConnectListener != null)
            mOnDeviceConnectListener.onConnectDrop(remote);
    }

}
