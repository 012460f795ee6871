/*
 * Shows, edits and saves the client connection settings, including three protocol switches with
 * their MES and XMPP panels. onCreate fills every field from the map returned by
 * IDFPersistentMap.readMap. The back view and the system back key both call saveSettingValue. That
 * method reads every field, writes a new map through IDFPersistentMap.saveMap, applies the values
 * to the IDFConfig from Client.getConfig, and returns it with Client.setConfig. The map keys read
 * in onCreate must match the ones written in saveSettingValue, or a saved value will not come back
 * on the next visit.
 */
package com.galtedex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.enums.TerminalType;
import com.galtedex.protocol.util.IDFConfig;
import com.galtedex.util.IDFPersistentMap;
import com.galtedex.util.IDFTextUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 飞飞看 configBean 配置
 */
public class FlySeeSettingActivity extends Activity {

	private Context mContext;

	// common config
	private EditText mDeviceName;
	private EditText mBindDeviceNo;
	private EditText mProviderID;
	private EditText mAssetID;
	/**
	 * Text is parsed as an int and passed through TerminalType.getTerminalType when saved.
	 */
	private EditText mTerminalType;
	/**
	 * Must hold an int; it is applied to the config as the period status.
	 */
	private EditText mPeriodStatus;
	/**
	 * Timecode, delay, shift time, shift end, duration and play type are saved only to the
	 * persisted map, as Integer or Long values, and are never set on IDFConfig.
	 */
	private EditText mTimecode;
	private EditText mDelay;
	private EditText mShiftTime;
	private EditText mShiftEnd;
	private EditText mDuration;
	/**
	 * Parsed as a long for config.setTtl; an empty field writes no "ttl" key and leaves the
	 * config's TTL as it was.
	 */
	private EditText mTTL;
	private EditText mPlayType;
	/**
	 * Sub ID, user code, resource name and code, and provider, asset and product codes are stored
	 * as raw strings in the map only.
	 */
	private EditText mSubID;
	private EditText mUserCodeText;
	private EditText mResourceName;
	private EditText mResourceCode;
	private EditText mProductCode;

	// udp protocol
	private CheckBox mUDPProtocolBox;

	// xmpp
	private CheckBox mXMPPProtocolBox;
	/**
	 * XMPP connection fields; the port must be an int, the rest are stored as typed.
	 */
	private EditText mXmppServerHost;
	private EditText mXmppServerPort;
	private EditText mXmppClientUserName;
	private EditText mXmppClientPassword;
	private EditText mXmppDeviceAddress;
	/**
	 * Holds the XMPP fields; it is visible only while mXMPPProtocolBox is checked.
	 */
	private LinearLayout xmppDiv;
	
	//mes
	private EditText mMesClientUserName;
	/**
	 * MES connection fields; only the user port is parsed as an int.
	 */
	private EditText mMesClientPassword;
	private EditText mMesDomain;
	private EditText mMesUserIp;
	private EditText mMesUserPORT;
	private EditText mMesScanOnlineFriendsAddr;
	
	private CheckBox mMESProtocolBox;
	/**
	 * Holds the MES fields; it is visible only while mMESProtocolBox is checked.
	 */
	private LinearLayout mesDiv;

	/**
	 * The layout must be set before any findViewById call. The checkbox listeners are attached
	 * before the saved state is restored, so a restored change of check state also toggles its
	 * panel.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_flysee);
		mContext = this;

		xmppDiv = (LinearLayout) findViewById(R.id.xmppDiv);
		mesDiv = (LinearLayout) findViewById(R.id.mesDiv);

		mPeriodStatus = (EditText) findViewById(R.id.periodStatus);
		mTerminalType = (EditText) findViewById(R.id.terminalType);
		mDeviceName = (EditText) findViewById(R.id.deviceName);
		mBindDeviceNo = (EditText) findViewById(R.id.bindDeviceNo);
		mProviderID = (EditText) findViewById(R.id.providerID);
		mAssetID = (EditText) findViewById(R.id.assetID);
		mTTL = (EditText) findViewById(R.id.ttl);
		mSubID = (EditText) findViewById(R.id.subID);
		mUserCodeText= (EditText) findViewById(R.id.userCode);
		mResourceName= (EditText) findViewById(R.id.resourceName);
		mResourceCode= (EditText) findViewById(R.id.resourceCode);
		mProductCode= (EditText) findViewById(R.id.productCode);		
		mPlayType = (EditText) findViewById(R.id.playType);
		mDelay = (EditText) findViewById(R.id.delay);
		mShiftTime = (EditText) findViewById(R.id.shifttime);
		mShiftEnd = (EditText) findViewById(R.id.shiftend);
		mTimecode = (EditText) findViewById(R.id.timecode);
		mDuration = (EditText) findViewById(R.id.duration);

		mUDPProtocolBox = (CheckBox) findViewById(R.id.udpProtocol);
		mXMPPProtocolBox = (CheckBox) findViewById(R.id.xmppProtocol);
		mMESProtocolBox = (CheckBox) findViewById(R.id.mesProtocol);
		
		// Shows the MES panel while checked and removes it from the layout (GONE) while unchecked.
		mMESProtocolBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mesDiv.setVisibility(View.VISIBLE);
				}
				else {
					mesDiv.setVisibility(View.GONE);
				}
			}
		});
		// Same show and hide rule for the XMPP panel.
		mXMPPProtocolBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					xmppDiv.setVisibility(View.VISIBLE);
				}
				else {
					xmppDiv.setVisibility(View.GONE);
				}
			}
		});
		mMesUserIp = (EditText) findViewById(R.id.mesUserIp);
		mMesUserPORT = (EditText) findViewById(R.id.mesUserPORT);
		mMesClientUserName = (EditText) findViewById(R.id.mesClientUserName);
		mMesClientPassword = (EditText) findViewById(R.id.mesClientPassword);
		mMesScanOnlineFriendsAddr = (EditText) findViewById(R.id.mesScanOnlineFriendsAddr);
		mMesDomain = (EditText) findViewById(R.id.mesDomain);
		
		mXmppServerHost = (EditText) findViewById(R.id.xmppServerHost);
		mXmppServerPort = (EditText) findViewById(R.id.xmppServerPort);
		mXmppClientUserName = (EditText) findViewById(R.id.xmppClientUserName);
		mXmppClientPassword = (EditText) findViewById(R.id.xmppClientPassword);
		mXmppDeviceAddress = (EditText) findViewById(R.id.xmppDeviceAddress);

		Map<String, Object> map = IDFPersistentMap.readMap();
		// When IDFTextUtil.isNull reports the map as absent, nothing is restored and every view
		// keeps its state from the layout.
		if (!IDFTextUtil.isNull(map)) {

			// Each value is copied only when its key is present, via toString. Numbers saved as
			// Integer or Long therefore show as decimal text; for example, a delay saved as
			// Integer 5 shows as "5".
			if (null != map.get("deviceName")) {
				mDeviceName.setText(map.get("deviceName").toString());
			}
			if (null != map.get("bindDeviceNo")) {
				mBindDeviceNo.setText(map.get("bindDeviceNo").toString());
			}
			if (null != map.get("periodStatus")) {
				mPeriodStatus.setText(map.get("periodStatus").toString());
			}
			if (null != map.get("terminalType")) {
				mTerminalType.setText(map.get("terminalType").toString());
			}
			if (null != map.get("ttl")) {
				mTTL.setText(map.get("ttl").toString());
			}
			if (null != map.get("userCode")) {
				mUserCodeText.setText(map.get("userCode").toString());
			}
			if (null != map.get("subID")) {
				mSubID.setText(map.get("subID").toString());
			}
			if (null != map.get("resourceName")) {
				mResourceName.setText(map.get("resourceName").toString());
			}
			if (null != map.get("resourceCode")) {
				mResourceCode.setText(map.get("resourceCode").toString());
			}
			if (null != map.get("assetID")) {
				mAssetID.setText(map.get("assetID").toString());
			}
			if (null != map.get("providerID")) {
				mProviderID.setText(map.get("providerID").toString());
			}
			if (null != map.get("productCode")) {
				mProductCode.setText(map.get("productCode").toString());
			}
			if (null != map.get("playType")) {
				mPlayType.setText(map.get("playType").toString());
			}
			if (null != map.get("delay")) {
				mDelay.setText(map.get("delay").toString());
			}

			if (null != map.get("shiftTime")) {
				mShiftTime.setText(map.get("shiftTime").toString());
			}

			if (null != map.get("shiftEnd")) {
				mShiftEnd.setText(map.get("shiftEnd").toString());
			}

			if (null != map.get("timecode")) {
				mTimecode.setText(map.get("timecode").toString());
			}

			if (null != map.get("duration")) {
				mDuration.setText(map.get("duration").toString());
			}

			// A box is unchecked only when the stored value is the String "false". A missing key
			// or any other value leaves it checked, so a first run starts with all three protocols
			// on.
			if ((null != map.get("udpProtocol") && map.get("udpProtocol").equals("false"))) {
				mUDPProtocolBox.setChecked(false);
			}
			else {
				mUDPProtocolBox.setChecked(true);
			}

			if ((null != map.get("xmppProtocol") && map.get("xmppProtocol").equals("false"))) {
				mXMPPProtocolBox.setChecked(false);
				// Visibility is set here as well because setChecked fires the listener only when
				// the state actually changes.
				xmppDiv.setVisibility(View.GONE);
			}
			else {
				mXMPPProtocolBox.setChecked(true);
				xmppDiv.setVisibility(View.VISIBLE);
			}
			
			if ((null != map.get("mesProtocol") && map.get("mesProtocol").equals("false"))) {
				mMESProtocolBox.setChecked(false);
				mesDiv.setVisibility(View.GONE);
			}
			else {
				mMESProtocolBox.setChecked(true);
				mesDiv.setVisibility(View.VISIBLE);
			}
			if(null != map.get("mesUserIp")){
				mMesUserIp.setText(map.get("mesUserIp").toString());
			}
			if(null != map.get("mesUserPORT")){
				mMesUserPORT.setText(map.get("mesUserPORT").toString());
			}
			if(null != map.get("mesScanOnlineFriendsAddr")){
				mMesScanOnlineFriendsAddr.setText(map.get("mesScanOnlineFriendsAddr").toString());
			}
			if(null != map.get("mesDomain")){
				mMesDomain.setText(map.get("mesDomain").toString());
			}
			

			if (null != map.get("xmppServerHost")) {
				mXmppServerHost.setText(map.get("xmppServerHost").toString());
			}
			// These MES credentials are read under keys that keep the "m" prefix, and
			// saveSettingValue writes the same keys, so any rename must change both places.
			if (null != map.get("mMesClientUserName")) {
				mMesClientUserName.setText(map.get("mMesClientUserName").toString());
			}
			if (null != map.get("mMesClientPassword")) {
				mMesClientPassword.setText(map.get("mMesClientPassword").toString());
			}
			// The XMPP port is guarded with IDFTextUtil.isNull rather than a plain null test.
			if (!IDFTextUtil.isNull(map.get("xmppServerPort"))) {
				mXmppServerPort.setText(map.get("xmppServerPort").toString());
			}
			if (null != map.get("xmppClientUserName")) {
				mXmppClientUserName.setText(map.get("xmppClientUserName").toString());
			}
			if (null != map.get("xmppClientPassword")) {
				mXmppClientPassword.setText(map.get("xmppClientPassword").toString());
			}
			if (null != map.get("xmppDeviceAddress")) {
				mXmppDeviceAddress.setText(map.get("xmppDeviceAddress").toString());
			}

		}
		// Saves before finishing, so leaving through this view keeps the edits.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSettingValue();
				finish();
			}
		});

	}

	/**
	 * 保存飞飞看配置参数
	 */
	private void saveSettingValue() {
		// All field text is read first. A fresh map and the live config are then filled side by
		// side; the map is persisted, and the config is handed back last. Text fields are stored
		// even when empty. Numeric fields are skipped when empty, so the config keeps its earlier
		// value and the map has no entry for that key.
		String deviceName = mDeviceName.getText().toString();
		String bindDeviceNo = mBindDeviceNo.getText().toString();
		String terminalType = mTerminalType.getText().toString();
		String periodStatus = mPeriodStatus.getText().toString();
		String ttl = mTTL.getText().toString();
		String userCode = mUserCodeText.getText().toString();
		String subID = mSubID.getText().toString();
		String resourceName = mResourceName.getText().toString();
		String resourceCode = mResourceCode.getText().toString();
		String assetID = mAssetID.getText().toString();
		String providerID = mProviderID.getText().toString();
		String productCode = mProductCode.getText().toString();
		String playType=mPlayType.getText().toString();
		String delay = mDelay.getText().toString();
		String shiftTime = mShiftTime.getText().toString();
		String shiftEnd = mShiftEnd.getText().toString();
		String timecode = mTimecode.getText().toString();
		String duration = mDuration.getText().toString();
		
		String mesUserIp = mMesUserIp.getText().toString();
		String mesUserPORT = mMesUserPORT.getText().toString();
		String mesScanOnlineFriendsAddr = mMesScanOnlineFriendsAddr.getText().toString();
		String mesDomain = mMesDomain.getText().toString();
		
		String xmppServerHost = mXmppServerHost.getText().toString();
		String xmppServerPort = mXmppServerPort.getText().toString();
		String xmppClientUserName = mXmppClientUserName.getText().toString();
		String xmppClientPassword = mXmppClientPassword.getText().toString();
		String xmppDeviceAddress = mXmppDeviceAddress.getText().toString();
		String mesClientUserName = mMesClientUserName.getText().toString();
		String mesClientPassword = mMesClientPassword.getText().toString();

		// The config is changed through its setters as each value is handled and is passed back to
		// Client.setConfig only at the end.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		IDFConfig config = Client.getConfig();

		paramMap.put("deviceName", deviceName);
		config.setDeviceName(deviceName);
		paramMap.put("bindDeviceNo", bindDeviceNo);
		config.setBindDeviceNo(bindDeviceNo);
		paramMap.put("terminalType", terminalType);
		paramMap.put("periodStatus", periodStatus);
		// These two fields must hold integers. An empty field keeps the config's current value;
		// Integer.valueOf throws NumberFormatException on non-numeric text. That ends the save
		// before saveMap runs, after the config setters above have already been called.
		if (!IDFTextUtil.isNull(terminalType)) {
			config.setTerminalType(TerminalType.getTerminalType(Integer.valueOf(terminalType)));
		}
		if (!IDFTextUtil.isNull(periodStatus)) {
			config.setPeriodStatus(Integer.valueOf(periodStatus));
		}
		
		// The TTL is parsed with Long.valueOf, so text such as "30" becomes 30L; non-numeric text
		// throws here as well.
		if (!IDFTextUtil.isNull(ttl)) {
			paramMap.put("ttl", ttl);
			config.setTtl(Long.valueOf(ttl));
		}
		paramMap.put("userCode", userCode);
		paramMap.put("subID", subID);
		paramMap.put("resourceName", resourceName);
		paramMap.put("resourceCode", resourceCode);
		paramMap.put("providerID", providerID);
		paramMap.put("assetID", assetID);
		paramMap.put("productCode", productCode);
		// These values are stored as numbers, not text. For example, shiftTime "3600" becomes Long
		// 3600, and onCreate shows it again through toString.
		if (!IDFTextUtil.isNull(playType)) {
			paramMap.put("playType", Integer.valueOf(playType));
		}
		
		if (!IDFTextUtil.isNull(delay)) {
			paramMap.put("delay", Integer.valueOf(delay));
		}
		if (!IDFTextUtil.isNull(shiftTime)) {
			paramMap.put("shiftTime", Long.valueOf(shiftTime));
		}
		if (!IDFTextUtil.isNull(shiftEnd)) {
			paramMap.put("shiftEnd", Long.valueOf(shiftEnd));
		}
		if (!IDFTextUtil.isNull(timecode)) {
			paramMap.put("timecode", Integer.valueOf(timecode));
		}
		if (!IDFTextUtil.isNull(duration)) {
			paramMap.put("duration", Integer.valueOf(duration));
		}

		// Protocol flags are stored as the Strings "true" and "false", which is what the
		// equals("false") test in onCreate compares against.
		if (mUDPProtocolBox.isChecked()) {
			config.setUdpEnabled(true);
			paramMap.put("udpProtocol", "true");
		}
		else {
			paramMap.put("udpProtocol", "false");
			
			config.setUdpEnabled(false);
		}

		if (mXMPPProtocolBox.isChecked()) {
			paramMap.put("xmppProtocol", "true");
			config.setXmppEnabled(true);
		}
		else {
			paramMap.put("xmppProtocol", "false");
			config.setXmppEnabled(false);
		}
		if (mMESProtocolBox.isChecked()) {
			paramMap.put("mesProtocol", "true");
			config.setMesEnabled(true);
		}
		else {
			paramMap.put("mesProtocol", "false");
			config.setMesEnabled(false);
		}
		paramMap.put("mesUserIp", mesUserIp);
		config.setMesUserIp(mesUserIp);
		if (!IDFTextUtil.isNull(mesUserPORT)) {
			// The port is stored in the map as an Integer and also set on the config; an empty
			// field leaves the config's MES port unchanged.
			paramMap.put("mesUserPORT", Integer.valueOf(mesUserPORT));
			config.setMesUserPORT(Integer.valueOf(mesUserPORT));
		}
		paramMap.put("mesScanOnlineFriendsAddr", mesScanOnlineFriendsAddr);
		config.setMesScanOnlineFriendsAddr(mesScanOnlineFriendsAddr);
		paramMap.put("mesDomain", mesDomain);
		config.setMesDomain(mesDomain);

		// An empty host is still written, both to the map and to the config, as an empty string.
		paramMap.put("xmppServerHost", xmppServerHost);
		config.setXmppServerHost(xmppServerHost);
		if (!IDFTextUtil.isNull(xmppServerPort)) {
			paramMap.put("xmppServerPort", Integer.valueOf(xmppServerPort));
			config.setXmppServerPort(Integer.valueOf(xmppServerPort));
		}
		paramMap.put("xmppClientUserName", xmppClientUserName);
		paramMap.put("xmppClientPassword", xmppClientPassword);
		// The MES credentials go under the m-prefixed keys that onCreate reads back.
		paramMap.put("mMesClientUserName", mesClientUserName);
		paramMap.put("mMesClientPassword", mesClientPassword);
		paramMap.put("xmppDeviceAddress", xmppDeviceAddress);

		config.setXmppClientUserName(xmppClientUserName);
		config.setXmppClientPassword(xmppClientPassword);
		
		config.setMesClientUserName(mesClientUserName);
		config.setMesClientPassword(mesClientPassword);
		
		config.setXmppDeviceAddress(xmppDeviceAddress);

		// The map is persisted before the updated config is handed back to Client.
		IDFPersistentMap.saveMap(paramMap);
		Client.setConfig(config);

	}

	@Override
	public void onBackPressed() {
		// The superclass handling runs first; the views are still readable afterwards, so the save
		// that follows sees the edited values.
		super.onBackPressed();
		saveSettingValue();
		finish();
	}
}
