/*
 * Process-wide singleton that holds the device adapters and routes their search, connect and
 * request callbacks into the one shared DeviceListManager. Adapters should be added with
 * addAdapter before start or a search, because both walk only the adapters present at that moment.
 * Outside listeners are not stored here; the setters pass them straight to DeviceListManager.
 */
package com.galtedex.protocol.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 协议栈: 持有各交互方式的适配器与设备列表管理; 适配器的搜索、连接、应答都报给 DeviceListManager
 */
public class Stack {

	private static Stack gStack = null;

	private DeviceListManager mDeviceListManager = DeviceListManager.getInstance();

	/**
	 * Copy-on-write, so start and the search threads can iterate while addAdapter runs on another
	 * thread.
	 */
	private List<DeviceAdapter> mAdapters = new CopyOnWriteArrayList<DeviceAdapter>();

	private Stack() {
	}

	public static synchronized Stack getInstance() {
		if (gStack == null) {
			gStack = new Stack();
		}
		return gStack;
	}

	public void addAdapter(DeviceAdapter adapter) {
		// contains uses equals, so adding the same adapter again neither rewires it nor lists it
		// twice.
		if (!mAdapters.contains(adapter)) {
			adapter.setOnDeviceSearchListener(mDeviceListManager);
			adapter.setOnDeviceConnectListener(mDeviceListManager);
			adapter.setClientRequestListener(mDeviceListManager);
			mAdapters.add(adapter);
		}
	}

	public void start() {
		for (DeviceAdapter adapter : mAdapters) {
			adapter.start();
		}
	}

	public void setClientRequestListener(ClientRequestListener listener) {
		mDeviceListManager.setRequestListener(listener);
	}

	public void setOnDeviceChangedListener(OnDeviceChangedListener listener) {
		mDeviceListManager.setOnDeviceChangedListener(listener);
	}

	public void setOnDeviceSearchListener(OnDeviceSearchListener listener) {
		mDeviceListManager.setOnDeviceSearchListener(listener);
	}

	public DeviceListManager getDeviceListManager() {
		return mDeviceListManager;
	}

	/**
	 * 在后台线程中让每个适配器同时搜索, 都结束后(最多 timeout 毫秒)报告搜索结束
	 */
	public void searchDeviceWithTimeout(final int timeout) {
		// The search runs on its own thread, so this method returns at once and onSearchStart
		// fires there first.
		new Thread("DeviceSearch") {
			@Override
			public void run() {
				mDeviceListManager.onSearchStart();
				List<Thread> searches = new ArrayList<Thread>();
				for (final DeviceAdapter adapter : mAdapters) {
					Thread t = new Thread() {
						@Override
						public void run() {
							adapter.searchDeviceWithTimeout(timeout);
						}
					};
					t.start();
					searches.add(t);
				}
				for (Thread t : searches) {
					try {
						// Each join waits at most timeout ms, one thread after another; a thread
						// still running afterwards is left running. A timeout of 0 waits without
						// limit.
						t.join(timeout);
					} catch (InterruptedException e) {
						// When interrupted, it returns without reporting onSearchEnd.
						return;
					}
				}
				mDeviceListManager.onSearchEnd();
			}
		}.start();
	}

	public boolean connect(IDFDevice remote) {
		return mDeviceListManager.connectDevice(remote);
	}
}
