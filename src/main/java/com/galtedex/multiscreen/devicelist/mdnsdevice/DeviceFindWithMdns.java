/*
 * Runs a background thread that queries mDNS for the "_easycontrol._udp.local." service about
 * every two seconds. It uses one MdnsUtil per local IPv4 address, drops entries with a repeated
 * MAC and hands each result list to DeviceManager. The MdnsUtil list is shared state guarded by
 * the instance lock. It is rebuilt when the network is gone, the local IP has changed, or too many
 * queries came back empty. startSearch and stopSearch toggle isMdnsThreadExit; stopSearch also
 * interrupts the thread and, on a separate thread holding the same lock, closes the utils and
 * trims their caches.
 */
package com.galtedex.multiscreen.devicelist.mdnsdevice;

import android.content.Context;
import android.text.TextUtils;

import com.galtedex.dvbott.util.NetTransportUtil;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.jmdns.NetworkTopologyDiscovery;

public class DeviceFindWithMdns {

	private static final String TAG = DeviceFindWithMdns.class.getName();
	
	private static final int MAX_SEARCH_EMPTY = 1;// 连续空查询超过该次数则重新初始化mdns
    private static final int SEARCH_SLEEP_TIME = 2000;
    /**
     * Volatile because the search thread reads it while other threads set it.
     */
    private volatile boolean isMdnsThreadExit;
    /**
     * Volatile so the running thread sees stopSearch null it; the loop exits once it is no longer
     * this field's value, even if startSearch has already cleared isMdnsThreadExit again.
     */
    private volatile SearchThread searchThread;
    private int searchEmptyCounter = 0; // 有的时候设置wifi某些ip无法被mdns查询，记录下无结果的查询次数，超过MAX_SEARCH_EMPTY就把mdns重新初始化一下
    private List<MdnsUtil> mdnsUtilList = null;
	private Context mContext;
    /**
     * Static, so every instance shares it; it stays null until createMdnsUtils first runs to
     * completion.
     */
    public static String currLocalHost = null; //记录每次wifi的IP格式 192.168.2.200 
    
    public DeviceFindWithMdns(Context context) {
    	 super();
    	 this.mContext = context;
    }
    /**
     * start mdns search
     */
    public void startSearch() {
		String functionName = "startSearch";
		DeviceLog.showLog_MDNS(TAG, functionName, "");
		// Cleared before the null check so a start after stopSearch is honoured; while a thread
		// still exists, no second one is created.
		isMdnsThreadExit = false;
		if (searchThread == null) {
			searchThread = new SearchThread();
			searchThread.start();
		}
	}
    /**
     * stop scan
     */
	public void stopSearch() {
		String functionName = "stopSearch";
		// Only the first stop after a start acts; repeat calls do nothing.
		if (isMdnsThreadExit == false) {
			DeviceLog.showLog_MDNS(TAG, functionName, "");
			isMdnsThreadExit = true;
			if (searchThread != null) {
				searchThread.interrupt();
				searchThread = null;
			}
			// 用一个线程单独清理缓存
			new Thread() {
				public void run() {
					// Takes the same lock as the synchronized search, so cleanup waits for a
					// search in progress. The flag is checked again because startSearch may have
					// run in the meantime.
					synchronized (DeviceFindWithMdns.this) {
						if (isMdnsThreadExit) {
							cleanMdnsUtil();
							clearMDNSCacheList();
						}
					}
				}
			}.start();
		}
	}
	/**
     * mdns search thread
     */
	public class SearchThread extends Thread {
        @Override
        public void run() {
        	String functionName = "SearchThread";
        	DeviceLog.showLog_MDNS(TAG, functionName, "start...");	
            // Any exception, including an interrupt, is logged and the loop runs again at once
            // without sleeping. Only isMdnsThreadExit or a replaced searchThread ends it.
            while (!isMdnsThreadExit && searchThread == this) {
                try {
                    // 查询mdns list
                	searchRemoteDevicesByMDNS();
                    Thread.sleep(SEARCH_SLEEP_TIME);
                } catch (Exception e) {
                	DeviceLog.showLog_MDNS(TAG, functionName, "search remote devices by MDNS error");
                	DeviceLog.showLog_MDNS(TAG, functionName, "end...");
                    e.printStackTrace();
                }
            }
            DeviceLog.showLog_MDNS(TAG, functionName, "end...");
        }
    }
	/**
	 * 
	 * search mdns device
	 */
	private synchronized void searchRemoteDevicesByMDNS() {
        String functionName = "searchRemoteDevicesByMDNS";
    	DeviceLog.showLog_MDNS(TAG, functionName, "start--->");	
        try {
            // With MAX_SEARCH_EMPTY of 1 the counter must reach 2, for example two utils both
            // empty in one round, or one util empty in two rounds in a row. Before the first
            // creation currLocalHost is null, so the IP test is skipped.
            if ((NetTransportUtil.getLocalInetAddress() == null)
            		|| (currLocalHost != null && (!currLocalHost.equals(NetTransportUtil.getIpAdress())))
                    || searchEmptyCounter > MAX_SEARCH_EMPTY) {
                // 断网、IP变化或多次查询为空，重新初始化MDNS
                searchEmptyCounter = 0;
                cleanMdnsUtil();
                DeviceManager.newInstance().clearMdnsList();
            }
            // This also recreates the utils after cleanMdnsUtil set the list to null, or after an
            // earlier creation found no IPv4 address.
            if (getMdnsUtilList() == null || getMdnsUtilList().isEmpty()) {
                // 创建MDNS对象
                createMdnsUtils();
            }
            if (getMdnsUtilList() != null && !getMdnsUtilList().isEmpty()) {
                // Utils are queried from last to first, and each util's own result, null included,
                // goes to DeviceManager. With several utils DeviceManager therefore gets several
                // lists per round, and index 0's comes last.
                for (int k = getMdnsUtilList().size() - 1; k >= 0; k--) {
                    MdnsUtil mdnsUtill = getMdnsUtilList().get(k);
                    // 查询MDNS服务
                    ArrayList<MdnsDevice> deviceInfos = (ArrayList<MdnsDevice>) mdnsUtill.getRemoteDetectIPListByType("_easycontrol._udp.local.", MdnsUtil.TIMEOUT);
                    // Null and empty results both count toward the reset; any non-empty result
                    // starts the count again.
                    if (deviceInfos == null || deviceInfos.size() == 0) {
                        searchEmptyCounter++;
                        DeviceLog.showLog_MDNS(TAG, functionName, "deviceInfos is null,search empty Counter " + searchEmptyCounter);
                    } else {
                        searchEmptyCounter = 0;
                        for (MdnsDevice device : deviceInfos) {
                        	DeviceLog.showLog_MDNS(TAG, functionName, "mdns列表   device.name = "+ device.getName() + 
                        			"--macAddress = " +  device.getMac() +"--ip = "+device.getIp());
                        }
                        // Changes deviceInfos in place, which is why the returned list is not
                        // used.
                        filterMDNSDevice(currLocalHost, deviceInfos);
                        for (MdnsDevice device : deviceInfos) {
                        	DeviceLog.showLog_MDNS(TAG, functionName, "mdns过滤后的列表device.name = "+ device.getName() + 
                        			"--macAddress = " +  device.getMac() +"--ip = "+device.getIp());
                        }
                    }
                    DeviceManager.newInstance().setMdnsList(deviceInfos);
                }
            } else {
            	DeviceLog.showLog_MDNS(TAG, functionName, "<<<<<<<<<<<<<<, no mDNS serverinfo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 清理mdns缓存
            clearMDNSCacheList();
        }
        DeviceLog.showLog_MDNS(TAG, functionName, "end");
    }
	/**
	 * 清理mdns缓存
	 */
	private void clearMDNSCacheList() {
		String functionName = "clearMDNSCacheList";
		if (getMdnsUtilList() != null && !getMdnsUtilList().isEmpty()) {
			for (MdnsUtil mdns : getMdnsUtilList()) {
				ArrayList<MdnsDevice> cleanCacheList = mdns.cleanCache();
				if (cleanCacheList == null || cleanCacheList.size() == 0) {
					DeviceLog.showLog_MDNS(TAG, functionName, "cleanCacheList 为空");
				} else {
					DeviceLog.showLog_MDNS(TAG, functionName, "cleanCacheList = "+ cleanCacheList.size());
				}
				if(cleanCacheList!=null){
					for (MdnsDevice remote : cleanCacheList) {
						DeviceLog.showLog_MDNS(TAG, functionName, "clean cache list, "+ " name =" + remote.getName() + " address = " + remote.getIp());
						
					}
				}
			}
		} else {
			DeviceLog.showLog_MDNS(TAG, functionName, "<<<<<<<<<<<<<<,finally, no mDNS serverinfo");
		}
	}
	/**
	 * Does nothing if utils already exist. An IOException ends the loop, keeps the utils made so
	 * far and leaves currLocalHost unchanged.
	 */
	private synchronized void createMdnsUtils() {
		String functionName = "createMdnsUtils";
		DeviceLog.showLog_MDNS(TAG,functionName,"begin");
		if (getMdnsUtilList() == null || getMdnsUtilList().isEmpty()) {
			// 为每个IPv4地址创建一个MDNS对象
			setMdnsUtilList(new ArrayList<MdnsUtil>());
			InetAddress[] addresses;
			try {
				addresses = NetworkTopologyDiscovery.Factory.getInstance().getInetAddresses();
				for (int i = 0; i < addresses.length; i++){
					if (addresses[i] instanceof Inet4Address){
						DeviceLog.showLog_MDNS(TAG, functionName, "addresses="+addresses[i]);
						MdnsUtil mdnsUtil;
						mdnsUtil = new MdnsUtil(addresses[i]);
						mdnsUtilList.add(mdnsUtil);
					}
				}
				// Recorded only after the utils exist, for the IP-change test at the start of each
				// search.
				currLocalHost = NetTransportUtil.getIpAdress();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		DeviceLog.showLog_MDNS(TAG, functionName, "end");
    }
	/**
	 * Setting the list to null makes the next search create fresh utils for the current addresses.
	 */
	public synchronized void cleanMdnsUtil() {
		String functionName = "cleanMdnsUtil";
		DeviceLog.showLog_MDNS(TAG,functionName,"begin");
		if (getMdnsUtilList() != null && !getMdnsUtilList().isEmpty()) {
			for (MdnsUtil mdns : getMdnsUtilList()) {
				try {
					mdns.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			getMdnsUtilList().clear();
			setMdnsUtilList(null);
		} else {
			DeviceLog.showLog_MDNS(TAG,functionName, "MdnsUtilList is empty");
		}
		DeviceLog.showLog_MDNS(TAG,functionName, "end");
	}
	
    /***
     * 过滤MAC相同的重复设备
     * 
     * @param curLocalHost
     *            手机当前IP
     * @param deviceList
     *            mdns列表
     * @return 过滤后的列表
     */
    public ArrayList<MdnsDevice> filterMDNSDevice(String curLocalHost, ArrayList<MdnsDevice> deviceList) {
        //取当前IP的前两段
        if (!TextUtils.isEmpty(curLocalHost)) {
            String[] ipArr = curLocalHost.split("\\.");
            if (ipArr.length > 2) {
                String ipPre = ipArr[0] + "." + ipArr[1];
            }
        }
        ArrayList<String> hasDeviceList = new ArrayList<String>();//记录已出现的MAC
        ArrayList<MdnsDevice> repateDeviceList = new ArrayList<MdnsDevice>();//重复的列表
        // Keeps the first entry for each MAC. For A(mac x), B(mac y), C(mac x), C goes into
        // repateDeviceList and removeAll then drops it, matching through MdnsDevice.equals. All
        // entries with an empty MAC share "", so only the first of them stays.
        for (int i = 0; i < deviceList.size(); i++) { //过滤MAC相同的设备
                MdnsDevice device = deviceList.get(i);
                String ip = deviceList.get(i).getIp();
                String mac = deviceList.get(i).getMac();
                if (hasDeviceList.contains(mac)) {
                	repateDeviceList.add(device);//MAC已出现过，记为重复项
                } else {
                	hasDeviceList.add(mac);
                }
        }
        if(repateDeviceList!=null && repateDeviceList.size() >0){
        	deviceList.removeAll(repateDeviceList);//删除重复项
        }
    	return deviceList;
    }
	/**
	 * Getter and setter are synchronized, so the list reference is read and swapped under the
	 * instance lock.
	 */
	public synchronized List<MdnsUtil> getMdnsUtilList() {
        return mdnsUtilList;
    }

    public synchronized void setMdnsUtilList(List<MdnsUtil> mdnsUtilList) {
        this.mdnsUtilList = mdnsUtilList;
    }
	public boolean isMdnsThreadExit() {
		return isMdnsThreadExit;
	}
	public void setMdnsThreadExit(boolean isMdnsThreadExit) {
		this.isMdnsThreadExit = isMdnsThreadExit;
	}
}
