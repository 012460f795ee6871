package com.galtedex.multiscreen.flysee.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.device.Device;
import com.galtedex.multiscreen.dlna.MediaHandleUtil;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备选择对话框. With isDlna it lists the devices of DeviceManager (DLNA renderers and mDNS
 * devices) and a choice becomes DeviceManager's chosen device; otherwise it lists the set-top boxes
 * that the Client finds (DeviceListAdapter), and a choice connects to one. Either way the dialog
 * closes on a choice, so callers act on it in their dismiss listener.
 */
public class DeviceDialog extends Dialog {

	private final boolean isDlna;
	private ListView listView;
	private TextView mNoDevice;
	private DeviceListAdapter mDeviceListAdapter;
	private List<Device> devices = new ArrayList<Device>();

	public DeviceDialog(Context context, int theme, boolean isDlna) {
		super(context, theme);
		this.isDlna = isDlna;
		setContentView(R.layout.device_popup_window);
		setCanceledOnTouchOutside(true);
		listView = (ListView) findViewById(R.id.list);
		mNoDevice = (TextView) findViewById(R.id.no_device);
		if (!isDlna) {
			mDeviceListAdapter = new DeviceListAdapter(new Handler() {
				public void handleMessage(Message msg) {
					mDeviceListAdapter.notifyDataSetChanged();
					showEmpty(mDeviceListAdapter.getCount() == 0);
				}
			}, context);
			listView.setAdapter(mDeviceListAdapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (DeviceDialog.this.isDlna) {
					DeviceManager.newInstance().setChoiceDevice(devices.get(position));
				} else {
					mDeviceListAdapter.setChoice(position);
				}
				dismiss();
			}
		});
	}

	/** 显示在窗口中心偏移 (x, y) 处，显示前刷新设备列表 */
	public void show(int x, int y) {
		if (isDlna) {
			MediaHandleUtil.search_render();
			DeviceManager manager = DeviceManager.newInstance();
			devices = manager.getDeviceList(manager.getMdnsList(), manager.getDlnaList(), false);
			List<String> names = new ArrayList<String>();
			for (Device device : devices) {
				names.add(device.getName());
			}
			listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.device_item, R.id.device_name, names));
			showEmpty(devices.isEmpty());
		} else {
			Client.getInstance().searchDeviceWithTimeout(6000, false);
			showEmpty(mDeviceListAdapter.getCount() == 0);
		}
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.x = x;
		params.y = y;
		getWindow().setAttributes(params);
		show();
	}

	private void showEmpty(boolean empty) {
		mNoDevice.setVisibility(empty ? View.VISIBLE : View.GONE);
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
	}
}
