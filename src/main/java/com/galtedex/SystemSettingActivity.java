/*
 * Edits three server base addresses, a test address and two log levels. initViews loads the
 * addresses from the "serverAddr" preferences, falling back to string resources, and sets both log
 * spinners from the levels held on MyApplication. The save button normalizes each address with
 * setAddr, writes it back, calls idfConfig and leaves through onBackPressed. A spinner selection
 * takes effect immediately: it updates the level on MyApplication, persists it through
 * IDFPersistentMap and reconfigures its logger.
 */
package com.galtedex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtedex.base.BaseActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.PreferencesHelper;
import com.galtedex.ott.phone.R;
import com.galtedex.util.IDFPersistentMap;
import com.galtedex.util.ILog;
import com.galtedex.util.log.IDFLog;

import java.util.HashMap;
import java.util.Map;

public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {
	private Button mSaveBtn;
	private Button mFlySeeBut;

	private EditText msisServerEditText;
	private EditText userServerEditText;
	private EditText netDiskServerEditText;
	private EditText topwayTest;

	private Spinner logspinner1;

	private Spinner logspinner2;

	private ArrayAdapter<String> adapter;
	/**
	 * Static reference to the running instance; onDestroy clears it only while it still points at
	 * that instance.
	 */
	public static Activity mContext;
	private TextView loglevel1;
	private TextView loglevel2;
	/**
	 * A spinner position equals the stored log level minus 2, so levels must lie between 2 and 7.
	 * For example, level 4 is index 2, which is "INFO".
	 */
	private String loglv[] = {"VERBOSE","DEBUG","INFO","WARN","ERROR","ASSERT"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.system_set_layout);
		super.onCreate(savedInstanceState);
		mContext = this;
		initViews();
		
	}

	@Override
	protected void onDestroy() {
		// The check keeps an older instance being destroyed from clearing the reference held by a
		// newer one.
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Setup is done in initViews, called from onCreate, so these hooks stay empty.
	 */
	@Override
	protected void initView() throws Exception {
		
	}

	@Override
	protected void setListener() throws Exception {
		
	}

	@Override
	protected void findView() throws Exception {
		
	}
	private void initViews() {
		mSaveBtn = (Button) findViewById(R.id.button1);
		
		mFlySeeBut = (Button) findViewById(R.id.flysee_but);
		msisServerEditText = (EditText) findViewById(R.id.editText1);
		userServerEditText = (EditText) findViewById(R.id.edit_text2);
		netDiskServerEditText = (EditText) findViewById(R.id.editText3);
		
		PreferencesHelper preferencesHelper = new PreferencesHelper(this,"serverAddr");
		// Each address falls back to its string resource when no value is saved under its key.
		String msis_server_addr = preferencesHelper.getValue("msisServerAddr", getString(R.string.msis_server_addr));
		String userCenter_server_addr = preferencesHelper.getValue("userCenterServerAddr", getString(R.string.usercenter_server_addr));
		String netDisk_server_addr = preferencesHelper.getValue("netDiskServerAddr", getString(R.string.netdisk_msis_addr));
		msisServerEditText.setText(msis_server_addr);
		userServerEditText.setText(userCenter_server_addr);
		netDiskServerEditText.setText(netDisk_server_addr);
		
		loglevel1=(TextView) this.findViewById(R.id.loglevel1_text);
		// Any stored level outside 2..7 would index past the array here and throw.
		loglevel1.setText("飞飞看 :"+loglv[MyApplication.getInstance().ILOGLEVEL-2]);
		logspinner1 =(Spinner) findViewById(R.id.loglevel1_spinner);
		
		loglevel2=(TextView) this.findViewById(R.id.loglevel2_text);
		loglevel2.setText("多屏看 :"+loglv[MyApplication.getInstance().IDFLOGLEVEL-2]);
		logspinner2 =(Spinner) findViewById(R.id.loglevel2_spinner);
		
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, loglv);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		logspinner1.setAdapter(adapter);
		logspinner1.setOnItemSelectedListener(new SpinnerSelectedListener1());
		// The listener is attached before this call, so the initial position may also reach it and
		// re-save the same level.
		logspinner1.setSelection(MyApplication.getInstance().ILOGLEVEL-2);

		logspinner2.setAdapter(adapter);
		logspinner2.setOnItemSelectedListener(new SpinnerSelectedListener2());
		logspinner2.setSelection(MyApplication.getInstance().IDFLOGLEVEL-2);
		
		topwayTest = (EditText) findViewById(R.id.edit_text_topway_test);
		topwayTest.setText(preferencesHelper.getValue("topwaytest", ""));

		mSaveBtn.setOnClickListener(this);
		mFlySeeBut.setOnClickListener(this);
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Addresses are normalized by setAddr, while the test address is stored exactly as typed.
		case R.id.button1:
			String msisServerAddr = msisServerEditText.getText().toString();
			String userServerAddr = userServerEditText.getText().toString();
			String netdiskServerAddr = netDiskServerEditText.getText().toString();
			PreferencesHelper preferencesHelper = new PreferencesHelper(this, "serverAddr");
			setAddr(msisServerAddr, preferencesHelper, "msisServerAddr");
			setAddr(userServerAddr, preferencesHelper, "userCenterServerAddr");
			setAddr(netdiskServerAddr, preferencesHelper, "netDiskServerAddr");
			String testTopwayAddr = topwayTest.getText().toString();
			preferencesHelper.setValue("topwaytest", testTopwayAddr);
			
			// Runs only after all preference writes, so it comes after the new values are in
			// place.
			MyApplication.getInstance().idfConfig();
			onBackPressed();
			break;

		case R.id.flysee_but:
			// Opens a screen through an implicit intent whose action comes from the
			// activity_setting string resource.
			Intent it = new Intent();
			it.setAction(getResources().getString(R.string.activity_setting));
			startActivity(it);
			break;
		default:
			break;
		}
		
	}

	private void setAddr(String ottServer, PreferencesHelper preferencesHelper, String key) {
		if (ottServer.startsWith("http://") || ottServer.startsWith("https://")) {
			if (ottServer.endsWith("/")) {
				preferencesHelper.setValue(key, ottServer);
			} else {
				preferencesHelper.setValue(key, ottServer + "/");
			}
		} else {
			if (ottServer.endsWith("/")) {
				preferencesHelper.setValue(key, "http://" + ottServer);
			} else {
				preferencesHelper.setValue(key, "http://" + ottServer + "/");
			}
		}
	}
	class SpinnerSelectedListener1 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			// The spinner position maps back to a level by adding 2; for example, position 3
			// ("WARN") stores 5.
			loglevel1.setText("飞飞看 :"+loglv[arg2]);
			MyApplication.getInstance().ILOGLEVEL=arg2+2;
			
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("ILOGLEVEL", arg2+2);
			IDFPersistentMap.saveMap(paramMap);
			// Reconfigures ILog at once, with its log directory under the application's package
			// type value.
			ILog.configure(true,arg2+2, "/mnt/sdcard/"+MyApplication.packageType.getValue()+"/Log/cbb/", 30);
			
			
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			// Do nothing
		}
	}
	
	/**
	 * Same as SpinnerSelectedListener1, but for the IDFLOGLEVEL key and IDFLog, which logs one
	 * directory higher, without the cbb subfolder.
	 */
	class SpinnerSelectedListener2 implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			loglevel2.setText("多屏看 :"+loglv[arg2]);
			MyApplication.getInstance().IDFLOGLEVEL=arg2+2;
			
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("IDFLOGLEVEL", arg2+2);
			IDFPersistentMap.saveMap(paramMap);
			IDFLog.configure(true,arg2+2, "/mnt/sdcard/"+MyApplication.packageType.getValue()+"/Log/", 30);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	}
	
	

}
