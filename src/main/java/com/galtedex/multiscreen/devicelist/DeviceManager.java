/*
 * Keeps one shared registry of screen devices found by mDNS, by DLNA (a UPnP DeviceList) and over
 * Wi-Fi, plus the device the user has chosen and two fallback virtual devices built for that
 * choice. Discovery code feeds the stores through the add, remove and set methods, which
 * deduplicate by MAC or by name plus IP. Clearing a list, replacing the mDNS or DLNA list, and
 * changing the choice post "eventbus_device_update" on the application event bus so the UI can
 * rebuild. getDeviceList and getAllDeviceList merge the raw lists into display Device objects,
 * folding entries that share an IP. Once a device is chosen, getMdnsDevice and getDlnaDevice map
 * it back to protocol objects, falling back to virtual devices made from its name and IP.
 */
package com.galtedex.multiscreen.devicelist;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.multiscreen.devicelist.device.Device;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.multiscreen.devicelist.wifidevice.WifiDevice;
import com.galtedex.multiscreen.dlna.ContentManager;
import com.galtedex.multiscreen.dlna.MediaHandleUtil;
import com.galtedex.multiscreen.util.WifiUtil;
import com.galtedex.protocol.core.IDFDevice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.Parser;
import org.cybergarage.xml.ParserException;

public class DeviceManager {

	/**
	 * The tag is the class name of ContentManager, so log lines written here carry that name.
	 */
	private static final String TAG = ContentManager.class.getName();
	/**
	 * Created lazily by newInstance; every caller shares this one instance and its lists.
	 */
	private static DeviceManager mDeviceManager;
	private ArrayList<MdnsDevice> mMdnsList = new ArrayList<MdnsDevice>();
	private DeviceList mDlnaList = new DeviceList();
	private ArrayList<WifiDevice> mWifiList = new ArrayList<WifiDevice>();
	private WifiUtil mWifiUtil;
	
	/**
	 * Fallback DLNA device for the current choice, set by both createDLNADevice methods and
	 * cleared together with the choice in clearChoiceDevice.
	 */
	private org.cybergarage.upnp.Device virtualDlnaDevice = null;
	/**
	 * Fallback mDNS device for the current choice, set by getMdnsDevice() when no discovered entry
	 * matches; getDeviceList also shows it when no mDNS list is passed.
	 */
	private MdnsDevice virtualMdnsDevice = null;
	
	/**
	 * Written under the instance lock by setChoiceDevice and clearChoiceDevice; the background
	 * thread in createDLNADevice compares against it by reference.
	 */
	private Device choiceDevice;
	
	private DeviceManager() {
		
	}
	
	
	/**
	 * Returns the shared instance, creating it on the first call; later calls return that same
	 * object.
	 */
	public static DeviceManager newInstance(){
		if(mDeviceManager == null)
			mDeviceManager = new DeviceManager();
		return mDeviceManager;
	}
	
	/**
	 * 1、mdns和dlna获取了不同的设备：添加设备列表
	 * 2、mdns和dlna获取了相同的设备(ip相同)：替换选出一个完整(同时拥有dlna和mdns信息)的给UI
	 */
	public ArrayList<Device> getDeviceList(ArrayList<MdnsDevice> mdnsList, DeviceList dlnaList, boolean flag) {
		
		String functionName = "getDeviceList";
		
		if(choiceDevice == null)
			DeviceLog.showLog(TAG, functionName, "this.choiceDevice == null");
		else
			DeviceLog.showLog(TAG, functionName, "this.choiceDevice == " + choiceDevice.toString());
		
		//返回的设备列表
		ArrayList<Device> deviceList = new ArrayList<Device>();

		//MDNS
		if(mdnsList != null && mdnsList.size() > 0) {
			
			// Each mDNS entry becomes a display Device first, so DLNA entries below can fold into
			// it.
			MdnsDevice mdnsDevice;
			for(int i=0; i<mdnsList.size(); i++) {

				mdnsDevice = mdnsList.get(i);
				Device device = createDevice(mdnsDevice);
				if(device != null)
					deviceList.add(device);

			}
		}else{
			// MdnsDevice is a subtype of Device, so the stored virtual device is added to the list
			// as it is.
			if(virtualMdnsDevice != null){
				deviceList.add(virtualMdnsDevice);
			}
		}
		
		//DLNA
		if(dlnaList != null && dlnaList.size() > 0) {
			
			org.cybergarage.upnp.Device dev;
			for(int i=0; i<dlnaList.size(); i++) {

				dev = dlnaList.getDevice(i);
				dev.getFriendlyName();
				String ip = DeviceUtils.getIpFromLocation(dev.getLocation());
				boolean isExit = false;
				if(deviceList != null && deviceList.size() > 0) {
					for(int j=0; j<deviceList.size(); j++) {
						
						if(ip.equals(deviceList.get(j).getIp())&&(dev.getLocation().contains("39520") || dev.getLocation().contains("2870"))) {
							deviceList.get(j).setDlna(true);
							deviceList.get(j).setPort(dev.getLocation());
							isExit = true;
							break;
						}
						
					}
				}
				if(!isExit){
					Device dlnaDevice = createDevice(dev);
					if (dlnaDevice != null)
						deviceList.add(dlnaDevice);
				}
			}
		}
		
		// Logging only; nothing from here on changes the returned list.
		if (mdnsList != null && mdnsList.size() > 0) {
			for (MdnsDevice dev : mdnsList) {
				DeviceLog.showLog(TAG, functionName, "---mdns--- device : name = " + dev.getName() + "&& ip = " + dev.getIp() + "&& mac = " + dev.getMac());
			}
		}
		if (dlnaList != null && dlnaList.size() > 0) {
			String name = "";
			String ip = "";
			for (int i = 0; i < dlnaList.size(); i++) {
				name = dlnaList.getDevice(i).getFriendlyName();
				ip = DeviceUtils.getIpFromLocation(dlnaList.getDevice(i).getLocation());
				DeviceLog.showLog(TAG, functionName, "dlna device : name = " + name + "&& ip = " + ip);
			}
		}
		
		if (deviceList != null && !deviceList.isEmpty()) {
			for (Device dev : deviceList) {
				DeviceLog.showLog(TAG, functionName, dev.toString());
			}
		}
		
		return deviceList;
	}
	
	/**获取Wifi设备*/
	public WifiDevice getWifiDevice(Device device) {
		
		String functionName = "getWifiDevice";
		WifiDevice wifiDevice = null;
		
		// Wi-Fi devices are matched by name alone, and the first equal name wins; null comes back
		// when the device is null or no name matches.
		if(device != null) {
			
			if (mWifiList != null && mWifiList.size()>0) {
				for (int i=0; i<mWifiList.size(); i++) {
					String deviceName = device.getName();
					String listName = mWifiList.get(i).getName();
					if (deviceName.equals(listName)) {
						wifiDevice = mWifiList.get(i);
						break;
					}
				}
			}
			
			DeviceLog.showLog(TAG, functionName, "wifiDevice = " + wifiDevice);
		}

		return wifiDevice;
	}
	
	/**根据选中的设备获取mdns设备*/
	public MdnsDevice getMdnsDevice() {
		
		String functionName = "getMdnsDevice";
		
		MdnsDevice mdnsDevice = null;
		// Resolution order: a discovered mDNS entry matching the choice; else, if the choice's
		// port text contains one of the two markers, a new MdnsDevice from its name and IP that
		// becomes the virtual mDNS device and clears the virtual DLNA one; else the virtual mDNS
		// device stored earlier. Null when nothing is chosen.
		if(choiceDevice != null) {
			
			mdnsDevice = getMdnsDevice(choiceDevice);
			String port = choiceDevice.getPort();
			if(mdnsDevice == null && !TextUtils.isEmpty(port) && (port.contains("39520") || port.contains("2870"))){
				mdnsDevice = new MdnsDevice(choiceDevice.getName(), choiceDevice.getIp(), "");
				newInstance().setVirtualMdnsDevice(mdnsDevice);
				newInstance().setVirtualDlnaDevice(null);
			}
			if(mdnsDevice == null){
				mdnsDevice = getVirtualMdnsDevice();
			}
		}
		
		if(mdnsDevice == null)
			DeviceLog.showLog(TAG, functionName, "mdnsDevice = null");
		else
			DeviceLog.showLog(TAG, functionName, "mdnsDevice = " + mdnsDevice.toString());
		
		return mdnsDevice;
	}
	
	/**根据列表中的设备获取对应的mdns*/
	public MdnsDevice getMdnsDevice(Device device) {
		
		String functionName = "getMdnsDevice";

		MdnsDevice mdnsDevice = null;
		if(device == null)
			DeviceLog.showLog(TAG, functionName, "device = null");
		else {
			
			DeviceLog.showLog(TAG, functionName, "device = " + device.toString());
			
			MdnsDevice md = null;
			// When the device has a MAC, only MAC equality counts; without one, both IP and name
			// must match. The first match in list order is returned.
			if(mMdnsList != null && mMdnsList.size()>0) {
				for(int i=0; i<mMdnsList.size(); i++) {
					
					md = mMdnsList.get(i);
					String mac = device.getMac();
					if (TextUtils.isEmpty(mac)) {
						if (device.getIp().equals(md.getIp()) && device.getName().equals(md.getName())) {
							mdnsDevice = md;
							break;
						}
					}else if(device.getMac().equals(md.getMac())) {
						mdnsDevice = md;
						break;
					}
				}
			}
		}
		if(mdnsDevice == null)
			DeviceLog.showLog(TAG, functionName, "mdnsDevice = null");
		else
			DeviceLog.showLog(TAG, functionName, "mdnsDevice = " + mdnsDevice.toString());
		return mdnsDevice;
	}
	
	
	/**
	 * Appends only when no stored entry matches under compareMdnsDevice, so a repeat announcement
	 * is ignored; no event is posted.
	 */
	public void addMdnsDevice(MdnsDevice mdns) {
		
		if(mMdnsList == null)
			mMdnsList = new ArrayList<MdnsDevice>();
		
		if(!mMdnsList.isEmpty()) {
			
			boolean isExit = false;
			for (MdnsDevice dev : mMdnsList) {
				if (compareMdnsDevice(mdns, dev)) {
					isExit = true;
					break;
				}
			}
			
			if(!isExit)
				mMdnsList.add(mdns);
			
		}else {
			
			mMdnsList.add(mdns);
		}
	}
	
	
	/**
	 * Removes the first entry that matches under compareMdnsDevice and does nothing when none
	 * matches; no event is posted.
	 */
	public void removeMdnsDevice(MdnsDevice mdns) {
		
		if(mMdnsList == null)
			mMdnsList = new ArrayList<MdnsDevice>();
		
		if(!mMdnsList.isEmpty()) {
			
			MdnsDevice device = null;
			for (MdnsDevice dev : mMdnsList) {
				if(compareMdnsDevice(mdns, dev)) {
					device = dev;
					break;
				}
			}
			if(device != null)
				mMdnsList.remove(device);
		}
	}
	
	
	public org.cybergarage.upnp.Device getDlnaDevice() {
		
		String functionName = "getDlnaDevice";
		
		// A renderer search is started on every call, before the lookup below.
		MediaHandleUtil.search_render();
		
		org.cybergarage.upnp.Device dlnaDevice = null;
		if(choiceDevice != null) {
			
			// Tries the discovered list first, then builds a device from the choice's name and IP
			// on port 39520 (which also stores it as the virtual DLNA device), and only then falls
			// back to the stored virtual device.
			dlnaDevice =  getDlnaDevice(choiceDevice);
			
			if(dlnaDevice == null)
				dlnaDevice = createDLNADevice(choiceDevice.getName(), choiceDevice.getIp(), 39520);
			
			if(dlnaDevice == null)
				dlnaDevice = getVirtualDlnaDevice();
		}
		
		if(dlnaDevice == null)
			DeviceLog.showLog(TAG, functionName, "dlnaDevice = null");
		else
			DeviceLog.showLog(TAG, functionName, "dlnaDevice = " + dlnaDevice.getFriendlyName());
		
		return dlnaDevice;
	}
	
	
	public org.cybergarage.upnp.Device getDlnaDevice(Device device) {
		
		String functionName = "getDlnaDevice";
		
		org.cybergarage.upnp.Device dlnaDevice = null;
		if(device == null)
			DeviceLog.showLog(TAG, functionName, "device = null");
		else {
			
			DeviceLog.showLog(TAG, functionName, "device = " + device.toString());
			
			org.cybergarage.upnp.Device dev;
			if(mDlnaList != null && mDlnaList.size() > 0) {
				
				for(int i=0; i<mDlnaList.size(); i++) {
					dev = mDlnaList.getDevice(i);
					
					String name = dev.getFriendlyName();
					String ip = DeviceUtils.getIpFromLocation(dev.getLocation());
					// Both the friendly name and the IP taken from the location must equal the
					// device's.
					if(device.getName().equals(name) && device.getIp().equals(ip)) {
						
						dlnaDevice = dev;
						break;
					}
				}
				
			}
		}
		
		if(dlnaDevice == null)
			DeviceLog.showLog(TAG, functionName, "dlnaDevice = null");
		else
			DeviceLog.showLog(TAG, functionName, "dlnaDevice = " + dlnaDevice.getFriendlyName());
		return dlnaDevice;
	}
	
	
	/**
	 * Deduplicates by friendly name plus location IP; when the new device's name or IP is null no
	 * stored entry counts as equal, so it is appended.
	 */
	public void addDlnaDevice(org.cybergarage.upnp.Device dlna) {
		
		if(mDlnaList == null)
			mDlnaList = new DeviceList();
		
		if(!mDlnaList.isEmpty()) {
			
			String name = dlna.getFriendlyName();
			String ip = DeviceUtils.getIpFromLocation(dlna.getLocation());
			
			boolean isExit = false;
			org.cybergarage.upnp.Device da;
			for(int i=0; i<mDlnaList.size(); i++) {
				
				da = mDlnaList.getDevice(i);
				String daId = da.getFriendlyName();
				String daIp = DeviceUtils.getIpFromLocation(da.getLocation());
				
				if(name != null && ip != null && name.equals(daId) && ip.equals(daIp)) {
					
					isExit = true;
					break;
				}
			}
			
			if(!isExit)
				mDlnaList.add(dlna);
			
		}else {
			
			mDlnaList.add(dlna);
		}
	}
	
	
	/**
	 * Uses the same name plus IP key as addDlnaDevice; a null name or IP removes nothing.
	 */
	public void removeDlnaDevice(org.cybergarage.upnp.Device dlna) {
		
		if(mDlnaList == null)
			mDlnaList = new DeviceList();
		
		if(!mDlnaList.isEmpty()) {
			
			String name = dlna.getFriendlyName();
			String ip = DeviceUtils.getIpFromLocation(dlna.getLocation());
			
			org.cybergarage.upnp.Device da = null;
			for(int i=0; i<mDlnaList.size(); i++) {
				
				org.cybergarage.upnp.Device dev = mDlnaList.getDevice(i);
				String daId = dev.getFriendlyName();
				String daIp = DeviceUtils.getIpFromLocation(dev.getLocation());
				
				if(name != null && ip != null && name.equals(daId) && ip.equals(daIp)) {
					
					da = dev;
					break;
				}
			}
			
			if(da != null)
				mDlnaList.remove(da);
		}
	}
	
	
	/**
	 * The event is posted only when entries were actually removed, so clearing an empty list stays
	 * silent.
	 */
	public void clearMdnsList() {
		
		if(mMdnsList != null && mMdnsList.size()>0) {
			
			mMdnsList.clear();
			
			MyApplication.eventBus.post("eventbus_device_update");
		}
	}
	
	
	public void clearDlnaList() {
		
		if(mDlnaList != null && mDlnaList.size() > 0) {
			
			mDlnaList.clear();
			
			MyApplication.eventBus.post("eventbus_device_update");
		}
	}
	
	/**
	 * clearChoiceDevice always posts, so this posts the device update event one to three times.
	 */
	public void clearMdnsAndDlnaList() {

		clearMdnsList();

		clearDlnaList();
		
		clearChoiceDevice();
	}
	
	public ArrayList<MdnsDevice> getMdnsList() {
		
		return mMdnsList;
	}
	
	
	/**
	 * Merges instead of replacing: an incoming device that matches a stored one takes its index,
	 * others are appended. Then every stored entry is checked for expiry.
	 */
	public void setMdnsList(ArrayList<MdnsDevice> list) {
		
		boolean hasChange = false;
		if(list != null && list.size()>0) {
			
			hasChange = true;
			
			if(mMdnsList == null){
				mMdnsList = new ArrayList<MdnsDevice>();
			}
			
			if(mMdnsList.isEmpty()){
				mMdnsList.addAll(list);
			}else{
				MdnsDevice newDev;
				for(int i=0; i<list.size(); i++){
					
					newDev = list.get(i);
					
					boolean isExit = false;
					int index = -1;
					
					for (int j = 0; j < mMdnsList.size(); j++) {
						if (compareMdnsDevice(newDev, mMdnsList.get(j))) {
							isExit = true;
							index = j;
							break;
						}
					}
					
					if(isExit){
						mMdnsList.remove(index);
						mMdnsList.add(index,newDev);
					}else{
						mMdnsList.add(newDev);
					}
					
				}
			}
			
		}
		
		// The expiry pass runs even when the incoming list is null or empty, so such a call only
		// prunes.
		if(mMdnsList != null && mMdnsList.size() > 0) {

			// 判断时间
			ArrayList<MdnsDevice> removeList = null;
			for (MdnsDevice dev : mMdnsList) {

				// Age is compared in milliseconds against the TTL; for example created at 10,000
				// with TTL 5,000 and now 16,000 gives an age of 6,000, which exceeds 5,000, so the
				// device is removed.
				long now = System.currentTimeMillis();
				long offLine = now - dev.getmCreatedTime();
				long maxTime = dev.getmTTL();
				// 如果过期：进入移除列表
				if (offLine > maxTime) { // 移除列表
					if (removeList == null)
						removeList = new ArrayList<MdnsDevice>();
					removeList.add(dev);
				}
			}

			// 从列表中移除
			if (removeList != null && removeList.size() > 0) {
				
				hasChange = true;

				mMdnsList.removeAll(removeList);

				// 如果当前有选中的设备，需要校验该设备是否在移除列表中
				if (choiceDevice != null) {

					boolean isNeedClear = false;

					for (MdnsDevice dev : removeList) {
						if (compareMdnsDevice(choiceDevice, dev)) {
							isNeedClear = true;
							break;
						}
					}

					if (isNeedClear)
						clearChoiceDevice();
				}
			}
		}
		
		if(hasChange)
			MyApplication.eventBus.post("eventbus_device_update");
	}

	
	public DeviceList getDlnaList() {
		
		return mDlnaList;
	}
	
	public void setDlnaList(DeviceList list){
		
		if(list != null && !list.isEmpty()){
			ArrayList<org.cybergarage.upnp.Device> offLineList = null;
			for(int i=0; i<list.size(); i++){
				
				org.cybergarage.upnp.Device dev = list.getDevice(i);
				String ip = DeviceUtils.getIpFromLocation(dev.getLocation());
				if(TextUtils.isEmpty(ip) || ip.contains(".1.1")){
					if (offLineList == null)
						offLineList = new ArrayList<org.cybergarage.upnp.Device>();
					offLineList.add(dev);
				}
			}
			if(offLineList != null && !offLineList.isEmpty()){
				list.removeAll(offLineList);
			}
		}
		mDlnaList = list;
		MyApplication.eventBus.post("eventbus_device_update");
	}
	
	
	public ArrayList<WifiDevice> getWifiList() {
		return mWifiList;
	}
	
	
	/**
	 * Stored as given, with no filtering and no event.
	 */
	public void setWifiList(ArrayList<WifiDevice> list) {
		
		mWifiList = list;
	}
	
	
	public WifiUtil getWifiUtil() {
		
		return mWifiUtil;
	}
	
	
	
	

	public ArrayList<MdnsDevice> getmMdnsList() {
		return mMdnsList;
	}


	/**
	 * Replaces the reference directly, without the merge, expiry check or event of setMdnsList.
	 */
	public void setmMdnsList(ArrayList<MdnsDevice> mMdnsList) {
		this.mMdnsList = mMdnsList;
	}


	public DeviceList getmDlnaList() {
		return mDlnaList;
	}


	/**
	 * Replaces the reference directly, without the filtering or event of setDlnaList.
	 */
	public void setmDlnaList(DeviceList mDlnaList) {
		this.mDlnaList = mDlnaList;
	}


	public void setWifiUtil(WifiUtil wifiUtil) {
		
		mWifiUtil = wifiUtil;
	}
	
	public synchronized Device getChoiceDevice() {

		return choiceDevice;
	}
	
	public synchronized org.cybergarage.upnp.Device getVirtualDlnaDevice() {
		return virtualDlnaDevice;
	}
	public synchronized void setVirtualDlnaDevice(org.cybergarage.upnp.Device virtualDlnaDevice) {
		this.virtualDlnaDevice = virtualDlnaDevice;
	}
	public MdnsDevice getVirtualMdnsDevice() {
		return virtualMdnsDevice;
	}
	public void setVirtualMdnsDevice(MdnsDevice virtualMdnsDevice) {
		this.virtualMdnsDevice = virtualMdnsDevice;
	}
	/**
	 * Null is accepted; unlike clearChoiceDevice, the virtual devices are left as they are.
	 */
	public void setChoiceDevice(Device device) {
		
		String functionName = "setChoiceDevice";

		synchronized (this) {
			this.choiceDevice = device;
		}
		
		if(device == null)
			DeviceLog.showLog(TAG, functionName, "choiceDevice = null");
		else
			DeviceLog.showLog(TAG, functionName, "choiceDevice = " + device.toString());
		
		// Both events are posted after the lock is released, the state update first.
		MyApplication.eventBus.post("eventbus_device_state_update");

		MyApplication.eventBus.post("eventbus_device_update");
	}
	
	/**
	 * A null device clears the choice; otherwise a new display Device is stored, so
	 * getChoiceDevice returns that copy, not the MdnsDevice passed in.
	 */
	public void setChoiceDevice(MdnsDevice device) {

		String functionName = "setChoiceDevice mdns";
		
		DeviceLog.showLog(TAG, functionName, "");
		
		if(device == null)
			clearChoiceDevice();
		else
			setChoiceDevice(createDevice(device));
	}
	
	/**
	 * The stored display Device keeps the full location URL as its port, which getMdnsDevice()
	 * later searches for the port markers.
	 */
	public void setChoiceDevice(org.cybergarage.upnp.Device device) {
		
		String functionName = "setChoiceDevice dlna";

		DeviceLog.showLog(TAG, functionName, "");
		
		if(device == null)
			clearChoiceDevice();
		else
			setChoiceDevice(createDevice(device));
	}
	
	public void clearChoiceDevice() {
		
		String functionName = "clearChoiceDevice";
		
		// Choice and both virtual devices are reset in one locked block; setVirtualDlnaDevice
		// takes the same lock again, which Java's reentrant monitors allow.
		synchronized (this) {
			this.choiceDevice = null;
		
			setVirtualDlnaDevice(null);
			setVirtualMdnsDevice(null);
		}
		
		DeviceLog.showLog(TAG, functionName, "this.choiceDevice = null");
		// The events are posted even when nothing was chosen before.
		MyApplication.eventBus.post("eventbus_device_state_update");

		MyApplication.eventBus.post("eventbus_device_update");
	}
	
	/**
	 * Uses the compareMdnsDevice rule; a null device yields false.
	 */
	public boolean isExitMdnsDevice(MdnsDevice device) {
		
		boolean isExit = false;
		if(device != null){
			
			if(mMdnsList == null)
				mMdnsList = new ArrayList<MdnsDevice>();
			
			if(!mMdnsList.isEmpty()) {
				
				for (MdnsDevice dev : mMdnsList) {
					if (compareMdnsDevice(device, dev)) {
						isExit = true;
						break;
					}
				}
			}
		}
		
		return isExit;
	}
	
	/**
	 * Uses the name plus location IP key of addDlnaDevice; a null name or IP never matches.
	 */
	public boolean isExitDlnaDevice(org.cybergarage.upnp.Device dlna) {
		
		if(dlna != null) {
			
			if(mDlnaList == null)
				mDlnaList = new DeviceList();
			
			if(!mDlnaList.isEmpty()) {
				
				
				String name = dlna.getFriendlyName();
				String ip = DeviceUtils.getIpFromLocation(dlna.getLocation());
				
				for(int i=0; i<mDlnaList.size(); i++) {
					
					org.cybergarage.upnp.Device dev = mDlnaList.getDevice(i);
					String daId = dev.getFriendlyName();
					String daIp = DeviceUtils.getIpFromLocation(dev.getLocation());
					
					if(name != null && ip != null && name.equals(daId) && ip.equals(daIp)) {
						
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	
	/**创建可显示设备*/
	public Device createDevice(MdnsDevice mdnsDevice) {
		
		Device device = null;
		if(mdnsDevice != null) {
			
			String name = mdnsDevice.getName();
			String ip = mdnsDevice.getIp();
			String uid = mdnsDevice.getMac();
			
			// The MAC is passed as the uid, and the two flags are the reverse of those set by the
			// DLNA variant below.
			device = new Device(name, ip, uid, true, false);
			
		}
		return device;
	}
	
	
	public Device createDevice(org.cybergarage.upnp.Device dlna) {
		
		Device device = null;
		if(dlna != null) {
			
			String name = dlna.getFriendlyName();
			String ip = DeviceUtils.getIpFromLocation(dlna.getLocation());
			
			// With no uid, compareMdnsDevice matches this device by name and IP only; the port
			// field receives the whole location URL.
			device = new Device(name, ip, "", false, true);
			device.setPort(dlna.getLocation());
			
		}
		return device;
	}
	
	
	/**生成DMR设备
	 * @param mdnsName 设备名
	 * @param ip
	 * @param port
	 * @return DMR设备
	 */
	public org.cybergarage.upnp.Device createDLNADevice(String mdnsName,String ip,int port){
		String functionName = "createDLNADevice";
		org.cybergarage.upnp.Device dlnaDevice = null;
		if (!TextUtils.isEmpty(mdnsName) && !TextUtils.isEmpty(ip)) {
			ip = "http://" + ip + ":"+port;
			try {
				dlnaDevice = MediaHandleUtil.createDevice(mdnsName, ip);
				setVirtualDlnaDevice(dlnaDevice);
			} catch (ParserException e) {
				e.printStackTrace();
				// After the reassignment above, the log tag is the built URL; the else branch logs
				// under the raw IP.
				DeviceLog.showLog(ip, functionName, e.getMessage());
			}
		}else{
			DeviceLog.showLog(ip, functionName, "name is null or ip is null");
		}
		DeviceLog.showLog(ip, functionName, "dlnaDevice = "+dlnaDevice);
		return dlnaDevice;
	}
	
	
	/**
	 * Each call starts a new thread that fetches the chosen device's description and reports back
	 * through the handler.
	 */
	public static void createDLNADevice(final Handler mHandler) {
		new Thread(){
			public void run() {
				String functionName = "createDLNADevice";
				int port = 0;
				String location = "";
				org.cybergarage.upnp.Device rootDev = null;
				
				String type = "B";
				String ip = "";
				// The IP is read once at the start; with no choice it stays empty and the URL
				// below cannot be fetched.
				Device choice = DeviceManager.newInstance().getChoiceDevice();
				if(choice != null){
					ip = choice.getIp();
				}
				if ("B".equals(type) || "H".equals(type)) {
					port = 39520;
					location ="http://" + ip + ":39520"+"/description.xml";
				}else if ("D".equals(type)) {
					port = 2870;
					location ="http://" + ip + ":2870"+"/dmr.xml";
				}
				DeviceLog.showLog(TAG,functionName, "location = "+location);
				URL locationUrl;
				try {
					locationUrl = new URL(location);
					Parser parser = UPnP.getXMLParser();
					// Parsing from the URL fetches it over the network, so only this worker thread
					// waits.
					Node rootNode = parser.parse(locationUrl);
					Node devNode = null;
					if (rootNode != null)
						devNode = rootNode.getNode("device");
					if (devNode != null) {
						rootDev = new org.cybergarage.upnp.Device(rootNode, devNode);
						rootDev.setLocation(location);
						rootDev.setHTTPPort(port);
						// Stored as the virtual DLNA device only when the description has a device
						// node and the chosen device is still the one the ip came from.
						synchronized (newInstance()) {
							if (newInstance().getChoiceDevice() == choice)
								newInstance().setVirtualDlnaDevice(rootDev);
						}
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					DeviceLog.showLog(TAG,functionName, "exception:"+e.getMessage());
				} catch (ParserException e) {
					e.printStackTrace();
					DeviceLog.showLog(TAG,functionName, "exception:"+e.getMessage());
				} catch(Exception e){
					e.printStackTrace();
					DeviceLog.showLog(TAG,functionName, "exception:"+e.getMessage());
				}
				
				// The handler always receives a message with what 506; its obj is null when the
				// fetch or parse failed or the description had no device node.
				if(mHandler != null){
					Message msg = new Message();
					msg.what = 506;
					msg.obj = rootDev;
					mHandler.sendMessage(msg);
				}
			};
		}.start();
		
	}
	
	
	/**
	 * Shared match rule for mDNS lookups: with a MAC only MAC equality counts; without one, name
	 * and IP must both equal the mDNS device's. A null argument, or a null IP without a MAC, gives
	 * false.
	 */
	public boolean compareMdnsDevice(Device device,MdnsDevice mdnsDevice){
		boolean flag = false;
		if(device != null && mdnsDevice != null){
			String name = device.getName();
			String ip = device.getIp();
			String uid = device.getMac();
			
			if (TextUtils.isEmpty(uid)) {
				if (ip != null && name.equals(mdnsDevice.getName()) && ip.equals(mdnsDevice.getIp())) {
					flag = true;
				}
			}else if(uid.equals(mdnsDevice.getMac())){
				flag = true;
			}
		}
		return flag;
	}
	
	
	/**
	 * 在原有设备列表上合并IDF设备：ip相同的设备标记为coship设备，其余的添加到列表
	 */
	public ArrayList<Device> getAllDeviceList(ArrayList<Device> devList, List<IDFDevice> feifeikanDevicesList) {
		
		String functionName = "getAllDeviceList";
		
		if(choiceDevice == null)
			DeviceLog.showLog(TAG, functionName, "this.choiceDevice == null");
		else
			DeviceLog.showLog(TAG, functionName, "this.choiceDevice == " + choiceDevice.toString());
		
		//返回的设备列表
		ArrayList<Device> deviceList = new ArrayList<Device>();

		//原有设备
		if(devList != null && devList.size() > 0) {
			// Only references are copied, so setGaltedex below changes the caller's Device objects.
			deviceList.addAll(devList);
		}
		
		//FEIFEIKAN
		if(feifeikanDevicesList != null && feifeikanDevicesList.size()>0) {
			
			IDFDevice mIDFDevice;
			for(int i=0; i<feifeikanDevicesList.size(); i++) {

				mIDFDevice = feifeikanDevicesList.get(i);
				mIDFDevice.getDeviceName();
				String ip = mIDFDevice.getHost();
				boolean isExit = false;
				// An IDF device whose host equals an existing entry's IP flags the first such
				// entry with setGaltedex; otherwise it is added as a new entry.
				if(deviceList != null && deviceList.size() > 0) {
					for(int j=0; j<deviceList.size(); j++) {
						Device tempDav = deviceList.get(j);
						if(ip.equals(tempDav.getIp())) {
							tempDav.setGaltedex(true);
							isExit = true;
							break;
						}
					}
				}
				if(!isExit){
					Device feifeikanDevice = createDevice(mIDFDevice);
					if (feifeikanDevice != null)
						deviceList.add(feifeikanDevice);
				}
			}
		}
		
		

		// Logging only; the returned list is already complete.
		if (feifeikanDevicesList != null && feifeikanDevicesList.size() > 0) {
			for (IDFDevice dev : feifeikanDevicesList) {
				DeviceLog.showLog(TAG, functionName, "---feifeikan--- device : name = " + dev.getDeviceName() + "&& ip = " + dev.getHost() + "&& mac = " + dev.getDeviceID());
			}
		}
		
		return deviceList;
	}
	
	/**创建可显示设备*/
	public Device createDevice(IDFDevice mIDFDevice) {
		
		Device device = null;
		if(mIDFDevice != null) {
			
			String name = mIDFDevice.getDeviceName();
			String ip = mIDFDevice.getHost();
			String uid = mIDFDevice.getDeviceID();
			
			// The device ID becomes the uid, and of the four flags only the last is set.
			device = new Device(name, ip, uid, false, false, false, true);
		}
		return device;
	}
}
