/*
 * Remote-control screen. A ViewPager shows a pad page and a digit page, and both get this
 * activity's mHandler. Every key press comes back as a SIGNAL_REFRESH message whose key name is
 * mapped through mKeyValueMap to an integer code and sent to the current device with Cmd.KEYCODE.
 * The map is rebuilt on CHECK_DEVICE_STATE, which is sent at creation and on device-search events
 * from the event bus. Defaults come from KeyValue for the device's key-code type, and a parameter
 * list requested through IDFManager is then merged in as message 10. Without a current device, the
 * handler starts a device search instead.
 */
package com.galtedex.dvbott.tvremote;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dvbott.IDFManager.IDFManager;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.tvremote.keyValue.KeyValue;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.video.adapter.ProgramFragmentPagerAdapter;
import com.galtedex.enums.PackageType;
import com.galtedex.multiscreen.flysee.adapter.DeviceDialog;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.core.ClientRequestListener;
import com.galtedex.protocol.core.IDFDevice;
import com.galtedex.protocol.enums.Cmd;
import com.galtedex.protocol.enums.KeyCodeType;
import com.galtedex.protocol.util.IDFError;
import com.galtedex.transport.dto.vod.Pram;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 遥控器界面
 *
 *
 */
public class RemoteCenterActivity extends FragmentActivity implements
		View.OnClickListener, ClientRequestListener {
	private final String TAG = "RemoteCenterActivity";

	private RelativeLayout remotePad;// 遥控器按键显示
	private RelativeLayout remoteDigital;// 数字按键显示
	private ImageView remotePadSelectedIndicate;// 遥控器按键显示下方的指示图标
	private ImageView remoteDigitalSelectedIndicate;// 数字按键显示下方的指示图标
	private ViewPager viewPager;

	protected Activity mActivity;

	private Button deviceListBtn;
	private DeviceDialog mDeviceDialog;
	private static final int SIGNAL_REFRESH = 74275;// 信号
	private static final int CHECK_DEVICE_STATE = 74281;
	private static final int WIFI_NOT_CONNTED = 74288;

	/**
	 * Maps a key name to its integer code. It is filled by CHECK_DEVICE_STATE and message 10, and
	 * read by simulateKey.
	 */
	private Map<String, Integer> mKeyValueMap = new HashMap<String, Integer>();
	/**
	 * Key-code type value of the current device, set on CHECK_DEVICE_STATE. When it is 1, keys in
	 * the parameter list are parsed as hex.
	 */
	private int mKeyCodeType = 2;
	private Handler mHandler = new Handler() {// 获取信号的handler
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Handles the parameter list. Each Pram maps its value, the key name, to its key, the
			// code. put replaces any default entry with the same name.
			case 10:// 键值参数列表返回
				@SuppressWarnings("unchecked")
				List<Pram> datasHint = (List<Pram>) msg.obj;
				if (datasHint != null && datasHint.size() > 0) {
	                for (Pram info : datasHint) {
	                	// Example: a key of "0x1A" becomes "1A" and parses to 26. In the decimal
	                	// branch, "26" parses to 26 directly.
	                	if(mKeyCodeType == 1){
	                		// 十六进制键值，去掉 0x 前缀
	                		mKeyValueMap.put(info.getPramValue(), Integer.parseInt(info.getPramKey().replaceAll("^0[x|X]", ""),16) );
	                	}else{
	                		mKeyValueMap.put(info.getPramValue(), Integer.parseInt(info.getPramKey()));
	                	}	                    
	                }
				} else {
					IDFLog.e(TAG, "failed to get KeyCode");
				
				}
				
				break;
			// Needs a current device. Without one, the press is not sent and a search starts
			// instead, so the user has to press again once a device is found.
			case SIGNAL_REFRESH:// 键盘上按键状态改变时候的处理方法
				if (Client.getInstance().getCurrentDevice() != null) {
					simulateKey((String) msg.obj);
					IDFLog.d(TAG, "遥控器按键="+msg.obj.toString());
				} else if (Client.getInstance().getCurrentDevice() == null) {
					IDFToast.makeTextShort(mActivity, getString(R.string.device_start_search));
					Client.getInstance().searchDeviceWithTimeout(
							8000, true);// 搜索设备
				}
				break;
			case CHECK_DEVICE_STATE:

				// Drops the previous device's codes before the map is rebuilt.
				if (!IDFTextUtil.isNull((Map<?, ?>)mKeyValueMap)) {
					mKeyValueMap.clear();
				}
				if (Client.getInstance().getCurrentDevice() != null) {
					if (deviceListBtn != null) {
						deviceListBtn.setText(R.string.wifi_connected);
					}
					mKeyCodeType = Client.getInstance().getCurrentDevice().getKeyCodeType().getValue();
					KeyValue mKeyValue;
					String type;
				    // Only the ANDROID type gets the Android table. Every other type falls back to
				    // the Linux table and the "linux" parameter list.
				    if (mKeyCodeType == KeyCodeType.ANDROID.getValue()) {
				    	mKeyValue = new KeyValue(KeyValue.ANDROID_KEY);
				    	type = "android";
				    }else{
				    	mKeyValue = new KeyValue(KeyValue.Linux_KEY);
				    	type = "linux";
				    }
				    // The field now points to the KeyValue's own map object, so the puts in
				    // message 10 go into that map.
				    mKeyValueMap = mKeyValue.mKeyValueMap; 
				    getParm(type);
				} else {
					if (deviceListBtn != null) {
						deviceListBtn.setText(R.string.wifi_not_connnted);
					}
					// With no device, the map stays cleared, and simulateKey will send requests
					// without a KeyCode entry.
					Client.getInstance().searchDeviceWithTimeout(
							8000, true);// 搜索设备
				}
				break;
			case WIFI_NOT_CONNTED:
				if (deviceListBtn != null) {
					deviceListBtn.setText(R.string.wifi_not_connnted);
				}
				break;
			}
		};
	};

	/** A page that the system re-creates, as on a rotation, gets this handler for its keys too. */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof RemoteControlFragment) {
			((RemoteControlFragment) fragment).mHandler = mHandler;
		} else if (fragment instanceof DigitalRemoteControlFragment) {
			((DigitalRemoteControlFragment) fragment).mHandler = mHandler;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		MyApplication.eventBus.register(this);
		setContentView(R.layout.remote_center_layout);
		// Queued rather than handled now. It runs after onCreate returns, by which time initViews
		// has set deviceListBtn on the TOPWAY layout.
		mHandler.sendEmptyMessage(CHECK_DEVICE_STATE);
		initViews();
	}

	@Override
	protected void onDestroy() {
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		// Only the TOPWAY bar creates deviceListBtn. With the other bar it stays null, which is
		// why every use of it checks for null.
		if(MyApplication.packageType == PackageType.TOPWAY){
            initTopwayTopBar();
        }else{
            initTopBar();
        }

		remotePad = (RelativeLayout) findViewById(R.id.remote_pad);
		remotePad.setOnClickListener(this);
		remoteDigital = (RelativeLayout) findViewById(R.id.remote_digital);
		remoteDigital.setOnClickListener(this);


		//设置标题栏下方的视图滑动
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		ArrayList<Fragment> mFragmentsList = new ArrayList<Fragment>();
		DigitalRemoteControlFragment mDigitalRemoteControlFragment = new DigitalRemoteControlFragment(mHandler);
		RemoteControlFragment mRemoteControlFragment = new RemoteControlFragment(mHandler);
		// Page 0 is the pad and page 1 the digits. onClick and PagerListener rely on this order.
		mFragmentsList.add(mRemoteControlFragment);
		mFragmentsList.add(mDigitalRemoteControlFragment);
		// With only two pages, a limit of 2 keeps both fragments alive, so neither loses its views
		// when swiped away.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new ProgramFragmentPagerAdapter(
				getSupportFragmentManager(), mFragmentsList));
		viewPager.setCurrentItem(0);
		// The indicators change only when the page changes. Their starting state comes from the
		// layout.
		viewPager.setOnPageChangeListener(new PagerListener());

		remotePadSelectedIndicate = (ImageView) this
				.findViewById(R.id.remote_pad_selected_indicate);
		remoteDigitalSelectedIndicate = (ImageView) this
				.findViewById(R.id.remote_digital_selected_indicate);

	}

	protected void initTopBar() {
		RelativeLayout topbar = (RelativeLayout) findViewById(R.id.top_bar);
		TextView textView = (TextView) topbar.findViewById(R.id.tv_name);
		textView.setText(R.string.remote_controler_title);
		topbar.findViewById(R.id.search).setVisibility(View.INVISIBLE);
		topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		topbar.findViewById(R.id.back_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

    protected void initTopwayTopBar() {
        RelativeLayout topbar = (RelativeLayout) findViewById(R.id.top_bar);
        TextView textView = (TextView) topbar.findViewById(R.id.back_title_text);
        textView.setText(R.string.remote_controler_title);
        textView.setVisibility(View.VISIBLE);
        deviceListBtn = (Button) topbar.findViewById(R.id.search);
        deviceListBtn.setBackgroundResource(R.drawable.transparent);
        deviceListBtn.setText(R.string.wifi_not_connnted);
        deviceListBtn.setOnClickListener(this);
        topbar.findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
        topbar.findViewById(R.id.back_btn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.remote_pad) {
			viewPager.setCurrentItem(0);
		} else if (id == R.id.remote_digital) {
			viewPager.setCurrentItem(1);
		} else if(id == R.id.search){
			// The top-bar button starts a search when no device is current. Otherwise it only
			// refreshes its label.
			if (Client.getInstance().getCurrentDevice() == null) {
				IDFToast.makeTextShort(mActivity,
						getString(R.string.device_search));
				Client.getInstance().searchDeviceWithTimeout(
						8000, true);// 搜索设备
			}else{
				deviceListBtn.setText(R.string.wifi_connected);
			}
		}
	}

	/**
	 * With an empty map, the request goes out with no KeyCode entry. A name missing from a filled
	 * map puts a null KeyCode. Any exception from the lookup or the send is logged, and that press
	 * is lost.
	 */
	protected void simulateKey(String key) {
		try {
			Map<String, Object> map = new HashMap<String,Object>();
			if (mKeyValueMap != null && mKeyValueMap.size() > 0) {
				map.put("KeyCode", mKeyValueMap.get(key));
				IDFLog.d(TAG, "key:"+String.valueOf(mKeyValueMap.get(key)));
			}
			Client.getInstance().sendData(map, Cmd.KEYCODE,
					8000);
		} catch (Exception e) {
			IDFLog.e(e.getMessage());
		}
	}
	
	private void getParm(String keyCodeType) {
		// Passes mHandler so the returned parameter list can be handled by case 10.
		IDFManager.getPram(keyCodeType, 0, mActivity, mHandler);
	}
	
	protected void showDecviceDialog() {
		// The dialog is created once and reused on later calls.
		if (mDeviceDialog == null) {
			mDeviceDialog = new DeviceDialog(mActivity,R.style.transparentDialog,false);
		}
		mDeviceDialog.show(-550, 300);
	}

	public void onEvent(Object action) {
		if (action instanceof EventAction) {
			final EventAction mEventAction = (EventAction) action;
			// Event 1001 always triggers a recheck. Event 1004 rechecks only when a device is
			// current; otherwise it marks the button as not connected and shows a toast. Events
			// 1002 and 1003 do nothing.
			if (mEventAction.getAction() == 1001) {
				IDFLog.e("1111搜索设备状态改变时的回调");
				mHandler.sendEmptyMessage(CHECK_DEVICE_STATE);
			}else if(mEventAction.getAction() == 1002){

			}else if(mEventAction.getAction() == 1003){

			}else if(mEventAction.getAction() == 1004){

				if(Client.getInstance().getCurrentDevice()!=null){
					mHandler.sendEmptyMessage(CHECK_DEVICE_STATE);
				}else{
					mHandler.sendEmptyMessage(WIFI_NOT_CONNTED);
					IDFToast.makeTextShort(mActivity, R.string.no_device);
				}
			}
		}
	}

	class PagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Shows the indicator under the selected page and hides the other one. Any other index
			// leaves both unchanged.
			if (arg0 == 0) {
				remotePadSelectedIndicate.setVisibility(View.VISIBLE);
				remoteDigitalSelectedIndicate.setVisibility(View.GONE);
			} else if (arg0 == 1) {
				remoteDigitalSelectedIndicate.setVisibility(View.VISIBLE);
				remotePadSelectedIndicate.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onSendData(IDFDevice remote, String response,
			Cmd cmd) {
		
	}

	@Override
	public void onTimeOut(Cmd cmd) {
		// A timed-out request only shows a toast and is not retried.
		IDFLog.d(TAG, "onTimeOut exception");
		IDFToast.makeTextShort(mActivity, R.string.send_failed);
	}

	@Override
	public void onConnectError(IDFDevice device, IDFError error) {
		// Only return code 101 changes the label; other errors are ignored here.
		if(error.getReturnCode() == 101){
			IDFLog.d(TAG, "设备连接断开");
			if (deviceListBtn != null) {
				deviceListBtn.setText(R.string.wifi_not_connnted);
			}
		}
	}
	
	
}
