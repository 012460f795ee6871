/*
 * Shows a dialog that follows one Wi-Fi connection attempt to a WifiDevice and cannot be closed by
 * touching outside it. It subscribes to MyApplication.eventBus from onCreate until onDestroy.
 * Device events and the password-error string event are passed through a Handler, and
 * refreshDialog maps the global MyApplication.wifiState onto a progress bar, a status line or a
 * result text. onAttach must run before onCreateDialog, which inflates the layout with the stored
 * activity, and the title is built from the device name that newInstance puts into the arguments.
 */
package com.galtedex.multiscreen.devicelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.dvbott.MyApplication;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.galtedex.multiscreen.devicelist.wifidevice.WifiDevice;
import com.galtedex.ott.phone.R;

/**
 * The lint suppression covers the private constructor that takes a device; the system re-creates
 * fragments through the public no-argument one, so after re-creation mDevice is null while the
 * name in the arguments survives.
 */
@SuppressLint("ValidFragment")
public class WifiConnectDialogFragment extends DialogFragment implements View.OnClickListener {
	private static final String TAG = "WifiConnectDialogFragment";
	
	/**
	 * Message codes handled by mHandler.
	 */
	private static final int REFRESHDIALOG = 1;
	private static final int PASSWORDERROR = 2;
	
	private Context mContext;
	private TextView tv_title;
	private LinearLayout ll_connect;
	private ProgressBar pb;
	private TextView tv_connectstate;
	private TextView tv_result;
	private Button bt_action;
	
	private static final String ARG_DEVICE_NAME = "device_name";
	
	private WifiDevice mDevice;
	public WifiConnectDialogFragment(){
	}
	private WifiConnectDialogFragment(WifiDevice device){
		mDevice = device;
	}
	
	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the
	 * fragment; event callbacks post here so view changes run on that thread instead of the
	 * posting one.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESHDIALOG:
				refreshDialog();
				break;
			case PASSWORDERROR:
				// Hides the progress views and shows the error text in the result view.
				pb.setVisibility(View.GONE);
				tv_connectstate.setVisibility(View.GONE);
				tv_result.setVisibility(View.VISIBLE);
				tv_result.setText("\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5bc6\u7801...");
				break;

			default:
				break;
			}
		};
	};
	
	//注册eventbus
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The subscription lasts until onDestroy unregisters it.
		MyApplication.eventBus.register(this);
		super.onCreate(savedInstanceState);
	}
	
	//取消注册
	@Override
	public void onDestroy() {
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
	}
	
	//WiFi连接状态改变
	public void onEvent(WifiDevice device){
		String functionName="onEvent device" ;
		DeviceLog.showLog(TAG, functionName, "");
		mHandler.sendEmptyMessage(REFRESHDIALOG);
	}
	//密码错误
	public void onEvent(String message){
		// Other string events, such as the discovery and device update ones WifiBroadcastReceiver
		// posts, are ignored here.
		if ("eventbus_wifi_pwderror".equals(message)) {
			String functionName="onEvent passwordError" ;
			DeviceLog.showLog(TAG, functionName, "");
			mHandler.sendEmptyMessage(PASSWORDERROR);
		}
	}
	
	public void refreshDialog(){
		// States fall into four groups: connected, in progress, failed or idle, and disconnecting;
		// any other value, including the null WifiBroadcastReceiver sets after a disconnect,
		// leaves the views unchanged.
		if(NetworkInfo.DetailedState.CONNECTED==MyApplication.wifiState){
			tv_result.setVisibility(View.VISIBLE);
			tv_result.setText("\u8fde\u63a5\u6210\u529f");
			pb.setVisibility(View.GONE);
			tv_connectstate.setVisibility(View.GONE);
		}else if(NetworkInfo.DetailedState.SCANNING==MyApplication.wifiState
				||NetworkInfo.DetailedState.CONNECTING==MyApplication.wifiState
				||NetworkInfo.DetailedState.AUTHENTICATING==MyApplication.wifiState
				||NetworkInfo.DetailedState.OBTAINING_IPADDR==MyApplication.wifiState){
			tv_result.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			tv_connectstate.setVisibility(View.VISIBLE);
			tv_connectstate.setText("\u8fde\u63a5\u4e2d...");
		}else if(NetworkInfo.DetailedState.IDLE==MyApplication.wifiState
				||NetworkInfo.DetailedState.DISCONNECTED==MyApplication.wifiState
				||NetworkInfo.DetailedState.FAILED==MyApplication.wifiState
				||NetworkInfo.DetailedState.SUSPENDED==MyApplication.wifiState){
			pb.setVisibility(View.GONE);
			tv_connectstate.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			tv_result.setText("\u8fde\u63a5\u5931\u8d25...");
		}else if(NetworkInfo.DetailedState.DISCONNECTING==MyApplication.wifiState){
			tv_result.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			tv_connectstate.setVisibility(View.VISIBLE);
			tv_connectstate.setText("\u65ad\u5f00\u8fde\u63a5\u4e2d...");
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Kept for onCreateDialog, which needs a context before the dialog exists.
		mContext = activity;
		super.onAttach(activity);
	}
	
	public static WifiConnectDialogFragment newInstance(WifiDevice device) {
		WifiConnectDialogFragment wifiConnectDialogFragment = new WifiConnectDialogFragment(device);
		Bundle args = new Bundle();
		// String.valueOf turns a null name into the text null instead of failing.
		args.putString(ARG_DEVICE_NAME, String.valueOf(device.getName()));
		wifiConnectDialogFragment.setArguments(args);
		return wifiConnectDialogFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getDialog() != null) {
			WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
	        //width and height,两个参数表示dialog的大小
	        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
	        // Height is a fixed 800 pixels while width follows the content.
	        lp.height = 800;
	        lp.gravity = Gravity.CENTER;
	        getDialog().getWindow().setAttributes(lp);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View dialogLayout = mInflater.inflate(R.layout.dialog_wificonnect, null);
		tv_title = (TextView) dialogLayout.findViewById(R.id.tv_title);
		// The title comes from the arguments, not mDevice, so it is still correct after
		// re-creation.
		tv_title.setText("\u6b63\u5728\u8fde\u63a5"+getArguments().getString(ARG_DEVICE_NAME)+"...");
		ll_connect = (LinearLayout) dialogLayout.findViewById(R.id.ll_connect);
		pb = (ProgressBar) dialogLayout.findViewById(R.id.pb);
		tv_connectstate = (TextView) dialogLayout.findViewById(R.id.tv_connectstate);
		tv_result = (TextView) dialogLayout.findViewById(R.id.tv_result);
		bt_action = (Button) dialogLayout.findViewById(R.id.bt_action);
		
		bt_action.setOnClickListener(this);
		
		Dialog dialog = new Dialog(mContext, R.style.transparentDialog);
		dialog.setContentView(dialogLayout);
		// Touching outside does not close the dialog; bt_action dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_action:
			// getDialog is null when the fragment is not shown as a dialog, and dismiss is skipped
			// then.
			if (getDialog() != null) {
				getDialog().dismiss();
			}
			break;

		default:
			break;
		}

	}
}
