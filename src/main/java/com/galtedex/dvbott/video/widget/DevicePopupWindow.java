/*
 * Shows a dropdown of discovered playback devices and records the user's pick. Building the window
 * starts a device search and attaches a DeviceListAdapter. show rebuilds the merged device list
 * before anchoring the popup, switching between the list and a no-device label. A Handler field
 * receives the result of DLNA device creation and calls IAfterSelectedDevice only when
 * DeviceManager can return a device.
 */
package com.galtedex.dvbott.video.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galtedex.dvbott.player.base.IAfterSelectedDevice;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.flysee.adapter.DeviceListAdapter;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.transport.util.IDFToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cybergarage.upnp.Device;

public class DevicePopupWindow extends PopupWindow {
	private Context context;
	private IAfterSelectedDevice iAfter;
	private View deviceLayout;
	private ListView listView;
	private TextView mNoDevice;
	private ArrayList<com.galtedex.multiscreen.devicelist.device.Device> deviceList;
	private DeviceListAdapter mDeviceListAdapter;
	private ArrayList<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
	private SimpleAdapter adapter;
	private LinearLayout searchDevice;

	
	public DevicePopupWindow(Context mContext,IAfterSelectedDevice itf,View deviceLayout,int width,int height) {
		super(deviceLayout,width,height);
		this.context = mContext;
		this.iAfter = itf;
		this.deviceLayout = deviceLayout;
		init();
	}
	private void init(){
		//点击弹窗外部，弹窗消失
		this.setFocusable(true);
		// Being focusable, having a non-null background and being outside-touchable together let a
		// tap outside the popup dismiss it. The background drawable is needed for outside touches
		// to work on older platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		
		listView = (ListView) deviceLayout.findViewById(R.id.list);
		mNoDevice = (TextView)deviceLayout.findViewById(R.id.no_device);
		
		// Discovery starts when the window is built, before the first show.
		Client.getInstance().searchDeviceWithTimeout(6000,false);
		mDeviceListAdapter = new DeviceListAdapter(new Handler(),context);
        
        listView.setAdapter(mDeviceListAdapter);
        // This first check only sets the empty label; the list's own visibility is handled later
        // by selectDevice.
        if(mDeviceListAdapter.getCount() == 0){
        	mNoDevice.setVisibility(View.VISIBLE);
        }else {
        	mNoDevice.setVisibility(View.GONE);
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The adapter is assigned in init, so a click records the chosen row on it and
				// then closes the popup.
				if(mDeviceListAdapter != null){
					mDeviceListAdapter.setChoice(arg2);
					hide();
				}else{
					Device mDevice = DeviceManager.newInstance().getDlnaDevice();
					if(mDevice == null){
						DeviceManager.createDLNADevice(mHandler);
					}else{
						iAfter.afterSelectedDevice();
						hide();
					}
				}
			}
		});
	}
	/**
	 * Field initializers run before the constructor body, so this handler exists before init runs.
	 */
	private final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			
			// 506：设备确认
			if (msg.what == 506) {
				// Message 506 carries the confirmed Device in obj. Null means the device does not
				// support DLNA; otherwise the manager is asked again, and only a non-null answer
				// triggers the callback and closes the popup.
				Device mDevice = (Device) msg.obj;
				if(mDevice == null){
					IDFToast.makeTextShort(context , context.getString(R.string.device_no_support_dlna));
				}else {
					mDevice = DeviceManager.newInstance().getDlnaDevice();
					if(mDevice == null){
						IDFToast.makeTextShort(context, context.getString(R.string.fail_get_device));
					}else {
						iAfter.afterSelectedDevice();
						hide();
					}
				}
			}
		}
	};
	
	public void show(View parent,int xoff ,int yoff){
		// Refreshes first, so the popup opens with the device list as it stands at that moment.
		selectDevice();//查找设备
		this.showAsDropDown(parent, xoff, yoff);
	}
	
	
	/**查找设备*/
	public void selectDevice() {
		// Rebuilt on every call: each device becomes a map holding its name under RENDERER_NAME,
		// in deviceList order.
		list.clear();
		DeviceManager mDeviceManager = DeviceManager.newInstance();
		// The mDNS and DLNA results are merged first, then combined with the protocol client's
		// list. A null or empty result shows the no-device label instead of the list.
		ArrayList<com.galtedex.multiscreen.devicelist.device.Device> devList = mDeviceManager.getDeviceList(
				mDeviceManager.getMdnsList(), mDeviceManager.getDlnaList(),
				false);
		deviceList = mDeviceManager.getAllDeviceList(devList,
				Client.getInstance().getDeviceList());
		if (deviceList != null && deviceList.size() != 0) {
			for (int i = 0; i < deviceList.size(); i++) {
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("RENDERER_NAME", deviceList.get(i).getName());
				list.add(map);
			}
			listView.setVisibility(View.VISIBLE);
			mNoDevice.setVisibility(View.GONE);
			// The SimpleAdapter is refreshed when one is set; otherwise the device adapter
			// reloads.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}else {
				mDeviceListAdapter.notifyDataSetChanged();
			}
			
		} else {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}else {
				mDeviceListAdapter.notifyDataSetChanged();
			}
			listView.setVisibility(View.GONE);
			mNoDevice.setVisibility(View.VISIBLE);
		}
	}
	public void hide() {
		// The check means calling hide on a closed popup does nothing.
		if (this.isShowing()) {
			this.dismiss();
		}
	}
}
