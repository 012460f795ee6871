/*
 * Shows the devices found on the current Wi-Fi network and lets the user pick one, or sends the
 * user to Wi-Fi settings, a QR-code scan or a shop page. refreshData picks a state from the Wi-Fi
 * connection and the merged mDNS, DLNA and protocol-client device lists, then posts a code to
 * mHandler. mHandler switches the visible panel on the main thread through showViewWithState. When
 * no device is found yet, code 504 starts mRunnable on a background thread, which polls again and
 * later posts 501, 502 or 503. startConnectFlag links Wi-Fi connection callbacks to the waiting
 * panel, and a tap stores the chosen device in DeviceManager before the activity returns a result
 * or redraws.
 */
package com.galtedex.multiscreen.devicelist;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.multiscreen.devicelist.device.Device;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.galtedex.multiscreen.devicelist.utils.WifiConnectUtil;
import com.galtedex.multiscreen.devicelist.wifidevice.WifiDevice;
import com.galtedex.multiscreen.util.WifiUtil;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.core.IDFDevice;
import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 设备列表Activity。判断是否连接WIFI、是否搜索到设备，显示设备列表并处理设备选择；
 *               WIFI连接过程中显示连接状态；支持二维码扫描连接设备；
 */
public class DeviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,WifiConnectListener{

	/**
	 * Set by doingAfterConnectWifi once a connection attempt starts. While it is set and Wi-Fi is
	 * still down, refreshData shows the waiting panel (505) instead of the no-Wi-Fi panel.
	 */
	private boolean startConnectFlag = false;//开始连接WIFI标志
	/**
	 * Panel states passed to showViewWithState; they differ from the 501 to 505 message codes
	 * mHandler receives, though each code leads to one of these states.
	 */
	private static final int SHOW_LIST = 0x01;
	private static final int SHOW_NO_WIFI = 0x02;
	private static final int SHOW_NO_DEVICE = 0x03;
	private static final int SHOW_DEVICE_SCAN = 0x04;
	private static final int SHOW_WIFI_SCAN = 0x05;

	/**
	 * Read from the intent extra intent_devicelist_type, default 0. Value 1 makes getDeviceList be
	 * called with true; values 1, 2 and 3 make a device tap return that value as the result code
	 * and close; any other value keeps the activity open.
	 */
	private int mType;//启动方标识
	
	private RelativeLayout rl_search_device_progress;//设备列表搜索进度
	private RelativeLayout rl_search_result;//设备列表搜索结果，如果有无设备，无WIFI ，的显示信息；
	private TextView tv_search_device_result;//设备搜索结果文本
	private Button bt_gotowifi;//跳转设置界面；
	private Button bt_feishop;
	private Button bt_erweima;
	private ListView lv_list;

	private MyAdapter mAdapter;
	private Context mContext;
	private DeviceManager mDeviceManager;
	private TextView tv_search_wifi_loading;//wifi连接等待框；
	private ProgressBar pb_search_device_progress;//设备搜索等待动画；
	protected static final String TAG = DeviceListActivity.class.getName();

	private LinearLayout ll_ad;

	/**
	 * Created on the activity's thread, so the polling thread changes views only by posting here.
	 * 501 carries the device list in obj, 502 means no Wi-Fi, 503 no device, 504 scan panel plus
	 * polling, 505 Wi-Fi waiting panel.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String methodName = "handleMessage";
			switch (msg.what) {
			case 501:
				DeviceLog.showLog(TAG, methodName, "HANDLER_DEVICE_LIST_REFRESH");
				mAdapter.setDeviceList((ArrayList<Device>) msg.obj);
				showViewWithState(SHOW_LIST);
				break;
			case 502:
				DeviceLog.showLog(TAG, methodName, "HANDLER_DEVICE_NO_WIFI");
				showViewWithState(SHOW_NO_WIFI);
				break;
			case 503:
				DeviceLog.showLog(TAG, methodName, "HANDLER_DEVICE_NO_DEVICE");
				showViewWithState(SHOW_NO_DEVICE);
				break;
			case 504:
				DeviceLog.showLog(TAG, methodName, "HANDLER_DEVICE_SCANING_DEVICE");
				showViewWithState(SHOW_DEVICE_SCAN);
				// The scan panel is shown first, and the new thread later replaces it by posting
				// 501, 502 or 503.
				new Thread(mRunnable).start();
				break;
			case 505:
				DeviceLog.showLog(TAG, methodName, "HANDLER_DEVICE_CREATED_VIRTUAL_DLNA_OVER");
				showViewWithState(SHOW_WIFI_SCAN);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 设备列表搜索的线程，最多尝试7次，如果都没有搜到设备则发送无设备的消息；
	 */
	public Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			String methodName = "runnable";
			DeviceLog.showLog(TAG, methodName, "run");
			ArrayList<Device> deviceList;
			
			int number = 0;
			// Up to 7 counted attempts, each after a one-second sleep, so with Wi-Fi up and no
			// devices the no-device panel appears after about 7 seconds. A null or empty list uses
			// up an attempt; a found list or lost Wi-Fi ends the loop through the return below.
			while(number<7){
				try{
					isRunning = true;
					boolean hasConnect = DeviceUtils.hasConnectWifi(mContext);
					if(hasConnect){
						Thread.sleep(1000);
						if(mType==1){
							deviceList = mDeviceManager.getDeviceList(mDeviceManager.getMdnsList(), mDeviceManager.getDlnaList(), true);
						}else{
							deviceList = mDeviceManager.getDeviceList(mDeviceManager.getMdnsList(), mDeviceManager.getDlnaList(), false);
						}
						// Same merge as in refreshData, so both paths show the same set of
						// devices.
						deviceList = mDeviceManager.getAllDeviceList(deviceList, Client.getInstance().getDeviceList());
						if(deviceList == null || deviceList.isEmpty()){
							number++;
							continue;
						}
						if(mAdapter == null){
							mAdapter = new MyAdapter(mContext);
						}
						// The list goes to the main thread with 501, where the adapter takes it and
						// notifies at once.
						mHandler.obtainMessage(501, deviceList).sendToTarget();
						isRunning = false;
					}else{
						mHandler.sendEmptyMessage(502);
						isRunning = false;
					}
					// Reached after posting either 501 or 502, so the 503 below is sent only once
					// the counter reaches 7.
					return;
				}catch (Exception e) {
					// 异常不计入尝试次数
					e.printStackTrace();
					DeviceLog.showLog(TAG, methodName, e.getMessage());
				}
			}
			isRunning = false;
			
			mHandler.sendEmptyMessage(503);
		}
	};
	/**
	 * Written by mRunnable; true while a polling attempt is in progress.
	 */
	public boolean isRunning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before the views are built so every later refresh knows which list filter to
		// request.
		mType =  getIntent().getIntExtra("intent_devicelist_type", 0);	
		setContentView(R.layout.activiy_devicelist);
		mContext = this;
		mDeviceManager = DeviceManager.newInstance();
		initViews();
		super.onCreate(savedInstanceState);
	}

	/**
	 * @Description: 初始化控件并设置监听；
	 */
	private void initViews() {
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		bt_erweima = (Button)findViewById(R.id.bt_erweima);
		bt_erweima.setOnClickListener(this);
		lv_list = (ListView) findViewById(R.id.lv_list);
		
		// The adapter starts with an empty list; rows appear only after a 501 message hands it a
		// list.
		mAdapter = new MyAdapter(mContext);
		lv_list.setAdapter(mAdapter);
		lv_list.setOnItemClickListener(this);

		rl_search_result = (RelativeLayout) findViewById(R.id.rl_search_result);
		tv_search_device_result = (TextView) findViewById(R.id.tv_search_device_result);

		bt_gotowifi = (Button) findViewById(R.id.bt_gotowifi);
		bt_gotowifi.setOnClickListener(this);
		
		bt_feishop = (Button) findViewById(R.id.bt_feishop);
		bt_feishop.setOnClickListener(this);
		
		rl_search_device_progress = (RelativeLayout) findViewById(R.id.rl_search_device_progress);
		pb_search_device_progress = (ProgressBar) findViewById(R.id.pb_search_device_progress);
		tv_search_wifi_loading = (TextView) findViewById(R.id.tv_search_wifi_loading);
		ll_ad = (LinearLayout)findViewById(R.id.ll_ad);
	}

	/**
	 * In each state exactly one of the list, the result panel and the progress panel is left
	 * visible; ll_ad is switched only by the two result states.
	 */
	private void showViewWithState(int state) {
		String methodName = "showViewWithState";
		switch (state) {
		case SHOW_LIST:// 正常情况显示；
			mAdapter.notifyDataSetChanged();
			lv_list.setVisibility(View.VISIBLE);
			rl_search_result.setVisibility(View.GONE);
			rl_search_device_progress.setVisibility(View.GONE);
			break;
		case SHOW_NO_WIFI:
			rl_search_result.setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.GONE);
			rl_search_device_progress.setVisibility(View.GONE);
			// Without Wi-Fi the ad strip is hidden; when Wi-Fi works but no device answered, it is
			// shown and the same button reads change Wi-Fi instead of connect Wi-Fi.
			ll_ad.setVisibility(View.GONE);
			bt_gotowifi.setText(R.string.device_connectwifi);
			tv_search_device_result.setText(R.string.device_no_wifi_tips);
			break;
		case SHOW_NO_DEVICE:
			rl_search_result.setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.GONE);
			rl_search_device_progress.setVisibility(View.GONE);
			ll_ad.setVisibility(View.VISIBLE);
			bt_gotowifi.setText(R.string.device_changewifi);
			DeviceUtils.getConnectWifiName(mContext);
			tv_search_device_result.setText(R.string.device_no_device_tips);
			break;
		case SHOW_DEVICE_SCAN:
			rl_search_device_progress.setVisibility(View.VISIBLE);
			rl_search_result.setVisibility(View.GONE);
			lv_list.setVisibility(View.GONE);
			break;
		// Reuses the progress panel with a status text taken from MyApplication.wifiState:
		// OBTAINING_IPADDR shows the IP text, CONNECTED shows success, FAILED shows the failure
		// text, and DISCONNECTED, null or any other state shows the connecting text.
		case SHOW_WIFI_SCAN:
			rl_search_device_progress.setVisibility(View.VISIBLE);
			rl_search_result.setVisibility(View.GONE);
			lv_list.setVisibility(View.GONE);
			tv_search_wifi_loading.setText(R.string.device_device_scaning);
			if (null==MyApplication.wifiState) {
				DeviceLog.showLog(TAG, methodName,"MyApplication.wifiState = null");
			}else{
				DeviceLog.showLog(TAG, methodName,"MyApplication.wifiState = "+MyApplication.wifiState.toString());
			}
			if(MyApplication.wifiState == NetworkInfo.DetailedState.OBTAINING_IPADDR){
				tv_search_wifi_loading.setText(R.string.connection_ip);
			}else if(MyApplication.wifiState == NetworkInfo.DetailedState.CONNECTED){
				// Clearing here means a later refreshData without Wi-Fi shows the no-Wi-Fi panel
				// again rather than this waiting panel.
				startConnectFlag = false;
				tv_search_wifi_loading.setText(R.string.wifi_success);
			}else if(MyApplication.wifiState == NetworkInfo.DetailedState.DISCONNECTED){
				tv_search_wifi_loading.setText(R.string.wifi_connnting);
			}else if(MyApplication.wifiState == NetworkInfo.DetailedState.FAILED){
				tv_search_wifi_loading.setText(R.string.text_wifi_connect_fail);
			}else{
				tv_search_wifi_loading.setText(R.string.wifi_connnting);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Holds a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		public ImageView iv_device;
		public TextView deviceName;
		public TextView deviceIp;
		public ImageView iv_choice;
	}

	/**
	 * Backs lv_list with the list received through 501 and marks the device currently chosen in
	 * DeviceManager.
	 */
	public class MyAdapter extends BaseAdapter {

		private ArrayList<Device> deviceList = new ArrayList<Device>();
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
		}

		public MyAdapter(ArrayList<Device> deviceList, Context context) {
			super();
			// A null argument becomes an empty list, so getCount works on a list built this way.
			this.deviceList = deviceList==null?new ArrayList<Device>():deviceList;
			this.context = context;
		}
		public ArrayList<Device> getDeviceList() {
			return deviceList;
		}

		public void setDeviceList(ArrayList<Device> deviceList) {
			this.deviceList = deviceList;
		}

		@Override
		public int getCount() {
			return deviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return deviceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.devicelist_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.deviceName = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.deviceIp = (TextView) convertView.findViewById(R.id.tv_ip);
				viewHolder.iv_choice = (ImageView) convertView.findViewById(R.id.iv_choice);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Device device = deviceList.get(position);
			viewHolder.deviceName.setText(device.getName());

			// Matching rule, also used in onItemClick: if the chosen device's MAC is null or
			// empty, a row matches only when both name and IP are equal; otherwise only the MAC is
			// compared. E.g. a chosen device with MAC AA still matches a row with MAC AA and a
			// different IP.
			Device choiceDevice = DeviceManager.newInstance().getChoiceDevice();
			boolean hasChoice = false;
			if (choiceDevice != null) {
				String name = choiceDevice.getName();
				String ip = choiceDevice.getIp();
				String mac = choiceDevice.getMac();
				
				
				if(TextUtils.isEmpty(mac)){
					if(name!=null&&ip!=null){
						if(name.equals(device.getName())&&ip.equals(device.getIp())){
							hasChoice=true;
						}
					}
				}else{
					if(mac.equals(device.getMac())){
						hasChoice=true;
					}
				}
			}
			if (hasChoice) {
				viewHolder.iv_choice.setVisibility(View.VISIBLE);
				// The chosen row gets the highlight colour and its IP placed into the
				// device_ip_choice format string as the only argument.
				viewHolder.deviceName.setTextColor(mContext.getResources().getColor(R.color.color_device_name_choice));
				viewHolder.deviceIp.setText(String.format(mContext.getString(R.string.device_ip_choice), device.getIp()));
			} else {
				viewHolder.iv_choice.setVisibility(View.GONE);
				viewHolder.deviceName.setTextColor(mContext.getResources().getColor(R.color.color_device_name));
				viewHolder.deviceIp.setText(device.getIp());
			}
			return convertView;
		}

	}

	@Override
	protected void onResume() {
		// Registering before refreshData lets update events be handled from now until onPause
		// unregisters.
		com.galtedex.dvbott.MyApplication.eventBus.register(this);
		refreshData();
		super.onResume();
	}

	@Override
	protected void onPause() {
		com.galtedex.dvbott.MyApplication.eventBus.unregister(this);
		super.onPause();
	}
	
	/**
	 * Decides the state at once from the current connection and the cached lists; polling starts
	 * only when Wi-Fi is up and the merged list is null or empty.
	 */
	public void refreshData() {
		ArrayList<Device> deviceList;
		boolean hasConnect = DeviceUtils.hasConnectWifi(mContext);
		if (hasConnect) {// 有连接WIFI
			// A working connection ends any pending connection attempt, so the waiting panel is
			// not shown again.
			startConnectFlag = false;
			if(mType==1){
				deviceList = mDeviceManager.getDeviceList(mDeviceManager.getMdnsList(), mDeviceManager.getDlnaList(), true);
			}else{
				deviceList = mDeviceManager.getDeviceList(mDeviceManager.getMdnsList(), mDeviceManager.getDlnaList(), false);
			}
			deviceList = mDeviceManager.getAllDeviceList(deviceList, Client.getInstance().getDeviceList());
			if (deviceList == null || deviceList.isEmpty()) {// 没有搜索到设备，启动搜索线程等待设备
				mHandler.sendEmptyMessage(504);
			} else {// 搜索到设备
				if (mAdapter == null) {
					mAdapter = new MyAdapter(mContext);
				}
				mHandler.obtainMessage(501, deviceList).sendToTarget();
			}
		} else {
			// Without Wi-Fi, startConnectFlag chooses between the no-Wi-Fi panel and the
			// connection-progress panel.
			if (!startConnectFlag) {
				mHandler.sendEmptyMessage(502);
			} else {//已经开始连接WIFI，展示等待页面
				mHandler.sendEmptyMessage(505);
			}
		}
	}

	/**
	 * @Description: 接收设备列表更新和WIFI状态更新的事件；
	 */
	public void onEventMainThread(String eventBusAction){
		String methodName="onEvent";
		// Only these two action strings have an effect. A device update re-runs refreshData, and a
		// Wi-Fi state update redraws the waiting panel from MyApplication.wifiState.
		if("eventbus_device_update".equals(eventBusAction)){
			DeviceLog.showLog(TAG, methodName, "action = "+eventBusAction);
			refreshData();
		}
		if ("eventbut_wifi_state_update".equals(eventBusAction)) {
			mHandler.sendEmptyMessage(505);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the adapter's list so the position refers to the row actually shown.
		Device device = (Device) mAdapter.getDeviceList().get(position);
		Device choiceDevice = DeviceManager.newInstance().getChoiceDevice();
		boolean flag = false;
		// Tapping the device already chosen returns at once, with the same name/IP or MAC rule as
		// getView.
		if (choiceDevice != null) {
			String name = choiceDevice.getName();
			String ip = choiceDevice.getIp();
			String mac = choiceDevice.getMac();
			
			if(TextUtils.isEmpty(mac)){
				if(name!=null&&ip!=null){
					if(name.equals(device.getName())&&ip.equals(device.getIp())){
						flag=true;
					}
				}
			}else{
				if(mac.equals(device.getMac())){
					flag=true;
				}
			}
			if(flag){
				return;
			}
		}
		//本地终端连接与设备选择分为两步，在点击后就进行连接选择;
		
		//1、如果是CP类型，进行连接；
		if(device.isGaltedex()){
			List<IDFDevice> idfList = Client.getInstance().getDeviceList();
			for(IDFDevice idfDevice : idfList){
				// device.getMac() must be non-null for CP devices here. Every IDFDevice whose ID
				// equals that MAC, in any case (mDNS gives it lower-cased), is connected.
				if(device.getMac().equalsIgnoreCase(idfDevice.getDeviceID())){
					Client.getInstance().connectToDevice(idfDevice);
				}
			}
		}
		//2、选择设备
		DeviceManager.newInstance().setChoiceDevice(device);
		// Choosing a listed device clears any virtual DLNA and mDNS devices held in DeviceManager.
		DeviceManager.newInstance().setVirtualDlnaDevice(null);
		DeviceManager.newInstance().setVirtualMdnsDevice(null);
		// Types 1, 2 and 3 return mType itself as the result code and close; otherwise refreshData
		// redraws the list so the check mark moves to the new row.
		if(mType==1){
			setResult(mType);
			finish();
		}else if(mType==2){
			setResult(mType);
			finish();
		}else if(mType==3){
			setResult(mType);
			finish();
		}else{
			refreshData();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_gotowifi) {
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));// 跳转到无线网络界面。
		} else if (id == R.id.bt_erweima) {
			Intent intent = new Intent(mContext,CaptureActivity.class);
			// Request code 3 starts the QR scanner; onActivityResult reacts to the result code,
			// not to this request code.
			startActivityForResult(intent, 3);
		} else if (id == R.id.ll_back) {
			finish();
		} else if (id == R.id.bt_feishop) {
			Intent mIntent = new Intent(); 
			mIntent.setAction("android.intent.action.VIEW"); 
			Uri content_url = Uri.parse("http://www.device-shop.example/box.html"); 
			mIntent.setData(content_url); 
			startActivity(mIntent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 4 starts the Wi-Fi connection from the scanned code; requestCode and data
		// are not read here. mContext is this activity, so the cast yields the listener whose
		// doingAfterConnectWifi switches to the waiting panel.
		if(4 == resultCode){
			WifiConnectUtil.connectDeviceWithErweima(mContext, (WifiConnectListener) mContext);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Base class hooks left empty; views are set up in initViews, called from onCreate.
	 */
	@Override
	protected void setListener() throws Exception {
		
	}

	@Override
	protected void findView() throws Exception {
		
	}

	@Override
	protected void initView() throws Exception {
		
	}

	@Override
	public void showPasswordDialog(WifiUtil mWifiUtil, WifiDevice mWifiDevice,
			View v, int type) {
		
	}

	@Override
	public void doingAfterConnectWifi(WifiDevice scanResult) {
		// With the flag set, refreshData calls made without Wi-Fi keep showing the waiting panel
		// until showViewWithState sees CONNECTED.
		startConnectFlag = true;
		mHandler.sendEmptyMessage(505);
	}
	
}
