/*
 * Wraps one JmDNS instance, optionally bound to a given address or name, to browse the
 * "_easycontrol._udp.local." service and turn the results into MdnsDevice entries.
 * getRemoteDetectIPListByType lists services with a timeout and keeps, through getDeviceInfoList,
 * only the addresses that NetTransportUtil.compareIp accepts against the local IP. cleanCache
 * walks the JmDNS cache after each search and forces old records of that service type, or with no
 * type, to expire. It reports them as devices built by getDeviceInfo. close shuts the JmDNS
 * instance down.
 */
package com.galtedex.multiscreen.devicelist.mdnsdevice;

import com.galtedex.dvbott.util.NetTransportUtil;
import com.galtedex.util.log.IDFLog;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.DNSEntry;
import javax.jmdns.impl.DNSRecord;
import javax.jmdns.impl.JmDNSImpl;

public class MdnsUtil {
	/**
	 * Milliseconds passed to JmDNS.list as the browse timeout.
	 */
	public static final long TIMEOUT = 1000;
	public static final int TTL_DEVICE = 7000; //#记录持续时间
	/**
	 * In seconds; cleanCache forces records older than this to expire.
	 */
	private static final int TTL_TIMEOUT = 65; //非持久化时间阈值
	private static final String TAG = MdnsUtil.class.getName();
	public static final String TYPE = "_easycontrol._udp.local.";
	private JmDNS jmdns;
	public MdnsUtil() throws IOException {
		super();
		jmdns = JmDNS.create();
	}

	public MdnsUtil(InetAddress addr) throws IOException {
		super();
		jmdns = JmDNS.create(addr);
	}

	public MdnsUtil(String name) throws IOException {
		super();
		jmdns = JmDNS.create(name);
	}

	public MdnsUtil(InetAddress addr, String name) throws IOException {
		super();
		jmdns = JmDNS.create(addr, name);
	}

	/**
	 * Creates a default JmDNS on first use when none was set; the other listing methods do the
	 * same.
	 */
	public ServiceInfo[] listByType(String type) throws IOException {
		if (jmdns == null) {
			jmdns = JmDNS.create();
		}
		ServiceInfo serviceInfo[] = jmdns.list(type);
		return serviceInfo;
	}

	public ServiceInfo[] listByType(String type, long timeout)
			throws IOException {
		if (jmdns == null) {
			jmdns = JmDNS.create();
		}
		ServiceInfo serviceInfo[] = jmdns.list(type, timeout);
		return serviceInfo;
	}

	// 根据type和name查询
	public ServiceInfo listByTypeNameTimeout(String type, String name,
			long timeout) throws IOException {
		if (jmdns == null) {
			jmdns = JmDNS.create();
		}
		ServiceInfo serviceInfo = jmdns.getServiceInfo(type, name, timeout);
		return serviceInfo;
	}

	/**
	 * One string per address of every service; a null array gives null, and an empty array gives
	 * an empty list.
	 */
	public List<String> getIpList(ServiceInfo serviceInfos[]) throws Exception {
		if (serviceInfos != null) {
			List<String> ipList = new ArrayList<String>();
			for (ServiceInfo serviceInfo : serviceInfos) {
				for (InetAddress ia : serviceInfo.getInetAddresses()) {
					ipList.add(ia.getHostAddress());
				}
			}
			return ipList;
		} else {
			return null;
		}
	}
	/**
	 * 根据多个IP判断是否是和本机在同一网段的
	 * @param serviceInfos
	 * @return
	 * @throws Exception
	 */
	public ArrayList<MdnsDevice> getDeviceInfoList(ServiceInfo serviceInfos[]) throws Exception {
		// Keeps only addresses that compareIp accepts against the local IP. One device is added
		// per accepted address, and each stores that accepted address. A service with two
		// accepted addresses therefore gives two entries with the same MAC, which filterMDNSDevice
		// later drops.
		if (serviceInfos != null) {
			ArrayList<MdnsDevice> ipList = new ArrayList<MdnsDevice>();
			String localIp = NetTransportUtil.getIpAdress();
			for (ServiceInfo serviceInfo : serviceInfos) {
				for (InetAddress ia : serviceInfo.getInetAddresses()) {
					if (NetTransportUtil.compareIp(localIp, ia.getHostAddress())) {
						String name = serviceInfo.getName();
						String ip = ia.getHostAddress();
						// The MAC is the lower-cased "deviceid" property. A service without it
						// gets an empty MAC.
						String deviceid = serviceInfo.getPropertyString("deviceid");
						String mac = deviceid == null ? "" : deviceid.toLowerCase();
						MdnsDevice mdnsDevice = new MdnsDevice(name, ip, mac);
						ipList.add(mdnsDevice);
					}
				}
			}
			return ipList;
		} else {
			return null;
		}
	}
	/**
	 * Yields one "address:port" string per address, with the service's port appended after a
	 * colon.
	 */
	public List<String> getIpPortList(ServiceInfo serviceInfos[])
			throws Exception {
		if (serviceInfos != null) {
			List<String> ipPortList = new ArrayList<String>();
			for (ServiceInfo serviceInfo : serviceInfos) {
				for (InetAddress ia : serviceInfo.getInetAddresses()) {
					ipPortList.add(new StringBuffer().append(ia.getHostAddress())
							.append(":").append(serviceInfo.getPort())
							.toString());
				}
			}
			return ipPortList;
		} else {
			return null;
		}
	}

	/**
	 * Unlike the listing methods, the register and unregister calls use jmdns as set and create no
	 * instance.
	 */
	public void registerService(ServiceInfo serviceInfo) throws IOException {
		jmdns.registerService(serviceInfo);
	}

	public boolean registerServiceType(String type) throws IOException {
		return jmdns.registerServiceType(type);
	}

	public void unregisterService(ServiceInfo serviceInfo) {
		jmdns.unregisterService(serviceInfo);
	}

	/**
	 * Leaves the field pointing at the closed instance; DeviceFindWithMdns drops the whole util
	 * after closing it.
	 */
	public void close() throws IOException {
		if (jmdns != null) {
			jmdns.close();
		}
	}

	public JmDNS getJmdns() {
		return jmdns;
	}

	public void setJmdns(JmDNS jmdns) {
		this.jmdns = jmdns;
	}
	public ArrayList<MdnsDevice> getRemoteDetectIPListByType(String type, long timeout) throws Exception {
		ArrayList<MdnsDevice> deviceList = null;
		ServiceInfo[] serviceInfos = this.listByType(type, timeout);

		 // Returns null both when no service is found and when the array is empty. A non-null list
		 // may still be empty if compareIp rejects every address.
		 if (serviceInfos != null && serviceInfos.length > 0) {
			 deviceList = this.getDeviceInfoList(serviceInfos);
		 }
	    return deviceList;
	}
	/**
	 * Returns null when there is no JmDNS instance. Otherwise it returns the devices of records
	 * forced to expire, with each name and IP pair reported once.
	 */
	public ArrayList<MdnsDevice> cleanCache() {
        ArrayList<MdnsDevice> cleanCacheList = null;
        if (jmdns != null) {
        	cleanCacheList = new  ArrayList<MdnsDevice>();
            // Cast to the implementation class because the cache is reached through
            // JmDNSImpl.getCache.
            JmDNSImpl jmDNSImpl = (JmDNSImpl) jmdns;
            
            long now = System.currentTimeMillis();
            for (DNSEntry entry : jmDNSImpl.getCache().allValues()) {
                try {
                    DNSRecord record = (DNSRecord) entry;
                    if (record.getType() == null || TYPE.equals(record.getType())) {  //清理自己的mdns缓存,其他的不处理
                        // TTL minus remaining TTL is the record's age in seconds. Example: with
                        // TTL 120 and a record created 70.5 s ago, the remainder is
                        // (120000-70500)/1000 = 49 and the age is 71 > 65, so it expires; created
                        // 10 s ago, it is kept. A record whose TTL is 65 or less never passes this
                        // test.
                        if (record.getTTL() - remainingTTL(record, now) > TTL_TIMEOUT) { //没有持久化的IP
                            record.setTTL(1); // jmdns的setWillExpireSoon不公开：TTL设为1秒，记录即已过期
                            // remainingTTL is recomputed after setTTL(1); since the record is over
                            // 65 s old, the log shows 0.
                            IDFLog.d(TAG, "remove record.getName()=" + record.getName() + " TTL=" + record.getTTL() + " RemainingTTL=" + remainingTTL(record, now));
                            MdnsDevice deviceInfoDevice = getDeviceInfo(record);
                            if(deviceInfoDevice!=null){
                                boolean isExist = false;
                                try{
                                    // Several cache records can map to the same name and IP, so a
                                    // pair already listed is not added again.
                                    for(MdnsDevice  device: cleanCacheList){
                                        if(deviceInfoDevice.getName().equals(device.getName()) && deviceInfoDevice.getIp().equals(device.getIp())){
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    if(!isExist){
                                        cleanCacheList.add(deviceInfoDevice);
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.getStackTrace();
                }
            }
        }
        return cleanCacheList;
    }
	/**
	 * 记录剩余的TTL(秒)，同jmdns中不公开的DNSRecord.getRemainingTTL(now)
	 */
	private static int remainingTTL(DNSRecord record, long now) {
		// Expiry is the creation time plus TTL*1000 ms. 1000L keeps the product in long
		// arithmetic, and the division truncates toward zero before the clamp at 0.
		return (int) Math.max(0, (record.getCreated() + record.getTTL() * 1000L - now) / 1000);
	}
	/**
	 * The name comes from the Instance part of the record's qualified name, the IP from the
	 * address the record came from, and the MAC is left empty. Returns null for a null record or
	 * when either source is missing.
	 */
	public MdnsDevice getDeviceInfo(DNSRecord record) throws Exception{
	    MdnsDevice deviceInfo = null;
	    if(record!=null){
	        if(record.getQualifiedNameMap() != null && record.getRecordSource()!=null){
	            deviceInfo = new  MdnsDevice(record.getQualifiedNameMap().get(ServiceInfo.Fields.Instance), record.getRecordSource().getHostAddress(), "");
	        }else{
	            IDFLog.e(TAG, " record.getQualifiedNameMap() or record.getRecordSource() is null");
	        }
	    }
	    return deviceInfo;
    }
	
}
